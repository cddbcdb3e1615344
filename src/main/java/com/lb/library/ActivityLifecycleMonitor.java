/*
 * Counts started activities through the platform's lifecycle callbacks and tells each registered
 * StateListener when that count leaves or returns to zero. The singleton must be given the
 * application through init before any event arrives, and init resets the count and the listener
 * list. Only the started and stopped callbacks do any work.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (1: its first activity starts) and
 * goes to the background (0: its last started activity stops).
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor instance = new ActivityLifecycleMonitor();

    private Application application;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<StateListener> listeners = new ArrayList<>();
    /**
     * Activities between onActivityStarted and onActivityStopped; the stop guard keeps it from
     * going below zero.
     */
    private int startedCount;

    public static ActivityLifecycleMonitor getInstance() {
        return instance;
    }

    /**
     * Registers the callbacks once for each application, which starts with no listeners.
     */
    public void init(Application application) {
        // Calling init again with the same application does nothing, so the callbacks are not
        // registered twice.
        if (this.application != application) {
            this.application = application;
            startedCount = 0;
            listeners.clear();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addClass(Class<?> clazz) {
        if (!classes.contains(clazz)) {
            classes.add(clazz);
        }
    }

    public void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyState(int state) {
        // Iterating over a copy lets a listener add listeners from inside onStateChanged without a
        // ConcurrentModificationException.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only a step from 0 to 1, the first start,
        // notifies 1.
        if (startedCount++ == 0) {
            notifyState(1);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard skips a stop with no counted start, such as one whose start came before init;
        // only a drop from 1 to 0 notifies 0.
        if (startedCount > 0 && --startedCount == 0) {
            notifyState(0);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
