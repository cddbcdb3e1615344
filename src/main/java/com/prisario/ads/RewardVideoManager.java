/*
 * Wraps the platform's rewarded video ad, fetched per activity from MobileAds, behind an enabled
 * switch. While the switch is off, loading does nothing and getRewardVideo returns null.
 */
package com.prisario.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.prisario.ads.admob.AdmobRequests;

/**
 * The rewarded ad of one unit.
 */
public class RewardVideoManager {
    private final String unitId;
    private boolean enabled;

    public RewardVideoManager(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void loadRewardVideo(Activity activity) {
        if (!enabled) {
            return;
        }
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(activity);
        // An ad that is already loaded is kept; otherwise each call sends a new request for
        // unitId.
        if (!ad.isLoaded()) {
            ad.loadAd(unitId, AdmobRequests.buildRequest());
        }
    }

    public RewardedVideoAd getRewardVideo(Activity activity) {
        return enabled ? MobileAds.getRewardedVideoAdInstance(activity) : null;
    }
}
