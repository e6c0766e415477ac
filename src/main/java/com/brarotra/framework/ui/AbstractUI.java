/*
 * Base for UI nodes: holds centre, size, parent and an optional action, and resolves the on-screen
 * centre by adding offsets up the parent chain. Subclasses call updateAction from render so the
 * action moves the node before it is drawn.
 */
package com.brarotra.framework.ui;

import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.ui.actions.Action;

/**
 * A UI node: its position is its centre, relative to the parent, or in screen pixels when it has
 * none. Its action advances only while it is rendered.
 */
public abstract class AbstractUI extends Renderable implements UI
{
	protected float x, y, width, height;
	protected RenderCompositableNode parent;
	protected Action action;

	public float getActualX()
	{
		// Example: x 10 under a parent at 100 that has no parent of its own gives 110.
		return parent == null ? x : parent.getActualX() + x;
	}

	public float getActualY()
	{
		return parent == null ? y : parent.getActualY() + y;
	}

	public float getRelativeY()
	{
		return y;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public void setSize(float w, float h)
	{
		width = w;
		height = h;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void setParent(RenderCompositableNode parent)
	{
		this.parent = parent;
	}

	public RenderCompositableNode getParent()
	{
		return parent;
	}

	public void detachFromParent()
	{
		if (parent != null)
			parent.removeChild(this);
	}

	public void clearChildren()
	{
	}

	public void setAction(Action action)
	{
		this.action = action;
		// The action needs its target before start, since start applies the first pose to it.
		action.setTarget(this);
	}

	public Action getAction()
	{
		return action;
	}

	public void startAction()
	{
		// Throws if no action was set.
		action.start();
	}

	protected void updateAction(float elapsedTime)
	{
		if (action != null)
			action.update(elapsedTime);
	}
}
