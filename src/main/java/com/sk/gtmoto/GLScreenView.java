/*
 * Sets up the game's OpenGL view and drives each frame. A static block loads the native physics
 * library and starts the native side before any view exists. Every constructor applies the same
 * frame settings. initiateInternal then builds the physics world and loads levels, sounds, scores
 * and text before starting the game. Each update smooths the frame time and uses that one value to
 * step physics and then the current manipulator. changeManipulator moves visibility, running state
 * and touch registration from the old manipulator to the new one.
 */
package com.sk.gtmoto;

import android.content.Context;
import android.util.AttributeSet;

import com.brarotra.framework.GLScreenViewBase;
import com.brarotra.framework.Manipulator;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.font.TextBuilder;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.ndk.JNILibrary;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.levels.LevelManager;
import com.sk.gtmoto.manipulation.DriverManipulator;
import com.sk.gtmoto.score.ScoreManager;
import com.sk.gtmoto.sounds.SoundManager;
import com.sk.motor.MainActivity;

public class GLScreenView extends GLScreenViewBase
{
	static
	{
		// The library must be loaded before JNILibrary.appStart, because the native methods it
		// calls live in that library.
		System.loadLibrary("physics");
		JNILibrary.appStart();
	}
	
	// manipulator
	public static Manipulator currentManipulator;
	/**
	 * Static, so one builder is shared across view instances; initiateInternal creates it only
	 * while it is still null.
	 */
	public static TextBuilder textBuilder;

	public GLScreenView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		configBase();
	}

	public GLScreenView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		configBase();
	}

	public GLScreenView(Context context)
	{
		super(context);
		configBase();
	}
	
	private void configBase()
	{
		// Every constructor ends here, so all three ways of building the view get the same fixed
		// frame of 0.03 and touch sleep of 30, in the base class's units.
		setFixedTimeFrame(0.03f);
		setTouchSleepTime(30);
	}
	
	// set current manipulator
	public static void changeManipulator(Manipulator manipulator)
	{
		// The old manipulator is hidden, stopped and removed from touch handling before the swap,
		// so it gets no more input. A null argument just clears the slot.
		if (currentManipulator != null)
		{
			currentManipulator.setVisible(false);
			currentManipulator.setStoped(true);
			TouchManager.getInstace().remove(currentManipulator);
		}

		currentManipulator = manipulator;

		if (currentManipulator != null)
		{
			currentManipulator.setVisible(true);
			currentManipulator.setStoped(false);
			TouchManager.getInstace().add(currentManipulator);
		}
	}
	
	@Override
	protected void initiateInternal(int width, int height)
	{		
		// Create a new world
		PhysicsManager.instance.initiate(-width * 1f, -height * 10f, width * 100f, height * 10f, 13.0f);
		PhysicsManager.instance.setCollisionImpulseThreshold(0.0f);
		// For example, a 480-pixel screen height gives a factor of 10 / 480, about 0.0208.
		PhysicsManager.setScaleIn(10.0f / GraphicsManager.screenHeight());
		
		LevelManager.getInstance().initiate();
		SoundManager.instance.load(getContext());
		ScoreManager.instance.load(getContext());

		GraphicsManager.getInstance().setBkInWVGA(true);

		DriverManipulator.camera.setUpdateBounds(true);
		
		if (textBuilder == null)
			textBuilder = new TextBuilder(R.drawable.altas4, 32, -48);

		// Runs last, after physics, levels, sounds and scores are ready. The cast requires the
		// view's context to be a MainActivity; any other context throws ClassCastException.
		GameManager.instance.initiate((MainActivity)getContext());
	}
	
	@Override
	protected boolean isPaused()
	{
		return GameManager.instance.isPausing();
	}

	private float averageElapsedTime = 0.02f;
	@Override
	protected void onUpdateInternal(float elapsedTime)
	{
		// This is a moving average: new = 0.8 * old + 0.2 * elapsed. For example, an average of
		// 0.02 and a spike to 0.07 give (0.08 + 0.07) * 0.2 = 0.03, which damps single slow
		// frames.
		averageElapsedTime = ( 4 * averageElapsedTime + elapsedTime ) * 0.2f;
		PhysicsManager.instance.update(averageElapsedTime, 10, 10);
		if (currentManipulator != null)
			currentManipulator.update(averageElapsedTime);
	}

	@Override
	protected Class getDrawableClass()
	{
		return R.drawable.class;
	}

	@Override
	protected Class getArrayClass()
	{
		return R.array.class;
	}

	@Override
	protected String getGameFolderName()
	{
		return "moto";
	}
	
	@Override
	protected void pushAnimationInfos()
	{
		// Registers the explode atlas that Bomb's explosion sprite plays.
		JNILibrary.setAnimationData(new int[] { R.array.altas4_explode, 9, 0 });
	}
}
