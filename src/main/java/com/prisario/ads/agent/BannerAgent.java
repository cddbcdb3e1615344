/*
 * Base for agents whose ad is a View returned by getView; the context is not stored.
 */
package com.prisario.ads.agent;

import android.content.Context;
import android.view.View;

public abstract class BannerAgent implements AdAgent  {
    public BannerAgent(Context context) {
    }

    public abstract View getView();
}
