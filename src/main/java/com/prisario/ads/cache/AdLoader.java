/*
 * Marker contract for loaders that carry only the shared BaseLoader controls.
 */
package com.prisario.ads.cache;

public interface AdLoader extends BaseLoader {
}
