/*
 * Finishes level 1 with the ghost on, restarts it from the board, then follows the ghost bike
 * frame by frame against the saved best run.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarotra.ndk.graphics.Sprite2D;
import com.sk.gtmoto.entities.GhostCarRecords;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.game.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhostTest
{
	/**
	 * With the ghost on, restarting a finished level shows the ghost's bike at each position of
	 * the saved best run, in order.
	 */
	@Test
	public void ghostFollowsTheBestRun() throws Exception
	{
		Game game = Game.start();
		// The ghost must be on before the level starts.
		GameManager.instance.setGhost(true);
		game.tap(252, 220);
		game.tap(400, 260);
		game.tap(400, 240);
		game.run(4);
		// Ten seconds on the right third drive level 1 to its finish.
		game.hold(700, 240, 10);
		// The board's restart, per this test's description.
		game.tap(307, 382);
		// Level 0 in mode 0, the run just saved as the best.
		GhostCarRecords best = GhostCarRecords.load(0, 0);
		Sprite2D carriage = ((Sprite2D[])Game.field(MotoCar.staticGhostCar, "sprites"))[2];
		int slot = 0;
		// One frame per step; the slot advances only when the ghost is exactly at the next saved x
		// and y, so a skipped or out-of-order position stops the count.
		for (int i = 0; i < 400; i++)
		{
			game.run(1f / Game.FRAMES_PER_SECOND);
			if (carriage.getX() == best.frames[slot * 10] && carriage.getY() == best.frames[slot * 10 + 1])
				slot++;
		}
		assertTrue(slot > 50);
		// Every saved slot was shown.
		assertEquals(best.getCount(), slot);
	}
}
