/*
 * Groups an optional primary loader with weighted child loaders of the base kind and forwards the
 * enable switch to all of them, so one call turns the whole group on or off.
 */
package com.prisario.ads.cache;

import com.prisario.ads.core.WeightedPicker;
import com.prisario.ads.core.WeightedPicker.WeightedItem;

import java.util.List;

public class CompositeAdLoader implements AdLoader {

    private WeightedPicker<AdLoader> pool;
    private final List<WeightedItem<AdLoader>> children;
    private AdLoader primary;
    private boolean sequential;

    public CompositeAdLoader(AdLoader primary, List<WeightedItem<AdLoader>> children, boolean sequential) {
        this.primary = primary;
        this.children = children;
        this.sequential = sequential;
        this.pool = new WeightedPicker<>();
    }

    @Override
    public int getType() {
        // Matches the code returned by DefaultBannerLoader.
        return 2;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The primary may be null, but the children list and each item's value must be non-null,
        // or the calls below throw.
        if (primary != null) {
            primary.setEnabled(enabled);
        }
        for (WeightedItem<AdLoader> item : children) {
            item.value.setEnabled(enabled);
        }
    }
}
