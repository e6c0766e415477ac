/*
 * Ties a Sprite2D to an entity's position and angle, optionally backed by a physics body. Before
 * createBody, position and angle are the entity's own. Once a body exists, the getters read the
 * body, converted from physics to screen units, and update copies its pose into position and angle
 * each frame so render draws where the physics put it. The velocity, torque, mass and activity
 * methods go straight to the body, so they need createBody first.
 */
package com.brarotra.framework.physics;

import com.box2d.b2Body;
import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.math.Vector2;
import com.brarotra.ndk.graphics.Sprite2D;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite with an optional body; positions and velocities in screen units.
 */
public class TextureEntity extends RenderableEntity
{
	private final Sprite2D sprite = new Sprite2D();
	private b2Body body;

	public TextureEntity(int resId)
	{
		sprite.setTexId(resId);
	}

	/**
	 * Leaves EntityManager: the owner updates and renders it.
	 */
	public void unregister()
	{
		EntityManager.getInstance().remove(this);
	}

	public void setSizeByPixelScale(float scale)
	{
		sprite.setSizeByPixelScale(scale);
	}

	public void setSize(float w, float h)
	{
		sprite.setSize(w, h);
	}

	public float getWidth()
	{
		return sprite.getWidth();
	}

	public float getHeight()
	{
		return sprite.getHeight();
	}

	public b2Body createBody()
	{
		// The body starts at the current position and angle, so setPosition is called first to
		// place it; the body is also kept for the getters and disposal.
		return body = PhysicsBodyUtil.createBody(position.X, position.Y, angle);
	}

	public b2Body getBody()
	{
		return body;
	}

	public void setFilterData(int category, int mask, int group)
	{
		body.setFilter(category, mask, group);
	}

	public void setPosition(float x, float y, float angle)
	{
		position.set(x, y);
		this.angle = angle;
		// Moving the body too keeps the next update from snapping position back to the body's old
		// place.
		if (body != null)
			body.getBody().setTransform(PhysicsManager.vec(x, y), angle);
	}

	@Override
	public float getX()
	{
		return body == null ? position.X : PhysicsManager.physicsToScreen(body.getBody().getPosition().x);
	}

	@Override
	public float getY()
	{
		return body == null ? position.Y : PhysicsManager.physicsToScreen(body.getBody().getPosition().y);
	}

	/**
	 * Within -pi..pi, however many turns the body has made.
	 */
	public float getAngle()
	{
		if (body == null)
			return angle;
		double a = body.getBody().getAngle();
		// Example: a body angle of 7 gives floor((7 + pi) / 2pi) = 1, so the result is 7 - 2pi,
		// about 0.717.
		return (float) (a - 2 * Math.PI * Math.floor((a + Math.PI) / (2 * Math.PI)));
	}

	public void setLinearVelocity(float vx, float vy)
	{
		PhysicsBodyUtil.setLinearVelocity(body, vx, vy);
	}

	public void getLinearVelocity(Vector2 out)
	{
		Vec2 v = body.getBody().getLinearVelocity();
		out.set(PhysicsManager.physicsToScreen(v.x), PhysicsManager.physicsToScreen(v.y));
	}

	public void setAngularVelocity(float w)
	{
		body.SetAngularVelocity(w);
	}

	public float getAngularVelocity()
	{
		return body.GetAngularVelocity();
	}

	public void applyTorque(float t)
	{
		body.ApplyTorque(t);
	}

	public boolean isActive()
	{
		return body.getBody().isActive();
	}

	public void setActive(boolean active)
	{
		body.SetActive(active);
	}

	public float GetMass()
	{
		return body.getBody().getMass();
	}

	@Override
	public void update(float elapsedTime)
	{
		if (body != null)
		{
			Body b = body.getBody();
			position.set(PhysicsManager.physicsToScreen(b.getPosition().x), PhysicsManager.physicsToScreen(b.getPosition().y));
			// Unlike getAngle, the angle copied here is not wrapped, so render may receive several
			// turns.
			angle = b.getAngle();
		}
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		sprite.setPosition(position.X, position.Y, angle);
		sprite.render(elapsedTime);
	}

	@Override
	protected void disposeInternal()
	{
		PhysicsBodyUtil.destroyBody(body);
		// Cleared so getX, getY and getAngle fall back to the stored position afterwards.
		body = null;
	}
}
