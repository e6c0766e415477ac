/*
 * Drives level 1, pauses it and checks that the bike and timer stand still, then uses each pause
 * menu entry in turn: resume, sound, restart and menu.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.gtmoto.sounds.SoundManager;
import com.sk.gtmoto.ui.TopUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pause in play stops the bike and the timer; the pause menu resumes, switches sound, restarts and
 * goes to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest
{
	@Test
	public void pauseMenuInPlay() throws Exception
	{
		Game game = Game.start();
		game.tap(252, 220);
		game.tap(740, 420);
		game.tap(400, 240);
		game.run(4);
		assertTrue(TopUI.instance.isPlaying());
		// One second of throttle so the bike is moving when paused.
		game.hold(700, 240, 1);
		game.tap(27, 457);
		assertTrue(GameManager.instance.isPausing());
		float x = PlayingScene.car.getX();
		float time = TopUI.instance.getTimeUsed();
		// Two paused seconds change neither the bike's x nor the timer.
		game.run(2);
		assertEquals(x, PlayingScene.car.getX(), 0);
		assertEquals(time, TopUI.instance.getTimeUsed(), 0);

		// Resume; the tap's second of frames moves the bike over 10 units and the timer over 0.5
		// s.
		game.tap(400, 144);
		assertTrue(PlayingScene.car.getX() > x + 10);
		assertTrue(TopUI.instance.getTimeUsed() > time + 0.5f);

		game.tap(27, 457);
		// The sound button mutes and stops the playing music, and its texture changes to sound
		// off.
		game.tap(400, 386);
		assertTrue(SoundManager.instance.isMute());
		assertFalse(OptionsTest.music("opening2").isPlaying());
		Object sound = Game.field(Game.field(TopUI.instance, "pauseUI"), "soundButton");
		assertEquals(R.array.altas6_soundoff_button, ((com.brarotra.framework.ui.SpriteUI) sound).getTexture().getTexId());

		// Restart closes the menu, resets the timer to 0 and puts the bike back behind where it
		// was paused.
		game.tap(400, 225);
		assertFalse(GameManager.instance.isPausing());
		assertEquals(0, TopUI.instance.getTimeUsed(), 0);
		assertTrue(PlayingScene.car.getX() < x);
		game.run(4);
		game.tap(27, 457);
		// After four seconds, pause and the menu entry return to the main menu.
		game.tap(400, 305);
		assertEquals("MainMenuScene", game.scene());
	}
}
