/*
 * A strategy that alternates the gift at index 0 with the others in turn. When the current gift is
 * not the first one, the first gift is taken again if it qualifies. Otherwise minIndex tracks
 * where the next non-first gift comes from, and falls back to the default rotation.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

public class SequentialGiftStrategy extends DefaultGiftStrategy {

    /**
     * Cursor into the gifts after index 0; it starts at 1 and moves past each one picked.
     */
    private int minIndex = 1;

    @Override
    public void selectNext(List<GiftEntity> gifts) {
        GiftEntity current = getCurrent();
        if (current == null || current.getIndex() != 0) {
            GiftEntity firstGift = firstGift(gifts);
            if (firstGift != null && GiftUtils.isQualified(firstGift) && firstGift.isAvailable()) {
                setCurrent(firstGift);
                return;
            }
        }
        // After the first gift, continue with the remaining ones in order
        if (current != null && current.getIndex() == 0) {
            // When nothing is found at or after the cursor, the search restarts at 1, wrapping
            // over the non-first gifts.
            if (!selectFrom(minIndex, gifts) && minIndex != 1) {
                selectFrom(1, gifts);
            }
            if (getCurrent() != null) {
                minIndex = Math.max(1, getCurrent().getIndex() + 1);
            }
        } else {
            super.selectNext(gifts);
        }
    }

    @Override
    public int getType() {
        return 1;
    }
}
