package com.brarotra.framework.ui.actions;

/**
 * Moves through points (x, y pairs): step i goes from point i to point i + 1 in durations[i] s.
 */
public class MultipleMoveAction extends MutipleAction
{
	private float[] p;

	public void initiate(float[] points, float[] durations, StepFinishedCallback callback)
	{
		p = points;
		times = durations;
		stepCallback = callback;
	}

	@Override
	protected void apply(int step, float rate)
	{
		int i = step * 2;
		target.setPosition(p[i] + (p[i + 2] - p[i]) * rate, p[i + 1] + (p[i + 3] - p[i + 1]) * rate);
	}
}
