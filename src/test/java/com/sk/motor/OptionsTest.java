/*
 * Flips the ghost, minimap and sound switches and picks the bomb mode, then restarts the activity
 * and checks the buttons and stored configuration still carry the choices.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaPlayer;

import com.brarotra.framework.ConfigurationManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.sounds.SoundManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Options: the ghost, minimap and sound switches flip and are still set when the activity starts
 * anew; the chosen mode's button is the disabled one.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest
{
	/**
	 * The player of SoundManager's background track "opening" or "opening2".
	 */
	static MediaPlayer music(String track) throws Exception
	{
		// The SoundManager field named by track holds an object whose private mediaPlayer is
		// returned.
		return (MediaPlayer) Game.field(Game.field(SoundManager.instance, track), "mediaPlayer");
	}

	/**
	 * The options buttons are ghost, minimap, sound, normal, bomb, rally, back: the switches show
	 * tex, only the mode button at index disabled is disabled.
	 */
	private static void check(int tex, int disabled) throws Exception
	{
		// Index 6, back, is never checked.
		List<?> buttons = (List<?>) Game.field(Game.field(Game.field(SceneManager.instance.getCurrentScene(), "optionsUI"), "buttonGroup"), "buttons");
		for (int i = 0; i < 6; i++)
		{
			ScaleButton b = (ScaleButton) buttons.get(i);
			if (i < 3)
				assertEquals(tex, b.getTexture().getTexId());
			else
				assertEquals(i != disabled, b.isEnabled());
		}
	}

	@Test
	public void switchesFlipAndStaySet() throws Exception
	{
		Game game = Game.start();
		game.tap(372, 275);
		// On a first start all three switches are on and Normal, index 3, is the disabled mode
		// button.
		check(R.array.altas8_on, 3);
		// Ghost, minimap and sound switches, then the bomb mode button.
		game.tap(621, 105);
		game.tap(621, 192);
		game.tap(621, 279);
		game.tap(673, 366);
		// All switches off, and Bomb, index 4, is now the disabled button.
		check(R.array.altas8_off, 4);
		assertFalse(music("opening").isPlaying());
		// The back button returns to the main menu.
		game.tap(37, 443);
		assertEquals("MainMenuScene", game.scene());

		game.activity.finish();
		game.controller.pause().stop().destroy();
		game = Game.start();
		game.tap(372, 275);
		check(R.array.altas8_off, 4);
		// What a new process reads.
		ConfigurationManager c = ConfigurationManager.getInstance();
		assertFalse(c.getBoolean("ghost", true));
		assertFalse(c.getBoolean("thumbnail", true));
		// The stored mode is 1 after choosing bomb; defaults that differ from the stored values
		// show they were really written.
		assertEquals(1, c.getInt("mode", 0));
	}
}
