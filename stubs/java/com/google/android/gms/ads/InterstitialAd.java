// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): loads and shows
// are answered by StandInLoad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final StandInLoad load = new StandInLoad();
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    /**
     * Setting it again just replaces it here. The library's InterstitialAd throws
     * IllegalStateException instead.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        load.setAdListener(listener);
    }

    public boolean isLoading() {
        return load.isLoading();
    }

    public void loadAd(AdRequest request) {
        load.loadAd(request);
    }

    public void show() {
        load.show();
    }
}
