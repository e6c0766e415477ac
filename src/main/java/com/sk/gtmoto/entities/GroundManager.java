/*
 * Owns the level's static ground: addLine turns each segment into a physics rectangle and widens
 * the bounds, render redraws the same rectangles from the stored lines, and glass plates are
 * bodies that touchGlass deactivates and healGlass restores. clear resets the plates, lines and
 * bounds and hides the ground until a line is added again. It is one shared instance, so a new
 * level starts with clear.
 */
package com.sk.gtmoto.entities;

import com.box2d.b2Body;
import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.physics.PhysicsBodyUtil;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.ndk.graphics.Sprite2D;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.sounds.SoundManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The level's ground: lines of points (x, y pairs, left to right), each segment a ground rectangle
 * with its top face on the line, and the glass plates. Not an entity, so clean keeps it.
 */
public class GroundManager extends Renderable
{
	/**
	 * Ground thickness, 4% of screen height, read once when the class loads.
	 */
	public static float thick = GraphicsManager.screenHeight() * 0.04f;
	public static GroundManager instance = new GroundManager();

	private final ArrayList<float[]> lines = new ArrayList<float[]>();
	private final ArrayList<Glass> plates = new ArrayList<Glass>();
	private final Sprite2D sprite = new Sprite2D();
	private final Sprite2D glassSprite = new Sprite2D();
	private float minX, maxX, minY, maxY;

	private static class Glass
	{
		b2Body body;
		int id;
		float x, y, width;
		boolean broken;
	}

	private GroundManager()
	{
		sprite.setTexId(R.drawable.altas5);
		glassSprite.setTexId(R.array.altas2_mask);
		glassSprite.setColor(0.7f, 0.9f, 1f, 0.6f);
		setPriority(PRIORITY.LOW);
		clear();
	}

	public void setResId(int resId)
	{
		sprite.setTexId(resId);
	}

	public void addLine(float[] p)
	{
		lines.add(p);
		for (int i = 0; i < p.length; i += 2)
		{
			minX = Math.min(minX, p[i]);
			maxX = Math.max(maxX, p[i]);
			minY = Math.min(minY, p[i + 1]);
			maxY = Math.max(maxY, p[i + 1]);
			// Point 0 only widens the bounds; each later point closes a segment with the one
			// before.
			if (i > 0)
				segment(p, i, true, 0);
		}
		setVisible(true);
	}

	/**
	 * A plate centred at x with its top at y, half the ground's thickness.
	 */
	public void addGlass(float x, float y, float width)
	{
		Glass g = new Glass();
		g.x = x;
		// Example: thick 40 and y 500 give a plate 20 high centred at 510, spanning 500 to 520.
		g.y = y + thick / 4;
		g.width = width;
		g.body = PhysicsBodyUtil.createStaticBody(g.x, g.y, 0);
		PhysicsManager.instance.createRect(g.body, width, thick / 2, 1, 0.9f, 0.1f);
		// The plate gets an entity id so touchGlass can match it.
		g.body.SetId(g.id = EntityManager.getInstance().allocateId());
		plates.add(g);
	}

	public void touchGlass(int otherId)
	{
		for (Glass g : plates)
			if (g.id == otherId && !g.broken)
			{
				// Broken plates stop colliding and drawing, and a second touch plays no sound.
				g.broken = true;
				g.body.SetActive(false);
				SoundManager.instance.glass();
			}
	}

	public void healGlass()
	{
		for (Glass g : plates)
		{
			g.broken = false;
			g.body.SetActive(true);
		}
	}

	/**
	 * The point of the ground's top line at x, clamped to the line that ends at or after x (the next
	 * line's start when x is over a gap).
	 */
	public Vector2 getHealPosition(float x)
	{
		// Falls back to the last line when x lies past all of them; at least one line must exist.
		float[] p = lines.get(lines.size() - 1);
		for (float[] l : lines)
			if (x <= l[l.length - 2])
			{
				p = l;
				break;
			}
		x = Math.max(p[0], Math.min(p[p.length - 2], x));
		int i = 2;
		// Finds the first point at or right of x, stopping at the line's last point.
		while (i < p.length - 2 && p[i] < x)
			i += 2;
		float dx = p[i] - p[i - 2];
		// Example: line (0,100, 50,100, 100,80) at x 75 stops at i 4 and gives y 100 + (80 - 100)
		// * 25 / 50 = 90; a vertical step gives the earlier point's y.
		return new Vector2(x, p[i - 1] + (dx == 0 ? 0 : (p[i + 1] - p[i - 1]) * (x - p[i - 2]) / dx));
	}

	public float getMinX()
	{
		return minX;
	}

	public float getMaxX()
	{
		return maxX;
	}

	public float getMinY()
	{
		return minY;
	}

	/**
	 * The lowest ground point.
	 */
	public float getMaxY()
	{
		return maxY;
	}

	public ArrayList<float[]> getLines()
	{
		return lines;
	}

	public void clear()
	{
		for (Glass g : plates)
			PhysicsBodyUtil.destroyBody(g.body);
		plates.clear();
		lines.clear();
		// Reversed extremes, so the first point added becomes both minimum and maximum.
		minX = minY = Float.MAX_VALUE;
		maxX = maxY = -Float.MAX_VALUE;
		setVisible(false);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		for (float[] p : lines)
			for (int i = 2; i < p.length; i += 2)
				segment(p, i, false, elapsedTime);
		for (Glass g : plates)
			if (!g.broken)
			{
				// One sprite serves every plate and is resized and moved before each draw, as the
				// ground sprite is for each segment.
				glassSprite.setSize(g.width, thick / 2);
				glassSprite.setPosition(g.x, g.y);
				glassSprite.render(elapsedTime);
			}
	}

	/**
	 * The segment from point i - 2 to point i of the line: a ground rectangle (build) or its sprite.
	 */
	private void segment(float[] p, int i, boolean build, float elapsedTime)
	{
		float dx = p[i] - p[i - 2];
		float dy = p[i + 1] - p[i - 1];
		// The rectangle turns with the segment, so its length side lies along the line.
		float angle = (float) Math.atan2(dy, dx);
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// The centre lies half the thickness below the line, along its normal.
		float x = (p[i] + p[i - 2] - thick * (float) Math.sin(angle)) / 2;
		// Example: a flat segment from (0,100) to (100,100) with thick 40 has angle 0 and centre
		// (50, 120).
		float y = (p[i + 1] + p[i - 1] + thick * (float) Math.cos(angle)) / 2;
		if (build)
			PhysicsManager.instance.addRectToGround(x, y, length, thick, angle, 0.9f, 0.1f);
		else
		{
			sprite.setSize(length, thick);
			sprite.setPosition(x, y, angle);
			sprite.render(elapsedTime);
		}
	}
}
