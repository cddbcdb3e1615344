/*
 * Adapts Google AdListener callbacks to AdListener2, forwarding close, load, open and load
 * failure. A null listener makes each of these a no-op, and callbacks not overridden here keep the
 * base class behaviour.
 */
package com.prisario.ads.admob;

import com.google.android.gms.ads.AdListener;
import com.prisario.ads.core.AdListener2;

public class AdmobListener extends AdListener {
    private AdListener2 listener;

    public AdmobListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (listener != null) {
            // The numeric error code is folded into a text message.
            listener.onAdFailed("Admob failed to load, error code is " + errorCode);
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdOpened() {
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
