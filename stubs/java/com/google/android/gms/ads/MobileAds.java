// Stand-in for Google Mobile Ads' MobileAds (an ad service, not rebuilt): one rewarded ad for the
// app, whose loads are answered by StandInLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd() {
                private final StandInLoad load = new StandInLoad();

                @Override
                public void loadAd(String adUnitId, AdRequest request) {
                    // a load already under way is not started again
                    if (!load.isLoading()) {
                        // The ad unit id is ignored here, while the library loads the ad of that
                        // unit.
                        load.loadAd(request);
                    }
                }

                @Override
                public boolean isLoaded() {
                    return load.isLoaded();
                }
            };
        }
        return rewardedVideoAd;
    }
}
