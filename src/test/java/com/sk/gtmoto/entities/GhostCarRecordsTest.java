/*
 * Checks the ghost recorder's slot hand-out by calling record() past the slot capacity and
 * comparing each call's result with the expected slot or -1.
 */
package com.sk.gtmoto.entities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhostCarRecordsTest
{
	/**
	 * record() gives the next slot on every 3rd call from the first, negative between and once
	 * all slots are used.
	 */
	@Test
	public void recordGivesASlotEveryThirdCallUntilFull()
	{
		GhostCarRecords records = new GhostCarRecords();
		// Each slot takes ten floats of frames; the ghost tests read a slot's x and y at slot*10
		// and slot*10+1.
		int slots = records.frames.length / 10;
		// Six extra calls check that nothing is handed out once full; Math.max turns any negative
		// result into -1, so calls 0, 3, 6 give slots 0, 1, 2 and calls 1, 2, 4 give -1.
		for (int i = 0; i < slots * 3 + 6; i++)
			assertEquals(i % 3 == 0 && i < slots * 3 ? i / 3 : -1, Math.max(records.record(), -1));
	}
}
