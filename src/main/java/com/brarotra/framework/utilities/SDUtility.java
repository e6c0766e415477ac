/*
 * Builds paths under the game folder on external storage and saves or loads one serialized object
 * per file, with gzip when asked. Save and load must agree on compressed, and the folder name is
 * set before any path is built.
 */
package com.brarotra.framework.utilities;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Objects kept in the game's folder on the SD card; compressed ones are gzipped.
 */
public class SDUtility
{
	private static String gameFolderName = "game";

	public static void setGameFolderName(String name)
	{
		gameFolderName = name;
	}

	public static String getGameFolder()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + gameFolderName + File.separator;
	}

	public static boolean isSDPresent()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean saveObject(String path, Serializable object, boolean compressed)
	{
		// Creates missing folders first; its result is ignored, so a failure shows up as the
		// IOException below and returns false.
		new File(path).getParentFile().mkdirs();
		// Closing the object stream also closes the gzip stream, which writes the gzip trailer.
		try (OutputStream file = new FileOutputStream(path);
				ObjectOutputStream out = new ObjectOutputStream(compressed ? new GZIPOutputStream(file) : file))
		{
			out.writeObject(object);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Null when the file is absent or unreadable.
	 */
	public static Object loadObject(String path, boolean compressed)
	{
		if (!new File(path).exists())
			return null;
		try (InputStream file = new FileInputStream(path);
				ObjectInputStream in = new ObjectInputStream(compressed ? new GZIPInputStream(file) : file))
		{
			return in.readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			return null;
		}
	}
}
