/*
 * Wraps a JBox2D prismatic joint whose limit and motor are set in screen units and converted
 * through PhysicsManager's scale.
 */
package com.brarotra.framework.physics;

import com.box2d.b2Body;
import com.brarotra.framework.math.Vector2;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.PrismaticJointDef;

/**
 * Translations and speeds in screen units; forces in physics units.
 */
public class PrismaticJoint
{
	/**
	 * The definition is built in the constructor and only turned into a joint by jointBodies.
	 */
	private final PrismaticJointDef def = new PrismaticJointDef();
	private org.jbox2d.dynamics.joints.PrismaticJoint joint;

	public PrismaticJoint(b2Body a, b2Body b, Vector2 anchor, Vector2 axis)
	{
		// The anchor is a position and is scaled; the axis is a direction and passes through
		// unchanged.
		def.initialize(a.getBody(), b.getBody(), PhysicsManager.vec(anchor.X, anchor.Y), new Vec2(axis.X, axis.Y));
	}

	/**
	 * Creates the joint with its limit and motor enabled.
	 */
	public void jointBodies(float lower, float upper, float maxMotorForce, float motorSpeed)
	{
		def.enableLimit = true;
		def.lowerTranslation = PhysicsManager.screenToPhysics(lower);
		def.upperTranslation = PhysicsManager.screenToPhysics(upper);
		def.enableMotor = true;
		def.maxMotorForce = maxMotorForce;
		def.motorSpeed = PhysicsManager.screenToPhysics(motorSpeed);
		// jointBodies must run before the getter and setters below, which use joint.
		joint = (org.jbox2d.dynamics.joints.PrismaticJoint) PhysicsManager.instance.world.createJoint(def);
	}

	public float getJointTranslation()
	{
		// Example: a translation of 1.5 physics units at scale 0.01 reads as 150 pixels.
		return PhysicsManager.physicsToScreen(joint.getJointTranslation());
	}

	public void SetMaxMotorForce(float force)
	{
		joint.setMaxMotorForce(force);
	}

	public void SetMotorSpeed(float speed)
	{
		// The speed, in screen units per second, is scaled the same way as the limits.
		joint.setMotorSpeed(PhysicsManager.screenToPhysics(speed));
	}

	public void removeJoint()
	{
		PhysicsManager.instance.destroyJoint(joint);
		joint = null;
	}
}
