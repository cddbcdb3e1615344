package com.prisario.appwall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lb.library.ApplicationHolder;
import com.prisario.appwall.data.GiftSource;
import com.prisario.appwall.util.AppWallUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app wall: the gift source, the gift dialog and the gift screen.
 */
public class AppWallManager {
    /** How often one gift is shown in the dialog at most. */
    private static final int MAX_DISPLAY_COUNT = 3;

    /**
     * Created lazily under the class lock.
     */
    private static AppWallManager instance;

    private Context context;
    private AppWallCallback callback;
    private GiftSource giftSource;

    public static synchronized AppWallManager getInstance() {
        if (instance == null) {
            instance = new AppWallManager();
        }
        return instance;
    }

    /**
     * Starts the gift source; later calls are ignored.
     */
    public void init(Context context, AppWallCallback callback) {
        // giftSource marks the first call; only that call's context and callback count.
        if (giftSource != null) {
            return;
        }
        // The application context is kept, so this singleton holds no activity.
        this.context = context.getApplicationContext();
        // When it is not an Application, ApplicationHolder keeps whatever it had.
        if (this.context instanceof Application) {
            ApplicationHolder.getInstance().init((Application) this.context);
        }
        this.callback = callback;
        giftSource = new GiftSource(this.context);
        giftSource.start();
    }

    public GiftSource getGiftSource() {
        return giftSource;
    }

    public AppWallCallback getCallback() {
        return callback;
    }

    public int getNewAppCount() {
        // 0 before init.
        return giftSource == null ? 0 : giftSource.countAvailable();
    }

    public boolean isReady() {
        return giftSource != null && giftSource.findDisplayGift(MAX_DISPLAY_COUNT, false) != null;
    }

    /**
     * Shows the gift dialog and runs callback when it closes, or at once when there is no gift.
     */
    public void show(Activity activity, Runnable callback) {
        GiftEntity gift = giftSource == null ? null : giftSource.findDisplayGift(MAX_DISPLAY_COUNT, true);
        if (gift == null) {
            // callback must not be null; it runs even with no gift, so the caller's flow goes on.
            callback.run();
            return;
        }
        GiftDialog.show(activity, gift, callback);
    }

    /**
     * The gift screen with the available gifts: the first featured, the others listed.
     */
    public void openAppWall(Activity activity) {
        List<GiftEntity> gifts = giftSource == null ? new ArrayList<GiftEntity>()
                : giftSource.filter(entity -> !AppWallUtil.isAvailable(entity));
        // remove(0) takes the featured gift out, so it is not listed again below it.
        GiftEntity featured = gifts.isEmpty() ? null : gifts.remove(0);
        GiftDisplayActivity.show(activity, featured, new ArrayList<>(gifts), null);
    }

    /**
     * Marks the gift clicked and opens its store page.
     */
    public void openGift(GiftEntity entity) {
        // Needs init first; giftSource is null before it.
        giftSource.getClickedPackages().markClicked(entity.getPackageName());
        entity.setClicked(true);
        giftSource.notifyChanged();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + entity.getPackageName()));
        // NEW_TASK is needed because the application context, not an activity, starts the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
