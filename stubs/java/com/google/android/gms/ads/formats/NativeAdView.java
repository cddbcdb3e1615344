// Stand-in for Google Mobile Ads' NativeAdView (an ad service, not rebuilt): it loads the way the
// AdView stand-in does.
package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * The library's NativeAdView extends FrameLayout, but this one inherits AdView's loads.
 */
public class NativeAdView extends AdView {
    public NativeAdView(Context context) {
        super(context);
    }
}
