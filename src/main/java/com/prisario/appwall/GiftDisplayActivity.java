/*
 * Hands the gifts and an optional listener to a new activity through static fields rather than the
 * Intent: show stores them and onCreate reads them. onCreate fills the layout with the featured
 * gift and one inflated row for each other gift. Each is wired to open its store page through
 * AppWallManager, and onCreate then reports onAdOpened. onDestroy reports onAdClosed.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.ads.core.AdListener2;
import com.prisario.appwall.image.ImageLoader;

import org.cocos2dx.cpp.R;

import java.util.ArrayList;

/**
 * A screen of gifts: the featured one with its details and install button, and the others listed.
 */
public class GiftDisplayActivity extends Activity {
    /**
     * Set by show and read by the next onCreate. The gifts stay set afterwards, so a recreated
     * screen shows them again, but pendingListener is cleared on read, so only the first instance
     * reports to the listener.
     */
    private static GiftEntity pendingGift;
    private static ArrayList<GiftEntity> pendingGifts;
    private static AdListener2 pendingListener;

    private AdListener2 listener;

    /**
     * With no gift, the listener hears onAdFailed; otherwise it hears onAdOpened when the screen
     * shows and onAdClosed when it closes.
     */
    public static void show(Context context, GiftEntity gift, ArrayList<GiftEntity> gifts, AdListener2 listener) {
        if (gift == null) {
            if (listener != null) {
                listener.onAdFailed("no gift to show");
            }
            return;
        }
        pendingGift = gift;
        pendingGifts = gifts;
        pendingListener = listener;
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        // A context that is not an activity has no task to start into, so the new-task flag is
        // required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GiftEntity gift = pendingGift;
        // With no pending gift, for example after the process restarted and the static fields are
        // empty, the screen closes at once.
        if (gift == null) {
            finish();
            return;
        }
        listener = pendingListener;
        pendingListener = null;
        setContentView(R.layout.gift_display_activity);
        ImageLoader.loadImage((ImageView) findViewById(R.id.gift_display_icon), gift.getImageUrl());
        ((TextView) findViewById(R.id.gift_display_title)).setText(gift.getTitle());
        ((TextView) findViewById(R.id.gift_display_details)).setText(gift.getDetails());
        findViewById(R.id.gift_display_install).setOnClickListener(v -> AppWallManager.getInstance().openGift(gift));
        findViewById(R.id.gift_display_close).setOnClickListener(v -> finish());
        ViewGroup list = findViewById(R.id.gift_display_list);
        if (pendingGifts != null) {
            for (final GiftEntity other : pendingGifts) {
                // Passing attachToRoot false inflates the row with the list's layout params;
                // addView then attaches it.
                View item = LayoutInflater.from(this).inflate(R.layout.gift_display_item, list, false);
                ImageLoader.loadImage((ImageView) item.findViewById(R.id.gift_display_item_icon), other.getImageUrl());
                ((TextView) item.findViewById(R.id.gift_display_item_title)).setText(other.getTitle());
                item.setOnClickListener(v -> AppWallManager.getInstance().openGift(other));
                list.addView(item);
            }
        }
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
