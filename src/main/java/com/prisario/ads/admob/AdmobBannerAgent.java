/*
 * Wraps a Google AdView as a BannerAgent, sized as either a smart banner or a medium rectangle
 * when constructed. Callers set a listener, call load, check isReady, then add getView to a
 * layout. The loaded flag turns true only through the listener installed by setListener, so
 * setListener must come before load for isReady to ever report true.
 */
package com.prisario.ads.admob;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.ads.AdLog;
import com.prisario.ads.agent.BannerAgent;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.core.AdUnitIds;

public class AdmobBannerAgent extends BannerAgent {
    private final AdView adView;
    /**
     * Set by onAdLoaded and cleared at the start of each new request, so a failed load leaves it
     * false.
     */
    private boolean loaded;

    public AdmobBannerAgent(Context context, String unitId, int adSize) {
        super(context);
        adView = new AdView(context);
        adView.setAdUnitId(AdUnitIds.resolve(unitId));
        applySize(adSize);
    }

    // 0 selects a smart banner, any other value a medium rectangle
    private void applySize(int adSize) {
        AdSize size;
        if (adSize == 0) {
            size = AdSize.SMART_BANNER;
        } else {
            size = AdSize.MEDIUM_RECTANGLE;
        }
        adView.setAdSize(size);
    }

    @Override
    public void setListener(AdListener2 listener) {
        adView.setAdListener(new AdmobListener(listener) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdLog.logError("AdmobBannerAdAgent", "onAdFailedToLoad:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loaded = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        return adView.isLoading();
    }

    @Override
    public void load() {
        // Skips a new request while one is in flight, so repeated load calls don't reset loaded in
        // the middle of a request.
        if (!adView.isLoading()) {
            AdLog.logError("AdmobBannerAdAgent->loadAd");
            loaded = false;
            // Measures only how long the loadAd call takes to return, not how long the ad takes to
            // arrive.
            long now = SystemClock.elapsedRealtime();
            adView.loadAd(AdmobRequests.buildRequest());
            AdLog.logError("AdmobBannerAdAgent", "loadAd:" + (SystemClock.elapsedRealtime() - now));
        } else {
            AdLog.logError("AdmobBannerAdAgent->loadAd canceled");
        }
    }

    @Override
    public View getView() {
        return adView;
    }
}
