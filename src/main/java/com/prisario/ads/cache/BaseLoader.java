/*
 * Common contract for all loader kinds: a numeric type code and an enable switch.
 */
package com.prisario.ads.cache;

public interface BaseLoader {

    int getType();

    void setEnabled(boolean enabled);

}
