/*
 * Base class for touch controllers that are also drawn. Raw touch actions are routed to the down,
 * move and up hooks; per-frame updates go to updateInternal unless the manipulator is stopped.
 */
package com.brarotra.framework;

import android.view.MotionEvent;

import com.brarotra.framework.graphics.Renderable;

/**
 * Takes the touches handed on by TouchManager while it is the current manipulator.
 */
public abstract class Manipulator extends Renderable
{
	/**
	 * Stopping only skips updates; touches are still routed.
	 */
	private boolean isStoped;

	public void setStoped(boolean isStoped)
	{
		this.isStoped = isStoped;
	}

	public void update(float elapsedTime)
	{
		if (!isStoped)
			updateInternal(elapsedTime);
	}

	public void touch(int action, int x, int y)
	{
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			touchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
		// A cancel ends the gesture the same way a release does, so a drag never stays open.
		case MotionEvent.ACTION_CANCEL:
			touchUp(x, y);
			// Other actions, such as the down and up of a second pointer, are ignored.
			break;
		}
	}

	public abstract void finish();

	protected abstract void updateInternal(float elapsedTime);

	protected abstract void touchDown(int x, int y);

	protected abstract void touchMove(int x, int y);

	protected abstract void touchUp(int x, int y);
}
