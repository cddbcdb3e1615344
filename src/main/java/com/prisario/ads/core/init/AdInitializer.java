package com.prisario.ads.core.init;

import android.content.Context;

import com.prisario.ads.core.cache.LoaderCache;

/**
 * An ad network's unit: registered in AdSettings under its name, it puts its loaders into the cache.
 */
public interface AdInitializer {

    String getName();

    /**
     * Puts this unit's loaders into cache; runs on every updateLoaders call.
     */
    void register(Context context, LoaderCache cache);
}
