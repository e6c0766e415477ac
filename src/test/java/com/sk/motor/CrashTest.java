/*
 * Crashes the bike on level index 4, drags the thrown driver over the gap by touch until he falls
 * below the level, then checks the failed board and its restart. playLevel4 and crashHeadFirst are
 * shared with the other crash tests and leave the game in a known state: the run under way, then
 * the driver under the ragdoll manipulator.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.manipulation.DriverManipulator;
import com.sk.gtmoto.manipulation.RagdollManipulator;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.gtmoto.ui.TopUI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Driving head first into the ground crashes the bike; the driver, dragged by the torso over
 * the gap of level index 4 (x 1728..2064) and let go, falls off the level; the failed board shows
 * and its restart reloads the level.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest
{
	/**
	 * Level index 4 from the main menu, after the tutorial and the lights.
	 */
	static Game playLevel4()
	{
		Game game = Game.start();
		// Play on the menu, four right-arrow taps to level index 4, play, a tap to skip the
		// tutorial, then four seconds for the lights.
		game.tap(215, 221);
		for (int i = 0; i < 4; i++)
			game.tap(757, 264);
		game.tap(740, 420);
		game.tap(400, 240);
		game.run(4);
		return game;
	}

	/**
	 * Full throttle leaning fully back: the bike loops onto the driver's head.
	 */
	static MotoCar crashHeadFirst(Game game)
	{
		// A negative accelerate value leans the driver fully back while the right third of the
		// screen gives throttle.
		DriverManipulator.instance.setAccelerate(-10);
		game.hold(700, 200, 2);
		game.run(2);
		assertSame(RagdollManipulator.instance, GLScreenView.currentManipulator);
		return PlayingScene.car;
	}

	@Test
	public void crashDragFailRestart() throws Exception
	{
		Game game = playLevel4();
		MotoCar car = crashHeadFirst(game);
		// A finger on the torso (by the head: the car's position once crashed) lifts him towards the gap.
		for (int i = 0; i < 10 && car.getY() < 624; i++)
		{
			// Adding dx and dy turns world positions into screen positions, with the camera point
			// shown at the screen's centre, 400 by 240.
			float dx = 400 - DriverManipulator.camera.getCameraX();
			float dy = 240 - DriverManipulator.camera.getCameraY();
			// Each drag aims 380 units further right, capped at 1900 inside the gap: from x 1000
			// the target is 1380, and from 1700 it is 1900.
			float x = Math.min(car.getX() + 380, 1900);
			game.touch(MotionEvent.ACTION_DOWN, car.getX() + dx, car.getY() + dy);
			game.touch(MotionEvent.ACTION_MOVE, x + dx, 200 + dy);
			float from = car.getX();
			game.run(1);
			// After a second the finger has pulled him towards the target and lifted him above y
			// 250.
			assertTrue(Math.abs(x - car.getX()) < Math.abs(x - from));
			assertTrue(car.getY() < 250);
			game.run(2);
			// Lifting the finger lets him go, and two seconds let him fall.
			game.touch(MotionEvent.ACTION_UP, x + dx, 200 + dy);
			game.run(2);
		}
		// The 1.5 s covers the driver's 1 s countdown.
		game.run(1.5f);
		assertEquals("Finished", Game.status());
		Object buttons = Game.field(Game.field(TopUI.instance, "gameOverUI"), "buttonGroup");
		// The failed board shows two buttons.
		assertEquals(2, ((List<?>) Game.field(buttons, "buttons")).size());
		game.tap(306, 240);
		assertNotSame(car, PlayingScene.car);
		// The restart makes a new car at the level's start and gives control back to the driver
		// manipulator.
		assertEquals(240, PlayingScene.car.getX(), 5);
		assertSame(DriverManipulator.instance, GLScreenView.currentManipulator);
		assertEquals("WaitSignal", Game.status());
	}
}
