// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

public class Sprite
{
	/**
	 * Draws the queued sprites; none are queued here.
	 */
	public static void flush(boolean force)
	{
	}
}
