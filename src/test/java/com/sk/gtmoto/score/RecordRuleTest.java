/*
 * Checks the best-time rule at two levels: directly on a UserStorage, then through the
 * ScoreManager singleton, which must be loaded with a context before records are updated.
 */
package com.sk.gtmoto.score;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A level's record is its best positive time, per mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRuleTest
{
	@Test
	public void keepsTheBestPositiveTime()
	{
		UserStorage user = new UserStorage();
		// Zero and negative times are never records, even with nothing stored yet.
		assertFalse(user.updateRecord(0, 0, 3));
		assertFalse(user.updateRecord(0, -2, 3));
		assertTrue(user.updateRecord(0, 20, 3));
		// A slower time and an equal time both leave the record at 20.
		assertFalse(user.updateRecord(0, 25, 3));
		assertFalse(user.updateRecord(0, 20, 3));
		assertTrue(user.updateRecord(0, 18.5f, 3));
		assertEquals(18.5f, user.getRecord(0, 3), 0);
		// A record for another level does not touch level 0's record in the same mode.
		assertTrue(user.updateRecord(2, 30, 3));
		assertEquals(18.5f, user.getRecord(0, 3), 0);

		ScoreManager scores = ScoreManager.instance;
		scores.load(RuntimeEnvironment.getApplication());
		// The first time for level 1 in mode 0 sets the record and raises the new-record flag.
		assertTrue(scores.updateRecord(1, 40, 0));
		assertTrue(scores.isMadeNewRecord());
		// A rejected slower time clears the flag; getPreviousRecord then reports that rejected 41,
		// while the best stays 40.
		assertFalse(scores.updateRecord(1, 41, 0));
		assertFalse(scores.isMadeNewRecord());
		assertEquals(41, scores.getPreviousRecord(), 0);
		assertEquals(40, scores.getBestScore(1, 0), 0);
	}
}
