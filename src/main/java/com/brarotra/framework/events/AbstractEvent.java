/*
 * Base class of queued events, which carries only the type that EventManager routes on.
 */
package com.brarotra.framework.events;

public abstract class AbstractEvent
{
	private final EventType type;

	protected AbstractEvent(EventType type)
	{
		this.type = type;
	}

	public EventType getType()
	{
		return type;
	}
}
