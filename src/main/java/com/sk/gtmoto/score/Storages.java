/*
 * Holds the serializable list of user profiles and the index of the active one. getActiveUser
 * checks that index on every call; when it is out of range, it resets the index to the first user,
 * adding a default user if the list is empty, and saves through ScoreManager.
 */
package com.sk.gtmoto.score;

import java.io.Serializable;
import java.util.ArrayList;

public class Storages implements Serializable
{
	private ArrayList<UserStorage> users = new ArrayList<UserStorage>();
	private int activeUserIndex;
	
	public UserStorage getActiveUser()
	{
		verify();
		return users.get(activeUserIndex);
	}
	
	public UserStorage getUserById(String id)
	{
		for (UserStorage user : users)
		{
			// A null id matches a null id, so the list can hold only one user without an id,
			// because add skips any user whose id is already present.
			if ((user.getUserId() == null && id == null) || (user.getUserId() != null && user.getUserId().equals(id)))
				return user;
		}
		
		return null;
	}
	
	public ArrayList<UserStorage> getUsers()
	{
		return users;
	}
	
	public void setActiveUserIndex(int index)
	{
		activeUserIndex = index;
	}
	
	public void add(UserStorage user)
	{
		if (getUserById(user.getUserId()) != null)
			return;
		
		users.add(user);
	}
	
	private void verify()
	{		
		if (activeUserIndex < 0 || activeUserIndex >= users.size())
		{
			if (users.size() == 0)
				add(new UserStorage());
			activeUserIndex = 0;
			ScoreManager.instance.save();
		}
	}
}
