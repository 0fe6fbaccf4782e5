/*
 * Carries an event type with the media item and its playlist. It can also carry the file being
 * played and the duration and position reached.
 */
package elbebex.android.event;

import elbebex.android.enums.EventType;
import elbebex.android.model.IMediaFile;
import elbebex.android.model.Media;
import elbebex.android.model.Playlist;

/**
 * An event about a media item. Durations and positions are in milliseconds.
 */
public class MediaEvent extends Event {

	private Media media;
	private Playlist playlist;
	private IMediaFile mediaFile;
	private int totalDuration;
	private int currentPosition;

	/**
	 * Each shorter constructor delegates to the full one, filling a null file and a zero duration
	 * and position where they are left out.
	 */
	public MediaEvent(EventType event, Media media, Playlist playlist) {
		this(event, media, playlist, null, 0, 0);
	}

	public MediaEvent(EventType event, Media media, Playlist playlist, IMediaFile mediaFile) {
		this(event, media, playlist, mediaFile, 0, 0);
	}

	/**
	 * This one sets the timing without a file, so the file is null even though the duration and
	 * position are real values.
	 */
	public MediaEvent(EventType event, Media media, Playlist playlist, int totalDuration, int currentPosition) {
		this(event, media, playlist, null, totalDuration, currentPosition);
	}

	public MediaEvent(EventType event, Media media, Playlist playlist, IMediaFile mediaFile,
			int totalDuration, int currentPosition) {
		super(event);
		this.media = media;
		this.playlist = playlist;
		this.mediaFile = mediaFile;
		this.totalDuration = totalDuration;
		this.currentPosition = currentPosition;
	}

	public Media getMedia() {
		return media;
	}

	public Playlist getPlaylist() {
		return playlist;
	}

	public IMediaFile getMediaFile() {
		return mediaFile;
	}

	public int getTotalDuration() {
		return totalDuration;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
}
