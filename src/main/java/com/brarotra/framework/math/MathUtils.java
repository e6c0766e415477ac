/*
 * Static helpers backed by one shared Random.
 */
package com.brarotra.framework.math;

import java.util.Random;

public class MathUtils
{
	private static final Random random = new Random();

	/**
	 * From 0 to n - 1.
	 */
	public static int randomInt(int n)
	{
		// n must be positive; Random.nextInt throws otherwise.
		return random.nextInt(n);
	}

	public static float random(float min, float max)
	{
		// The result falls in [min, max), because nextFloat falls in [0, 1).
		return min + random.nextFloat() * (max - min);
	}

	public static float lengthSquare(float x, float y)
	{
		return x * x + y * y;
	}
}
