/*
 * Checks that ScoreActivity shows error dialog 1 when the server is stopped and dialog 2 when it
 * answers HTTP 500, and that OK finishes the activity. Each test starts a fresh server and game
 * with the name Bob stored, so no name dialog (id 3) comes first.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.sk.gtmoto.activities.ScoreActivity;
import com.sk.gtmoto.score.ScoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scoreserver.ScoreServer;

/**
 * The score board's error dialogs: 1 with no server, 2 on a server fault; OK closes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreErrorsTest
{
	/**
	 * Static, so it outlives each test instance: the first setUp binds a free port (0), and every
	 * later test rebinds that same port, failing in start if it is taken.
	 */
	static int port;
	ScoreServer server;
	Game game;

	@Before
	public void setUp() throws Exception
	{
		server = ScoreServer.start(port);
		port = server.getPort();
		System.setProperty("scoreboard.url", server.getUrl());
		game = Game.start();
		ScoreManager.instance.setUserName("Bob");
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	/** Runs the main looper until the activity shows a dialog, then checks it and presses its OK. */
	static void dialog(ScoreActivity a, int id)
	{
		ScoreBoardTest.await(() -> shadowOf(a).getLastShownDialogId() != null);
		assertEquals(id, (int) shadowOf(a).getLastShownDialogId());
		((AlertDialog) shadowOf(a).getDialogById(id)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noServer()
	{
		server.stop();
		dialog(ScoreBoardTest.open(game).get(), 1);
	}

	@Test
	public void outOfService()
	{
		server.setOutOfService(true);
		ScoreActivity paused;
		synchronized (server) // holds the server's answer until the activity is paused
		{
			paused = ScoreBoardTest.open(game).pause().get();
		}
		dialog(ScoreBoardTest.open(game).get(), 2);
		// The paused activity receives its 500 answer only after pausing and shows no dialog; only
		// the second activity, opened after the lock is released, shows dialog 2.
		assertNull(shadowOf(paused).getLastShownDialogId());
	}
}
