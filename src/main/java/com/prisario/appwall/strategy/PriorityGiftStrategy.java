/*
 * A strategy that prefers the gift at index 0. Once that gift is qualified and available,
 * selectNext selects it and then keeps it on later calls. Only when it fails those checks does
 * selection fall back to the default in-order rotation.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

public class PriorityGiftStrategy extends DefaultGiftStrategy {

    @Override
    public void selectNext(List<GiftEntity> gifts) {
        GiftEntity current = getCurrent();
        // A qualified index-0 current gift is kept even if it has since become unavailable,
        // because availability is not checked here.
        if (current != null && current.getIndex() == 0 && GiftUtils.isQualified(current)) {
            return;
        }
        GiftEntity firstGift = firstGift(gifts);
        if (firstGift != null && GiftUtils.isQualified(firstGift) && firstGift.isAvailable()) {
            setCurrent(firstGift);
        } else {
            super.selectNext(gifts);
        }
    }

    @Override
    public int getType() {
        return 2;
    }
}
