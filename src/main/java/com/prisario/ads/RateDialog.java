/*
 * Builds a styled MessageDialog that asks for a rating, with its text sizes and width given in dp.
 * It embeds the rect ad held by the provider's loader, if there is one. Both buttons dismiss the
 * dialog before doing anything else.
 */
package com.prisario.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lb.library.DensityUtil;
import com.lb.library.a.MessageDialog;
import com.prisario.ads.agent.BannerAgent;
import com.prisario.ads.cache.RectLoader;
import com.prisario.ads.core.listener.LoaderProvider;

import org.cocos2dx.cpp.R;

/**
 * Asks the player to rate the game, with the provider's rect ad when it has one.
 */
public class RateDialog {

    /**
     * "Rate" opens the store page and then runs callback, "Later" runs callback; backing out only
     * closes the dialog.
     */
    public static void show(LoaderProvider provider, final Activity activity, final Runnable callback) {
        MessageDialog.AlertParams params = new MessageDialog.AlertParams();
        params.title = activity.getString(R.string.rate_title);
        params.message = activity.getString(R.string.rate_message);
        params.positiveButtonText = activity.getString(R.string.rate_positive);
        params.negativeButtonText = activity.getString(R.string.rate_negative);
        params.titleColor = Color.BLACK;
        params.messageColor = Color.DKGRAY;
        params.positiveButtonColor = activity.getResources().getColor(R.color.appwall_color_blue);
        params.negativeButtonColor = Color.GRAY;
        // Sizes are px converted from dp, so they scale with density: 20 dp at density 3 becomes
        // 60 px.
        params.titleTextSize = DensityUtil.dp2px(activity, 20);
        params.messageTextSize = DensityUtil.dp2px(activity, 16);
        params.buttonTextSize = DensityUtil.dp2px(activity, 15);
        params.width = DensityUtil.dp2px(activity, 360);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        params.cancelable = true;
        // Null when the provider, its rect loader or that loader's ad is missing.
        params.customView = rectAdView(provider);
        params.positiveButtonListener = (dialog, which) -> {
            dialog.dismiss();
            // The market: URI asks the store app for this package's page; the callback runs once
            // startActivity returns.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            callback.run();
        };
        params.negativeButtonListener = (dialog, which) -> {
            dialog.dismiss();
            callback.run();
        };
        MessageDialog.showDialog(activity, params);
    }

    private static View rectAdView(LoaderProvider provider) {
        // Type 1 selects the rect loader from the shared loader cache; a null at any step yields
        // no view.
        RectLoader loader = provider == null ? null : (RectLoader) provider.getLoader(1, AdManager.getInstance().loaderCache);
        BannerAgent agent = loader == null ? null : loader.getRectAd();
        if (agent == null) {
            return null;
        }
        View view = agent.getView();
        // The ad view may already sit in another layout, so it is detached before the dialog takes
        // it as its custom view.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
