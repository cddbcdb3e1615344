/*
 * Creates an ad agent for a given priority; the implementations here return null for priorities
 * they don't serve.
 */
package com.prisario.ads.agent;

public interface AdAgentFactory {
    AdAgent createAgent(int priority);
}
