/*
 * Keeps a list of clicked package names in memory and stores it in SharedPreferences as one string
 * joined by "&". load must be called first, because it keeps the preferences object that save, and
 * so markClicked, later write through; markClicked appends a new name and saves at once, while
 * isClicked only reads the list.
 */
package com.prisario.appwall.data;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.util.AppWallUtil;

import java.util.ArrayList;
import java.util.List;

public class ClickedPackages {
    private final List<String> packageNames = new ArrayList<>();
    private SharedPreferences preferences;

    /**
     * Rebuilds the list from a stored string, dropping blank pieces, so "a&&b" gives [a, b]; a
     * null or empty string leaves the list empty.
     */
    private void parseNames(String names) {
        packageNames.clear();
        if (!TextUtils.isEmpty(names)) {
            String[] pieces = names.split("&");
            for (String packageName : pieces) {
                if (!TextUtils.isEmpty(packageName)) {
                    packageNames.add(packageName);
                }
            }
        }
    }

    public void save() {
        StringBuilder sb = new StringBuilder();
        int size;
        String names = null;
        if (!packageNames.isEmpty()) {
            size = packageNames.size();
            // The separator goes only between names, so [a, b] is written as "a&b" with no
            // trailing "&".
            for (int i = 0; i < size; i++) {
                sb.append(packageNames.get(i));
                if (i != size - 1) {
                    sb.append("&");
                }
            }
            names = sb.toString();
        }
        // An empty list stores null instead of an empty string, and load then reads it back as no
        // names.
        preferences.edit().putString("preference_clicked_packagenames", names).apply();
    }

    public void load(SharedPreferences shared) {
        this.preferences = shared;
        String clicked = preferences.getString("preference_clicked_packagenames", null);
        if (AppWallUtil.DEBUG)
            Log.d("ClickModel", "ClickPackages:" + clicked);
        parseNames(clicked);
    }

    /**
     * A name already in the list is ignored and triggers no write.
     */
    public void markClicked(String packageName) {
        if (!packageNames.contains(packageName)) {
            packageNames.add(packageName);
            save();
        }
    }

    public boolean isClicked(String packageName) {
        return packageNames.contains(packageName);
    }
}
