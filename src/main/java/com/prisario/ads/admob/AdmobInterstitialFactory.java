/*
 * Creates Admob interstitial agents for a loader by priority. Priority 0 uses the main unit id,
 * priority 2 uses the alternate id if one was supplied, and any other priority returns null.
 */
package com.prisario.ads.admob;

import android.content.Context;

import com.prisario.ads.agent.AdAgent;
import com.prisario.ads.agent.AdAgentFactory;

public class AdmobInterstitialFactory implements AdAgentFactory {
    private String unitId;
    private String altUnitId;
    private Context context;

    public AdmobInterstitialFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public AdmobInterstitialFactory(Context context, String unitId, String altUnitId) {
        this.context = context;
        this.unitId = unitId;
        this.altUnitId = altUnitId;
    }

    /**
     * Returns a fresh agent on each call with no listener yet; the caller must set one before
     * loading.
     */
    public AdmobInterstitialAgent createInterstitial(int priority) {
        if (priority == 0) {
            return new AdmobInterstitialAgent(context, unitId);
        }
        if (priority == 2 && altUnitId != null) {
            return new AdmobInterstitialAgent(context, altUnitId);
        }
        return null;
    }

    @Override
    public AdAgent createAgent(int priority) {
        return createInterstitial(priority);
    }
}
