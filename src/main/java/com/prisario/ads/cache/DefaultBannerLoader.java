/*
 * Base-kind loader that stores the agent factory it is given and only records the enable switch;
 * it starts enabled, unlike DefaultInterstitialLoader and DefaultRectLoader.
 */
package com.prisario.ads.cache;

import com.prisario.ads.agent.AdAgentFactory;

public class DefaultBannerLoader implements AdLoader {

    private AdAgentFactory factory;
    private boolean enabled = true;

    public DefaultBannerLoader(AdAgentFactory factory) {
        this.factory = factory;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
