/*
 * Runs MainActivity under Robolectric as the game would run on a phone: the GL device draws the
 * view at 800x480 and frames advance only when a test calls run, so all game time is counted in
 * frames. Touches go to the view as MotionEvents, and field and status read private state by
 * reflection.
 */
package com.sk.motor;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brarotra.framework.scenes.SceneManager;
import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.ui.TopUI;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import javax.microedition.khronos.opengles.GL10;

import glstub.GLDevice;

/**
 * Runs the game as the phone would: MainActivity under Robolectric, the GL device stand-in driving
 * the view at 800x480, touches sent to the view as MotionEvents.
 */
public class Game
{
	/**
	 * run converts seconds to frames with this rate: run(1.5f) rounds 49.5 to 50 frames, and
	 * run(0.1f) gives 3.
	 */
	public static final int FRAMES_PER_SECOND = 33;
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GLScreenView view;
	private final GL10 gl;

	private Game()
	{
		// Every media source reports a 1000 ms duration, so the background music players can be
		// prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A mounted external storage lets the score and ghost files be saved to and read from the
		// SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() takes the activity through create, start and resume before the GL device is
		// attached.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity.getScreenView();
		gl = GLDevice.start(view, 800, 480);
	}

	public static Game start()
	{
		Game game = new Game();
		// One second of frames lets the first scene load before any tap.
		game.run(1);
		return game;
	}

	public void run(float seconds)
	{
		GLDevice.frames(view, gl, Math.round(seconds * FRAMES_PER_SECOND));
	}

	public void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime; the event is recycled after
		// dispatch, so the view must not hold it afterwards.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A tap, then a second of frames.
	 */
	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(1);
	}

	/**
	 * Holds a finger down for the seconds of frames, then lifts it.
	 */
	public void hold(float x, float y, float seconds)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(seconds);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * The value of an object's field, private or inherited too.
	 */
	public static Object field(Object object, String name) throws ReflectiveOperationException
	{
		// Walks from the object's class up the superclass chain; the first declaration found wins.
		for (Class<?> c = object.getClass();; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			}
			catch (NoSuchFieldException e)
			{
				// Only when the class that has no superclass still lacks the field is
				// NoSuchFieldException thrown.
				if (c.getSuperclass() == null)
					throw e;
			}
	}

	/**
	 * TopUI's status: Tutorial, WaitSignal, Playing or Finished.
	 */
	public static String status() throws ReflectiveOperationException
	{
		return field(TopUI.instance, "status").toString();
	}

	public String scene()
	{
		// The simple class name, such as MainMenuScene or PlayingScene.
		return SceneManager.instance.getCurrentScene().getClass().getSimpleName();
	}
}
