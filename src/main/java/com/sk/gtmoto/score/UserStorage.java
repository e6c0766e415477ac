/*
 * Stores one player's profile: name, id, comments, unlocked achievement ids and best times for
 * each game mode. Times live in one 32 slot array per mode, which verifyGameMode creates on demand
 * filled with -1, so any value not above zero counts as unfinished. updateRecord keeps the smaller
 * positive time. getFinishedCount and getBestTime summarize a mode by counting and by summing its
 * positive slots.
 */
package com.sk.gtmoto.score;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class UserStorage implements Serializable
{
	private ArrayList<float[]> records = new ArrayList<float[]>();

	private String userName;
	private String userId;
	private String comments;

	private HashSet<String> unlockedAchievements = new HashSet<String>();
	
	private boolean isModified;
	
	public UserStorage()
	{
		verifyGameMode(0);
	}
	
	public void setUserName(String name)
	{
		userName = name;
		isModified = true;
	}
	
	public String getUserName()
	{
		return userName;
	}
	
	public void setUserId(String id)
	{
		userId = id;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	public void setComments(String comments)
	{
		this.comments = comments;
	}
	
	public String getComments()
	{
		return comments;
	}
	
	public void setModified(boolean isModified)
	{
		this.isModified = isModified;
	}
	
	public boolean isModified()
	{
		return true;
	}
	
	public float getRecord(int gameModeIndex, int levelIndex)
	{
		verifyGameMode(gameModeIndex);
		// levelIndex is not checked here; it must be 0 to 31 or the array access throws.
		return records.get(gameModeIndex)[levelIndex];
	}
	
	public float[] getRecords(int gameModeIndex)
	{
		verifyGameMode(gameModeIndex);
		return records.get(gameModeIndex);
	}
	
	public float[][] getRecords()
	{
		// The outer array is new, but it holds the same inner arrays, so writing to them changes
		// the stored records.
		float[][] rets = new float[records.size()][];
		records.toArray(rets);
		return rets;
	}
	
	public int getFinishedCount(int gameModeIndex)
	{
		verifyGameMode(gameModeIndex);
		float[] times = records.get(gameModeIndex);
		int count = 0;
		for (float t : times)
		{
			if (t > 0)
				++count;
		}
		
		return count;
	}
	
	public float getBestTime(int gameModeIndex)
	{
		verifyGameMode(gameModeIndex);
		float[] times = records.get(gameModeIndex);
		float sum = 0;
		
		// use sum instead of average
		for (float t : times)
		{
			if (t > 0)
				sum += t;
		}
		
		return sum;
	}
	
	public boolean updateRecord(int gameModeIndex, float t, int levelIndex)
	{
		verifyGameMode(gameModeIndex);
		if (t > 0)
		{
			float oldR = getRecord(gameModeIndex, levelIndex);
			// A slot at -1 always takes the new time; otherwise only a strictly smaller time does,
			// so with 42.0 stored, t of 40.5 replaces it and t of 42.0 does not.
			if (oldR <= 0 || t < oldR)
			{
				records.get(gameModeIndex)[levelIndex] = t;
				isModified = true;
				
				
				return true;
			}
		}
		
		return false;
	}
	
	public void unlockAchievement(String id)
	{
		if (id == null || id.equals("") || unlockedAchievements.contains(id))
			return;
		
		unlockedAchievements.add(id);
		isModified = true;
	}
	
	private void verifyGameMode(int index)
	{
		// Arrays are added until the index exists, so asking for mode 2 on a new user also adds
		// mode 1; the constructor already made mode 0.
		while (records.size() <= index)
		{
			float[] times = new float[32];		
			for (int i = 0; i < times.length; ++i)
			{
				times[i] = -1;
			}
			
			records.add(times);
		}
	}

}
