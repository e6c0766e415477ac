/*
 * Drops the bike into the gap of level index 4 twice: in Normal mode the run fails, and after a
 * restart in Rally mode the same fall is healed and the run stays under the driver's control.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.manipulation.DriverManipulator;
import com.sk.gtmoto.scenes.PlayingScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bike fallen off the level (over the gap x 1728..2064 of level index 4) fails the level in Normal
 * mode; in Rally mode the same fall is healed on the ground after the gap and the run goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HealTest
{
	@Test
	public void normalFailsRallyHeals() throws Exception
	{
		Game game = CrashTest.playLevel4();
		PlayingScene.car.setPosition(1900, 250);
		// Five seconds cover the 3 s countdown for a fallen bike.
		game.run(5);
		assertEquals("Finished", Game.status());
		game.tap(306, 240);
		game.run(3);

		// The mode changes only after the restart, for the run now in progress.
		GameManager.instance.setMode(GameManager.Mode.Rally);
		MotoCar car = PlayingScene.car;
		car.setPosition(1900, 250);
		game.run(6);
		assertEquals("Playing", Game.status());
		assertEquals(false, Game.field(car, "isCrashed"));
		assertSame(DriverManipulator.instance, GLScreenView.currentManipulator);
		// The healed bike is set down near x 2144, just past the gap's end at 2064.
		assertEquals(2144, car.getX(), 100);
		assertEquals(300, car.getY(), 30);
		// A second of throttle shows the bike can still be driven after the heal.
		game.hold(700, 200, 1);
		assertTrue(car.getX() > 2300);
	}
}
