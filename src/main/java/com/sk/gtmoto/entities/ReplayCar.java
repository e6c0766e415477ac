/*
 * Plays a recording back through a GhostCar and keeps a Ragdoll in step with it. Each update reads
 * car.now (x, y and angle first, the pose at index 9, negative after a crash), then poses or frees
 * the driver. It steers the camera within the setBoundary box and posts LevelFinished once at the
 * end. Call setBoundary before the first update: until then every bound is 0 and the camera is
 * clamped to the origin.
 */
package com.sk.gtmoto.entities;

import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.sk.gtmoto.entities.ragdolls.Ragdoll;
import com.sk.gtmoto.manipulation.DriverManipulator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Replays GhostCarRecords.lastRun: the bike with its driver in the recorded pose; after a crash the
 * driver is thrown as a ragdoll (a new one sits down again when a Rally heal shows up).
 */
public class ReplayCar extends RenderableEntity
{
	private final GhostCar car = new GhostCar(1);
	private Ragdoll ragdoll = new Ragdoll(MotoCar.createRagdollConfig());
	private boolean crashed;
	private boolean finished;
	private boolean followed;
	private float lastX;
	private float lastY;
	private float lastAngle;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;

	public ReplayCar()
	{
		car.setRecords(GhostCarRecords.lastRun);
		// Seeds the previous frame so that the first crash velocity is a real difference.
		lastX = car.now[0];
		lastY = car.now[1];
		lastAngle = car.now[2];
	}

	/**
	 * The level bounds; the camera centre keeps half a screen inside them like
	 * DriverManipulator.setBoundary.
	 */
	public void setBoundary(float minX, float maxX, float minY, float maxY)
	{
		this.minX = minX + 0.5f * GraphicsManager.screenWidth();
		this.maxX = maxX - 0.5f * GraphicsManager.screenWidth();
		this.minY = minY - 0.5f * GraphicsManager.screenHeight();
		// Only the sides and the top are inset; maxY stays as given.
		this.maxY = maxY;
	}

	@Override
	public void update(float elapsedTime)
	{
		car.play();
		float[] n = car.now;
		position.set(n[0], n[1]);
		if (n[9] < 0)
		{
			if (!crashed)
			{
				crashed = true;
				float dt = Math.max(elapsedTime, 0.001f);
				float da = n[2] - lastAngle;
				// Wraps the turn into [-π, π]: going from 3.1 to -3.1 gives -6.2, round(-0.99) is
				// -1, so da becomes about 0.08.
				da -= (float)Math.PI * 2 * Math.round(da / ((float)Math.PI * 2));
				// setVelocity does nothing until setPhysics has made the bodies.
				ragdoll.setPhysics();
				ragdoll.setVelocity((n[0] - lastX) / dt, (n[1] - lastY) / dt, da / dt);
			}
			ragdoll.update(elapsedTime);
		}
		else
		{
			if (crashed)
			{
				ragdoll.dispose();
				ragdoll = new Ragdoll(MotoCar.createRagdollConfig());
				crashed = false;
			}
			ragdoll.playPose((int)n[9]);
			ragdoll.setBodyPosition(n[0], n[1], n[2]);
		}
		lastX = n[0];
		lastY = n[1];
		lastAngle = n[2];

		// Jumps to the bike on the first frame, then eases.
		DriverManipulator.camera.follow(Math.max(minX, Math.min(maxX, n[0])), Math.max(minY, Math.min(maxY, n[1])), followed ? 5 * elapsedTime : 1);
		followed = true;

		// isEnded stays true, so the flag keeps the event to a single post.
		if (!finished && car.isEnded())
		{
			finished = true;
			EventManager.getInstance().postEvent(EventType.LevelFinished);
		}
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		if (car.isEmpty())
			return;
		car.render(elapsedTime);
		ragdoll.render(gl, elapsedTime);
	}

	@Override
	protected void disposeInternal()
	{
		ragdoll.dispose();
	}
}
