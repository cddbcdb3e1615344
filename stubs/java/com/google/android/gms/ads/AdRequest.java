// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt). It keeps what the
// builder was given; standInErrorCode, which only tests set, makes every load and show fail.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    /** Not 0: loads report onAdFailedToLoad with it, and shows open nothing. */
    public static int standInErrorCode;

    private final List<String> testDevices;
    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Builder builder) {
        testDevices = new ArrayList<>(builder.testDevices);
        extras = new HashMap<>(builder.extras);
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras.get(adapterClass);
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addTestDevice(String device) {
            testDevices.add(device);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            extras.put(adapterClass, bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
