/*
 * Stores app settings as key/value pairs in a private preferences file named "configuration",
 * opened through the main activity each time a value is read or written. Every write is committed
 * at once, so a value read right after a put sees the new value.
 */
package com.brarotra.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarotra.framework.ui.UIUtility;

/**
 * Persistent settings of the main activity.
 */
public class ConfigurationManager
{
	private static final ConfigurationManager instance = new ConfigurationManager();

	public static ConfigurationManager getInstance()
	{
		return instance;
	}

	/**
	 * The main activity is fetched on every call, so it must exist before any setting is read or
	 * written.
	 */
	private SharedPreferences getPreferences()
	{
		return UIUtility.getMainAcitvity().getSharedPreferences("configuration", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return getPreferences().getBoolean(key, defaultValue);
	}

	public void pubBoolean(String key, boolean value)
	{
		// commit writes synchronously on the calling thread before returning.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defaultValue)
	{
		return getPreferences().getInt(key, defaultValue);
	}

	public void pubInt(String key, int value)
	{
		getPreferences().edit().putInt(key, value).commit();
	}
}
