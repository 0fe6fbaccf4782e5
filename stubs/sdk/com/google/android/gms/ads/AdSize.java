/*
 * Stand-in for com.google.android.gms.ads.AdSize of Google Play services ads: the size of an ad
 * slot. The stand-in ads never fill, so nothing is drawn at this size.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public AdSize(int width, int height) {
    }
}
