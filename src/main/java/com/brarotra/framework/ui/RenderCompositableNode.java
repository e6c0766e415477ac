/*
 * Builds the UI tree: addChild and removeChild keep each child's parent in step with the list, and
 * render runs the action, draws this node through draw, then renders every child over it. Children
 * must be AbstractUI, as they are cast.
 */
package com.brarotra.framework.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A node with children, drawn after it. The list is copied on change, so callbacks running inside
 * render may add or remove children.
 */
public class RenderCompositableNode extends AbstractUI
{
	protected List<UI> children = new CopyOnWriteArrayList<UI>();

	public void addChild(UI ui)
	{
		children.add(ui);
		((AbstractUI) ui).setParent(this);
	}

	public void removeChild(UI ui)
	{
		children.remove(ui);
		orphan(ui);
	}

	@Override
	public void clearChildren()
	{
		for (UI ui : children)
			orphan(ui);
		children.clear();
	}

	// A child since added to another node keeps that parent.
	private void orphan(UI ui)
	{
		AbstractUI a = (AbstractUI) ui;
		if (a.parent == this)
			a.parent = null;
	}

	public void renderChildren(GL10 gl, float elapsedTime)
	{
		for (UI ui : children)
			((AbstractUI) ui).render(gl, elapsedTime);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		updateAction(elapsedTime);
		draw(elapsedTime);
		renderChildren(gl, elapsedTime);
	}

	protected void draw(float elapsedTime)
	{
	}
}
