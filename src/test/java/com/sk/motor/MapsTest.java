/*
 * Walks the maps screen by taps: the level arrows and their bounds, the mode button's cycle and
 * star count, the lock at level 11, back and play. Shown values are read from the private mapsUI
 * through Game.field.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.NumberUI;
import com.sk.gtmoto.entities.GroundManager;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.game.GameManager.Mode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsTest
{
	private Game game;

	/**
	 * mapsUI belongs to whatever scene is current, so this works only on the maps screen.
	 */
	private Object ui(String name) throws Exception
	{
		return Game.field(Game.field(SceneManager.instance.getCurrentScene(), "mapsUI"), name);
	}

	private String text(String name) throws Exception
	{
		return ((NumberUI) ui(name)).getTexture().getText();
	}

	/**
	 * One tap on the mode button moves to the next mode, and the star sprite count follows it.
	 */
	private void mode(Mode mode, int stars) throws Exception
	{
		game.tap(51, 115);
		assertEquals(mode, GameManager.instance.getMode());
		assertEquals(stars, ((List<?>) Game.field(ui("stars"), "children")).size());
	}

	/**
	 * Play opens the maps screen; arrows, mode, back, the lock from level 11 and play.
	 */
	@Test
	public void chooseLevelAndMode() throws Exception
	{
		game = Game.start();
		game.tap(252, 220);
		assertEquals("MapsScene", game.scene());
		assertEquals("1", text("levelUI"));
		// No record yet shows 9999.9.
		assertEquals("9999.9", text("recordUI"));
		// The ground's right end changes with the level, showing that the level itself is loaded
		// and not just the label.
		float maxX = GroundManager.instance.getMaxX();
		game.tap(757, 264);
		assertEquals("2", text("levelUI"));
		assertNotEquals(maxX, GroundManager.instance.getMaxX(), 1);
		// Two left taps from level 2: the second at level 1 leaves it at 1 and the same ground.
		game.tap(43, 264);
		game.tap(43, 264);
		assertEquals("1", text("levelUI"));
		assertEquals(maxX, GroundManager.instance.getMaxX(), 0);
		// From Normal the button cycles to Bomb, Rally and back to Normal, with three, one and two
		// stars.
		mode(Mode.Bomb, 3);
		mode(Mode.Rally, 1);
		mode(Mode.Normal, 2);
		for (int i = 0; i < 10; i++)
			game.tap(757, 264);
		assertEquals("11", text("levelUI"));
		// With level 11 shown, the play tap and a tap in the centre leave the maps screen in
		// place.
		game.tap(757, 437);
		game.tap(400, 240);
		assertEquals("MapsScene", game.scene());
		game.tap(43, 437);
		assertEquals("MainMenuScene", game.scene());
		game.tap(252, 220);
		// Ten left taps from level 11 stop at level 1.
		for (int i = 0; i < 10; i++)
			game.tap(43, 264);
		assertEquals("1", text("levelUI"));
		game.tap(757, 437);
		assertEquals("PlayingScene", game.scene());
	}
}
