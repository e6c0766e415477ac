/*
 * An event listener that is not drawn and that keeps its own set of event types. Types must be
 * added before addListener, which subscribes only to the types present at that moment.
 */
package com.brarotra.framework.Skeleton;

import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;

public abstract class AbstractListener implements EventListener
{
	private final EventListenerUtil eventListenerUtil = new EventListenerUtil();

	public void addEventType(EventType eventType)
	{
		eventListenerUtil.addEventType(eventType);
	}

	public void addListener()
	{
		eventListenerUtil.addListener(this);
	}

	public void removeListener()
	{
		eventListenerUtil.removeListener(this);
	}
}
