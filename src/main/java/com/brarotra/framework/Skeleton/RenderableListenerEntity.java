/*
 * An entity that also receives events. On delete it unsubscribes from every type it added, so a
 * deleted entity gets no further events.
 */
package com.brarotra.framework.Skeleton;

import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;

public abstract class RenderableListenerEntity extends RenderableEntity implements EventListener
{
	private final EventListenerUtil eventListenerUtil = new EventListenerUtil();

	public void addEventType(EventType eventType)
	{
		eventListenerUtil.addEventType(eventType);
	}

	/**
	 * Add the event types first; this registers only the types present now.
	 */
	public void addListener()
	{
		eventListenerUtil.addListener(this);
	}

	@Override
	protected void disposeInternal()
	{
		eventListenerUtil.removeListener(this);
	}
}
