/*
 * Event of type LoadLevel that carries the index of the level to load.
 */
package com.brarotra.framework.events;

public class LoadLevelEvent extends AbstractEvent
{
	private final int levelIndex;

	public LoadLevelEvent(int levelIndex)
	{
		super(EventType.LoadLevel);
		this.levelIndex = levelIndex;
	}

	public int getLevelIndex()
	{
		return levelIndex;
	}
}
