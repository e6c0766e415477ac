/*
 * Singleton that holds the GL context, the screen size, the one camera and the list of visible
 * renderables. Each frame it clears, applies the camera and draws the renderables in priority
 * order.
 */
package com.brarotra.framework.graphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GraphicsManager
{
	private static final GraphicsManager instance = new GraphicsManager();
	/**
	 * The size is static, so it can be read without the instance; it stays 0 until initiate runs.
	 */
	private static int width;
	private static int height;

	private GL10 gl;
	private final Camera2D camera = new Camera2D();
	private boolean bkInWVGA;
	private final ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	/**
	 * Orders by the enum's declaration order, so LOWEST is drawn first and ends up underneath.
	 */
	private static final Comparator<Renderable> byPriority = new Comparator<Renderable>()
	{
		public int compare(Renderable a, Renderable b)
		{
			return a.getPriority().compareTo(b.getPriority());
		}
	};

	public static GraphicsManager getInstance()
	{
		return instance;
	}

	public static int screenWidth()
	{
		return width;
	}

	public static int screenHeight()
	{
		return height;
	}

	public static int screenWidth(float rate)
	{
		return (int) (width * rate);
	}

	public static int screenHeight(float rate)
	{
		return (int) (height * rate);
	}

	/**
	 * The camera starts centred on the screen, so world and screen coordinates agree.
	 */
	public void initiate(GL10 gl, int screenWidth, int screenHeight)
	{
		this.gl = gl;
		// The camera is centred only on the first call, while width is still 0; later surface
		// changes keep the camera where the game moved it.
		if (width == 0)
			camera.setCenter(screenWidth * 0.5f, screenHeight * 0.5f);
		width = screenWidth;
		height = screenHeight;
		gl.glViewport(0, 0, width, height);
	}

	public GL10 getGL()
	{
		return gl;
	}

	public Camera2D getCamera()
	{
		return camera;
	}

	public void setBkInWVGA(boolean bkInWVGA)
	{
		this.bkInWVGA = bkInWVGA;
	}

	public void add(Renderable renderable)
	{
		// Adding an entry twice does nothing, so a renderable is drawn at most once per frame.
		if (!renderables.contains(renderable))
			renderables.add(renderable);
	}

	public void remove(Renderable renderable)
	{
		renderables.remove(renderable);
	}

	/**
	 * Draws the crop rectangle of the bound texture into a screen rectangle given from the top left.
	 */
	public void drawTexiOES(int[] crop, int x, int y, int w, int h)
	{
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
		((GL11Ext) gl).glDrawTexiOES(x, height - y - h, 0, w, h);
	}

	public void render(GL10 gl, float elapsedTime)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.apply(gl);
		// Sorting a copy leaves the list itself unchanged and lets renderables be shown or hidden
		// while drawing. The sort is stable, so equal priorities draw in the order they were
		// added, and priority changes take effect next frame.
		ArrayList<Renderable> list = new ArrayList<Renderable>(renderables);
		Collections.sort(list, byPriority);
		for (Renderable renderable : list)
			if (renderable.isVisible())
				renderable.render(gl, elapsedTime);
	}
}
