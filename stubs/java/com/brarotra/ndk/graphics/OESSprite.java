// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

/**
 * A screen-space rectangle in pixels (y down), drawn with the OES draw-texture call.
 */
public class OESSprite
{
	private int texId;
	private int width;
	private int height;
	private int left;
	private int top;

	public void setTexId(int texId)
	{
		this.texId = texId;
	}

	public void setSizeByPixelScale(float scale)
	{
		Texture texture = TextureManager.getInstance().getTexture(texId);
		setSize((int) (texture.getAltasWidth() * scale), (int) (texture.getAltasHeight() * scale));
	}

	public void setSize(int w, int h)
	{
		width = w;
		height = h;
	}

	public void setLeftTop(int left, int top)
	{
		this.left = left;
		this.top = top;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getCenterX()
	{
		return left + width / 2;
	}

	public int getCenterY()
	{
		return top + height / 2;
	}

	public void setColor(float r, float g, float b, float a)
	{
	}

	public void drawOES()
	{
	}
}
