/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not the real ad service): there is never an
 * ad, so loadAd ends, posted to the main looper, with onAdFailedToLoad(ERROR_CODE_NO_FILL),
 * isLoaded() stays false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored here; the real InterstitialAd needs it set before loadAd, which otherwise
     * throws IllegalStateException.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there never is one, so nothing happens. */
    public void show() {
    }
}
