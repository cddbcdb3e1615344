/*
 * Takes a PermissionState from ObjectRegistry under KEY_STATE, sets onClick as the listener for
 * both dialog buttons and shows the dialog. Without that state it finishes at once with
 * RESULT_CANCELED. The positive button opens the system settings screen. onActivityResult then
 * closes this activity with the settings screen's result. onSaveInstanceState puts the state back
 * under the same key, so a recreated instance can read it again in onCreate.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.lb.library.ObjectRegistry;
import com.lb.library.a.MessageDialog;

/**
 * Shows the app-settings dialog and forwards the result of the
 * settings screen back to the caller.
 */
public class AppSettingsDialogHolderActivity extends Activity implements DialogInterface.OnClickListener {

    private static final String KEY_STATE = "AppSettingsDialogHolderActivity";
    private static final int SETTINGS_REQ_CODE = 7534;

    private PermissionState mPermissionState;
    private int mIntentFlags;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the settings screen's result code and data through unchanged as this activity's
        // own result and then closes, so the caller gets one result for the whole round trip.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDialog.dismissActivityDialogs(this);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Opens the system app-details page for this package and adds the flags from
                // PermissionState to the intent.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(mIntentFlags);
                startActivityForResult(intent, SETTINGS_REQ_CODE);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                throw new IllegalStateException("Unknown button type: " + which);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionState = (PermissionState) ObjectRegistry.get(KEY_STATE, true);
        if (mPermissionState == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            mIntentFlags = mPermissionState.getFlags();
            MessageDialog.AlertParams dialogParams = mPermissionState.getDialogParams();
            dialogParams.positiveButtonListener = this;
            dialogParams.negativeButtonListener = this;
            MessageDialog.showDialog(this, dialogParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still shown for this activity so none outlives it.
        MessageDialog.dismissActivityDialogs(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ObjectRegistry.put(KEY_STATE, mPermissionState);
        super.onSaveInstanceState(outState);
    }
}
