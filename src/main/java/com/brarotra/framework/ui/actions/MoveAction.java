/*
 * Moves the target in a straight line from the start point to the end point over one step,
 * interpolating linearly at the step's rate.
 */
package com.brarotra.framework.ui.actions;

public class MoveAction extends Action
{
	private float[] points = new float[4];

	public void setStart(float x, float y)
	{
		points[0] = x;
		points[1] = y;
	}

	public void setEnd(float x, float y)
	{
		points[2] = x;
		points[3] = y;
	}

	/**
	 * Places the target at the start, not running.
	 */
	public void moveToStart()
	{
		start();
		running = false;
	}

	@Override
	protected void apply(int step, float rate)
	{
		target.setPosition(points[0] + (points[2] - points[0]) * rate, points[1] + (points[3] - points[1]) * rate);
	}
}
