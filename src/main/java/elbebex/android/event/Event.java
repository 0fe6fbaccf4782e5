package elbebex.android.event;

import elbebex.android.enums.EventType;

/**
 * Base of every event fired through the EventDispatcher; listeners are chosen by its type.
 */
public class Event {

	private EventType event;

	public Event(EventType event) {
		this.event = event;
	}

	public EventType getEvent() {
		return event;
	}
}
