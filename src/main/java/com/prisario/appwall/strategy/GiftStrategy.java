/*
 * Contract for a selection policy: pick the current gift, report a type code, and pause or resume
 * it.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public interface GiftStrategy {

    GiftEntity getCurrent();

    void selectNext(List<GiftEntity> gifts);

    int getType();

    void resume(List<GiftEntity> gifts);

    void pause(List<GiftEntity> gifts);
}
