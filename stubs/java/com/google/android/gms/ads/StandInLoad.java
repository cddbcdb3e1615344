// Part of the Google Mobile Ads stand-in (an ad service, not rebuilt): one ad's load, answered
// through the main looper as the service would answer.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class StandInLoad {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                int errorCode = AdRequest.standInErrorCode;
                loaded = errorCode == 0;
                if (listener != null) {
                    if (loaded) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailedToLoad(errorCode);
                    }
                }
            }
        });
    }

    /**
     * A loaded ad opens at once and is closed by its viewer a second later.
     */
    public void show() {
        if (!loaded || AdRequest.standInErrorCode != 0) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }, 1000);
    }
}
