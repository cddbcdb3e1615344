/*
 * Wraps a Google InterstitialAd as a FullScreenAgent: load requests an ad, the listener from
 * setListener sets loaded when the ad loads and clears it when the ad opens, and show displays the
 * ad. The listener removes itself after the ad closes or fails to load. setListener must therefore
 * be called again before the next load, or loaded and the callbacks stop updating.
 */
package com.prisario.ads.admob;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.InterstitialAd;
import com.prisario.ads.AdLog;
import com.prisario.ads.agent.FullScreenAgent;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.AdUnitIds;

public class AdmobInterstitialAgent extends FullScreenAgent {
    private final InterstitialAd interstitial;
    private boolean loaded;

    public AdmobInterstitialAgent(Context context, String unitId) {
        super(context);
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(AdUnitIds.resolve(unitId));
    }

    @Override
    public void setListener(AdListener2 listener) {
        interstitial.setAdListener(new AdmobListener(listener) {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After this detach, later loads report nothing until a new listener is set.
                interstitial.setAdListener(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitial.setAdListener(null);
                AdLog.logDebug("AdmobInterstitialAdAgent", "onAdFailedToLoad:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loaded = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Once shown, the same ad is no longer counted as ready.
                loaded = false;
            }
        });
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        return interstitial != null && interstitial.isLoading();
    }

    @Override
    public void load() {
        // Unlike the banner agent, this makes no in-flight check; each call starts a new request
        // and clears loaded.
        loaded = false;
        long now = SystemClock.elapsedRealtime();
        interstitial.loadAd(AdmobRequests.buildRequest());
        AdLog.logDebug("AdmobInterstitialAdAgent", "loadAd:" + (SystemClock.elapsedRealtime() - now));
    }

    @Override
    public void show() {
        interstitial.show();
    }
}
