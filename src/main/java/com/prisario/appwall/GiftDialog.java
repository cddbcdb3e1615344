package com.prisario.appwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.Window;

import com.prisario.appwall.dialog.GiftDialogHelper;

/**
 * The dialog that shows one gift; at most one is open at a time.
 */
public class GiftDialog {
    private static Dialog dialog;

    /**
     * Shows the gift and counts the showing; callback runs when the dialog closes.
     */
    public static void show(Activity activity, GiftEntity gift, final Runnable callback) {
        // An open dialog is closed first; its dismiss listener still runs its own callback.
        dismiss();
        final Dialog shown = new Dialog(activity);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(GiftDialogHelper.create(activity, gift).getView());
        shown.setOnDismissListener(d -> {
            // Cleared only if the field still holds this dialog, since a newer one may have
            // replaced it.
            if (dialog == shown) {
                dialog = null;
            }
            if (callback != null) {
                callback.run();
            }
        });
        dialog = shown;
        shown.show();
        SharedPreferences preferences = AppWallManager.getInstance().getGiftSource().getPreferences();
        String key = "preference_display_count_" + gift.getPackageName();
        // One more showing per package, e.g. 2 becomes 3.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
