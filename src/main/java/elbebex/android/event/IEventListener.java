/*
 * Callback that the EventDispatcher runs on the firing thread for each event of a registered type.
 */
package elbebex.android.event;

public interface IEventListener {
	void onEventFired(Event event);
}
