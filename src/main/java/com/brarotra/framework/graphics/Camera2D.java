/*
 * A 2D orthographic camera. It converts touch positions to world positions and sets the GL
 * projection for each render.
 */
package com.brarotra.framework.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * The camera's centre in world units (screen pixels at zoom 1); it starts at the screen centre. A
 * zoom of 2 shows twice the world's width.
 */
public class Camera2D
{
	private float x;
	private float y;
	private float zoom = 1;
	private boolean updateBounds;

	public void setCenter(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void follow(float x, float y, float rate)
	{
		// Moves a fraction of the way to the target each call. Example: from x 0 with target 100
		// and rate 0.1, the camera reaches 10, then 19, and so on; a rate of 1 snaps to the
		// target.
		setCenter(this.x + (x - this.x) * rate, this.y + (y - this.y) * rate);
	}

	public float getCameraX()
	{
		return x;
	}

	public float getCameraY()
	{
		return y;
	}

	public void setUpdateBounds(boolean updateBounds)
	{
		this.updateBounds = updateBounds;
	}

	public void setZoom(float zoom)
	{
		this.zoom = zoom;
	}

	public float screenToWorldX(int x)
	{
		// Example: with a screen 800 wide, centre 400 and zoom 2, screen x 800 maps to 400 + (800
		// − 400) × 2 = 1200. The half width is truncated to an int, so an odd width loses half a
		// pixel.
		return this.x + (x - GraphicsManager.screenWidth(0.5f)) * zoom;
	}

	public float screenToWorldY(int y)
	{
		return this.y + (y - GraphicsManager.screenHeight(0.5f)) * zoom;
	}

	/**
	 * Loads the projection of the visible world rectangle; y grows downward.
	 */
	public void apply(GL10 gl)
	{
		float halfWidth = GraphicsManager.screenWidth(0.5f) * zoom;
		float halfHeight = GraphicsManager.screenHeight(0.5f) * zoom;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The bottom and top arguments are swapped, which makes y grow downward. Example: with
		// centre x 400, half width 400 and zoom 2, the view spans −400 to 1200.
		gl.glOrthof(x - halfWidth, x + halfWidth, y + halfHeight, y - halfHeight, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
}
