/*
 * Shows the tutorial overlay by darkening a strip at each side edge of the screen, each 0.8 times
 * DriverManipulator.breakThreshold wide. A left and a right hint image are centred in those
 * strips, and a centre image sits near the top. All three images share one scale, chosen so that
 * the centre image is 70% of the screen height tall.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.ndk.graphics.OESSprite;
import com.brarotra.ndk.graphics.TextureManager;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.manipulation.DriverManipulator;

import javax.microedition.khronos.opengles.GL10;

public class TutorialUI extends RenderCompositableNode
{
	private OESSprite leftMask;
	private OESSprite rightMask;

	/**
	 * For example, an atlas region 500 high on a 1000-pixel-high screen gives 700 / 500 = 1.4
	 * pixels per texel.
	 */
	private static final float pixelRate = GraphicsManager.screenHeight(0.7f) / (float) TextureManager.getInstance().getTexture(R.array.altas7_center).getAltasHeight();

	public TutorialUI()
	{
		leftMask = new OESSprite();
		leftMask.setTexId(R.array.altas2_mask);
		leftMask.setSize((int) (DriverManipulator.breakThreshold * 0.8f), GraphicsManager.screenHeight());
		leftMask.setLeftTop(0, 0);

		rightMask = new OESSprite();
		rightMask.setTexId(R.array.altas2_mask);
		rightMask.setSize((int) (DriverManipulator.breakThreshold * 0.8f), GraphicsManager.screenHeight());
		rightMask.setLeftTop(GraphicsManager.screenWidth() - rightMask.getWidth(), 0);

		leftMask.setColor(0, 0, 0, 0.4f);
		rightMask.setColor(0, 0, 0, 0.4f);

		SpriteUI left = new SpriteUI();
		left.initiateByPixelRate(R.array.altas7_left, pixelRate);
		left.setPosition(leftMask.getCenterX(), leftMask.getCenterY());
		addChild(left);

		SpriteUI right = new SpriteUI();
		right.initiateByPixelRate(R.array.altas7_right, pixelRate);
		right.setPosition(rightMask.getCenterX(), rightMask.getCenterY());
		addChild(right);

		SpriteUI center = new SpriteUI();
		center.initiateByPixelRate(R.array.altas7_center, pixelRate);
		// y is 0.6 of this image's own scaled height.
		center.setPosition(GraphicsManager.screenWidth(0.5f), center.getHeight() * 0.6f);
		addChild(center);

	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		// With this blend the mask colour is ignored and the framebuffer is scaled by 1 - alpha,
		// so at alpha 0.4 a channel value of 200 becomes 120.
		gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);
		leftMask.drawOES();
		rightMask.drawOES();
		// Standard premultiplied blending and a white tint are restored before the images, so they
		// are not drawn with the darkening blend.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		renderChildren(gl, elapsedTime);
	}
}
