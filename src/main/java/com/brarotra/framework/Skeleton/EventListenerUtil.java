/*
 * Keeps a list of event types without duplicates and subscribes or unsubscribes one listener to
 * all of them at once.
 */
package com.brarotra.framework.Skeleton;

import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;

import java.util.ArrayList;

/**
 * Registers a listener with EventManager for every event type added here.
 */
public class EventListenerUtil
{
	private final ArrayList<EventType> eventTypes = new ArrayList<EventType>();

	public void addEventType(EventType eventType)
	{
		if (!eventTypes.contains(eventType))
			eventTypes.add(eventType);
	}

	public void addListener(EventListener listener)
	{
		// Only the types added so far are registered; a type added later needs another call. A
		// repeated call does not register the listener twice, since EventManager skips listeners
		// already in its list.
		for (EventType eventType : eventTypes)
			EventManager.getInstance().addListener(eventType, listener);
	}

	public void removeListener(EventListener listener)
	{
		for (EventType eventType : eventTypes)
			EventManager.getInstance().removeListener(eventType, listener);
	}
}
