/*
 * Runs the score board end to end against a local ScoreServer that the game reaches through the
 * scoreboard.url property. Results are recorded in ScoreManager, and ScoreActivity is opened from
 * the menu. Each visit then runs open, then name while no name is stored, then board, then rows.
 * The worker thread's answer reaches the main looper only while await pumps it. Holding the
 * server's monitor stalls its synchronized handler, which keeps a request unanswered while the
 * activity is paused.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.activities.ScoreActivity;
import com.sk.gtmoto.score.ScoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.BooleanSupplier;

import scoreserver.ScoreServer;

/**
 * The score board with the stand-in server: the name asked on first use, the results sent, the board per mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest
{
	/** Taps the main menu's High score button, then builds the activity that the game started. */
	static ActivityController<ScoreActivity> open(Game game)
	{
		game.tap(612, 385);
		// getNextStartedActivity takes the intent off the queue, so every open needs its own tap;
		// if the tap started nothing, started is null and the next line throws.
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ScoreActivity.class, started).setup();
	}

	/** Runs the main looper until done, each round waiting (0.1 s at most) for the worker thread's message. */
	static void await(BooleanSupplier done)
	{
		ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		// At most 300 rounds of up to 100 ms, about 30 s; on timeout the loop just ends and the
		// caller's next assertion fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
		{
			looper.poll(100);
			looper.idle();
		}
	}

	static void board(ScoreActivity a)
	{
		await(() -> a.findViewById(R.id.scoreTable).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(android.R.id.progress).getVisibility());
	}

	static void name(ScoreActivity a, String name)
	{
		assertEquals(3, (int) shadowOf(a).getLastShownDialogId());
		AlertDialog d = (AlertDialog) shadowOf(a).getDialogById(3);
		((EditText) d.findViewById(R.id.username_edit)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static String rows(ScoreActivity a)
	{
		TableLayout t = (TableLayout) a.findViewById(R.id.scoreContainer);
		String s = "";
		// Only the first four cells of each row are read, each followed by a space: one row gives
		// "1 Ann 1 12.5 " and an empty table gives "".
		for (int i = 0; i < t.getChildCount(); i++)
			for (int j = 0; j < 4; j++)
				s += ((TextView) ((TableRow) t.getChildAt(i)).getChildAt(j)).getText() + " ";
		return s;
	}

	@Test
	public void asksNameSendsResultsShowsBoardPerMode() throws Exception
	{
		ScoreServer server = ScoreServer.start(0);
		System.setProperty("scoreboard.url", server.getUrl());
		Game game = Game.start();
		ScoreManager.instance.updateRecord(0, 12.5f, 0);
		ScoreManager.instance.updateRecord(2, 20f, 1);
		ScoreManager.instance.updateRecord(2, 30f, 2);
		ScoreActivity a = open(game).get();
		// A blank name is not kept: getUserName stays null below and the board lists no rows.
		name(a, " ");
		board(a);
		assertEquals("", rows(a));
		assertNull(ScoreManager.instance.getUserName());

		a = open(game).get();
		name(a, "Ann");
		board(a);
		assertEquals("1 Ann 1 12.5 ", rows(a));
		// Rally shows count 2 and time 50.0, which matches the two updateRecord calls with 20 and
		// 30; medium shows no rows, since the server lists only users whose count in the mode is
		// above 0.
		a.findViewById(R.id.rally).performClick();
		board(a);
		assertEquals("1 Ann 2 50.0 ", rows(a));
		a.findViewById(R.id.medium).performClick();
		board(a);
		assertEquals("", rows(a));

		// Paused while the score is sent, then while the board loads: each request starts again on resume.
		ActivityController<ScoreActivity> c;
		// handle is synchronized on the server, so while this block holds the monitor the request
		// waits and the activity is paused unanswered; after resume the board must still load.
		synchronized (server)
		{
			c = open(game).pause();
		}
		board(c.resume().get());
		assertEquals("1 Ann 1 12.5 ", rows(c.get()));
		synchronized (server)
		{
			c.get().findViewById(R.id.rally).performClick();
			c.pause();
		}
		board(c.resume().get());
		assertEquals("1 Ann 2 50.0 ", rows(c.get()));
	}
}
