package elbebex.android.advertising.vast1.model;

/**
 * Root of a VAST 1 advert document. Adverts are not served here (see AdvertisingManager), so it
 * has no content.
 */
public class VideoAdServingTemplate {
}
