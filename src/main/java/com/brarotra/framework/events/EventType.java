/*
 * The event kinds that EventManager routes on, one listener list per value.
 */
package com.brarotra.framework.events;

public enum EventType
{
	SoundOn, SoundOff, Button, LevelFinished, LevelFailed, SensorContact, Collide, StartExplode, ReadyToLoadLevel, Replay, Restart, LevelUp, LevelDown, SingleTap, GraphicsCreated, LoadLevel
}
