/*
 * Singleton that routes queued events to listeners by type. Posting is guarded by a lock, while
 * the listener map is not.
 */
package com.brarotra.framework.events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;

/**
 * Posted events wait in a queue until dispatchEvents runs in the frame. Listeners may be added or
 * removed while an event is dispatched: each event goes to the listeners registered when it starts.
 */
public class EventManager
{
	private static final EventManager instance = new EventManager();

	/**
	 * Each type holds an ordered list without duplicates; listeners run in the order they were
	 * added.
	 */
	private final EnumMap<EventType, ArrayList<EventListener>> listeners = new EnumMap<EventType, ArrayList<EventListener>>(EventType.class);
	private final LinkedList<AbstractEvent> queue = new LinkedList<AbstractEvent>();

	public static EventManager getInstance()
	{
		return instance;
	}

	public void addListener(EventType type, EventListener listener)
	{
		ArrayList<EventListener> list = listeners.get(type);
		if (list == null)
			listeners.put(type, list = new ArrayList<EventListener>());
		// A listener added twice still gets each event only once.
		if (!list.contains(listener))
			list.add(listener);
	}

	public void removeListener(EventType type, EventListener listener)
	{
		ArrayList<EventListener> list = listeners.get(type);
		if (list != null)
			list.remove(listener);
	}

	public void postEvent(EventType type)
	{
		// AbstractEvent is abstract, so an empty anonymous subclass carries a plain event that has
		// only a type.
		postEvent(new AbstractEvent(type) {});
	}

	public synchronized void postEvent(AbstractEvent event)
	{
		queue.add(event);
	}

	private synchronized AbstractEvent poll()
	{
		return queue.poll();
	}

	/**
	 * Events posted while dispatching are dispatched in the same call.
	 */
	public void dispatchEvents()
	{
		AbstractEvent event;
		while ((event = poll()) != null)
		{
			ArrayList<EventListener> list = listeners.get(event.getType());
			// An event whose type has no listener list is dropped.
			if (list == null)
				continue;
			// The copy is why listeners added or removed during an event don't change who receives
			// that event.
			for (EventListener listener : new ArrayList<EventListener>(list))
				listener.HandleEvent(event);
		}
	}
}
