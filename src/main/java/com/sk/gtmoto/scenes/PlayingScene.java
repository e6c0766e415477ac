/*
 * Runs one level as a singleton scene. start turns on the music, physics and background and begins
 * listening. ReadyToLoadLevel rebuilds the level, bike, ghost, camera and HUD, LevelFinished
 * records the score and ghost, and LevelFailed shows the game-over panel. finish undoes start and
 * clears the static car.
 */
package com.sk.gtmoto.scenes;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.Scene;
import com.brarotra.framework.scenes.SceneManager;
import com.sk.gtmoto.GLScreenView;
import com.sk.gtmoto.entities.Background;
import com.sk.gtmoto.entities.GhostCar;
import com.sk.gtmoto.entities.GhostCarRecords;
import com.sk.gtmoto.entities.GroundManager;
import com.sk.gtmoto.entities.MotoCar;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.levels.Level;
import com.sk.gtmoto.levels.LevelManager;
import com.sk.gtmoto.manipulation.DriverManipulator;
import com.sk.gtmoto.manipulation.RagdollManipulator;
import com.sk.gtmoto.score.ScoreManager;
import com.sk.gtmoto.sounds.SoundManager;
import com.sk.gtmoto.ui.TopUI;

public class PlayingScene implements Scene, EventListener
{
	public static final PlayingScene instance = new PlayingScene();
	/**
	 * Set on each load and cleared in finish; ThumbnailUI reads it and draws no dot while it is
	 * null.
	 */
	public static MotoCar car;

	private final EventListenerUtil eventListenerUtil = new EventListenerUtil();
	private Background background;
	private boolean isActive;

	private PlayingScene()
	{
		// Types are registered once here; the listener is added in start and removed in finish.
		eventListenerUtil.addEventType(EventType.LevelFinished);
		eventListenerUtil.addEventType(EventType.LevelFailed);
		eventListenerUtil.addEventType(EventType.ReadyToLoadLevel);
	}

	public boolean isActive()
	{
		return isActive;
	}

	public void start()
	{
		isActive = true;
		SoundManager.instance.opening(false);
		SoundManager.instance.opening2(true);
		PhysicsManager.instance.setStoped(false);
		background = new Background();
		background.setPermanent(true);
		eventListenerUtil.addListener(this);
	}

	public void finish()
	{
		isActive = false;
		TopUI.instance.finish();
		SoundManager.instance.opening2(false);
		eventListenerUtil.removeListener(this);
		background.setPermanent(false);
		GLScreenView.changeManipulator(null);
		DriverManipulator.instance.finish();
		RagdollManipulator.instance.finish();
		car = null;
		GameManager.instance.setPausing(false);
	}

	public void HandleEvent(AbstractEvent e)
	{
		LevelManager levels = LevelManager.getInstance();
		int mode = GameManager.instance.getGameModeIndex();
		int index = levels.getCurrentLevelIndx();
		switch (e.getType())
		{
		case ReadyToLoadLevel:
			// Clean first, so that loadLevel then fills the fresh scene with ground, levers and
			// bombs.
			SceneManager.instance.clean();
			levels.loadLevel();
			Level level = levels.getLevel();
			// A fresh recording each load; ReplayCar later plays this same object.
			GhostCarRecords.lastRun = new GhostCarRecords();
			// The ghost needs the option on and a saved run for this mode and level.
			GhostCarRecords best = GameManager.instance.hasGhost() ? GhostCarRecords.load(mode, index) : null;
			GhostCar ghost = null;
			if (best != null)
			{
				// One shared GhostCar is reused for every load.
				MotoCar.staticGhostCar.setRecords(best);
				ghost = MotoCar.staticGhostCar;
			}
			car = new MotoCar(GhostCarRecords.lastRun, ghost, level.finishX, level.bottomY);
			car.setPosition(level.startX, level.startY);
			DriverManipulator driver = DriverManipulator.instance;
			driver.setCar(car);
			GroundManager ground = GroundManager.instance;
			// The boundary must be set before constrainX and constrainY clamp the start point.
			driver.setBoundary(ground.getMinX(), ground.getMaxX(), ground.getMinY(), ground.getMaxY());
			DriverManipulator.camera.setCenter(driver.constrainX(level.startX), driver.constrainY(level.startY));
			GLScreenView.changeManipulator(driver);
			TopUI.instance.start();
			// TopUI.start has read it: the tutorial shows only on the first run after the maps screen.
			levels.setNeeTutorial(false);
			break;
		case LevelFinished:
			// Only a new record is saved, together with the run that made it as the next ghost.
			boolean newRecord = ScoreManager.instance.updateRecord(mode, TopUI.instance.getFinalRecord(), index);
			if (newRecord)
			{
				SoundManager.instance.newRecord();
				ScoreManager.instance.save();
				GhostCarRecords.lastRun.save(mode, index);
			}
			// The bike stops taking input before the panel shows.
			car.setControl(false);
			TopUI.instance.gameOver(EventType.LevelFinished, newRecord, true);
			break;
		case LevelFailed:
			TopUI.instance.gameOver(EventType.LevelFailed, false, false);
			break;
		}
	}
}
