/*
 * Sets up the main menu. It plays the opening sound, runs physics, adds a scrolling background and
 * a MainMenuEject entity, starts the UI and registers as a listener. finish undoes this by
 * stopping physics, finishing the UI, unregistering and clearing MainActivity.out.
 */
package com.sk.gtmoto.scenes;

import com.brarotra.framework.Skeleton.AbstractListener;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.Scene;
import com.sk.gtmoto.entities.Background;
import com.sk.gtmoto.entities.MainMenuEject;
import com.sk.gtmoto.sounds.SoundManager;
import com.sk.gtmoto.ui.MainMenuUI;
import com.sk.motor.MainActivity;

public class MainMenuScene extends AbstractListener implements Scene {

	private MainMenuUI mainMenuUI = new MainMenuUI();
	
	
	@Override
	public void finish() {
		PhysicsManager.instance.setStoped(true);
		mainMenuUI.finish();
		removeListener();
		// MainActivity.out is true only while this scene is running.
		MainActivity.out=false;
	}
	@Override
	public void start() {
		SoundManager.instance.opening(true);
		PhysicsManager.instance.setStoped(false);
		Background bg = new Background();
		bg.setSpeed(GraphicsManager.screenWidth(0.3f));
		mainMenuUI.start();
		new MainMenuEject();
		addListener();
		MainActivity.out=true;
	}
	@Override
	public void HandleEvent(AbstractEvent e) {
	}

}
