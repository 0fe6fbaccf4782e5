package elbebex.android.event;

import elbebex.android.enums.EventType;

/**
 * A change of the media queue: its size and, when the cursor moved, the new index and media id.
 */
public class MediaQueueEvent extends Event {

	private int queueSize;
	private int currentIndex;
	private long mediaId;

	public MediaQueueEvent(EventType event, int queueSize) {
		this(event, queueSize, -1, -1);
	}

	public MediaQueueEvent(EventType event, int queueSize, int currentIndex, long mediaId) {
		super(event);
		this.queueSize = queueSize;
		this.currentIndex = currentIndex;
		this.mediaId = mediaId;
	}
}
