// Stand-in for the native renderer's Java side (it draws nothing, so it emits nothing).
package com.brarotra.ndk.graphics;

public class ParticleSystem
{
	public static final float DurationInfinity = -1;
	public static final float StartSizeEqualToEndSize = -1;

	public ParticleSystem(int maxParticles)
	{
	}

	public void addTexture(int texId)
	{
	}

	public void setEmissionRate(float rate)
	{
	}

	public void setDuration(float duration)
	{
	}

	public void setLinarSpeed(float speed, float variance)
	{
	}

	public void setSpin(float start, float startVariance, float end, float endVariance)
	{
	}

	public void setLife(float life, float variance)
	{
	}

	public void setSize(float start, float startVariance, float end, float endVariance)
	{
	}

	public void setColor(float r, float g, float b, float a)
	{
	}

	public void setEndColor(float r, float g, float b, float a)
	{
	}

	public void setGravity(float x, float y)
	{
	}

	public void reset()
	{
	}

	public void setPosition(float x, float y, float varianceX, float varianceY)
	{
	}

	public void setRotation(float angle, float variance)
	{
	}

	public void update(float elapsedTime)
	{
	}
}
