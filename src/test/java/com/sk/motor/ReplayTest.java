/*
 * Finishes level 1, opens the board's replay and follows the replay car frame by frame against the
 * last run's frames, pausing and resuming partway, then uses the board's menu button.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.entities.EntityManager;
import com.sk.gtmoto.entities.GhostCarRecords;
import com.sk.gtmoto.entities.ReplayCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest
{
	/**
	 * The board's replay after a finished run shows each recorded position in order, stands still
	 * while paused, and ends on the board, whose menu button works.
	 */
	@Test
	public void replayFollowsTheRunAndEndsOnTheBoard()
	{
		Game game = Game.start();
		game.tap(252, 220);
		game.tap(400, 260);
		game.tap(400, 240);
		game.run(4);
		game.hold(700, 240, 10);
		// The last run's frames, taken before the replay starts.
		float[] frames = GhostCarRecords.lastRun.frames;
		// A click without a second of frames, so the replay is followed from its first frame.
		click(game, 307, 308);
		ReplayCar car = null;
		int slot = 0;
		float x = 0;
		for (int i = 0; i < 400; i++)
		{
			game.run(1f / Game.FRAMES_PER_SECOND);
			// The replay car is looked up among the entities every frame.
			for (RenderableEntity e : EntityManager.getInstance().getEntities())
				if (e instanceof ReplayCar)
					car = (ReplayCar)e;
			// The slot advances only on an exact match of the next recorded x and y, so every
			// position must be shown in order.
			if (car.getX() == frames[slot * 10] && car.getY() == frames[slot * 10 + 1])
				slot++;
			// The pause button at frame 120, the bike's x noted at 130, and at 160 the same x,
			// then resume.
			if (i == 120)
				click(game, 30, 454);
			if (i == 130)
				x = car.getX();
			if (i == 160)
			{
				assertEquals(x, car.getX(), 0);
				click(game, 400, 100);
			}
		}
		// Every recorded slot was shown, and the replay ends on the board.
		assertTrue(slot > 50);
		assertEquals(GhostCarRecords.lastRun.getCount(), slot);
		game.tap(493, 308);
		assertEquals("MainMenuScene", game.scene());
	}

	private static void click(Game game, float x, float y)
	{
		game.touch(MotionEvent.ACTION_DOWN, x, y);
		game.touch(MotionEvent.ACTION_UP, x, y);
	}
}
