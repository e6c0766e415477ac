/*
 * Wraps a single JBox2D mouse joint that pulls a body toward a target point, with positions scaled
 * from screen units.
 */
package com.brarotra.framework.physics;

import com.box2d.b2Body;

import org.jbox2d.dynamics.joints.MouseJointDef;

/**
 * Drags a body towards a target in screen units; the force is in physics units.
 */
public class MouseJoint
{
	private org.jbox2d.dynamics.joints.MouseJoint joint;

	/**
	 * Replaces the current joint; body A is the ground body.
	 */
	public void createJoint(b2Body body, float x, float y, float maxForce, float frequencyHz, float dampingRatio)
	{
		// Only one joint exists at a time.
		removeJoint();
		MouseJointDef d = new MouseJointDef();
		d.bodyA = PhysicsManager.instance.getGroundBody().getBody();
		d.bodyB = body.getBody();
		d.target.set(PhysicsManager.vec(x, y));
		d.maxForce = maxForce;
		d.frequencyHz = frequencyHz;
		d.dampingRatio = dampingRatio;
		joint = (org.jbox2d.dynamics.joints.MouseJoint) PhysicsManager.instance.world.createJoint(d);
		// A sleeping body would not react to the joint until woken.
		d.bodyB.setAwake(true);
	}

	public void setTarget(float x, float y)
	{
		if (joint != null)
			joint.setTarget(PhysicsManager.vec(x, y));
	}

	public void removeJoint()
	{
		// With no joint, destroyJoint finds no match and destroys nothing.
		PhysicsManager.instance.destroyJoint(joint);
		joint = null;
	}
}
