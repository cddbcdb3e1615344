/*
 * A strategy that never selects the gift at index 0; selectFrom rejects it on every pass. Both
 * branches of selectNext search from just after the current gift and wrap to the start. They reach
 * the same overridden selectFrom, so the qualification check on the first gift does not change
 * which gift is picked.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

public class NewGiftStrategy extends DefaultGiftStrategy {

    @Override
    public void selectNext(List<GiftEntity> gifts) {
        GiftEntity firstGift = firstGift(gifts);
        // firstGift is non-null only when the list's head has index 0, so this branch needs a list
        // that starts at index 0.
        if (firstGift != null && GiftUtils.isQualified(firstGift) && firstGift.isAvailable()) {
            GiftEntity current = getCurrent();
            int minIndex = 0;
            if (current != null) {
                minIndex = current.getIndex() + 1;
            }
            if (selectFrom(minIndex, gifts)) {
                return;
            }
            if (minIndex != 0) {
                selectFrom(0, gifts);
            }
        } else {
            super.selectNext(gifts);
        }
    }

    @Override
    protected boolean selectFrom(int minIndex, List<GiftEntity> gifts) {
        for (GiftEntity gift : gifts) {
            // The index != 0 test leaves the leading gift out of rotation, even when it is the
            // only available one.
            if (gift.isAvailable() && gift.getIndex() >= minIndex && gift.getIndex() != 0) {
                setCurrent(gift);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getType() {
        return 3;
    }
}
