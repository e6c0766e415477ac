/*
 * An Action that reports each finished step to an optional callback with the target and the step's
 * index.
 */
package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.UI;

public class MutipleAction extends Action
{
	public interface StepFinishedCallback
	{
		void onStepFinished(UI ui, int step);
	}

	protected StepFinishedCallback stepCallback;

	@Override
	protected void stepFinished(int step)
	{
		if (stepCallback != null)
			stepCallback.onStepFinished(target, step);
	}
}
