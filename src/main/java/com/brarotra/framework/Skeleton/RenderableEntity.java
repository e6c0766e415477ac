/*
 * Base for drawn game objects that EntityManager owns. Construction registers the entity, the
 * manager calls update every frame, and delete takes the entity out of both the entity list and
 * the render list before running the subclass's disposal hook.
 */
package com.brarotra.framework.Skeleton;

import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.math.Vector2;

/**
 * Joins EntityManager when created: updated each frame, deleted by the next clean unless permanent.
 */
public abstract class RenderableEntity extends Renderable
{
	protected Vector2 position = new Vector2();
	protected float angle;
	private boolean isPermanent;
	private boolean isDeleted;

	public RenderableEntity()
	{
		// Registered but not yet drawn, since a Renderable starts invisible.
		EntityManager.getInstance().add(this);
	}

	public void setPermanent(boolean isPermanent)
	{
		this.isPermanent = isPermanent;
	}

	public boolean isPermanent()
	{
		return isPermanent;
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public float getX()
	{
		return position.X;
	}

	public float getY()
	{
		return position.Y;
	}

	public void update(float elapsedTime)
	{
	}

	public boolean isDeleted()
	{
		return isDeleted;
	}

	public void delete()
	{
		// A second delete does nothing, so disposal runs only once.
		if (isDeleted)
			return;
		isDeleted = true;
		EntityManager.getInstance().remove(this);
		// Hiding removes the entity from GraphicsManager's render list.
		setVisible(false);
		disposeInternal();
	}

	protected void disposeInternal()
	{
	}
}
