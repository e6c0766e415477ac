/*
 * Plays level 1 through each status, Tutorial, WaitSignal, Playing and Finished, checking
 * controls, pause and the finish board, then checks the record in ScoreManager, in the profile
 * file on the SD card, on the maps screen, and after a reload from the card.
 */
package com.sk.motor;

import static org.junit.Assert.*;

import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.NumberUI;
import com.brarotra.framework.utilities.SDUtility;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.gtmoto.score.ScoreManager;
import com.sk.gtmoto.score.Storages;
import com.sk.gtmoto.ui.TopUI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1 from the main menu to its finish board, and the record kept on the SD card.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest
{
	/**
	 * Locale.US keeps the decimal point a dot, as the board's labels are compared as text.
	 */
	private static String text(float t)
	{
		return String.format(Locale.US, "%.1f", t);
	}

	@Test
	public void drivesLevelOneToItsBoardAndKeepsTheRecord() throws Exception
	{
		Game game = Game.start();
		// Play on the menu, then play on the maps screen (level 1); a tap skips the tutorial.
		game.tap(215, 221);
		game.tap(740, 420);
		assertEquals("PlayingScene", game.scene());
		assertEquals("Tutorial", Game.status());
		game.tap(400, 240);
		MotoCar car = PlayingScene.car;
		// While waiting for the signal the bike takes no input and the timer is at 0.
		assertEquals("WaitSignal", Game.status());
		assertEquals(false, Game.field(car, "couldControl"));
		assertEquals(0, TopUI.instance.getTimeUsed(), 0);
		// 1.5 s covers the lights, after which the bike takes input.
		game.run(1.5f);
		assertEquals(true, Game.field(car, "couldControl"));

		// The right third drives, the left third brakes; the timer stops while paused.
		game.hold(700, 200, 1.5f);
		// 1.5 s of throttle gives over 300 units per second; a second of braking brings it below a
		// quarter of that.
		float speed = car.getSpeedX();
		assertTrue(speed > 300);
		game.hold(100, 200, 1);
		assertTrue(car.getSpeedX() < speed / 4);
		// Pausing set directly on GameManager also stops the timer.
		GameManager.instance.setPausing(true);
		float time = TopUI.instance.getTimeUsed();
		game.run(1);
		GameManager.instance.setPausing(false);
		assertEquals(time, TopUI.instance.getTimeUsed(), 0);

		// Eight more seconds of throttle reach the finish.
		game.hold(700, 200, 8);
		assertEquals("Finished", Game.status());
		TopUI top = TopUI.instance;
		time = top.getTimeUsed();
		// The timer stops at the finish.
		game.run(1);
		assertEquals(time, top.getTimeUsed(), 0);
		float record = top.getFinalRecord();
		assertTrue(record > 0);
		Object over = Game.field(top, "gameOverUI");
		List<?> shows = (List<?>) Game.field(Game.field(over, "gameoverSprite"), "children");
		// The first finish on this level always shows the new record sprite.
		assertTrue(shows.contains(Game.field(over, "newRecordSprite")));
		List<String> board = new ArrayList<String>();
		// The board's number labels in child order: time, bonus and record.
		for (Object ui : shows)
			if (ui instanceof NumberUI)
				board.add(((NumberUI) ui).getTexture().getText());
		assertEquals(Arrays.asList(text(time), text(top.getBonus()), text(record)), board);
		assertEquals(record, ScoreManager.instance.getBestScore(0, 0), 0);
		// The profile file as saved on the SD card.
		Storages stored = (Storages) SDUtility.loadObject(ScoreManager.Profiles_Name, true);
		assertEquals(record, stored.getActiveUser().getRecord(0, 0), 0);

		// The board's menu button, then Play: the maps screen shows the record.
		game.tap(493, 308);
		game.tap(215, 221);
		NumberUI shown = (NumberUI) Game.field(Game.field(SceneManager.instance.getCurrentScene(), "mapsUI"), "recordUI");
		assertEquals(text(record), shown.getTexture().getText());

		// A new start reads the record from the SD card.
		Field loaded = ScoreManager.class.getDeclaredField("isLoaded");
		loaded.setAccessible(true);
		loaded.set(ScoreManager.instance, false);
		ScoreManager.instance.load(game.activity);
		assertEquals(record, ScoreManager.instance.getBestScore(0, 0), 0);
	}
}
