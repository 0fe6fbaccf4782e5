package elbebex.android.event;

import elbebex.android.enums.EventType;

/**
 * A seek from one position to another, in milliseconds, within a media of the given duration.
 */
public class SeekEvent extends Event {

	private int fromPosition;
	private int toPosition;
	private int totalDuration;

	public SeekEvent(EventType event, int fromPosition, int toPosition, int totalDuration) {
		super(event);
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
		this.totalDuration = totalDuration;
	}
}
