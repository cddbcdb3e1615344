package com.prisario.appwall;

import com.lb.library.ApplicationHolder;

/**
 * What the app wall asks of the app that hosts it.
 */
public class AppWallCallback {

    /** The running app's own package, which the wall counts as installed. */
    public String getPackageName() {
        // Needs ApplicationHolder initialised first, as AppWallManager.init does; otherwise the
        // application is null.
        return ApplicationHolder.getInstance().getApplication().getPackageName();
    }
}
