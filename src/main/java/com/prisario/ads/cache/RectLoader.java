/*
 * Contract for banner loaders offering either a ready banner or an asynchronous one.
 */
package com.prisario.ads.cache;

import com.prisario.ads.agent.BannerAgent;

public interface RectLoader extends BaseLoader {

    BannerAgent getRectAd();

    BannerAgent getRectAdAsync(boolean readCache);

}
