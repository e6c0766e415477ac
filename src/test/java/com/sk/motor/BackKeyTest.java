/*
 * Checks the back key from each scene and the activity lifecycle's effect on the opening music.
 * Each back press goes to the activity as a down and up pair, followed by a second of frames so
 * the scene change completes before the next step.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back returns to the main menu from options, maps and play, and leaves the game from the main
 * menu; pausing the activity stops the opening music, resuming starts it again unless muted.
 */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest
{
	/**
	 * Asserts the scene before pressing, so a failed transition shows up at the next press.
	 */
	private static void back(Game game, String from)
	{
		assertEquals(from, game.scene());
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.run(1);
	}

	@Test
	public void backAndLifecycle() throws Exception
	{
		Game game = Game.start();
		MediaPlayer music = OptionsTest.music("opening");
		assertTrue(music.isPlaying());
		// The controller drives the activity through its pause and resume callbacks.
		game.controller.pause();
		assertFalse(music.isPlaying());
		game.controller.resume();
		assertTrue(music.isPlaying());

		game.tap(252, 220);
		back(game, "MapsScene");
		// From the main menu: maps, then play, so back is pressed in the playing scene.
		game.tap(252, 220);
		game.tap(740, 420);
		back(game, "PlayingScene");
		// Options, then its sound switch, which mutes.
		game.tap(372, 275);
		game.tap(621, 279);
		back(game, "OptionsScene");
		assertFalse(music.isPlaying());
		// While muted, a pause and resume cycle does not restart the music.
		game.controller.pause().resume();
		assertFalse(music.isPlaying());
		assertFalse(game.activity.isFinishing());
		back(game, "MainMenuScene");
		// Back from the main menu finishes the activity.
		assertTrue(game.activity.isFinishing());
	}
}
