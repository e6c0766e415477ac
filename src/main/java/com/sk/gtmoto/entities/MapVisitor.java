/*
 * Sweeps the camera over the ground for the level preview: the constructor zooms in and centres on
 * the left end, update advances x at 0.4 screen widths a second and turns back past either end,
 * and render only switches the scissor test on.
 */
package com.sk.gtmoto.entities;

import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.sk.gtmoto.manipulation.DriverManipulator;

import javax.microedition.khronos.opengles.GL10;

/**
 * The level preview of the maps screen: at zoom 2 the camera runs along the loaded level and back,
 * over the ground. It clips the world to the preview window (MapsUI sets the box and ends the clip).
 */
public class MapVisitor extends RenderableEntity
{
	private final float speed = GraphicsManager.screenWidth(0.4f);
	private float x = GroundManager.instance.getMinX();
	private int direction = 1;

	public MapVisitor()
	{
		DriverManipulator.camera.setZoom(2);
		DriverManipulator.camera.setCenter(x, ground(x));
		setPriority(Renderable.PRIORITY.LOWEST);
		setVisible(true);
	}

	private float ground(float x)
	{
		// The target sits 0.2 screen heights off the heal position's Y at that x.
		return GroundManager.instance.getHealPosition(x).Y - GraphicsManager.screenHeight(0.2f);
	}

	@Override
	public void update(float elapsedTime)
	{
		x += direction * speed * elapsedTime;
		if (x > GroundManager.instance.getMaxX() || x < GroundManager.instance.getMinX())
			direction = -direction;
		// The easing factor is capped at 1; at 60 frames a second it is about 0.05.
		DriverManipulator.camera.follow(x, ground(x), Math.min(1, 3 * elapsedTime));
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		gl.glEnable(GL10.GL_SCISSOR_TEST);
	}
}
