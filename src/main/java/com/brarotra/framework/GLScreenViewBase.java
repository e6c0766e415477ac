/*
 * A GLSurfaceView that is its own renderer and drives the framework's singletons from the GL
 * thread. onSurfaceChanged sets up graphics, atlas regions and game state; onDrawFrame paces the
 * frame, runs inputs queued from other threads, hands touches on, updates the game and entities
 * unless paused, and then dispatches events and renders. Subclasses supply the game hooks and the
 * resource classes that are read by reflection for atlas regions. The input queue is the only
 * state here shared with other threads, and the view's lock guards it.
 */
package com.brarotra.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.utilities.SDUtility;
import com.brarotra.ndk.graphics.TextureManager;

import java.lang.reflect.Field;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game loop. Input from the UI thread waits in the framework's own queues until the frame
 * hands it on; then, unless paused, the game and the entities update; then the queued events are
 * dispatched and the renderables drawn.
 */
public abstract class GLScreenViewBase extends GLSurfaceView implements GLSurfaceView.Renderer
{
	/**
	 * Shortest frame length in seconds; 0 turns pacing off.
	 */
	private float fixedTimeFrame;
	/**
	 * Milliseconds the UI thread sleeps after each touch event, which limits how fast touches
	 * arrive; 0 or less means no sleep.
	 */
	private int touchSleepTime;
	private long lastFrameTime;
	/**
	 * onSurfaceChanged runs again whenever the surface is resized or recreated, and this flag
	 * keeps initiateInternal to the first call.
	 */
	private boolean isInitiated;
	private boolean isAltasRegistered;
	private final LinkedList<Runnable> inputs = new LinkedList<Runnable>();

	public GLScreenViewBase(Context context)
	{
		super(context);
		setRenderer(this);
	}

	public GLScreenViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setRenderer(this);
	}

	public void setFixedTimeFrame(float fixedTimeFrame)
	{
		this.fixedTimeFrame = fixedTimeFrame;
	}

	public void setTouchSleepTime(int touchSleepTime)
	{
		this.touchSleepTime = touchSleepTime;
	}

	protected abstract void initiateInternal(int width, int height);

	protected abstract boolean isPaused();

	protected abstract void onUpdateInternal(float elapsedTime);

	protected abstract Class getDrawableClass();

	protected abstract Class getArrayClass();

	protected abstract String getGameFolderName();

	protected abstract void pushAnimationInfos();

	/**
	 * Runs the input on the game loop, in the next frame.
	 */
	public synchronized void queueInput(Runnable input)
	{
		inputs.add(input);
	}

	private synchronized Runnable pollInput()
	{
		// Each poll takes the lock on its own, so an input queued while the queue is being drained
		// still runs in the same frame.
		return inputs.poll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		TouchManager.getInstace().queue(event.getActionMasked(), (int) event.getX(), (int) event.getY(), event.getEventTime());
		if (touchSleepTime > 0)
			SystemClock.sleep(touchSleepTime);
		// Returning true claims the gesture, so the view keeps getting the MOVE and UP events that
		// follow a DOWN.
		return true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		EventManager.getInstance().postEvent(EventType.GraphicsCreated);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// The screen size has to be known before atlases and game setup use it.
		GraphicsManager.getInstance().initiate(gl, width, height);
		if (!isAltasRegistered)
		{
			registerAltases();
			isAltasRegistered = true;
		}
		SDUtility.setGameFolderName(getGameFolderName());
		// Animation infos are pushed on every surface change, not only the first.
		pushAnimationInfos();
		if (!isInitiated)
		{
			isInitiated = true;
			initiateInternal(width, height);
		}
		// Resetting the clock keeps setup time out of the first frame's elapsed time.
		lastFrameTime = SystemClock.uptimeMillis();
	}

	/**
	 * Every array field altasN_name is a region [x, y, w, h] of the drawable altasN.
	 */
	private void registerAltases()
	{
		try
		{
			for (Field field : getArrayClass().getFields())
			{
				String name = field.getName();
				int split = name.indexOf('_');
				if (!name.startsWith("altas") || split < 0)
					continue;
				// A field such as altas1_x yields the prefix altas1, which is read as a static int
				// field of the drawable class.
				int drawableId = getDrawableClass().getField(name.substring(0, split)).getInt(null);
				int[] region = getResources().getIntArray(field.getInt(null));
				TextureManager.getInstance().getTexture(field.getInt(null)).setAltas(drawableId, region[0], region[1], region[2], region[3]);
			}
		}
		catch (ReflectiveOperationException e)
		{
			// A missing drawable field or an inaccessible field is an error in the resources, so
			// it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		long now = SystemClock.uptimeMillis();
		// Example: a fixedTimeFrame of 1/30 s gives 33 ms; if 20 ms have passed, the loop sleeps
		// 13 ms and then reads the clock again.
		long shortest = (long) (fixedTimeFrame * 1000);
		if (now - lastFrameTime < shortest)
		{
			SystemClock.sleep(shortest - (now - lastFrameTime));
			now = SystemClock.uptimeMillis();
		}
		// Elapsed time is in seconds and, because of the pacing above, never less than the fixed
		// frame.
		float elapsedTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;

		Runnable input;
		// Queued inputs run before touches and updates, so their changes count in this frame.
		while ((input = pollInput()) != null)
			input.run();
		TouchManager.getInstace().handleTouches();
		if (!isPaused())
		{
			onUpdateInternal(elapsedTime);
			EntityManager.getInstance().update(elapsedTime);
		}
		// Events are still dispatched and the scene still drawn while the game is paused.
		EventManager.getInstance().dispatchEvents();
		GraphicsManager.getInstance().render(gl, elapsedTime);
	}
}
