/*
 * Base for an ad network that collects unit ids per placement key, one map for each ad kind, plus
 * a list of test devices, all protected for subclasses that implement AdInitializer. The setters
 * return this for chaining. Setting a key again replaces its id but keeps the key's first position
 * in LinkedHashMap order.
 */
package com.prisario.ads.core.source;

import com.prisario.ads.core.init.AdInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The unit ids of one ad network by placement key, in the order they were set.
 */
public abstract class AdSource implements AdInitializer {
    protected final Map<String, String> nativeUnitIds = new LinkedHashMap<>();
    protected final Map<String, String> rewardedUnitIds = new LinkedHashMap<>();
    protected final Map<String, String> rectUnitIds = new LinkedHashMap<>();
    protected final Map<String, String> bannerUnitIds = new LinkedHashMap<>();
    protected final Map<String, String> interstitialUnitIds = new LinkedHashMap<>();
    protected final List<String> testDevices = new ArrayList<>();

    public AdSource setInterstitialId(String key, String unitId) {
        interstitialUnitIds.put(key, unitId);
        return this;
    }

    public AdSource setBannerId(String key, String unitId) {
        bannerUnitIds.put(key, unitId);
        return this;
    }

    public AdSource setRewardedId(String key, String unitId) {
        rewardedUnitIds.put(key, unitId);
        return this;
    }
}
