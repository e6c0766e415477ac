/*
 * Binds one sound to one event type: any event it handles plays the sound, whatever the event
 * carries, and stopSounds stops that same sound.
 */
package com.brarotra.framework.sounds;

import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;

public class DefaultSoundEventHandler extends SoundEventHandler
{
	private final SoundManagerBase.Sound sound;

	public DefaultSoundEventHandler(EventType eventType, SoundManagerBase.Sound sound)
	{
		super(eventType);
		this.sound = sound;
	}

	@Override
	public void HandleEvent(AbstractEvent event)
	{
		sound.play();
	}

	@Override
	public void stopSounds()
	{
		sound.stop();
	}
}
