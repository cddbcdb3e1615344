package com.prisario.ads.core;

/**
 * Ad events; each callback does nothing unless overridden.
 */
public class AdListener2 {

    public void onAdClosed() {
    }

    /**
     * message says why, e.g. "no gift to show".
     */
    public void onAdFailed(String message) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
