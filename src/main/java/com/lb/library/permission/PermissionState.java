package com.lb.library.permission;

import com.lb.library.a.MessageDialog;

/**
 * Holds the intent flags and dialog parameters that the holder activity reads.
 */
public class PermissionState{
    private int flags;
    private MessageDialog.AlertParams dialogHost;

    public PermissionState(int flags, MessageDialog.AlertParams dialogHost) {
        this.flags = flags;
        this.dialogHost = dialogHost;
    }

    int getFlags() {
        return flags;
    }


    public MessageDialog.AlertParams getDialogHost() {
        return dialogHost;
    }
}
