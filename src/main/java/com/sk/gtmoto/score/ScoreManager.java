/*
 * Keeps the stored player profiles and the last record attempt in a singleton. load reads the
 * serialized Storages from the game folder once; when nothing is read, it creates one with a
 * default user, and later calls return at once. Every other method goes through the active user,
 * so load must run first, since storages is null until then. Changes that must persist call save,
 * which writes only when SD storage is present.
 */
package com.sk.gtmoto.score;

import android.content.Context;
import android.os.Handler;

import com.brarotra.framework.utilities.SDUtility;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.levels.LevelManager;

import java.util.UUID;

public class ScoreManager
{	
	public static final ScoreManager instance = new ScoreManager();
	
	public static final String Profiles_Name = SDUtility.getGameFolder() + "stroages";
	
	private Handler handler;

	private Storages storages;
	private float previousRecord;
	private boolean isMadeNewRecord;
	
	private boolean isLoaded = false;
	
	private ScoreManager()
	{		
	}
	
	public void load(Context context)
	{
		if (isLoaded)
			return;
		
		storages = loadFromSD();
		if (storages == null)
		{
			storages = new Storages();
			// add a default user
			storages.add(new UserStorage());
			save();
		}
		isLoaded = true;
	}
	
	public boolean updateRecord(int gameModeIndex, float t, int levelIndex)
	{
		// previousRecord holds the time just submitted, not the old best; isMadeNewRecord keeps
		// whether that time beat the stored one, for later isMadeNewRecord calls.
		previousRecord = t;
		isMadeNewRecord = getActiveUser().updateRecord(gameModeIndex, t, levelIndex);
		return isMadeNewRecord;
	}
	
	public boolean isMadeNewRecord()
	{
		return isMadeNewRecord;
	}
	
	public float getPreviousRecord()
	{
		return previousRecord;
	}
	
	public MyAsyncHttpRequest sendScore(Handler handler)
	{
		MyAsyncHttpRequest request = new MyAsyncHttpRequest(handler);
		// getUserId may create and save an id first, so the request always carries a non-null id.
		request.submitScore(getUserId(), getUserName(), getActiveUser());
		return request;
	}
	
	private void invokeHandler()
	{
		if (handler == null)
			return;
		
		handler.sendEmptyMessage(0);
	}
	
	public void save()
	{
		// Without SD storage, changes stay in memory only.
		if (SDUtility.isSDPresent())
			storeToSD(storages);
	}
	
	public float getCurrentBestScore()
	{
		return getBestScore(GameManager.instance.getGameModeIndex(), LevelManager.getInstance().getCurrentLevelIndx());
	}
	
	public float getBestScore(int gameModeIndex, int levelIndex)
	{
		return (getActiveUser().getRecord(gameModeIndex, levelIndex));
	}

	public UserStorage getActiveUser()
	{
		return storages.getActiveUser();
	}
	
	public void setUserName(String name)
	{
		// An empty name is ignored, but null passes this check and is stored.
		if ("".equals(name))
			return;
		
		getActiveUser().setUserName(name);
		save();
	}
	
	public String getUserName()
	{
		return getActiveUser().getUserName();
	}

	public String getUserId()
	{
		// The id is made on first use and saved at once, so later loads reuse the same id.
		if (getActiveUser().getUserId() == null)
		{
			getActiveUser().setUserId(UUID.randomUUID().toString());
			save();
		}
		return getActiveUser().getUserId();
	}

	
	private static void storeToSD(Storages storages)
	{
		SDUtility.saveObject(Profiles_Name, storages, true);
	}
	
	private static Storages loadFromSD()
	{
		return (Storages)SDUtility.loadObject(Profiles_Name, true);
	}
}
