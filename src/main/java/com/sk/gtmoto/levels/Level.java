/*
 * LevelManager refills this one instance on every load.
 */
package com.sk.gtmoto.levels;

/**
 * What the scenes need of the loaded level, in screen units.
 */
public class Level
{
	public float startX;
	public float startY;
	public float finishX;
	public float bottomY;
}
