/*
 * Callback that GiftQueue calls with its live list after each add or replace.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public interface GiftListListener {
    void onGiftsChanged(List<GiftEntity> gifts);
}
