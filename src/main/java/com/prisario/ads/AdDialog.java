/*
 * Shows full-screen, non-cancellable dialogs from fixed layouts and tracks the current one in two
 * static slots. Each static show method calls dismissAll first, so a new progress or leave dialog
 * replaces whatever was up. onDismiss clears both slots when a tracked dialog closes by any path.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import org.cocos2dx.cpp.R;

public class AdDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Static slots hold the current dialogs, and with them their Activity context, until
     * dismissAll nulls them.
     */
    private static AdDialog progressDialog;
    private static AdDialog leaveDialog;

    public AdDialog(Context context, int layoutRes, boolean fullscreen) {
        super(context, R.style.adv_custom_dialog);

        setContentView(layoutRes);

        // Full-screen mode stretches the window over the whole screen and sets dimAmount to 0, so
        // nothing behind it is darkened.
        if (fullscreen) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0;
            getWindow().setAttributes(lp);
        }

        // The back key and outside taps cannot close it; only dismiss calls do, in practice
        // through dismissAll.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }


    /**
     * Each dismiss sits in its own try, so a failure on the first still lets the second close, and
     * both slots are nulled either way.
     */
    public static void dismissAll() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;

        try {
            if (leaveDialog != null)
                leaveDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        leaveDialog = null;

    }

    public static void showProgress(Context context) {
        dismissAll();
        // The dialog is stored before the check, so it is tracked even when it is not shown;
        // context must be an Activity for the cast below.
        progressDialog = new AdDialog(context, R.layout.adv_progress_layout, true);
        if (context != null && !((Activity) context).isFinishing())
            progressDialog.show();
    }

    public static void showLeave(Context context) {
        dismissAll();
        leaveDialog = new AdDialog(context, R.layout.adv_show_leave, true);
        if (context != null && !((Activity) context).isFinishing())
            leaveDialog.show();
    }

    public static void showLeaveNoMessage(Context context) {
        dismissAll();
        leaveDialog = new AdDialog(context, R.layout.adv_show_leave_no_msg, true);
        if (context != null && !((Activity) context).isFinishing())
            leaveDialog.show();
    }

    /**
     * Dismissing either tracked dialog clears both; the late dismiss of a dialog that is no longer
     * tracked leaves the current ones alone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog == progressDialog || dialog == leaveDialog)
            dismissAll();
    }

}
