/*
 * Stand-in for Google Mobile Ads' AdRequest (not the real SDK): a request for an ad, made with
 * new AdRequest.Builder().build(); also holds the "no ad to give" error code.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
