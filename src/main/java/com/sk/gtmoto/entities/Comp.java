/*
 * Builds a lever plank whose body is joined to the physics ground body by a revolute joint, so it
 * can swing. The static block sets up the shared lever texture once, using a 256x16 atlas region
 * at the origin that repeats horizontally. The constructor sizes the plank to the given length and
 * 1.5 ground thicknesses, adds a rectangle fixture, places it at x, y and angle, and then makes
 * the joint.
 */
package com.sk.gtmoto.entities;

import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.physics.RevoluteJoint;
import com.brarotra.framework.physics.TextureEntity;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.moto.game.car.speed4027.R;

import javax.microedition.khronos.opengles.GL10;

public class Comp extends TextureEntity
{	
	static
	{
		Texture texture = TextureManager.getInstance().getTexture(R.drawable.lever);
		texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);	
		texture.setAltasTexCoords(0, 0, 256, 16);
	}
	
	public Comp(float x, float y, float angle, float length, float delta1, float delta2)
	{
		super(R.drawable.lever);
		setSize(length, 1.5f * GroundManager.thick);
		// The body has to exist before the fixture, the positioning and the joint can use
		// getBody().
		createBody();
		PhysicsManager.instance.createRect(getBody(), getWidth(), getHeight(), 1.5f, 1.5f, 0);
		setPosition(x, y, angle);
		RevoluteJoint joint = new RevoluteJoint();
		// Joins the ground body and this lever at x, y, passing delta1 and delta2 through to the
		// joint.
		joint.jointBodies(PhysicsManager.instance.getGroundBody(), getBody(), x, y, delta1, delta2);
		
		setPriority(Renderable.PRIORITY.HIGH);
		setVisible(true);
	}
}
