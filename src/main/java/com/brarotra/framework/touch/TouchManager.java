/*
 * Moves raw touches from the thread that queues them to the thread that handles them: queue and
 * poll share the synchronized list, and handleTouches drains it, feeding each touch to every
 * manipulator and tracking the last press for tap detection. Each queued touch is a long array of
 * action, x, y and time.
 */
package com.brarotra.framework.touch;

import android.view.MotionEvent;

import com.brarotra.framework.Manipulator;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.TapEvent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Touches are queued from the UI thread and handed on in the frame to the current manipulators. A
 * press released within tapTime, no farther than tapDistance from where it began, is also posted as
 * a TapEvent.
 */
public class TouchManager
{
	private static final TouchManager instance = new TouchManager();
	/**
	 * Longest gap, in the queued time's units, between press and release for a tap; tapDistance is
	 * per axis, in the units of x and y.
	 */
	private static final long tapTime = 500;
	private static final int tapDistance = 30;

	private final ArrayList<Manipulator> manipulators = new ArrayList<Manipulator>();
	private final LinkedList<long[]> touches = new LinkedList<long[]>();
	private long downTime;
	private int downX;
	private int downY;

	public static TouchManager getInstace()
	{
		return instance;
	}

	public void add(Manipulator manipulator)
	{
		if (!manipulators.contains(manipulator))
			manipulators.add(manipulator);
	}

	public void remove(Manipulator manipulator)
	{
		manipulators.remove(manipulator);
	}

	public synchronized void queue(int action, int x, int y, long time)
	{
		touches.add(new long[] { action, x, y, time });
	}

	private synchronized long[] poll()
	{
		return touches.poll();
	}

	public void handleTouches()
	{
		long[] touch;
		// poll takes the lock once per touch, so queue can add touches while earlier ones are
		// being handled.
		while ((touch = poll()) != null)
		{
			int action = (int) touch[0];
			int x = (int) touch[1];
			int y = (int) touch[2];
			// A copy is iterated so a manipulator may add or remove manipulators while handling a
			// touch.
			for (Manipulator manipulator : new ArrayList<Manipulator>(manipulators))
				manipulator.touch(action, x, y);

			// Other actions, such as moves, leave the recorded press unchanged, so a drag that
			// returns near its start still counts as a tap.
			if (action == MotionEvent.ACTION_DOWN)
			{
				downTime = touch[3];
				downX = x;
				downY = y;
			}
			else if (action == MotionEvent.ACTION_UP && touch[3] - downTime <= tapTime && Math.abs(x - downX) <= tapDistance
					&& Math.abs(y - downY) <= tapDistance)
				EventManager.getInstance().postEvent(new TapEvent(x, y));
		}
	}
}
