/*
 * Stand-in for Google Mobile Ads' AdListener (not the real SDK): hears what happens to an ad;
 * every method does nothing unless overridden. With the stand-in only onAdFailedToLoad is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
