/*
 * A collision reported by PhysicsManager.postSolve, which carries the two bodies' ids and the
 * contact data.
 */
package com.brarotra.framework.events;

import com.box2d.b2ContactWrapper;

/**
 * Posted (type Collide) for a solved contact of a body with the collision callback on.
 */
public class CollisionEvent extends AbstractEvent
{
	/**
	 * Ids come from the bodies' GetId.
	 */
	private final int idA;
	private final int idB;
	/**
	 * Built in postSolve from the largest normal impulse and the first world manifold point, in
	 * physics units.
	 */
	private final b2ContactWrapper contact;

	public CollisionEvent(int idA, int idB, b2ContactWrapper contact)
	{
		super(EventType.Collide);
		this.idA = idA;
		this.idB = idB;
		this.contact = contact;
	}

	/**
	 * The other body's id when one of the two has this id, else -100.
	 */
	public int tryGetOtherId(int id)
	{
		if (idA == id)
			return idB;
		if (idB == id)
			return idA;
		return -100;
	}

	public b2ContactWrapper getContact()
	{
		return contact;
	}
}
