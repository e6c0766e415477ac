package com.sk.motor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (left out of the test run): mvn test -Dtest=StartGame -Dseconds=5 -Dtaps="x,y x,y".
 * Runs the game for the seconds, then taps each screen point, printing the active scene after the
 * start and after each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void run()
	{
		Game game = Game.start();
		game.run(Float.parseFloat(System.getProperty("seconds", "5")) - 1);
		System.out.println("scene: " + game.scene());
		for (String tap : System.getProperty("taps", "").trim().split("\\s+"))
		{
			if (tap.isEmpty())
				continue;
			String[] xy = tap.split(",");
			game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			System.out.println("tap " + tap + " -> scene: " + game.scene());
		}
	}
}
