/*
 * Holds the gift list that the strategies select from and tells listeners whenever the list
 * changes. add keeps the list ordered by index and skips gifts already present. replaceGifts swaps
 * in only valid gifts. Both mark incoming gifts idle so none looks active until a strategy picks
 * it. create maps a numeric type to a strategy.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftQueue {

    private final List<GiftEntity> gifts;
    private final List<GiftListListener> listeners;

    public GiftQueue() {
        this.gifts = new LinkedList<>();
        this.listeners = new ArrayList<>();
    }

    /**
     * Types 1 to 4 map to the sequential, priority, new and limited strategies, and anything else
     * gets the default one; maxPoint is only used by type 4 as its index limit.
     */
    public static GiftStrategy create(int type, int maxPoint) {
        if (type == 3) {
            return new NewGiftStrategy();
        } else if (type == 2) {
            return new PriorityGiftStrategy();
        } else if (type == 1) {
            return new SequentialGiftStrategy();
        } else if (type == 4) {
            return new LimitedGiftStrategy(maxPoint);
        } else {
            return new DefaultGiftStrategy();
        }
    }

    private void notifyListeners() {
        for (GiftListListener listener : listeners) {
            if (listener != null) {
                listener.onGiftsChanged(gifts);
            }
        }
    }

    public List<GiftEntity> getGifts() {
        // This is the internal list itself, not a copy, so changes through it bypass ordering and
        // listener notification.
        return gifts;
    }

    public void add(GiftEntity gift) {
        // Duplicates are judged by GiftEntity.equals; a repeat add changes nothing and notifies no
        // one.
        if (gifts.contains(gift)) {
            return;
        }
        gift.setIdle(true);
        // Insert before the first gift with a higher index to keep the list ordered
        int index = -1;
        for (int i = 0; i < gifts.size(); i++) {
            GiftEntity entity = gifts.get(i);
            if (gift.getIndex() < entity.getIndex()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            gifts.add(index, gift);
        } else {
            gifts.add(gift);
        }
        notifyListeners();
    }

    public void addListener(GiftListListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The list is cleared in place, so anyone holding getGifts() sees the new contents. Gifts are
     * kept in the order given, not re-sorted, and invalid ones are dropped.
     */
    public void replaceGifts(List<GiftEntity> gifts) {
        this.gifts.clear();
        for (GiftEntity gift : gifts) {
            if (gift.isValid()) {
                gift.setIdle(true);
                this.gifts.add(gift);
            }
        }
        notifyListeners();
    }

    public void removeListener(GiftListListener listener) {
        listeners.remove(listener);
    }
}
