/*
 * Base of everything GraphicsManager draws. Visibility is tied to membership in its render list,
 * and priority sets the drawing order.
 */
package com.brarotra.framework.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * A visible renderable is drawn each frame by GraphicsManager, lower priorities first. Children of
 * a UI node are drawn by their parent instead.
 */
public abstract class Renderable
{
	public enum PRIORITY
	{
		LOWEST, LOW, MIDDLE, HIGH, HIGHEST
	}

	private PRIORITY priority = PRIORITY.MIDDLE;
	/**
	 * Starts false, so a new renderable is not drawn until setVisible(true) is called.
	 */
	private boolean isVisible;

	public void setPriority(PRIORITY priority)
	{
		this.priority = priority;
	}

	public PRIORITY getPriority()
	{
		return priority;
	}

	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
		// Showing adds to the render list and hiding removes from it, so the flag and the list
		// stay in step.
		if (isVisible)
			GraphicsManager.getInstance().add(this);
		else
			GraphicsManager.getInstance().remove(this);
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public abstract void render(GL10 gl, float elapsedTime);
}
