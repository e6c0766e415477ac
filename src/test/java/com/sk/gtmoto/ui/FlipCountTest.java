/*
 * Drives a real run on level 1, flips the bike by tilting and lifting it, then calls TopUI's flip
 * handlers directly to check the banner labels and the bonus they add. Flip banners and their
 * count sprites are private to TopUI and read by reflection through Game.field.
 */
package com.sk.gtmoto.ui;

import static org.junit.Assert.*;

import android.hardware.Sensor;

import com.brarotra.framework.ui.SpriteUI;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.motor.Game;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Flips: each takes 0.5 s off the time; flips chained while the banner shows count up x2..x6.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipCountTest
{
	/**
	 * The labels a banner currently shows are its children list; an empty list means no count
	 * label.
	 */
	private static List<?> labels(Object banner) throws Exception
	{
		return (List<?>) Game.field(banner, "children");
	}

	/**
	 * Feeds one accelerometer reading to the activity; only the y value varies, and it stays in
	 * effect until the next reading.
	 */
	private static void tilt(Game game, float y)
	{
		game.activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, y, 0 }).build());
	}

	@Test
	public void countsFlipsAndChainsThemWithinTheBanner() throws Exception
	{
		Game game = Game.start();
		// Play on the menu, play on the maps screen, then a tap to skip the tutorial; two seconds
		// cover the start lights.
		game.tap(215, 221);
		game.tap(740, 420);
		game.tap(400, 240);
		game.run(2);
		TopUI top = TopUI.instance;
		assertEquals(0, top.getBonus(), 0);
		// Leaning forward high in the air turns the bike over.
		MotoCar car = PlayingScene.car;
		tilt(game, 8);
		// Lifting the bike 1500 units gives it enough air time to turn over while tilted forward.
		car.setPosition(car.getX(), car.getY() - 1500);
		game.run(2.5f);
		// Levelling the tilt again so the next flips come only from the direct calls.
		tilt(game, 0);
		assertTrue(top.getBonus() >= 1);
		game.run(2);

		float bonus = top.getBonus();
		SpriteUI front = (SpriteUI) Game.field(top, "frontflipUI");
		SpriteUI back = (SpriteUI) Game.field(top, "backflipUI");
		SpriteUI[] counts = (SpriteUI[]) Game.field(top, "flipCountUI");
		// The front banner is attached to TopUI only while it shows.
		assertNull(front.getParent());
		top.frontflip();
		assertSame(top, front.getParent());
		// The first flip of a chain shows no count.
		assertTrue(labels(front).isEmpty());
		// Flips 2 to 7 come 0.5 s apart, inside the banner time; flip n shows counts[n - 2], and
		// flip 7 reuses counts[4], the x6 label.
		for (int n = 2; n <= 7; n++)
		{
			game.run(0.5f);
			top.frontflip();
			assertEquals(labels(front).toString(), counts[Math.min(n, 6) - 2], labels(front).get(0));
		}
		// Seven flips at 0.5 s each add 3.5 s to the bonus.
		assertEquals(bonus + 3.5f, top.getBonus(), 1e-4);
		// The final record is the time used minus the bonus.
		assertEquals(top.getTimeUsed() - top.getBonus(), top.getFinalRecord(), 1e-4);
		// After 1.5 s without a flip the banner is gone, so the next flip starts a new chain.
		game.run(1.5f);
		assertNull(front.getParent());
		top.backflip();
		game.run(0.5f);
		top.backflip();
		// Two chained backflips show the first count label, x2.
		assertSame(counts[0], labels(back).get(0));
		assertEquals(bonus + 4.5f, top.getBonus(), 1e-4);
	}
}
