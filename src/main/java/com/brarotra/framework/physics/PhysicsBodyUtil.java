/*
 * Static helpers that create, move and destroy bodies in PhysicsManager's world, wrapping each
 * JBox2D body in a b2Body.
 */
package com.brarotra.framework.physics;

import com.box2d.b2Body;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;

/**
 * Bodies in screen units; angles in radians.
 */
public class PhysicsBodyUtil
{
	public static b2Body createBody(float x, float y, float angle)
	{
		return create(BodyType.DYNAMIC, x, y, angle);
	}

	public static b2Body createStaticBody(float x, float y, float angle)
	{
		return create(BodyType.STATIC, x, y, angle);
	}

	private static b2Body create(BodyType type, float x, float y, float angle)
	{
		BodyDef d = new BodyDef();
		d.type = type;
		d.position = PhysicsManager.vec(x, y);
		d.angle = angle;
		// PhysicsManager.initiate must have created the world first.
		return new b2Body(PhysicsManager.instance.world.createBody(d));
	}

	/**
	 * Null-safe; a body already destroyed (its user data cleared) is left alone.
	 */
	public static void destroyBody(b2Body b)
	{
		// The check expects a live body's user data to be its own wrapper.
		if (b == null || b.getBody().getUserData() != b)
			return;
		Body body = b.getBody();
		// Clearing the user data first makes any later call return early.
		body.setUserData(null);
		body.getWorld().destroyBody(body);
	}

	public static void setPosition(b2Body b, float x, float y)
	{
		// The body keeps its current angle; only the position moves.
		b.getBody().setTransform(PhysicsManager.vec(x, y), b.getBody().getAngle());
	}

	public static void setLinearVelocity(b2Body b, float vx, float vy)
	{
		b.getBody().setLinearVelocity(PhysicsManager.vec(vx, vy));
	}
}
