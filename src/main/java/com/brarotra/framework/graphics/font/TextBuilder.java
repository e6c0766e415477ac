/*
 * Keeps the drawable id, glyph size and char offset of a bitmap font, fixed at construction.
 * Example: with a charOffset of −32, 'A' (65) maps to glyph 33.
 */
package com.brarotra.framework.graphics.font;

/**
 * A bitmap font: glyphs of glyphSize pixels in the drawable's bottom row (its last glyphSize pixels),
 * glyph index = char + charOffset.
 */
public class TextBuilder
{
	private final int drawableId;
	private final int glyphSize;
	private final int charOffset;

	public TextBuilder(int drawableId, int glyphSize, int charOffset)
	{
		this.drawableId = drawableId;
		this.glyphSize = glyphSize;
		this.charOffset = charOffset;
	}
}
