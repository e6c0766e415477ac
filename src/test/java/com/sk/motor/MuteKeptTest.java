/*
 * Mutes sound in the options, tears the activity down fully and starts it again, then checks the
 * mute both on the running SoundManager and on a freshly loaded sound manager.
 */
package com.sk.motor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.sounds.SoundManagerBase;
import com.sk.gtmoto.sounds.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sound switched off in the options stays off on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MuteKeptTest
{
	@Test
	public void muteKeptAcrossStarts() throws Exception
	{
		Game game = Game.start();
		// Options, then its sound switch.
		game.tap(372, 275);
		game.tap(621, 279);
		game.activity.finish();
		// The full lifecycle teardown, so the next start creates a new activity.
		game.controller.pause().stop().destroy();
		game = Game.start();
		assertTrue(SoundManager.instance.isMute());
		assertFalse(OptionsTest.music("opening").isPlaying());
		// A new process loads a new SoundManager: it reads the stored flag.
		SoundManagerBase sounds = new SoundManagerBase()
		{
			protected void initiateInternal(Context context)
			{
			}

			protected void internalHandleEvent(AbstractEvent event)
			{
			}
		};
		sounds.load(game.activity);
		assertTrue(sounds.isMute());
	}
}
