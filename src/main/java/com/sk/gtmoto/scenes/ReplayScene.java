/*
 * Runs a replay as a scene: start turns on the opening sound, the replay UI, event listening and
 * physics, and makes a permanent background, and finish undoes each of these. While the scene
 * runs, a ReadyToLoadLevel event clears the scene, loads the level and shows a ReplayCar bounded
 * by the ground's extents, and LevelFinished hands game over to the replay UI. The thumbnail flag
 * is read at start and written back at finish, so it returns to its value from before the replay.
 */
package com.sk.gtmoto.scenes;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.Scene;
import com.brarotra.framework.scenes.SceneManager;
import com.sk.gtmoto.entities.Background;
import com.sk.gtmoto.entities.GroundManager;
import com.sk.gtmoto.entities.ReplayCar;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.levels.LevelManager;
import com.sk.gtmoto.sounds.SoundManager;
import com.sk.gtmoto.ui.ReplayUI;

public class ReplayScene implements EventListener, Scene
{
	private ReplayUI replayUI = new ReplayUI();
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();
	private Background background;
	private boolean hasThumbnail;
	
	public ReplayScene()
	{
		// These are the only two event types HandleEvent acts on.
		eventListenerUtil.addEventType(EventType.LevelFinished);
		eventListenerUtil.addEventType(EventType.ReadyToLoadLevel);
	}
	
	@Override
	public void finish()
	{
		GameManager.instance.setThumbnail(hasThumbnail);
		SoundManager.instance.opening2(false);
		replayUI.finish();
		eventListenerUtil.removeListener(this);
		PhysicsManager.instance.setStoped(true);
		// background is assigned only in start, so finish must follow start or this line throws a
		// NullPointerException.
		background.setPermanent(false);
	}

	@Override
	public void start()
	{
		hasThumbnail = GameManager.instance.hasThumbnail();
		SoundManager.instance.opening2(true);
		replayUI.start();
		eventListenerUtil.addListener(this);
		PhysicsManager.instance.setStoped(false);
		background = new Background();
		background.setPermanent(true);
	}

	@Override
	public void HandleEvent(AbstractEvent e)
	{
		switch (e.getType())
		{
		case LevelFinished:
			replayUI.gameOver(EventType.Replay, false, true);
			break;
		case ReadyToLoadLevel:
			// clean runs before loadLevel, and the car is made only after the level loads so that
			// its boundary reads the loaded ground's extents.
			SceneManager.instance.clean();
			LevelManager.getInstance().loadLevel();
			ReplayCar replay = new ReplayCar();
			replay.setBoundary(GroundManager.instance.getMinX(), GroundManager.instance.getMaxX(), GroundManager.instance.getMinY(),
					GroundManager.instance.getMaxY());
			replay.setVisible(true);
			break;
		}		
	}
}
