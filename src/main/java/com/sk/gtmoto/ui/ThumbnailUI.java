/*
 * Draws a minimap. On the first draw after clear, build scales the ground's polylines into the
 * window and stores each segment. Every draw then stretches one line sprite over each stored
 * segment and places a dot at PlayingScene.car. render wraps all of it in a scissor test set by
 * setScissor.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.actions.MoveAction;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.Sprite2D;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.entities.GroundManager;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.scenes.PlayingScene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The minimap at the top left: the level's ground line and the bike, scaled into the window. It
 * slides in from the left (startAction) and is clipped to its window.
 */
public class ThumbnailUI extends SpriteUI
{
	/**
	 * Window size and margins, fixed from the screen size at construction.
	 */
	private final float w = GraphicsManager.screenWidth(0.28f);
	private final float h = GraphicsManager.screenHeight(0.18f);
	private final float left = GraphicsManager.screenWidth(0.01f);
	private final float top = GraphicsManager.screenHeight(0.02f);
	private final Sprite2D line = new Sprite2D();
	private final Sprite2D dot = new Sprite2D();
	/**
	 * The ground's segments in the window: centre x, y (from its left top), length, angle.
	 */
	private float[] track;
	private float scale, minX, minY, offsetY;

	public ThumbnailUI()
	{
		initiate(R.array.altas2_mask, w, h);
		sprite.setColor(0, 0, 0, 0.4f);
		line.setTexId(R.array.altas2_mask);
		dot.setTexId(R.array.altas2_mask);
		dot.setColor(1, 0.2f, 0.2f, 1);
		dot.setSize(h * 0.08f, h * 0.08f);
		MoveAction action = new MoveAction();
		// Starts centred half a width left of the screen edge, fully hidden.
		action.setStart(-w / 2, top + h / 2);
		action.setEnd(left + w / 2, top + h / 2);
		action.setWholeActionTime(0.3f);
		setAction(action);
		action.moveToStart();
	}

	/**
	 * Forgets the drawn track: the next render builds it from the loaded level.
	 */
	public void clear()
	{
		track = null;
	}

	public void setScissor()
	{
		// glScissor counts y from the bottom, so the window's bottom edge is screenHeight - top -
		// h.
		GraphicsManager.getInstance().getGL().glScissor((int) left, (int) (GraphicsManager.screenHeight() - top - h), (int) w, (int) h);
	}

	public void dispose()
	{
		clear();
		detachFromParent();
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		// Flushing before enabling and before disabling keeps other sprites out of the clip and
		// the minimap's own sprites inside it.
		Sprite.flush(true);
		setScissor();
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		super.render(gl, elapsedTime);
		Sprite.flush(true);
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}

	@Override
	protected void draw(float elapsedTime)
	{
		super.draw(elapsedTime);
		if (track == null)
			build();
		// Top-left corner of the window, found from its centre.
		float x = getActualX() - w / 2;
		float y = getActualY() - h / 2;
		for (int i = 0; i < track.length; i += 4)
		{
			// The line is at least one pixel thick.
			line.setSize(track[i + 2], Math.max(1, h * 0.02f));
			line.setPosition(x + track[i], y + track[i + 1], track[i + 3]);
			line.render(elapsedTime);
		}
		MotoCar car = PlayingScene.car;
		if (car != null)
		{
			dot.setPosition(x + mapX(car.getX()), y + mapY(car.getY()));
			dot.render(elapsedTime);
		}
	}

	private float mapX(float x)
	{
		// A margin of 0.1 h on the left, matching the 0.2 h that build takes from the width.
		return h * 0.1f + (x - minX) * scale;
	}

	private float mapY(float y)
	{
		return offsetY + (y - minY) * scale;
	}

	private void build()
	{
		GroundManager ground = GroundManager.instance;
		ArrayList<float[]> lines = ground.getLines();
		minX = ground.getMinX();
		minY = ground.getMinY();
		float rangeY = ground.getMaxY() - minY;
		// Fits x into w - 0.2 h and y into 0.8 h, and the smaller factor wins; the +1 keeps flat
		// ground from dividing by zero. With w = 200, h = 100 and ranges of 1000 by 100, x gives
		// 0.18 and y gives 0.79, so scale is 0.18 and offsetY is 41, centring the track
		// vertically.
		scale = Math.min((w - h * 0.2f) / (ground.getMaxX() - minX + 1), h * 0.8f / (rangeY + 1));
		offsetY = (h - rangeY * scale) / 2;
		int n = 0;
		// A polyline of k points gives k - 1 segments.
		for (float[] p : lines)
			n += p.length / 2 - 1;
		track = new float[n * 4];
		n = 0;
		for (float[] p : lines)
			for (int i = 2; i < p.length; i += 2)
			{
				float x0 = mapX(p[i - 2]), y0 = mapY(p[i - 1]), x1 = mapX(p[i]), y1 = mapY(p[i + 1]);
				track[n++] = (x0 + x1) / 2;
				track[n++] = (y0 + y1) / 2;
				track[n++] = (float) Math.hypot(x1 - x0, y1 - y0);
				track[n++] = (float) Math.atan2(y1 - y0, x1 - x0);
			}
	}
}
