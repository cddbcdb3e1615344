/*
 * Serves banners by swapping agents: each getRectAd call that finds no load in progress returns
 * the previous agent if it is ready and starts a new one in its place. getRectAdAsync may instead
 * return a freshly created agent that is still loading. The loader starts disabled; while
 * disabled, both methods return null, and turning it off drops the current agent.
 */
package com.prisario.ads.cache;

import com.prisario.ads.AdLog;
import com.prisario.ads.core.AdListener2;
import com.prisario.ads.agent.AdAgentFactory;
import com.prisario.ads.agent.BannerAgent;

public class DefaultRectLoader implements RectLoader {

    private AdAgentFactory factory;
    private BannerAgent currentAgent;
    private boolean enabled;

    public DefaultRectLoader(AdAgentFactory factory) {
        this.factory = factory;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            currentAgent = null;
        }
    }

    @Override
    public BannerAgent getRectAd() {
        AdLog.logDebug("DefaultRectLoader--> getRectAdAgent");
        // A disabled loader returns null without touching the current agent.
        if (enabled) {
            // 正在进行广告加载
            if (currentAgent != null && currentAgent.isLoading()) {
                AdLog.logDebug("DefaultRectLoader--> getRectAdAgent failed because loading");
                return null;
            }
            // 创建新的加载
            BannerAgent oldAgent = currentAgent;
            currentAgent = createAgent();
            if (oldAgent != null && oldAgent.isReady()) {
                return oldAgent;
            } else {
                AdLog.logDebug("DefaultRectLoader--> getRectAdAgent failed");
            }
        }
        return null;
    }

    private BannerAgent createAgent() {
        // The factory result is cast without a null check, so the factory has to return an agent
        // here.
        BannerAgent agent = (BannerAgent) factory.createAgent(0);
        agent.load();
        agent.setListener(new AdListener2() {
            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                AdLog.logDebug("DefaultRectLoader--> onFailed:" + error);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdLog.logDebug("DefaultRectLoader--> onLoaded");
            }
        });
        return agent;
    }

    @Override
    public BannerAgent getRectAdAsync(boolean readCache) {
        AdLog.logDebug("DefaultRectLoader--> getRectAdAgentAsync " + readCache);
        if (enabled) {
            BannerAgent bannerAgent = readCache ? getRectAd() : null;
            // Without a ready banner, a new agent is created and returned at once, before it has
            // loaded, and it is not stored in currentAgent. Example: with readCache false, every
            // call creates and returns one more loading agent.
            return bannerAgent != null ? bannerAgent : createAgent();
        }
        return null;
    }

}
