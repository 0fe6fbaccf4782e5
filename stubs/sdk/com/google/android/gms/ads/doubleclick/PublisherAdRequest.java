/*
 * Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest of Google Play services
 * ads: an ad request, which the stand-in ad views always answer with "no fill".
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    /** The error code the stand-in ads report: the ad server had no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
