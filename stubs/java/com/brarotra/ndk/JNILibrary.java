// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk;

import java.util.HashMap;

public class JNILibrary
{
	private static final HashMap<Integer, Integer> frames = new HashMap<Integer, Integer>();

	public static void appStart()
	{
	}

	/**
	 * Triples {regionId, frame count, 0}: the frames of an animation strip region.
	 */
	public static void setAnimationData(int[] data)
	{
		for (int i = 0; i + 1 < data.length; i += 3)
			frames.put(data[i], data[i + 1]);
	}

	public static int getAnimationFrames(int regionId)
	{
		Integer count = frames.get(regionId);
		return count == null ? 1 : count;
	}
}
