package com.lb.library;

import android.app.Application;

/**
 * Keeps the application for code that has no context of its own.
 */
public class ApplicationHolder {
    private static final ApplicationHolder instance = new ApplicationHolder();
    /**
     * Null until init runs; a later init replaces it.
     */
    private Application application;

    public static ApplicationHolder getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

}
