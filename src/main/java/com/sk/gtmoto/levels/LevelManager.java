/*
 * Tracks the current level index and parses its file. initiate registers for the level events and
 * counts the level files. HandleEvent moves the index and posts ReadyToLoadLevel. loadLevel,
 * called on that event, clears the ground and rebuilds it, with the start, finish, levers, glass
 * and bombs, into the one shared Level.
 */
package com.sk.gtmoto.levels;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.LoadLevelEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.ui.UIUtility;
import com.sk.gtmoto.entities.Bomb;
import com.sk.gtmoto.entities.Comp;
import com.sk.gtmoto.entities.GroundManager;
import com.sk.gtmoto.game.GameManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Levels are assets/levels/levelN.txt, one item a line, in screen heights with y down; angles in
 * degrees:
 * ground x y x y ... (the ground's top line, left to right; several lines leave gaps),
 * start x y, finish x, bottom y (falling below it crashes), lever x y angle length lower upper
 * (pivoted at its centre), glass x y width (centre x, top y: a breakable plate), bomb x y (Bomb mode).
 */
public class LevelManager implements EventListener
{
	private static final LevelManager instance = new LevelManager();

	private final EventListenerUtil eventListenerUtil = new EventListenerUtil();
	private final Level level = new Level();
	private int index;
	private int count;
	private boolean needTutorial;

	public static LevelManager getInstance()
	{
		return instance;
	}

	public void initiate()
	{
		eventListenerUtil.addEventType(EventType.LoadLevel);
		eventListenerUtil.addEventType(EventType.Restart);
		eventListenerUtil.addEventType(EventType.LevelUp);
		eventListenerUtil.addEventType(EventType.LevelDown);
		eventListenerUtil.addListener(this);
		count = 0;
		try
		{
			// loadLevel opens level<index>.txt, so the counted files must run from 0 to count - 1.
			for (String name : UIUtility.getMainAcitvity().getAssets().list("levels"))
				if (name.startsWith("level") && name.endsWith(".txt"))
					count++;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void HandleEvent(AbstractEvent e)
	{
		switch (e.getType())
		{
		case LoadLevel:
			// Clamped to the counted range; with no files, count - 1 is -1 and the index becomes
			// 0.
			index = Math.max(0, Math.min(count - 1, ((LoadLevelEvent) e).getLevelIndex()));
			break;
		case LevelUp:
			if (index < count - 1)
				index++;
			break;
		case LevelDown:
			if (index > 0)
				index--;
			break;
		}
		// Posted for every handled type, Restart included, which keeps the index.
		EventManager.getInstance().postEvent(EventType.ReadyToLoadLevel);
	}

	public int getCurrentLevelIndx()
	{
		return index;
	}

	public Level getLevel()
	{
		return level;
	}

	public void setNeeTutorial(boolean needTutorial)
	{
		this.needTutorial = needTutorial;
	}

	public boolean needTutorial()
	{
		return needTutorial;
	}

	public void loadLevel()
	{
		// The old ground is cleared first, but Level fields whose key is missing keep the previous
		// level's values.
		PhysicsManager.instance.destoryGround();
		GroundManager.instance.clear();
		float h = GraphicsManager.screenHeight();
		float rad = (float) Math.PI / 180;
		// Bomb lines are read in every mode but build bombs only in Bomb mode.
		boolean bombs = GameManager.instance.getMode() == GameManager.Mode.Bomb;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(UIUtility.getMainAcitvity().getAssets().open("levels/level" + index + ".txt")));
			String line;
			while ((line = reader.readLine()) != null)
			{
				String[] t = line.trim().split("\\s+");
				// Blank lines and lone words are skipped.
				if (t.length < 2)
					continue;
				float[] v = new float[t.length - 1];
				// Every number is scaled by the screen height, angles included; the lever branch
				// divides h back out and converts degrees, so 90 becomes about 1.57.
				for (int i = 0; i < v.length; i++)
					v[i] = Float.parseFloat(t[i + 1]) * h;
				String key = t[0];
				if (key.equals("ground"))
					GroundManager.instance.addLine(v);
				else if (key.equals("start"))
				{
					level.startX = v[0];
					level.startY = v[1];
				}
				else if (key.equals("finish"))
					level.finishX = v[0];
				else if (key.equals("bottom"))
					level.bottomY = v[0];
				else if (key.equals("lever"))
					new Comp(v[0], v[1], v[2] / h * rad, v[3], v[4] / h * rad, v[5] / h * rad);
				else if (key.equals("glass"))
					GroundManager.instance.addGlass(v[0], v[1], v[2]);
				else if (key.equals("bomb") && bombs)
					new Bomb().setPosition(v[0], v[1]);
			}
			reader.close();
		}
		catch (IOException e)
		{
			// A missing or unreadable file surfaces as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
