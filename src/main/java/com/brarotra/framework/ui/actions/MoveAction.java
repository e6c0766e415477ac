package com.brarotra.framework.ui.actions;

public class MoveAction extends Action
{
	private float[] p = new float[4];

	public void setStart(float x, float y)
	{
		p[0] = x;
		p[1] = y;
	}

	public void setEnd(float x, float y)
	{
		p[2] = x;
		p[3] = y;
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
		target.setPosition(p[0] + (p[2] - p[0]) * rate, p[1] + (p[3] - p[1]) * rate);
	}
}
