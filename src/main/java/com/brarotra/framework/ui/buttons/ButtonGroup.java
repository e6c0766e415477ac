/*
 * Gathers ScaleButtons so they render, fade and take taps together; since the buttons never get
 * this group as parent, their positions resolve on their own. Children must be ScaleButtons, as
 * addChild casts them.
 */
package com.brarotra.framework.ui.buttons;

import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.UI;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hit tests and renders buttons without becoming their parent.
 */
public class ButtonGroup extends AbstractUI
{
	private List<ScaleButton> buttons = new ArrayList<ScaleButton>();
	private Callback triggeredCallback;

	public void addChild(UI ui)
	{
		buttons.add((ScaleButton) ui);
	}

	@Override
	public void clearChildren()
	{
		buttons.clear();
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		updateAction(elapsedTime);
		for (ScaleButton b : buttons)
			b.render(gl, elapsedTime);
	}

	/**
	 * Fires the first hit button, then the triggered callback.
	 */
	public boolean hitTest(float x, float y)
	{
		// Buttons are tried in the order added, so an earlier one wins where two overlap; faded or
		// disabled buttons are skipped by their own hitTest.
		for (ScaleButton b : buttons)
			if (b.hitTest(x, y))
			{
				b.excute();
				if (triggeredCallback != null)
					triggeredCallback.excute(b);
				return true;
			}
		return false;
	}

	public void fadeIn()
	{
		for (ScaleButton b : buttons)
			b.fadeIn();
	}

	public void fadeOut()
	{
		for (ScaleButton b : buttons)
			b.fadeOut();
	}

	public void setTriggeredCallback(Callback callback)
	{
		triggeredCallback = callback;
	}
}
