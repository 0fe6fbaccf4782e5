package elbebex.android.advertising.model;

import elbebex.android.model.IMediaFile;

/**
 * The media file of a mid-roll advert. The advertising stand-in never returns one.
 */
public abstract class AdvertMediaProxy implements IMediaFile {
}
