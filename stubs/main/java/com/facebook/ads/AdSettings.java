// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
