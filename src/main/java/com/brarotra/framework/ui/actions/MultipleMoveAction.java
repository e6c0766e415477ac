/*
 * Chains straight moves: each step interpolates between consecutive points, so points needs one
 * more pair than durations has entries.
 */
package com.brarotra.framework.ui.actions;

/**
 * Moves through points (x, y pairs): step i goes from point i to point i + 1 in durations[i] s.
 */
public class MultipleMoveAction extends MutipleAction
{
	private float[] points;

	public void initiate(float[] points, float[] durations, StepFinishedCallback callback)
	{
		this.points = points;
		times = durations;
		stepCallback = callback;
	}

	@Override
	protected void apply(int step, float rate)
	{
		// Example: step 1 reads points[2..5], moving from (p2, p3) to (p4, p5).
		int i = step * 2;
		target.setPosition(points[i] + (points[i + 2] - points[i]) * rate, points[i + 1] + (points[i + 3] - points[i + 1]) * rate);
	}
}
