/*
 * Hosts the game's GL view. onCreate sets up a full-screen window that keeps the screen on and
 * finds the accelerometer. onResume and onPause pass the lifecycle to the view and sound and
 * register or drop the sensor. Sensor readings reach DriverManipulator through the view's input
 * queue, and back either quits or returns to the main menu.
 */
package com.sk.motor;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.UIUtility;
import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.manipulation.DriverManipulator;
import com.sk.gtmoto.scenes.MainMenuScene;
import com.sk.gtmoto.sounds.SoundManager;

public class MainActivity extends Activity implements SensorEventListener
{
	public static MainActivity instance;
	/**
	 * True while the main menu shows: back then leaves the game.
	 */
	public static boolean out;

	private GLScreenView view;
	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Written in the sensor callback and read in tiltInput on another thread, hence volatile.
	 */
	private volatile float tilt;
	private volatile boolean tiltQueued;

	/**
	 * The tilt reaches the game on its own thread, in the next frame, and only once the screen size
	 * is known (DriverManipulator's statics read it).
	 */
	private final Runnable tiltInput = new Runnable()
	{
		public void run()
		{
			// Cleared before tilt is read, so a reading that arrives during the run queues a new
			// one; at most one stays pending, and it uses the latest value.
			tiltQueued = false;
			DriverManipulator.instance.setAccelerate(tilt);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		UIUtility.setMainActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setFlags(flags, flags);
		view = new GLScreenView(this);
		setContentView(view);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Without a sensor manager or an accelerometer, the listener is never registered and no
		// tilt is ever sent.
		if (sensorManager != null)
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public GLScreenView getScreenView()
	{
		return view;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		view.onResume();
		SoundManager.instance.setActivityState(true);
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		view.onPause();
		SoundManager.instance.setActivityState(false);
		if (sensor != null)
			sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event)
	{
		// Landscape: the device's y axis runs along the screen's width.
		tilt = event.values[1];
		if (!tiltQueued)
		{
			tiltQueued = true;
			view.queueInput(tiltInput);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// With out set, back quits; otherwise the menu change is queued to the view like the tilt,
		// to run with the game rather than on the UI thread.
		if (out)
			finish();
		else
			view.queueInput(new Runnable()
			{
				public void run()
				{
					GameManager.instance.setPausing(false);
					SceneManager.instance.changeScene(new MainMenuScene());
				}
			});
		// Back is always consumed, so the system never closes the activity on its own.
		return true;
	}
}
