/*
 * Contract for full-screen loaders: a readiness check, ad hand-out, preloading and a load
 * permission switch.
 */
package com.prisario.ads.cache;

import com.prisario.ads.agent.FullScreenAgent;

public interface InterstitialLoader extends BaseLoader {

    FullScreenAgent getInterstitialAd();

    void setLoadAllowed(boolean allowed);

    void preload();

    boolean isReady();

}
