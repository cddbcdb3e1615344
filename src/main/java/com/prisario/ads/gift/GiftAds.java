/*
 * Keeps one current gift from the app wall's gift source and rotates through gifts across calls,
 * using static state shared by every caller. loadCurrentGift keeps the current gift while it is
 * uncollected and unexpired, and otherwise picks the next one by id. show displays that gift with
 * up to three others and counts the display; every third display clears the current gift so the
 * next load advances. hasGift also runs loadCurrentGift, so checking can change the selection.
 */
package com.prisario.ads.gift;

import android.content.Context;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftSource;
import com.prisario.ads.core.AdListener2;

import java.util.ArrayList;
import java.util.List;

public class GiftAds {
    private static GiftEntity currentGift;
    private static int lastGiftId;
    private static int shownCount;

    public static void loadCurrentGift() {
        if (currentGift != null && !currentGift.isCollected() && !currentGift.isExpired()) {
            return;
        }
        currentGift = null;
        GiftSource source = AppWallManager.getInstance().getGiftSource();
        if (source == null) {
            return;
        }
        List<GiftEntity> gifts = source.filter(new GiftSource.GiftFilter() {
            @Override
            public boolean accept(GiftEntity entity) {
                // filter leaves out what this accepts: expired and collected gifts.
                return entity.isExpired() || entity.isCollected();
            }
        });
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        // Takes the first gift in list order whose id exceeds the last one chosen, and wraps to
        // the list's first gift when none does. Example: with lastGiftId 5 and ids 3, 7, 9 it
        // picks 7; with lastGiftId 9 it wraps to 3.
        for (GiftEntity gift : gifts) {
            if (gift.getId() > lastGiftId) {
                currentGift = gift;
                break;
            }
        }
        if (currentGift == null) {
            currentGift = gifts.get(0);
        }
        lastGiftId = currentGift.getId();
    }

    public static void show(Context context, AdListener2 listener) {
        loadCurrentGift();
        GiftDisplayActivity.show(context, currentGift, collectGifts(), listener);
        countShown();
    }

    public static void countShown() {
        shownCount++;
        if (shownCount == 3) {
            shownCount = 0;
            currentGift = null;
        }
    }

    public static boolean hasGift() {
        loadCurrentGift();
        return currentGift != null && !currentGift.isCollected() && !currentGift.isExpired();
    }

    private static ArrayList<GiftEntity> collectGifts() {
        ArrayList<GiftEntity> gifts = new ArrayList<>();
        GiftSource source = AppWallManager.getInstance().getGiftSource();
        if (source == null) {
            return gifts;
        }
        // filter leaves out expired and collected gifts.
        List<GiftEntity> saved = source.filter(new GiftSource.GiftFilter() {
            @Override
            public boolean accept(GiftEntity entity) {
                return entity.isExpired() || entity.isCollected();
            }
        });
        if (saved == null || saved.size() == 0) {
            return gifts;
        }
        for (int i = 0; i < saved.size(); i++) {
            if (gifts.size() >= 3) {
                break;
            }
            GiftEntity giftEntity = saved.get(i);
            // Skips the gift chosen last, which after loadCurrentGift is the current gift, and
            // stops once three gifts are collected.
            if (giftEntity.getId() != lastGiftId) {
                gifts.add(giftEntity);
            }
        }
        return gifts;
    }
}
