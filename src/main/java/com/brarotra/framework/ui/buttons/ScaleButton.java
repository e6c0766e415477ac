/*
 * A sprite button: hitTest accepts points within its box scaled by hitTestScale, unless disabled
 * or faded, and excute posts the Button event, then runs its callback. Fading works through the
 * sprite's size, so the node's own size is kept for fadeIn.
 */
package com.brarotra.framework.ui.buttons;

import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;

public class ScaleButton extends SpriteUI
{
	private Callback callback;
	private boolean enabled = true;
	private float hitTestScale = 1;
	private boolean faded;

	public void setFunctionCallback(Callback callback)
	{
		this.callback = callback;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setGrayScale(float grayScale)
	{
		sprite.setColor(grayScale, grayScale, grayScale, 1);
	}

	public void setHitTestScale(float scale)
	{
		hitTestScale = scale;
	}

	public boolean hitTest(float x, float y)
	{
		// Example: 100 by 40 at (200, 300) with scale 1.2 accepts x within 60 and y within 24 of
		// the centre.
		return enabled && !faded && Math.abs(x - getActualX()) <= width * hitTestScale / 2 && Math.abs(y - getActualY()) <= height * hitTestScale / 2;
	}

	/**
	 * Plays the click (Button event), then runs the callback.
	 */
	public void excute()
	{
		EventManager.getInstance().postEvent(EventType.Button);
		if (callback != null)
			callback.excute(this);
	}

	/**
	 * Shows the button at its full size again.
	 */
	public void fadeIn()
	{
		faded = false;
		sprite.setSize(width, height);
	}

	/**
	 * Hides the button; it answers no tap until fadeIn.
	 */
	public void fadeOut()
	{
		faded = true;
		sprite.setSize(0, 0);
	}
}
