/*
 * Times the fail countdown on level index 4 in Normal mode in two runs: first a driver thrown off
 * the bike, then a bike dropped into the gap without a crash. Each run steps frames in small
 * slices until the body passes the bottom at y 624, then checks the status just before and just
 * after the expected delay.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.manipulation.RagdollManipulator;
import com.sk.gtmoto.scenes.PlayingScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The crash countdown (Normal mode): a driver held by the ragdoll manipulator waits on the ground,
 * and the level fails 1 s after his head passes the level's bottom; a bike fallen below the bottom
 * fails 3 s after it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCountdownTest
{
	@Test
	public void failsAfterTheCountdown() throws Exception
	{
		Game game = CrashTest.playLevel4();
		MotoCar car = CrashTest.crashHeadFirst(game);
		// A crashed driver lying on the ground does not end the level, even after eight seconds.
		game.run(8);
		assertEquals("Playing", Game.status());
		// Over the gap (x 1728..2064); the bottom is at y 624.
		car.setPosition(1900, 250);
		// y grows downwards, so this steps 0.03 s at a time until the body is below the bottom.
		while (car.getY() < 624)
			game.run(0.03f);
		// 0.8 s still playing and 1.2 s finished bracket the 1 s countdown.
		game.run(0.8f);
		assertEquals("Playing", Game.status());
		game.run(0.4f);
		assertEquals("Finished", Game.status());

		game.run(1);
		// The failed board's restart, then three seconds for the new run to start.
		game.tap(306, 240);
		game.run(3);
		car = PlayingScene.car;
		car.setPosition(1900, 250);
		while (car.getY() < 624)
			game.run(0.03f);
		// A fall alone also hands control to the ragdoll manipulator.
		assertSame(RagdollManipulator.instance, GLScreenView.currentManipulator);
		// 2.8 s still playing and 3.2 s finished bracket the 3 s countdown.
		game.run(2.8f);
		assertEquals("Playing", Game.status());
		game.run(0.4f);
		assertEquals("Finished", Game.status());
	}
}
