/*
 * Holds the intent flags and dialog parameters that AppSettingsDialogHolderActivity reads to build
 * its dialog and its settings intent.
 */
package com.lb.library.permission;

import com.lb.library.a.MessageDialog;

public class PermissionState{
    private int flags;
    private MessageDialog.AlertParams dialogParams;

    public PermissionState(int flags, MessageDialog.AlertParams dialogParams) {
        this.flags = flags;
        this.dialogParams = dialogParams;
    }

    int getFlags() {
        return flags;
    }


    public MessageDialog.AlertParams getDialogParams() {
        return dialogParams;
    }
}
