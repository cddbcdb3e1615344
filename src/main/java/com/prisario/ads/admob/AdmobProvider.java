/*
 * Applies the shared Admob request settings, then registers one loader per placement key in the
 * loader cache. Rectangle, banner and interstitial keys each map to a factory built from that
 * key's unit id. The unit id maps and the test device list come from AdSource, and the two
 * getFirst methods read the native and rewarded maps.
 */
package com.prisario.ads.admob;

import android.content.Context;

import com.prisario.ads.cache.DefaultBannerLoader;
import com.prisario.ads.cache.DefaultInterstitialLoader;
import com.prisario.ads.cache.DefaultRectLoader;
import com.prisario.ads.core.cache.LoaderCache;
import com.prisario.ads.core.source.AdSource;

import java.util.Map;

/**
 * Registers an Admob loader for each configured placement key with the loader cache.
 */
public class AdmobProvider extends AdSource {
    private String contentRating;

    public String getFirstNativeUnitId() {
        for (Map.Entry<String, String> entry : nativeUnitIds.entrySet()) {
            // Returns the value of the first entry in the map's iteration order, or an empty
            // string when the map is empty.
            return entry.getValue();
        }
        return "";
    }

    @Override
    public void register(Context context, LoaderCache cache) {
        // These are set before any loader is made, because every request built later reads this
        // static state.
        AdmobRequests.setTestDevices(testDevices);
        AdmobRequests.setContentRating(contentRating);
        for (Map.Entry<String, String> entry : rectUnitIds.entrySet()) {
            AdmobRectangleFactory factory = new AdmobRectangleFactory(context, entry.getValue());
            cache.putRectLoader(entry.getKey(), new DefaultRectLoader(factory));
        }
        for (Map.Entry<String, String> entry : bannerUnitIds.entrySet()) {
            AdmobBannerFactory factory = new AdmobBannerFactory(context, entry.getValue());
            cache.putLoader(entry.getKey(), new DefaultBannerLoader(factory));
        }
        for (Map.Entry<String, String> entry : interstitialUnitIds.entrySet()) {
            AdmobInterstitialFactory factory = new AdmobInterstitialFactory(context, entry.getValue());
            cache.putInterstitialLoader(entry.getKey(), new DefaultInterstitialLoader(factory));
        }
    }

    public String getFirstRewardedUnitId() {
        for (Map.Entry<String, String> entry : rewardedUnitIds.entrySet()) {
            return entry.getValue();
        }
        return "";
    }

    @Override
    public String getName() {
        return "ADMOB";
    }
}
