package com.prisario.ads.agent;

import com.prisario.ads.core.AdListener2;

/**
 * One ad of one network: it is loaded, reports to its listener and says whether it is ready.
 */
public interface AdAgent {

    void setListener(AdListener2 listener);

    boolean isReady();

    boolean isLoading();

    /**
     * Starts a load; the outcome goes to the listener set by setListener.
     */
    void load();
}
