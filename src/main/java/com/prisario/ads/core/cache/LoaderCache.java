/*
 * Keeps loaders by key in separate base, interstitial and banner maps, which updateLoaders fills
 * and reconfigures from AdSettings. Each ad unit initializer is first handed this cache to
 * register into, then every loader in each map gets its enable state. Interstitial loaders also
 * get a load permission and, when the exit switch is on, a preload. Calling updateLoaders again
 * reapplies the flags to all loaders registered so far.
 */
package com.prisario.ads.core.cache;

import android.content.Context;

import com.prisario.ads.AdSettings;
import com.prisario.ads.cache.AdLoader;
import com.prisario.ads.cache.InterstitialLoader;
import com.prisario.ads.cache.RectLoader;
import com.prisario.ads.core.init.AdInitializer;

import java.util.HashMap;
import java.util.Map;

public class LoaderCache {

    private final Map<String, AdLoader> baseLoaders = new HashMap<>();
    private final Map<String, InterstitialLoader> interstitialLoaders = new HashMap<>();
    private final Map<String, RectLoader> rectLoaders = new HashMap<>();
    private final Map<String, Object> objects = new HashMap<>();

    /**
     * Returns null for a key that was never registered.
     */
    public AdLoader getLoader(String key) {
        return baseLoaders.get(key);
    }

    public void updateLoaders(Context context, AdSettings settings, boolean fromForeground) {
        // Registration runs before the flags are set, so loaders added here are configured in the
        // same call; a reused key replaces the earlier loader.
        for (AdInitializer initializer : settings.getAdUnits()) {
            initializer.register(context, this);
        }

        // Banners need both the enter-ad and global switches and, when coming from the foreground,
        // the force flag as well.
        boolean loadNewRect = settings.isEnterAdEnabled() && settings.isEnabled() && (settings.isForceInterstitial() || !fromForeground);
        for (RectLoader rectLoader : rectLoaders.values()) {
            rectLoader.setEnabled(loadNewRect);
        }

        boolean loadNewBase = settings.isEnabled();
        for (AdLoader baseLoader : baseLoaders.values()) {
            baseLoader.setEnabled(loadNewBase);
        }

        // Example: enabled, interstitial on, fromForeground true and force off gives false, so
        // interstitials are not handed out.
        boolean enableFull = settings.isEnabled() && settings.isInterstitialEnabled()
                && (settings.isForceInterstitial() || !fromForeground);

        // From the foreground, loading can still be allowed when preloading is on, so an ad may be
        // fetched while hand-out is off.
        boolean loadFull = settings.isEnabled() && settings.isInterstitialEnabled()
                && (!fromForeground || settings.isPreloadEnabled());

        for (String key : interstitialLoaders.keySet()) {
            InterstitialLoader fullLoader = interstitialLoaders.get(key);
            fullLoader.setEnabled(enableFull);
            fullLoader.setLoadAllowed(loadFull);
            // The exit switch decides whether each interstitial loader preloads on this update.
            if (settings.isExitEnabled()) {
                fullLoader.preload();
            }
        }
    }

    public void putLoader(String key, AdLoader adLoader) {
        baseLoaders.put(key, adLoader);
    }

    public void putInterstitialLoader(String key, InterstitialLoader interstitialLoader) {
        interstitialLoaders.put(key, interstitialLoader);
    }

    public void putRectLoader(String key, RectLoader rectLoader) {
        rectLoaders.put(key, rectLoader);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public InterstitialLoader getInterstitialLoader(String key) {
        return interstitialLoaders.get(key);
    }

    public RectLoader getRectLoader(String key) {
        return rectLoaders.get(key);
    }
}
