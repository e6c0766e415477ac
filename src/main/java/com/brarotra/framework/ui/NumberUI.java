/*
 * Draws a NumberText at this node's resolved centre; setTexture must come before setNumber and
 * rendering, which go straight to the text.
 */
package com.brarotra.framework.ui;

import com.brarotra.ndk.graphics.NumberText;

import javax.microedition.khronos.opengles.GL10;

public class NumberUI extends AbstractUI
{
	private NumberText text;

	public void setTexture(NumberText text)
	{
		this.text = text;
	}

	public NumberText getTexture()
	{
		return text;
	}

	public void setNumber(float number)
	{
		text.setNumber(number);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		// The action runs first so the text is drawn at this frame's position.
		updateAction(elapsedTime);
		text.setPosition(getActualX(), getActualY());
		text.render(elapsedTime);
	}
}
