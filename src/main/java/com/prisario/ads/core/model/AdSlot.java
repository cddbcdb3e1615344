/*
 * Maps ad types to the LoaderCache lookups under this slot's key: 1 gives the rect loader, 2 the
 * plain loader, 3 the interstitial loader, and any other type null. The key must be set through
 * setKey before getLoader is called.
 */
package com.prisario.ads.core.model;

import com.prisario.ads.cache.BaseLoader;
import com.prisario.ads.core.cache.LoaderCache;
import com.prisario.ads.core.listener.LoaderProvider;

/**
 * A placement: the loaders registered under its key.
 */
public class AdSlot implements LoaderProvider {
    private String key;

    public AdSlot setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public BaseLoader getLoader(int type, LoaderCache cache) {
        switch (type) {
            case 1:
                return cache.getRectLoader(key);
            case 2:
                return cache.getLoader(key);
            case 3:
                return cache.getInterstitialLoader(key);
            default:
                return null;
        }
    }
}
