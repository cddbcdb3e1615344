// Stand-in for Google Mobile Ads' NativeAdView (an ad service, not rebuilt): a plain view whose
// loads are answered by StandInLoad, as AdView's are.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandInLoad;

public class NativeAdView extends FrameLayout {
    private final StandInLoad load = new StandInLoad();
    private String adUnitId;
    private AdSize adSize;

    public NativeAdView(Context context) {
        super(context);
    }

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
