/*
 * Starts hidden with a MoveAction as its action; setMovingInfo places it at the start, and fadeIn
 * shows it and starts the slide, which advances as the button renders.
 */
package com.brarotra.framework.ui.buttons;

import com.brarotra.framework.ui.actions.MoveAction;

/**
 * A button that slides from its start to its end point on fadeIn, and answers no tap before it.
 */
public class MovingButton extends ScaleButton
{
	private MoveAction move = new MoveAction();

	public MovingButton()
	{
		setAction(move);
		fadeOut();
	}

	public void setMovingInfo(float startX, float startY, float endX, float endY)
	{
		move.setStart(startX, startY);
		move.setEnd(endX, endY);
		move.moveToStart();
	}

	public void setMovingTime(float time)
	{
		move.setWholeActionTime(time);
	}

	@Override
	public void fadeIn()
	{
		super.fadeIn();
		startAction();
	}
}
