/*
 * Base for agents that display their ad with show; the context is not stored.
 */
package com.prisario.ads.agent;

import android.content.Context;

public abstract class FullScreenAgent implements AdAgent {
    public FullScreenAgent(Context context) {
    }

    public abstract void show();
}
