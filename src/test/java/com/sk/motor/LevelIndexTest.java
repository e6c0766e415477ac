/*
 * Posts level change events past both ends of the level list and checks that the level index stays
 * within the level files in the assets.
 */
package com.sk.motor;

import static org.junit.Assert.assertEquals;

import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.sk.gtmoto.levels.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelIndexTest
{
	/**
	 * LevelDown stops at the first level, LevelUp at the last shipped one.
	 */
	@Test
	public void indexStaysWithinTheShippedLevels() throws Exception
	{
		Game game = Game.start();
		// The last index is one less than the number of entries under the assets' levels folder.
		int last = game.activity.getAssets().list("levels").length - 1;
		EventManager.getInstance().postEvent(EventType.LevelDown);
		// Posted events take effect during frames; 0.1 s runs three of them.
		game.run(0.1f);
		assertEquals(0, LevelManager.getInstance().getCurrentLevelIndx());
		// Three more LevelUp events than needed, so the extra ones must be ignored at the last
		// level.
		for (int i = 0; i < last + 3; i++)
			EventManager.getInstance().postEvent(EventType.LevelUp);
		game.run(0.1f);
		assertEquals(last, LevelManager.getInstance().getCurrentLevelIndx());
	}
}
