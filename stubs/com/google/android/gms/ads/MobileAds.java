/*
 * Stand-in for the Google Mobile Ads SDK entry point (not the real ad service, which never has
 * an ad here): there is nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
