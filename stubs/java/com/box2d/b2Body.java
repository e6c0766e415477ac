// Stand-in for the native Box2D binding, handing on to JBox2D.
package com.box2d;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.contacts.ContactEdge;

/**
 * Wraps a JBox2D body and is its user data, so the contact listener finds the id and the collision
 * callback flag.
 */
public class b2Body
{
	private final Body body;
	private int id;
	private boolean collisionCallback;

	public b2Body(Body body)
	{
		this.body = body;
		body.setUserData(this);
	}

	public Body getBody()
	{
		return body;
	}

	public void SetSleepingAllowed(boolean b)
	{
		body.setSleepingAllowed(b);
	}

	public void SetAngularDamping(float d)
	{
		body.setAngularDamping(d);
	}

	public void SetLinearDamping(float d)
	{
		body.setLinearDamping(d);
	}

	public void ApplyTorque(float t)
	{
		body.applyTorque(t);
	}

	public void SetAngularVelocity(float w)
	{
		body.setAngularVelocity(w);
	}

	public float GetAngularVelocity()
	{
		return body.getAngularVelocity();
	}

	public float GetInertia()
	{
		return body.getInertia();
	}

	public void SetActive(boolean b)
	{
		body.setActive(b);
	}

	public void SetId(int id)
	{
		this.id = id;
	}

	public int GetId()
	{
		return id;
	}

	public void SetCollisionCallback(boolean b)
	{
		collisionCallback = b;
	}

	public boolean hasCollisionCallback()
	{
		return collisionCallback;
	}

	public void setFilter(int category, int mask, int group)
	{
		for (Fixture f = body.getFixtureList(); f != null; f = f.getNext())
			b2Fixture.setFilter(f, category, mask, group);
	}

	/**
	 * JBox2D mixes friction and restitution into a contact when it starts: touching contacts are reset too.
	 */
	public void setFriction(float friction)
	{
		for (Fixture f = body.getFixtureList(); f != null; f = f.getNext())
			f.setFriction(friction);
		for (ContactEdge e = body.getContactList(); e != null; e = e.next)
			e.contact.resetFriction();
	}

	public void setRestitution(float restitution)
	{
		for (Fixture f = body.getFixtureList(); f != null; f = f.getNext())
			f.setRestitution(restitution);
		for (ContactEdge e = body.getContactList(); e != null; e = e.next)
			e.contact.resetRestitution();
	}
}
