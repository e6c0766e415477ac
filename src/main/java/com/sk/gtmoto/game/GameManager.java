/*
 * Holds the pause flag and three settings that load lazily. Every getter and setter of ghost,
 * thumbnail and mode calls load first, which reads ConfigurationManager once; pubBoolean and
 * pubInt write the persisted values back.
 */
package com.sk.gtmoto.game;

import com.brarotra.framework.ConfigurationManager;
import com.brarotra.framework.scenes.SceneManager;
import com.sk.gtmoto.scenes.MainMenuScene;
import com.sk.motor.MainActivity;

public class GameManager
{
	public static final GameManager instance = new GameManager();

	public enum Mode
	{
		Normal, Bomb, Rally
	}

	private boolean isPausing;
	private boolean isLoaded;
	private boolean hasGhost;
	private boolean hasThumbnail;
	private Mode mode;

	private GameManager()
	{
	}

	public void initiate(MainActivity activity)
	{
		SceneManager.instance.changeScene(new MainMenuScene());
	}

	/**
	 * The settings are read on first use: the preferences need the activity.
	 */
	private ConfigurationManager load()
	{
		ConfigurationManager c = ConfigurationManager.getInstance();
		if (!isLoaded)
		{
			isLoaded = true;
			hasGhost = c.getBoolean("ghost", true);
			hasThumbnail = c.getBoolean("thumbnail", true);
			int i = c.getInt("mode", 0);
			// A stored index outside 0 to 2 falls back to Normal.
			mode = Mode.values()[i >= 0 && i < 3 ? i : 0];
		}
		return c;
	}

	public boolean isPausing()
	{
		return isPausing;
	}

	public void setPausing(boolean isPausing)
	{
		this.isPausing = isPausing;
	}

	public boolean needHeal()
	{
		return getMode() == Mode.Rally;
	}

	public boolean hasGhost()
	{
		load();
		return hasGhost;
	}

	public void setGhost(boolean hasGhost)
	{
		// The field is assigned inside the call, so memory and storage get the same value.
		load().pubBoolean("ghost", this.hasGhost = hasGhost);
	}

	public boolean hasThumbnail()
	{
		load();
		return hasThumbnail;
	}

	/**
	 * Runtime only: the maps and replay scenes switch the minimap off and restore it.
	 */
	public void setThumbnail(boolean hasThumbnail)
	{
		// load comes first, or a later first load would overwrite this runtime value with the
		// stored one.
		load();
		this.hasThumbnail = hasThumbnail;
	}

	/**
	 * The options switch: sets and persists.
	 */
	public void changeThumbnail(boolean hasThumbnail)
	{
		load().pubBoolean("thumbnail", this.hasThumbnail = hasThumbnail);
	}

	public Mode getMode()
	{
		load();
		return mode;
	}

	public void setMode(Mode mode)
	{
		// Stored as the ordinal, which load reads back.
		load().pubInt("mode", mode.ordinal());
		this.mode = mode;
	}

	public Mode nextMode()
	{
		// Cycles Normal, Bomb, Rally and back to Normal, persisting each step.
		setMode(Mode.values()[(getMode().ordinal() + 1) % 3]);
		return mode;
	}

	public int getGameModeIndex()
	{
		return getMode().ordinal();
	}

	/**
	 * The stars on the maps screen: Rally 1, Normal 2, Bomb 3.
	 */
	public int getDifficulty()
	{
		switch (getMode())
		{
		case Rally:
			return 1;
		case Bomb:
			return 3;
		default:
			return 2;
		}
	}
}
