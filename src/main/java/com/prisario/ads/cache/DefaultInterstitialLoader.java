/*
 * Keeps one full-screen agent from the factory in currentAgent and hands it out once it is ready.
 * preload and getInterstitialAd both start loads through loadNewAgent, which asks the factory for
 * a first agent and, if that one fails while still current, for a second agent as a fallback. The
 * enabled flag gates getInterstitialAd and preload, and turning it off drops the current agent.
 * setLoadAllowed also resets the loading flag that loadNewAgent consults.
 */
package com.prisario.ads.cache;

import com.prisario.ads.AdLog;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.agent.AdAgentFactory;
import com.prisario.ads.agent.FullScreenAgent;

public class DefaultInterstitialLoader implements InterstitialLoader {

    private AdAgentFactory factory;
    private boolean enabled;
    private FullScreenAgent currentAgent;
    private boolean loadAllowed;
    /**
     * Set when a load starts; cleared by setLoadAllowed and by a failure that arrives after its
     * agent was replaced.
     */
    private boolean loading;

    public DefaultInterstitialLoader(AdAgentFactory factory) {
        this.factory = factory;
    }

    @Override
    public int getType() {
        return 3;
    }

    private void loadNewAgent() {
        AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent");
        // A new agent is skipped only when loading is not allowed and a load is already running;
        // in every other case a new agent is created.
        if (!loadAllowed && loading) {
            return;
        }
        AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent begin");
        loading = true;
        // The factory result is cast and used without a null check, so the factory has to return
        // an agent here.
        final FullScreenAgent agent = (FullScreenAgent) factory.createAgent(0);
        agent.setListener(new AdListener2() {
            @Override
            public void onAdFailed(String error) {
                AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent first failed : " + error);
                // Only a failure of the agent that is still current triggers the fallback; a
                // failure from an agent already replaced by a later load just clears loading.
                if (currentAgent == agent) {
                    // Fallback agent; a null result leaves the failed agent as current.
                    FullScreenAgent otherAgent = (FullScreenAgent) factory.createAgent(2);
                    if (otherAgent != null) {
                        AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent second");
                        currentAgent = otherAgent;
                        // An agent tracks its readiness through its listener, so it needs one.
                        otherAgent.setListener(new AdListener2());
                        otherAgent.load();
                    } else {
                        AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent no second");
                    }
                } else {
                    loading = false;
                    AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent second interrupt");
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent first succeed");
            }
        });
        agent.load();
        currentAgent = agent;
        AdLog.logDebug("DefaultInterstitialLoader--> loadNewAgent first");
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            currentAgent = null;
        }
    }

    @Override
    public FullScreenAgent getInterstitialAd() {
        AdLog.logDebug("DefaultInterstitialLoader--> getInterstitialAd");
        FullScreenAgent fullScreenAgent = null;
        if (enabled) {
            // While the current agent is loading, nothing is returned and no new load starts;
            // otherwise the previous agent is taken and a replacement load starts at once.
            if (currentAgent == null || !currentAgent.isLoading()) {
                fullScreenAgent = currentAgent;
                loadNewAgent();
                // The taken agent is returned only if it finished loading; a not-ready one is
                // discarded, since it has already been replaced.
                if (fullScreenAgent != null && !fullScreenAgent.isReady()) {
                    fullScreenAgent = null;
                }
            }
        }
        return fullScreenAgent;
    }

    @Override
    public void setLoadAllowed(boolean allowed) {
        loadAllowed = allowed;
        // Clearing loading here means the next loadNewAgent call is not held back by a load that
        // started earlier.
        loading = false;
    }

    @Override
    public void preload() {
        AdLog.logDebug("DefaultInterstitialLoader--> preloadAd");
        // A load starts only when enabled and there is no agent, or the agent is neither loading
        // nor ready, so a ready ad is kept for later.
        if (enabled && (currentAgent == null || (!currentAgent.isLoading() && !currentAgent.isReady()))) {
            loadNewAgent();
        }
    }

    @Override
    public boolean isReady() {
        // Enabled is not checked here; the answer reflects whatever agent is current.
        return currentAgent != null && currentAgent.isReady();
    }
}
