/*
 * Map-selection scene that previews levels. start saves the ghost and thumbnail settings and turns
 * both off, switches the ground texture, stops physics, and draws a permanent background in
 * MapsUI's scissor area. finish restores the saved settings, the altas5 texture and zoom 1, so
 * start must run before finish. A ReadyToLoadLevel event cleans the scene, loads the level,
 * refreshes the UI and adds a MapVisitor.
 */
package com.sk.gtmoto.scenes;

import com.brarotra.framework.Skeleton.AbstractListener;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.Scene;
import com.brarotra.framework.scenes.SceneManager;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.entities.Background;
import com.sk.gtmoto.entities.GroundManager;
import com.sk.gtmoto.entities.MapVisitor;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.levels.LevelManager;
import com.sk.gtmoto.manipulation.DriverManipulator;
import com.sk.gtmoto.ui.MapsUI;

public class MapsScene extends AbstractListener implements Scene {

	private MapsUI mapsUI = new MapsUI();
	private Background background;
	private boolean hasGhost;
	private boolean hasThumbnail;
	
	/**
	 * Only ReadyToLoadLevel is handled; other events fall to the default branch.
	 */
	public MapsScene() {
		addEventType(EventType.ReadyToLoadLevel);
	}

	@Override
	public void finish() {
		System.out.println("返回键");
		GameManager.instance.setGhost(hasGhost);
		GameManager.instance.setThumbnail(hasThumbnail);		
		// Always restores altas5, whatever texture was set before start.
		GroundManager.instance.setResId(R.drawable.altas5);
		mapsUI.finish();
		DriverManipulator.camera.setZoom(1f);
		// Clears the permanent flag set in start.
		background.setPermanent(false);
		removeListener();
	}

	@Override
	public void start() {
		hasGhost = GameManager.instance.hasGhost();
		hasThumbnail = GameManager.instance.hasThumbnail();
		GameManager.instance.setGhost(false);
		GameManager.instance.setThumbnail(false);
		// The tutorial flag is set each time this scene starts.
		LevelManager.getInstance().setNeeTutorial(true);
		GroundManager.instance.setResId(R.drawable.altas15);
		PhysicsManager.instance.setStoped(true);
		mapsUI.start();
		background = new Background(2f, MapsUI.scissorX, MapsUI.scissorY, MapsUI.scissorWidth, MapsUI.scissorHeight);
		background.setPermanent(true);
		addListener();
	}

	@Override
	public void HandleEvent(AbstractEvent e) {
		switch (e.getType()) {
		case ReadyToLoadLevel:
			// The scene is cleaned first, then the level loads, then the UI reads the new level
			// info.
			SceneManager.instance.clean();
			LevelManager.getInstance().loadLevel();
			mapsUI.updateLevelInfo();
			new MapVisitor();
			break;
		default:
			break;
		}
	}
}
