/*
 * Combines an optional primary interstitial loader with weighted child loaders and answers as if
 * it were a single loader. isReady scans the primary first and then the children in the order the
 * picker returns, remembering the first ready one in pending. getInterstitialAd takes its ad from
 * that remembered loader before falling back to a fresh scan, so calling isReady first makes the
 * ad come from the loader that was seen ready. Enable and load-permission calls fan out to the
 * whole group, and preload goes to the children.
 */
package com.prisario.ads.cache;

import com.prisario.ads.core.WeightedPicker;
import com.prisario.ads.core.WeightedPicker.WeightedItem;
import com.prisario.ads.agent.FullScreenAgent;

import java.util.List;

public class CompositeInterstitialLoader implements InterstitialLoader {

    protected final List<WeightedItem<InterstitialLoader>> children;
    protected WeightedPicker<InterstitialLoader> pool;
    protected InterstitialLoader primary;
    private boolean ordered;
    /**
     * Loader found ready by the last isReady; cleared once used, on preload, or when it is no
     * longer ready.
     */
    private InterstitialLoader pending;

    public CompositeInterstitialLoader(InterstitialLoader primary, List<WeightedItem<InterstitialLoader>> children, boolean ordered) {
        this.primary = primary;
        this.children = children;
        this.ordered = ordered;
        this.pool = new WeightedPicker<>();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (primary != null) {
            primary.setEnabled(enabled);
        }
        for (WeightedItem<InterstitialLoader> item : children) {
            item.value.setEnabled(enabled);
        }
    }

    @Override
    public FullScreenAgent getInterstitialAd() {
        FullScreenAgent fullScreenAgent = null;
        // The remembered loader is asked first and forgotten after one use, whether or not it
        // returned an ad.
        if (pending != null) {
            fullScreenAgent = pending.getInterstitialAd();
            pending = null;
        }
        if (fullScreenAgent == null) {
            // Fallback scan: the primary first, then the picked children; the first non-null ad
            // wins, and null means none of them had one.
            List<InterstitialLoader> loaders = pool.pick(children, ordered);
            if (primary != null) {
                loaders.add(0, primary);
            }
            for (InterstitialLoader loader : loaders) {
                fullScreenAgent = loader.getInterstitialAd();
                if (fullScreenAgent != null) {
                    break;
                }
            }
        }
        return fullScreenAgent;
    }

    @Override
    public void setLoadAllowed(boolean allowed) {
        if (primary != null) {
            primary.setLoadAllowed(allowed);
        }
        for (WeightedItem<InterstitialLoader> item : children) {
            item.value.setLoadAllowed(allowed);
        }
    }

    @Override
    public void preload() {
        // The remembered loader is forgotten because the children are about to start new loads.
        pending = null;
        for (WeightedItem<InterstitialLoader> item : children) {
            item.value.preload();
        }
    }

    @Override
    public boolean isReady() {
        // A remembered loader that is still ready ends the check at once; a stale one is dropped
        // so the scan below can find a replacement.
        if (pending != null) {
            if (pending.isReady()) {
                return true;
            } else {
                pending = null;
            }
        }
        List<InterstitialLoader> loaders = pool.pick(children, ordered);
        if (primary != null) {
            loaders.add(0, primary);
        }
        for (InterstitialLoader loader : loaders) {
            if (loader.isReady()) {
                // Remember the hit so the next getInterstitialAd asks this loader first.
                pending = loader;
                return true;
            }
        }
        return false;
    }
}
