/*
 * Builds each Admob ad request from static, process-wide settings. Values set through the setters
 * therefore apply to every agent's later loads, including agents created before the setter call.
 */
package com.prisario.ads.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdmobRequests {
    private static final List<String> testDevices;
    private static String contentRating;

    static {
        testDevices = new ArrayList<>();
    }

    public static AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!testDevices.isEmpty()) {
            for (String device : testDevices) {
                builder.addTestDevice(device);
            }
        }
        // A null rating adds no extras bundle, so the request carries no content-rating limit.
        if (contentRating != null) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", contentRating);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void setContentRating(String contentRating) {
        AdmobRequests.contentRating = contentRating;
    }

    public static void setTestDevices(List<String> testDevices) {
        // Clearing first replaces the list instead of appending to it, so registering twice
        // doesn't duplicate devices. The entries are copied into this list rather than keeping the
        // caller's list.
        AdmobRequests.testDevices.clear();
        AdmobRequests.testDevices.addAll(testDevices);
    }
}
