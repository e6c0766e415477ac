// Stand-in for the native renderer's Java side (it draws nothing).
package com.brarotra.ndk.graphics;

import java.util.HashMap;

public class TextureManager
{
	private static final TextureManager instance = new TextureManager();
	private final HashMap<Integer, Texture> textures = new HashMap<Integer, Texture>();

	public static TextureManager getInstance()
	{
		return instance;
	}

	/**
	 * One Texture per id, created on demand (0x0 until its region is set).
	 */
	public Texture getTexture(int id)
	{
		Texture texture = textures.get(id);
		if (texture == null)
		{
			texture = new Texture(id);
			textures.put(id, texture);
		}
		return texture;
	}
}
