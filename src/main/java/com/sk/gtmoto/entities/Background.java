/*
 * Draws a scrolling backdrop with one occasional decorative sprite. The backdrop texture is static
 * and picked at random from three images. Each update shifts its horizontal crop by the camera X
 * plus an offset that grows with the set speed, at a fifth of the rate, so the backdrop lags the
 * camera. Between sprites the entity waits a random time, then sends one of four moving items
 * across the screen until its update reports it has left. render draws the texture and then the
 * active sprite. Each moving item subtracts the scroll made since its start, so it drifts with the
 * backdrop.
 */
package com.sk.gtmoto.entities;

import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.ndk.graphics.OESSprite;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.manipulation.DriverManipulator;

import javax.microedition.khronos.opengles.GL10;

public class Background extends RenderableEntity
{
	public static int resId = R.drawable.background;
	private static Texture texture;

	public static int[] ids = new int[]
	{ R.drawable.background, R.drawable.background1, R.drawable.background2 };

	private static int previoiusResId = 0;
	private static int sameCount = 0;

	static
	{
		randomResId();
	}

	public static void randomResId()
	{
		// A pick equal to the previous one raises sameCount. When a repeat makes the count reach
		// 2, the pick is rerolled once and the count reset; the reroll can still match. For
		// example, with previous A, picking A gives count 1 and keeps A; picking A again on the
		// next call gives count 2 and a reroll.
		resId = ids[MathUtils.randomInt(ids.length)];
		if (resId == previoiusResId)
		{
			sameCount++;
			if (sameCount >= 2)
			{
				resId = ids[MathUtils.randomInt(ids.length)];
				sameCount = 0;
			}
		}
		else
			sameCount = 0;
		// The texture is static, so every instance shares it. Horizontal repeat lets the crop
		// offset wrap around, while the vertical edge is clamped.
		texture = TextureManager.getInstance().getTexture(resId);
		texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
		previoiusResId = resId;
	}

	private final int texWidth = 800;
	private final int texHeight = 480;
	/**
	 * The crop rectangle is left, bottom, width and height. It starts at row 480 with height -480,
	 * so the crop runs back up over the full 800x480 image.
	 */
	private int[] TexCoords = new int[]
	{ 0, texHeight, texWidth, -texHeight };

	private final int screenLeft;
	private final int screenTop;
	private final int screenWidth;
	private final int screenHeight;

	// Moving sprite relative members.
	private MovingItem[] moveSprites;
	private MovingItem activeSprite;
	/**
	 * -1 matches no index, so the first pick can be any sprite.
	 */
	private int previousIndex = -1;
	/**
	 * The first wait is 3 to 5 seconds; later waits are 5 to 10 seconds.
	 */
	private float waitTime;

	public Background()
	{
		this(1, 0, 0, GraphicsManager.screenWidth(), GraphicsManager.screenHeight());
	}

	public Background(float cameraZoom, int screenLeft, int screenTop, int screenWidth, int screenHeight)
	{
		this.screenLeft = screenLeft;
		this.screenTop = screenTop;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		waitTime = MathUtils.random(3f, 5f);
		// Every sprite uses the plane's scale: 14% of screen height divided by the plane atlas
		// height, then divided by the zoom. For example, a 480-pixel screen gives 67.2 pixels;
		// with an atlas height of 32 that is a scale of 2.1, and a zoom of 2 halves it to 1.05.
		float scale = GraphicsManager.screenHeight(0.14f)
				/ (float) TextureManager.getInstance().getTexture(R.array.altas4_plane).getAltasHeight();
		scale /= cameraZoom;
		// Speeds are fractions of screen width per second, or of screen height for the balloon. At
		// -0.12 the plane crosses in about 8.3 seconds.
		moveSprites = new MovingItem[]
		{ new ToLeftMovingItem(R.array.altas4_plane, scale, -0.12f),
				new ToLeftMovingItem(R.array.altas4_airship, scale, -0.08f),
				new ToRightMovingItem(R.array.altas4_ufo, scale, 0.5f),
				new ToTopMovingItem(R.array.altas4_ballon, scale, -0.08f) };

		setPriority(Renderable.PRIORITY.LOWEST);
		setVisible(true);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		texture.bindTexture();
		GraphicsManager.getInstance().drawTexiOES(TexCoords, screenLeft, screenTop, screenWidth, screenHeight);
		if (activeSprite != null)
			activeSprite.render();
	}

	private float bkSpeed;
	private float offset;

	@Override
	public void update(float elapsedTime)
	{
		offset += bkSpeed * elapsedTime;
		// For example, camera X plus offset of 1200 on an 800-wide screen gives 1.5, then (1.5 -
		// 0.5) * 0.2 = 0.2, so the crop starts at column 160.
		float screenLeftRate = (DriverManipulator.camera.getCameraX() + offset) / screenWidth;

		screenLeftRate = (screenLeftRate - 0.5f) * 0.2f;
		TexCoords[0] = (int) (texWidth * screenLeftRate) % 1024;

		if (activeSprite != null)
		{
			// A false return means the sprite has left the screen, which starts a new wait before
			// the next one.
			if (!activeSprite.update(elapsedTime, screenLeftRate))
			{
				activeSprite = null;
				waitTime = MathUtils.random(5f, 10f);
			}
		}
		else
		{
			waitTime -= elapsedTime;
			if (waitTime <= 0)
			{
				// Pick a sprite different from the previous one
				int index = MathUtils.randomInt(moveSprites.length);
				// Rerolls until the index differs from the last one. This ends only because there
				// is more than one sprite.
				while (index == previousIndex)
					index = MathUtils.randomInt(moveSprites.length);
				previousIndex = index;

				activeSprite = moveSprites[index];

				// prepare records the current scroll rate, which update subtracts from later
				// rates.
				activeSprite.prepare(screenLeftRate);
			}
		}

	}

