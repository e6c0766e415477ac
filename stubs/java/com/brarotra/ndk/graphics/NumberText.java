// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.font.TextBuilder;

import java.util.Locale;

/**
 * A number drawn with a bitmap font. Only the text is kept here.
 */
public abstract class NumberText
{
	private final int maxChars;
	private int decimals = -1;
	private String text = "";

	public NumberText(int maxChars)
	{
		this.maxChars = maxChars;
	}

	public void initiate(TextBuilder builder, int glyphWidth, int glyphHeight, int margin)
	{
	}

	/**
	 * Shows decimals digits after the point (drawn with the glyph of point). Without it only the integer part shows.
	 */
	public void setFloatParser(char point, int decimals)
	{
		this.decimals = decimals;
	}

	public void setNumber(float number)
	{
		text = decimals < 0 ? String.valueOf((int) number) : String.format(Locale.US, "%." + decimals + "f", number);
		if (text.length() > maxChars)
			text = text.substring(0, maxChars);
	}

	/**
	 * The shown text, with '.' for the point.
	 */
	public String getText()
	{
		return text;
	}

	public void setColor(float r, float g, float b, float a)
	{
	}

	public void setPosition(float x, float y)
	{
	}

	public void render(float elapsedTime)
	{
	}
}
