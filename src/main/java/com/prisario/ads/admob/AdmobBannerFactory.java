/*
 * Creates Admob banner agents with the smart-banner size for a loader. Priority 0 uses the main
 * unit id, priority 2 uses the alternate id when one was given, and every other priority gets
 * null.
 */
package com.prisario.ads.admob;

import android.content.Context;

import com.prisario.ads.agent.AdAgent;
import com.prisario.ads.agent.AdAgentFactory;
import com.prisario.ads.agent.BannerAgent;

public class AdmobBannerFactory implements AdAgentFactory {
    private String unitId;
    private String altUnitId;
    private Context context;

    public AdmobBannerFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public AdmobBannerFactory(Context context, String unitId, String altUnitId) {
        this.context = context;
        this.unitId = unitId;
        this.altUnitId = altUnitId;
    }

    public BannerAgent createBanner(int priority) {
        if (priority == 0) {
            return new AdmobBannerAgent(context, unitId, 0);
        }
        // With the two-argument constructor altUnitId is null, so priority 2 also returns null.
        if (priority == 2 && altUnitId != null) {
            return new AdmobBannerAgent(context, altUnitId, 0);
        }
        return null;
    }

    @Override
    public AdAgent createAgent(int priority) {
        return createBanner(priority);
    }
}
