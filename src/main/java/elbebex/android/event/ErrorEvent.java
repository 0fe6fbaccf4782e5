/*
 * An event that carries a failure's message and, optionally, the Throwable behind it.
 */
package elbebex.android.event;

import elbebex.android.enums.EventType;

public class ErrorEvent extends Event {

	private String message;
	/**
	 * This field is stored but has no getter, so listeners see only the message.
	 */
	private Throwable cause;

	public ErrorEvent(EventType event, String message) {
		this(event, message, null);
	}

	public ErrorEvent(EventType event, String message, Throwable cause) {
		super(event);
		this.message = message;
		this.cause = cause;
	}

	public String getMessage() {
		return message;
	}
}
