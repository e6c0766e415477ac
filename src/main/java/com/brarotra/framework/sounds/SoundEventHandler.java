/*
 * Base for event listeners that keep the event type they answer and can stop their sounds;
 * subclasses supply HandleEvent and stopSounds.
 */
package com.brarotra.framework.sounds;

import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;

/**
 * Plays the sounds of one event type.
 */
public abstract class SoundEventHandler implements EventListener
{
	private final EventType eventType;

	public SoundEventHandler(EventType eventType)
	{
		this.eventType = eventType;
	}

	public EventType getEventType()
	{
		return eventType;
	}

	public abstract void stopSounds();
}
