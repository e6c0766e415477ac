/*
 * A right-aligned number near the screen's top right shows timeUsed: render advances it, start
 * zeroes it, and getTimeUsed hands it out.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.font.TextBuilder;
import com.brarotra.framework.ui.NumberUI;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.ndk.graphics.RightAlignedNumberText;
import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.game.GameManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * The race time at the top right; it counts while it is drawn and the game is not paused.
 */
public class TimerUI extends RenderCompositableNode
{
	public static TextBuilder smallTextBuilder = GLScreenView.textBuilder;
	/**
	 * Glyphs are square, 6% of the screen height, with 60% of that as margin.
	 */
	public static int fontWidth = GraphicsManager.screenHeight(0.06f);
	public static int fontHeight = fontWidth;
	public static int fontMargin = (int) (fontWidth * 0.6f);

	private NumberUI numberUI = new NumberUI();
	private float timeUsed;

	public TimerUI()
	{
		RightAlignedNumberText text = new RightAlignedNumberText(16);
		text.initiate(smallTextBuilder, fontWidth, fontHeight, fontMargin);
		text.setFloatParser(';', 1);
		numberUI.setTexture(text);
		// One glyph width in from the right edge and one glyph height down.
		numberUI.setPosition(GraphicsManager.screenWidth() - fontWidth, fontHeight);
		addChild(numberUI);
		start();
	}

	public void start()
	{
		// Resetting both keeps the shown number in step before the next render.
		timeUsed = 0;
		numberUI.setNumber(0);
	}

	public float getTimeUsed()
	{
		return timeUsed;
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		if (!GameManager.instance.isPausing())
			timeUsed += elapsedTime;
		// The number is pushed every frame, unchanged while paused.
		numberUI.setNumber(timeUsed);
		super.render(gl, elapsedTime);
	}
}
