package com.prisario.appwall.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prisario.appwall.GiftEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the activation-tracked gifts found installed, once a package, and counts how each line
 * of the gift server answers.
 */
public class GiftRecorder {
    private static final String KEY_ACTIVATED = "preference_activated_packages";

    private SharedPreferences preferences;

    /**
     * Must run before record, which reads preferences and throws NullPointerException while it is
     * still unset.
     */
    public void load(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Called by GiftSource for each activation-tracked gift that it finds installed.
     */
    public synchronized void record(Context context, GiftEntity entity) {
        // Works on a copy because the set returned by getStringSet must not be modified; add is
        // false for a package already stored, so nothing is written again.
        Set<String> activated = new HashSet<>(preferences.getStringSet(KEY_ACTIVATED, new HashSet<String>()));
        if (activated.add(entity.getPackageName())) {
            preferences.edit().putStringSet(KEY_ACTIVATED, activated).apply();
        }
    }

    public static synchronized void recordUrl(Context context, String url, boolean succeeded) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One counter per url and outcome, so a url that failed twice and succeeded once keeps 2
        // under the failed key and 1 under the succeeded key.
        String key = (succeeded ? "gift_url_succeeded_" : "gift_url_failed_") + url;
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
