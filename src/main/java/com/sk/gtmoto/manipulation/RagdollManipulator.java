/*
 * Lets the player drag a ragdoll with a mouse joint and keeps the shared camera on the ragdoll's
 * head. Camera and drag targets are clamped with DriverManipulator's limits. A touch near the body
 * creates the joint, moves steer its target, and release removes it. setRagdoll must come before
 * the first update or touch, since those read the ragdoll and its body.
 */
package com.sk.gtmoto.manipulation;

import com.brarotra.framework.Manipulator;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.physics.MouseJoint;
import com.brarotra.framework.physics.PhysicsManager;
import com.sk.gtmoto.entities.ragdolls.Piece;
import com.sk.gtmoto.entities.ragdolls.Ragdoll;

import javax.microedition.khronos.opengles.GL10;

public class RagdollManipulator extends Manipulator {

	public static final RagdollManipulator instance = new RagdollManipulator();

	/**
	 * Half-size of the square around the body that a touch must land in to grab it.
	 */
	private static final float touchThreshold = GraphicsManager.screenHeight(0.15f); 
	private Ragdoll ragdoll;
	private Piece body;
	private MouseJoint mouseJoint;
	private float maxForce;

	private RagdollManipulator() {
		mouseJoint = new MouseJoint();
		setPriority(Renderable.PRIORITY.HIGHEST);
	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
	}

	@Override
	public void finish() {
		ragdoll = null;
		body = null;
	}
	
	@Override 
	protected void updateInternal(float elapsedTime) {
		// Make the camera follow the ragdoll's head.
		float newX = DriverManipulator.instance.constrainX(ragdoll.getHeadX());
		float newY = DriverManipulator.instance.constrainY(ragdoll.getHeadY());
		// The follow factor is a fixed 0.1 each update, not scaled by elapsedTime as in
		// DriverManipulator.
		DriverManipulator.camera.follow(newX, newY, 0.1f);
	}

	@Override
	protected void touchDown(int x, int y) {
		if (ragdoll == null)
			return;
		float touchX = DriverManipulator.camera.screenToWorldX(x);
		float touchY = DriverManipulator.camera.screenToWorldY(y);
		// Square test: each axis is checked separately against touchThreshold. The joint is
		// anchored at the body's current position.
		if (Math.abs(touchX - body.getX()) < touchThreshold && Math.abs(touchY - body.getY()) < touchThreshold)
			mouseJoint.createJoint(body.getBody(), body.getX(), body.getY(), maxForce, 10f, 0.7f);
	}

	@Override
	protected void touchMove(int x, int y) {
		float touchX = DriverManipulator.camera.screenToWorldX(x);
		// Clamping keeps the drag target inside the camera limits.
		touchX = DriverManipulator.instance.constrainX(touchX);
		float touchY = DriverManipulator.camera.screenToWorldY(y);
		touchY = DriverManipulator.instance.constrainY(touchY);
		mouseJoint.setTarget(touchX, touchY);
	}

	@Override
	protected void touchUp(int x, int y) {
		mouseJoint.removeJoint();
	}

	public void setRagdoll(Ragdoll ragdoll) {
		this.ragdoll = ragdoll;
		this.body = ragdoll.getBody();
		// Joint force cap is three times mass times gravity Y; for mass 2 and gravity 10 this
		// gives 60.
		this.maxForce = ragdoll.getMass() * PhysicsManager.instance.getGravityY() * 3f;
	}

}
