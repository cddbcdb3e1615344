/*
 * Creates Admob banner agents sized as medium rectangles for a loader. Priority 0 uses the main
 * unit id, priority 2 uses the alternate id if present, and any other priority returns null.
 */
package com.prisario.ads.admob;

import android.content.Context;

import com.prisario.ads.agent.AdAgent;
import com.prisario.ads.agent.AdAgentFactory;
import com.prisario.ads.agent.BannerAgent;

public class AdmobRectangleFactory implements AdAgentFactory {
    private String unitId;
    private String altUnitId;
    private Context context;

    public AdmobRectangleFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public AdmobRectangleFactory(Context context, String unitId, String altUnitId) {
        this.context = context;
        this.unitId = unitId;
        this.altUnitId = altUnitId;
    }

    public BannerAgent createBanner(int priority) {
        if (priority == 0) {
            // Size code 1 makes AdmobBannerAgent pick the medium rectangle, while the banner
            // factory passes 0 for a smart banner.
            return new AdmobBannerAgent(context, unitId, 1);
        }
        if (priority == 2 && altUnitId != null) {
            return new AdmobBannerAgent(context, altUnitId, 1);
        }
        return null;
    }

    @Override
    public AdAgent createAgent(int priority) {
        return createBanner(priority);
    }
}
