/*
 * A node drawn as one Sprite2D at its resolved centre, beneath its children; the initiate methods
 * pick the texture and size, deriving a missing dimension from the texture's atlas size so the
 * picture keeps its proportions.
 */
package com.brarotra.framework.ui;

import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

public class SpriteUI extends RenderCompositableNode
{
	protected Sprite2D sprite = new Sprite2D();

	public void initiate(int resId, float w, float h)
	{
		sprite.setTexId(resId);
		setSize(w, h);
	}

	public void initiateByHeight(int resId, float h)
	{
		Texture t = TextureManager.getInstance().getTexture(resId);
		// Example: an atlas 200 by 100 at height 50 gives width 100.
		initiate(resId, h * t.getAltasWidth() / t.getAltasHeight(), h);
	}

	public void initiateByWidth(int resId, float w)
	{
		Texture t = TextureManager.getInstance().getTexture(resId);
		initiate(resId, w, w * t.getAltasHeight() / t.getAltasWidth());
	}

	public void initiateByPixelRate(int resId, float rate)
	{
		Texture t = TextureManager.getInstance().getTexture(resId);
		initiate(resId, t.getAltasWidth() * rate, t.getAltasHeight() * rate);
	}

	@Override
	public void setSize(float w, float h)
	{
		super.setSize(w, h);
		sprite.setSize(w, h);
	}

	public void setLeftTop(float left, float top)
	{
		// Example: size 40 by 20 with left 0 and top 0 gives centre (20, 10).
		setPosition(left + width / 2, top + height / 2);
	}

	public Sprite2D getTexture()
	{
		return sprite;
	}

	public void setTexId(int texId)
	{
		sprite.setTexId(texId);
	}

	@Override
	protected void draw(float elapsedTime)
	{
		sprite.setPosition(getActualX(), getActualY());
		sprite.render(elapsedTime);
	}
}
