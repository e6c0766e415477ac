/*
 * Keeps exactly one bike in flight: eject builds a new MotoCar and launches it, update counts down
 * its life and checks the screen bounds each frame, and a SensorContact cuts the remaining life to
 * 1.5 s. Its own render draws nothing.
 */
package com.sk.gtmoto.entities;

import com.brarotra.framework.Skeleton.RenderableListenerEntity;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.MathUtils;
import com.sk.gtmoto.manipulation.DriverManipulator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Throws bikes from the top left over the main menu, whose buttons are ground; each one that has
 * left the screen, lain still too long or crashed (SensorContact) is replaced. A crashed bike goes
 * before its countdown could post LevelFailed (2 s in Rally mode, 5 s otherwise).
 */
public class MainMenuEject extends RenderableListenerEntity
{
	private final float width = GraphicsManager.screenWidth();
	private final float height = GraphicsManager.screenHeight();
	private MotoCar car;
	private float life;

	public MainMenuEject()
	{
		// The menu's world is the screen.
		DriverManipulator.camera.setZoom(1);
		DriverManipulator.camera.setCenter(width / 2, height / 2);
		eject();
		addEventType(EventType.SensorContact);
		addListener();
	}

	private void eject()
	{
		car = new MotoCar(null, null, Float.MAX_VALUE, Float.MAX_VALUE);
		car.eject(-0.05f * width, MathUtils.random(0.2f, 0.3f) * height, MathUtils.random(0.5f, 0.9f) * height,
				-MathUtils.random(0.3f, 0.6f) * height, MathUtils.random(-3f, 3f));
		life = 6;
	}

	public void HandleEvent(AbstractEvent e)
	{
		// Taking the minimum keeps repeated contacts from extending a life already below 1.5 s.
		life = Math.min(life, 1.5f);
	}

	@Override
	public void update(float elapsedTime)
	{
		life -= elapsedTime;
		float x = car.getX();
		// Example: on a 1280-wide screen, x beyond 1536 or below -384 replaces the bike, as does y
		// beyond 1.2 screen heights.
		if (life <= 0 || car.getY() > height * 1.2f || x > width * 1.2f || x < -0.3f * width)
		{
			car.delete();
			eject();
		}
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
	}
}
