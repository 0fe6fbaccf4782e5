package elbebex.android.model;

/**
 * A point in a media item where mid-roll adverts are due. Cue points come with the advert
 * schedule, which the advertising stand-in never has, so none is ever created.
 */
public class CuePoint {
}
