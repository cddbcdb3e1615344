/*
 * Finishes an activity, and does nothing when it is null.
 */
package com.lb.library;

import android.app.Activity;

public class AndroidUtil {

    public static void end(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
