/*
 * A mutable 2D vector with public components, changed in place.
 */
package com.brarotra.framework.math;

public class Vector2
{
	public float X;
	public float Y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		set(x, y);
	}

	public void set(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void RotateVector(float angle)
	{
		// The angle is in radians. Example: (1, 0) rotated by π/2 becomes about (0, 1).
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		set(X * cos - Y * sin, X * sin + Y * cos);
	}

	public float getAngle()
	{
		// atan2 returns radians in the range −π to π.
		return (float) Math.atan2(Y, X);
	}

	public float getLength()
	{
		return (float) Math.sqrt(X * X + Y * Y);
	}
}
