/*
 * Loads several native ad views of one AdMob unit and lends them out by position. The setters must
 * be called before loadAds. loadAds does nothing unless the manager is enabled, set to load on
 * start, and given a non-empty unit id. A view joins the loaded list only when its load succeeds,
 * in the order the loads finish, so getNativeAdView returns null until one arrives.
 */
package com.prisario.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.ads.admob.AdmobRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a number of native ads of one unit and hands them out by position.
 */
public class NativeAdManager {
    private final Context context;
    private final String unitId;
    private final List<NativeAdView> loaded = new ArrayList<>();
    private boolean enabled;
    private boolean loadOnStart;
    private int adCount;

    public NativeAdManager(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void loadAds() {
        if (!enabled || !loadOnStart || unitId == null || unitId.isEmpty()) {
            return;
        }
        for (int i = 0; i < adCount; i++) {
            final NativeAdView adView = new NativeAdView(context);
            adView.setAdUnitId(unitId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded.add(adView);
                }
            });
            adView.loadAd(AdmobRequests.buildRequest());
        }
    }

    /**
     * The loaded ad at position, wrapping round, sized for styleIndex (0 a banner, else a medium
     * rectangle); null when none is loaded.
     */
    public NativeAdView getNativeAdView(int styleIndex, int position) {
        if (loaded.isEmpty()) {
            return null;
        }
        // Positions wrap round: with 3 views loaded, position 7 gives the view at 1, so one view
        // can serve several positions.
        NativeAdView adView = loaded.get(position % loaded.size());
        adView.setAdSize(styleIndex == 0 ? AdSize.SMART_BANNER : AdSize.MEDIUM_RECTANGLE);
        // Detaches the view from its current parent so the caller can add it elsewhere, since a
        // view can have only one parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }
}
