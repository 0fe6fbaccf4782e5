package elbebex.android.advertising.vast2.model;

/**
 * Root of a VAST 2 advert document. Adverts are not served here (see AdvertisingManager), so it
 * has no content.
 */
public class VideoAdServingTemplate {
}
