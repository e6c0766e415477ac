/*
 * update moves usedTime through the times array, applying each finished step at rate 1 and calling
 * stepFinished before the next, and stops after the last step. Subclasses override apply and
 * stepFinished; setTarget and start must come first.
 */
package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.Callback;

/**
 * A timed action on a UI, run by the UI's render. It has one step (setWholeActionTime) or several;
 * apply(step, rate) shows the target at rate 0..1 of a step. The bound callback runs at the end.
 */
public class Action
{
	protected AbstractUI target;
	protected float[] times = { 0 };
	protected int step;
	protected float usedTime;
	protected boolean running;
	private Callback callback;

	public void setTarget(AbstractUI target)
	{
		this.target = target;
	}

	public void start()
	{
		step = 0;
		usedTime = 0;
		running = true;
		// Applying rate 0 puts the target at its starting pose right away.
		apply(0, 0);
	}

	public void update(float elapsedTime)
	{
		if (!running)
			return;
		usedTime += elapsedTime;
		// Overshoot carries into the next step.
		while (usedTime >= times[step])
		{
			usedTime -= times[step];
			apply(step, 1);
			stepFinished(step);
			// Example: times {1, 2} with usedTime 1.5: step 0 finishes, 0.5 carries over, and
			// apply(1, 0.25) follows.
			if (++step == times.length)
			{
				running = false;
				if (callback != null)
					callback.excute(target);
				return;
			}
		}
		apply(step, usedTime / times[step]);
	}

	protected void apply(int step, float rate)
	{
	}

	protected void stepFinished(int step)
	{
	}

	/**
	 * Sets the time used within the current step.
	 */
	public void setUsedTime(float usedTime)
	{
		this.usedTime = usedTime;
	}

	public void setWholeActionTime(float time)
	{
		times = new float[] { time };
	}

	public void bindCallback(Callback callback)
	{
		this.callback = callback;
	}
}
