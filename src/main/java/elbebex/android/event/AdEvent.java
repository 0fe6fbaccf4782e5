/*
 * Carries an event type with the advert's file and, when given, the advert's length and playback
 * position.
 */
package elbebex.android.event;

import elbebex.android.enums.EventType;
import elbebex.android.model.IMediaFile;

/**
 * An event about an advert. Durations and positions are in milliseconds.
 */
public class AdEvent extends Event {

	private IMediaFile advertFile;
	private int totalDuration;
	private int currentPosition;

	public AdEvent(EventType event) {
		// The shorter constructors pass a null file and zero duration and position, so a zero here
		// may mean either not supplied or the real start.
		this(event, null, 0, 0);
	}

	public AdEvent(EventType event, IMediaFile advertFile) {
		this(event, advertFile, 0, 0);
	}

	public AdEvent(EventType event, IMediaFile advertFile, int totalDuration, int currentPosition) {
		super(event);
		this.advertFile = advertFile;
		this.totalDuration = totalDuration;
		this.currentPosition = currentPosition;
	}

	public IMediaFile getAdvertFile() {
		return advertFile;
	}

	public int getTotalDuration() {
		return totalDuration;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
}
