/*
 * Puts an optional primary banner loader in front of weighted child loaders and returns the first
 * banner any of them supplies. Each call builds a fresh candidate list from the picker with the
 * primary added at its head, and no record is kept of which loader answered.
 */
package com.prisario.ads.cache;

import com.prisario.ads.core.WeightedPicker;
import com.prisario.ads.core.WeightedPicker.WeightedItem;
import com.prisario.ads.agent.BannerAgent;

import java.util.List;

public class CompositeRectLoader implements RectLoader {

    private final List<WeightedItem<RectLoader>> children;
    private WeightedPicker<RectLoader> pool;
    private RectLoader primary;
    private boolean ordered;

    public CompositeRectLoader(RectLoader primary, List<WeightedItem<RectLoader>> children, boolean ordered) {
        this.primary = primary;
        this.children = children;
        this.ordered = ordered;
        this.pool = new WeightedPicker<>();
    }

    @Override
    public int getType() {
        // Matches the code returned by DefaultRectLoader.
        return 1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (primary != null) {
            primary.setEnabled(enabled);
        }
        for (WeightedItem<RectLoader> item : children) {
            item.value.setEnabled(enabled);
        }
    }

    @Override
    public BannerAgent getRectAd() {
        // The primary is tried first, then the picked children; the loop stops at the first
        // non-null banner and returns null when all decline.
        List<RectLoader> loaders = pool.pick(children, ordered);
        if (primary != null) {
            loaders.add(0, primary);
        }
        BannerAgent bannerAgent = null;
        for (RectLoader loader : loaders) {
            bannerAgent = loader.getRectAd();
            if (bannerAgent != null) {
                break;
            }
        }
        return bannerAgent;
    }

    @Override
    public BannerAgent getRectAdAsync(boolean readCache) {
        // With readCache set, a ready banner from any loader is preferred; when readCache is
        // false, or no loader has a ready banner, each loader is asked for an async banner in the
        // same primary-first order.
        BannerAgent bannerAgent = readCache ? getRectAd() : null;
        if (bannerAgent == null) {
            List<RectLoader> loaders = pool.pick(children, ordered);
            if (primary != null) {
                loaders.add(0, primary);
            }
            for (RectLoader loader : loaders) {
                bannerAgent = loader.getRectAdAsync(readCache);
                if (bannerAgent != null) {
                    break;
                }
            }
        }
        return bannerAgent;
    }

}
