/*
 * Wraps one JBox2D revolute joint between two bodies: jointBodies builds it in the shared physics
 * world, the motor setters and getJointSpeed pass straight to it, and removeJoint destroys it
 * through PhysicsManager. Every other method needs jointBodies to have run first, since joint is
 * null until then and again after removeJoint.
 */
package com.brarotra.framework.physics;

import com.box2d.b2Body;

import org.jbox2d.dynamics.joints.RevoluteJointDef;

/**
 * Angles, speeds and torques in physics units (radians); the anchor in screen units.
 */
public class RevoluteJoint
{
	private org.jbox2d.dynamics.joints.RevoluteJoint joint;

	/**
	 * The angle limit is enabled only where lower != upper.
	 */
	public void jointBodies(b2Body a, b2Body b, float x, float y, float lower, float upper)
	{
		RevoluteJointDef d = new RevoluteJointDef();
		d.initialize(a.getBody(), b.getBody(), PhysicsManager.vec(x, y));
		d.enableLimit = lower != upper;
		d.lowerAngle = lower;
		d.upperAngle = upper;
		joint = (org.jbox2d.dynamics.joints.RevoluteJoint) PhysicsManager.instance.world.createJoint(d);
	}

	public void EnableMotor(boolean b)
	{
		joint.enableMotor(b);
	}

	public void SetMotorSpeed(float speed)
	{
		joint.setMotorSpeed(speed);
	}

	public void SetMaxMotorTorque(float torque)
	{
		joint.setMaxMotorTorque(torque);
	}

	public float getJointSpeed()
	{
		return joint.getJointSpeed();
	}

	public void removeJoint()
	{
		PhysicsManager.instance.destroyJoint(joint);
		// Cleared so any later call fails at once instead of reaching a destroyed joint.
		joint = null;
	}
}
