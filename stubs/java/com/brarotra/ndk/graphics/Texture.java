// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

/**
 * A texture id: an R.drawable, or an R.array region [x, y, w, h] of its atlas drawable.
 */
public class Texture
{
	private int drawableId;
	private int x;
	private int y;
	private int width;
	private int height;

	Texture(int id)
	{
		drawableId = id;
	}

	public void setAltas(int drawableId, int x, int y, int w, int h)
	{
		this.drawableId = drawableId;
		setAltasTexCoords(x, y, w, h);
	}

	public void setAltasTexCoords(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}

	public int getAltasWidth()
	{
		return width;
	}

	public int getAltasHeight()
	{
		return height;
	}

	public void setGLPara(int minFilter, int magFilter, int wrapS, int wrapT)
	{
	}

	public void bindTexture()
	{
	}
}