	public void setSpeed(float bkSpeed)
	{
		this.bkSpeed = bkSpeed;
	}

	private abstract class MovingItem
	{
		protected OESSprite sprite = new OESSprite();
		protected float speed;

		public MovingItem(int resId, float scale, float speed)
		{
			sprite.setTexId(resId);
			sprite.setSizeByPixelScale(scale);
			this.speed = speed;
		}

		public void render()
		{
			sprite.drawOES();
		}

		public abstract void prepare(float screenLeftRate);

		public abstract boolean update(float elapsedTime, float screenLeftRate);
	}

	private class ToTopMovingItem extends MovingItem
	{
		private float topRate;
		private float leftRate;
		/**
		 * Field initializers run after the super constructor has sized the sprite, so getHeight
		 * here sees the scaled size. The negative value means the item ends only once it is fully
		 * above the top edge.
		 */
		private float topGuard = -(float) sprite.getHeight() / screenHeight;
		private float startScreenLeftRate;

		public ToTopMovingItem(int resId, float scale, float speed)
		{
			super(resId, scale, speed);
		}

		@Override
		public void prepare(float screenLeftRate)
		{
			startScreenLeftRate = screenLeftRate;
			// Starts at the right edge, between 50% and 80% down, and rises because its speed is
			// negative.
			leftRate = 1;
			topRate = MathUtils.random(0.5f, 0.8f);
			sprite.setLeftTop((int) (screenLeft + leftRate * screenWidth), (int) (screenTop + topRate * screenHeight));
		}

		@Override
		public boolean update(float elapsedTime, float screenLeftRate)
		{
			topRate += speed * elapsedTime;
			// For example, with leftRate 1 and a scroll of 0.1 since prepare, the sprite is drawn
			// at 0.9 of the width.
			float actualLeftRate = leftRate - (screenLeftRate - startScreenLeftRate);

			// Only leaving the top ends this item; horizontal drift never does.
			if (topRate < topGuard)
				return false;
			sprite.setLeftTop((int) (screenLeft + actualLeftRate * screenWidth),
					(int) (screenTop + topRate * screenHeight));
			return true;
		}
	}

	private class ToLeftMovingItem extends MovingItem
	{
		private float leftRate;
		private int top;
		private float leftGuard = -(float) sprite.getWidth() / screenWidth;
		private float startScreenLeftRate;

		public ToLeftMovingItem(int resId, float scale, float speed)
		{
			super(resId, scale, speed);
		}

		@Override
		public void prepare(float screenLeftRate)
		{
			startScreenLeftRate = screenLeftRate;
			leftRate = 1;
			// Starts at the right edge, at a random top between 10% and 50% of the screen height.
			top = (int) MathUtils.random(screenTop + 0.1f * screenHeight, screenTop + 0.5f * screenHeight);
			sprite.setLeftTop((int) (screenLeft + leftRate * screenWidth), top);
		}

		@Override
		public boolean update(float elapsedTime, float screenLeftRate)
		{
			leftRate += speed * elapsedTime;
			float actualLeftRate = leftRate - (screenLeftRate - startScreenLeftRate);

			// The item ends once its left edge is a full sprite width left of the screen, so it is
			// fully off screen.
			if (actualLeftRate < leftGuard)
				return false;
			sprite.setLeftTop((int) (screenLeft + actualLeftRate * screenWidth), top);
			return true;
		}
	}

	private class ToRightMovingItem extends MovingItem
	{
		private float leftRate;
		private int top;
		private float rightGuard = 1 + (float) sprite.getWidth() / screenWidth;
		private float startScreenLeftRate;

		public ToRightMovingItem(int resId, float scale, float speed)
		{
			super(resId, scale, speed);
		}

		@Override
		public void prepare(float screenLeftRate)
		{
			startScreenLeftRate = screenLeftRate;
			// Starts at the left edge; at a speed of 0.5 it crosses the screen in about two
			// seconds.
			leftRate = 0;
			top = (int) MathUtils.random(screenTop + 0.1f * screenHeight, screenTop + 0.5f * screenHeight);
			sprite.setLeftTop((int) (screenLeft + leftRate * screenWidth), top);
		}

		@Override
		public boolean update(float elapsedTime, float screenLeftRate)
		{
			leftRate += speed * elapsedTime;
			float actualLeftRate = leftRate - (screenLeftRate - startScreenLeftRate);

			// The item ends once it is a full sprite width past the right edge.
			if (actualLeftRate > rightGuard)
				return false;
			sprite.setLeftTop((int) (screenLeft + actualLeftRate * screenWidth), top);
			return true;
		}
	}
}
