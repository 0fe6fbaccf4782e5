package elbebex.android.event;

import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import elbebex.android.enums.EventType;

/**
 * One dispatcher per injector, shared by the player, the media queue and the app's listeners.
 * fireEvent calls the listeners of the event's type synchronously, on the firing thread. Events
 * also fire from background threads, so the listener lists are thread safe.
 */
@Singleton
public class EventDispatcher {

	private final Map<EventType, List<IEventListener>> listeners = new ConcurrentHashMap<EventType, List<IEventListener>>();

	public void addListener(EventType eventType, IEventListener listener) {
		List<IEventListener> list = listeners.get(eventType);
		if (list == null) {
			listeners.putIfAbsent(eventType, new CopyOnWriteArrayList<IEventListener>());
			list = listeners.get(eventType);
		}
		list.add(listener);
	}

	public void removeListener(EventType eventType, IEventListener listener) {
		List<IEventListener> list = listeners.get(eventType);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void fireEvent(Event event) {
		List<IEventListener> list = listeners.get(event.getEvent());
		if (list != null) {
			for (IEventListener listener : list) {
				listener.onEventFired(event);
			}
		}
	}
}
