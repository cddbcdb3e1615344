package com.prisario.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad state kept in the app's preferences: whether ads are on, and the ad-free flag.
 */
public class AdState {
    private static final AdState instance = new AdState();

    /**
     * Null until init runs; every getter and setter needs init first.
     */
    private SharedPreferences preferences;

    public static AdState getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("ad_state", Context.MODE_PRIVATE);
    }

    public boolean isAdFree() {
        return preferences.getBoolean("ad_free", false);
    }

    public void setAdFree(boolean adFree) {
        // apply saves in the background; reads see the new value at once.
        preferences.edit().putBoolean("ad_free", adFree).apply();
    }

    public boolean isEnabled() {
        // Ads count as on while no value is stored.
        return preferences.getBoolean("enabled", true);
    }
}
