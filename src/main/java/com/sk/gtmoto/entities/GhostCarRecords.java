/*
 * Holds one run's samples in a fixed array of 2400 slots: record tells the caller which slot to
 * fill this frame, getCount says how many are filled, and load and save keep one run per mode and
 * level on the SD card, gzipped.
 */
package com.sk.gtmoto.entities;

import com.brarotra.framework.utilities.SDUtility;

import java.io.Serializable;

/**
 * A run sampled every interval-th frame: 10 floats a slot (carriage x, y, angle, back wheel x, y,
 * angle, front wheel x, y, angle, driver pose or -1 once crashed).
 */
public class GhostCarRecords implements Serializable
{
	private static final long serialVersionUID = 1L;
	static final int interval = 3;
	private static final int slots = 2400;

	/**
	 * The run being recorded (set by PlayingScene), replayed by ReplayCar.
	 */
	public static GhostCarRecords lastRun;

	public final float[] frames = new float[slots * 10];
	private int calls;
	private int count;

	/**
	 * Called once a frame: the slot to write on every interval-th call (from the first), negative
	 * otherwise or once full.
	 */
	public int record()
	{
		int c = calls++;
		if (c % interval != 0 || c / interval >= slots)
			return -1;
		// Example: calls 0, 3 and 6 return slots 0, 1 and 2, making count 3; calls 1 and 2 return
		// -1.
		count = c / interval + 1;
		return count - 1;
	}

	public int getCount()
	{
		return count;
	}

	public static GhostCarRecords load(int modeIndex, int levelIndex)
	{
		Object o = SDUtility.loadObject(path(modeIndex, levelIndex), true);
		// A file holding some other object also gives null.
		return o instanceof GhostCarRecords ? (GhostCarRecords)o : null;
	}

	public void save(int modeIndex, int levelIndex)
	{
		if (SDUtility.isSDPresent())
			SDUtility.saveObject(path(modeIndex, levelIndex), this, true);
	}

	private static String path(int modeIndex, int levelIndex)
	{
		return SDUtility.getGameFolder() + "ghost" + modeIndex + "_" + levelIndex;
	}
}
