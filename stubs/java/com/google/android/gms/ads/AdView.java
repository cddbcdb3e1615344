// Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt): a plain view whose loads
// are answered by StandInLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final StandInLoad load = new StandInLoad();
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Setting it again just replaces it here. The library's AdView throws IllegalStateException
     * instead.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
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
}
