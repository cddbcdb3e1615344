/*
 * Base selection policy that walks the gift list in order and holds one current gift. setCurrent
 * keeps the idle flags in step: the outgoing gift is marked idle and the incoming one active.
 * selectNext takes the first available gift whose index is past the current one and wraps to the
 * start when none is left. Subclasses change the order by overriding selectNext or selectFrom.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class DefaultGiftStrategy implements GiftStrategy {

    private GiftEntity current;

    @Override
    public GiftEntity getCurrent() {
        return current;
    }

    /**
     * Marking the old gift idle before switching leaves only the gift set here marked active;
     * passing null just idles the old one.
     */
    public void setCurrent(GiftEntity current) {
        if (this.current != null) {
            this.current.setIdle(true);
        }
        this.current = current;
        if (this.current != null) {
            this.current.setIdle(false);
        }
    }

    @Override
    public void selectNext(List<GiftEntity> gifts) {
        // Example: current index 3 and gifts 0 to 5 where only 1 and 5 are available gives 5. If 5
        // is unavailable too, the wrap pass from 0 gives 1.
        int minIndex = 0;
        if (current != null) {
            minIndex = current.getIndex() + 1;
        }
        if (selectFrom(minIndex, gifts)) {
            return;
        }
        // Wrap around to the start of the list
        if (minIndex != 0) {
            selectFrom(0, gifts);
        }
    }

    /**
     * The scan takes the first match in list order, so it picks the lowest index only when the
     * list is sorted by index.
     */
    protected boolean selectFrom(int minIndex, List<GiftEntity> gifts) {
        for (GiftEntity gift : gifts) {
            if (gift.isAvailable() && gift.getIndex() >= minIndex) {
                setCurrent(gift);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void resume(List<GiftEntity> gifts) {
        // A current gift that is no longer available is replaced; if nothing qualifies, current
        // stays as it was.
        if (current == null || !current.isAvailable()) {
            selectNext(gifts);
        }
        if (current != null) {
            current.setIdle(false);
        }

    }

    @Override
    public void pause(List<GiftEntity> gifts) {
        if (current != null) {
            current.setIdle(true);
        }
    }

    /**
     * Returns the head only when its index is 0, so a list that is empty or starts past index 0
     * gives null.
     */
    protected GiftEntity firstGift(List<GiftEntity> gifts) {
        if (!gifts.isEmpty()) {
            GiftEntity gift = gifts.get(0);
            if (gift.getIndex() == 0) {
                return gift;
            }
        }
        return null;
    }
}
