/*
 * Stand-in for com.google.android.gms.ads.AdListener of Google Play services ads, which no
 * registry serves. The stand-in ads never fill, so only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
