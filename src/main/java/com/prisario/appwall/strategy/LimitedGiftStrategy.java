/*
 * A default strategy that skips gifts already installed or clicked, and gifts whose index is at or
 * past a limit.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.List;

public class LimitedGiftStrategy extends DefaultGiftStrategy {

    private int limit = -1;

    public LimitedGiftStrategy(int limit) {
        this.limit = limit;
    }

    // A limit of -1 means no limit
    private boolean isWithinLimit(int index) {
        // Example: limit 3 accepts indexes 0, 1 and 2 and rejects 3 and above.
        return limit == -1 || index < limit;
    }

    @Override
    protected boolean selectFrom(int minIndex, List<GiftEntity> gifts) {
        for (GiftEntity gift : gifts) {
            if (gift.isAvailable()
                    && gift.getIndex() >= minIndex
                    && !gift.isInstalled()
                    && !gift.isClicked()
                    && isWithinLimit(gift.getIndex())) {
                setCurrent(gift);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getType() {
        return 4;
    }
}
