/*
 * Takes its settings from system properties: it waits out a start time, then applies each tap or
 * hold in order and prints the scene after each.
 */
package com.sk.motor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (left out of the test run): mvn test -Dtest=StartGame -Dseconds=5 -Dtaps="x,y x,y,s".
 * Runs the game for the seconds, then taps each screen point (x,y,s holds it s seconds instead),
 * printing the active scene after the start and after each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void run()
	{
		Game game = Game.start();
		// One second is taken off, so the default 5 runs the game for 4.
		game.run(Float.parseFloat(System.getProperty("seconds", "5")) - 1);
		System.out.println("scene: " + game.scene());
		for (String tap : System.getProperty("taps", "").trim().split("\\s+"))
		{
			if (tap.isEmpty())
				continue;
			String[] xy = tap.split(",");
			// Three or more fields hold the point for the third as seconds, and extra fields are
			// ignored; a single field such as "5" throws, since xy[1] is missing.
			if (xy.length > 2)
				game.hold(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]));
			else
				game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			System.out.println("tap " + tap + " -> scene: " + game.scene());
		}
	}
}
