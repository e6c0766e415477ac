// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

public class Sprite2D extends Sprite
{
	public static final int Normal = 0;
	public static final int InverseX = 1;

	private int texId;
	private float width;
	private float height;
	private float x;
	private float y;
	private float angle;
	private float offsetX;
	private float offsetY;

	public void setTexId(int texId)
	{
		this.texId = texId;
	}

	public int getTexId()
	{
		return texId;
	}

	public Texture getTexture()
	{
		return TextureManager.getInstance().getTexture(texId);
	}

	public void setSize(float w, float h)
	{
		width = w;
		height = h;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public void setSizeByPixelScale(float scale)
	{
		setSize(getTexture().getAltasWidth() * scale, getTexture().getAltasHeight() * scale);
	}

	public void setHeightConstrainProportion(float h)
	{
		int regionHeight = getTexture().getAltasHeight();
		setSize(regionHeight == 0 ? 0 : h * getTexture().getAltasWidth() / regionHeight, h);
	}

	/**
	 * Offset of the drawn centre from the position, rotated with the angle.
	 */
	public void setOffset(float x, float y)
	{
		offsetX = x;
		offsetY = y;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void setPosition(float x, float y, float angle)
	{
		setPosition(x, y);
		this.angle = angle;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getAngle()
	{
		return angle;
	}

	public void setColor(float r, float g, float b, float a)
	{
	}

	public void setMappingType(int type)
	{
	}

	public void render(float elapsedTime)
	{
	}
}
