// Stand-in for the native Box2D binding, handing on to JBox2D.
package com.box2d;

/**
 * A contact's values copied when it is solved (JBox2D reuses its contact objects). Physics units;
 * the point is in world coordinates.
 */
public class b2ContactWrapper
{
	private final float impulse;
	private final float x;
	private final float y;

	public b2ContactWrapper(float impulse, float x, float y)
	{
		this.impulse = impulse;
		this.x = x;
		this.y = y;
	}

	public float getNormalImpulse()
	{
		return impulse;
	}

	public float getTouchX()
	{
		return x;
	}

	public float getTouchY()
	{
		return y;
	}
}
