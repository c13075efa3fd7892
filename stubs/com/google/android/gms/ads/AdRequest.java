// Stand-in for Google Mobile Ads (not served here): a request that only keeps its test devices.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    /** The stand-in has no ads to serve, so every load ends with this code. */
    public static final int ERROR_CODE_NO_FILL = 3;
    public final Set<String> testDevices;

    AdRequest(Builder builder) {
        testDevices = builder.testDevices;
    }

    public static class Builder {
        final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
