/*
 * Holds the single current scene and switches it, clearing EntityManager's entities between the
 * old scene's finish and the new one's start, so entities the new scene creates in start survive.
 */
package com.brarotra.framework.scenes;

import com.brarotra.framework.entities.EntityManager;

public class SceneManager
{
	public static final SceneManager instance = new SceneManager();

	private Scene currentScene;

	private SceneManager()
	{
	}

	/**
	 * Finishes the old scene, deletes the entities it left, then starts the new one.
	 */
	public void changeScene(Scene scene)
	{
		if (currentScene != null)
			currentScene.finish();
		clean();
		currentScene = scene;
		scene.start();
	}

	public Scene getCurrentScene()
	{
		return currentScene;
	}

	public void clean()
	{
		EntityManager.getInstance().clean();
	}
}
