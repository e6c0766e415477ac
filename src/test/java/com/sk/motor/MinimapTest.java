/*
 * Turns the minimap on, starts a level and checks, once play is under way, that the minimap sits
 * on the playing overlay at its slid-in x.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.ui.ThumbnailUI;
import com.sk.gtmoto.ui.TopUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinimapTest
{
	/**
	 * With the minimap on, it has slid into the top left corner of the playing overlay.
	 */
	@Test
	public void minimapShowsWhilePlaying()
	{
		Game game = Game.start();
		// Switched on before the level starts.
		GameManager.instance.changeThumbnail(true);
		game.tap(252, 220);
		game.tap(400, 260);
		game.tap(400, 240);
		// Five seconds cover the lights and the minimap's slide.
		game.run(5);
		ThumbnailUI map = TopUI.instance.getThumbnail();
		assertTrue(TopUI.instance.isPlaying());
		assertSame(TopUI.instance, map.getParent());
		assertEquals(120, map.getActualX(), 1);
	}
}
