// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

import com.brarotra.ndk.JNILibrary;

/**
 * An animation strip: the region's frames (JNILibrary.setAnimationData) shown changeTime seconds each.
 */
public class SequentialSprite extends Sprite2D
{
	private float changeTime;
	private float time;
	private int frame;
	private boolean loop = true;
	private boolean stopped;

	public void setChangeTime(float changeTime)
	{
		this.changeTime = changeTime;
	}

	public void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	public void setStop(boolean stop)
	{
		stopped = stop;
	}

	public boolean isStopped()
	{
		return stopped;
	}

	@Override
	public void render(float elapsedTime)
	{
		if (stopped || changeTime <= 0)
			return;
		for (time += elapsedTime; !stopped && time >= changeTime; time -= changeTime)
		{
			if (frame + 1 < JNILibrary.getAnimationFrames(getTexId()))
				frame++;
			else if (loop)
				frame = 0;
			else
				stopped = true;
		}
	}
}
