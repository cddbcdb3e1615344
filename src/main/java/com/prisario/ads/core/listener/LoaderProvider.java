package com.prisario.ads.core.listener;

import com.prisario.ads.cache.BaseLoader;
import com.prisario.ads.core.cache.LoaderCache;

/**
 * Picks the loader of a type (1 rect, 2 banner, 3 interstitial) from the cache.
 */
public interface LoaderProvider {

    /**
     * The result may be null, and callers check it.
     */
    BaseLoader getLoader(int type, LoaderCache cache);
}
