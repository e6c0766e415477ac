/*
 * Shows a light board that counts down the race start: after start() resets it, each render adds
 * one more light every half second, red, then yellow, then green. The first two lights play the
 * ready sound and the green one plays the go sound. On the tick after green, the car gets control
 * and the board's move action starts, and its callback raises the finished flag. start() relies on
 * the move action set in the constructor being the board's action, so it can be rewound for each
 * run.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.actions.MoveAction;
import com.brarotra.ndk.graphics.TextureManager;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.gtmoto.sounds.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public class ReadyLightsUI extends SpriteUI
{
	private float timePassed;
	private int index;
	private boolean isFinished;
	private SpriteUI[] lights = new SpriteUI[3];
	public ReadyLightsUI()
	{
		float height = GraphicsManager.screenHeight(0.2f);
		float scale = height / TextureManager.getInstance().getTexture(R.array.altas4_light_board).getAltasHeight();
		initiateByPixelRate(R.array.altas4_light_board, scale);
		// Light positions are relative to the board: x starts at -0.25 of its width and steps
		// 0.28, giving -0.25, 0.03 and 0.31 of the width.
		float y = height * 0.12f;
		float x = -0.25f * getWidth();
		float dx = getWidth() * 0.28f;
		
		SpriteUI light = new SpriteUI();
		light.initiateByPixelRate(R.array.altas4_redlight, scale);
		light.setPosition(x, y);
		lights[0] = light;
		
		x += dx;
		light = new SpriteUI();
		light.initiateByPixelRate(R.array.altas4_yellowlight, scale);
		light.setPosition(x, y);
		lights[1] = light;
		
		x += dx;
		light = new SpriteUI();
		light.initiateByPixelRate(R.array.altas4_greenlight, scale);
		light.setPosition(x, y);
		lights[2] = light;
		
    	x = GraphicsManager.screenWidth(0.5f);
		y = getHeight() * 0.5f;
		MoveAction moveback = new MoveAction();
		moveback.setStart(x, y);
		moveback.setEnd(x, -y);
		moveback.setWholeActionTime(0.2f);
		// Runs only when the move ends, so isFinished() turns true only after the board has left
		// its start position.
		moveback.bindCallback(new Callback()
		{		
			@Override
			public void excute(UI area)
			{
				isFinished = true;		
			}
		});
		setAction(moveback);
	}
	
	public void start()
	{
		isFinished = false;
		timePassed = 0f;
		index = 0;
		// Removes the lights added during the last run, so the board starts empty again.
		clearChildren();

		MoveAction moveback = (MoveAction)getAction();
		moveback.moveToStart();
	}
	
	public boolean isFinished()
	{
		return isFinished;
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		super.render(gl, elapsedTime);
		timePassed += elapsedTime;
		// timePassed is reset to zero rather than reduced by 0.5, so any surplus time in a long
		// frame is dropped. Lights appear at about 0.5, 1.0 and 1.5 seconds, and control is given
		// at about 2.0 seconds. After index passes 3, later ticks do nothing except keep
		// incrementing it.
		if (timePassed >= 0.5f)
		{
			timePassed = 0f;
			if (index < 3)
			{
				if (index < 2)
				{
					SoundManager.instance.ready();
				}
				else
				{
					SoundManager.instance.go();
				}
				addChild(lights[index]);
			}
			else if (index == 3)
			{
				PlayingScene.car.setControl(true);
				startAction();
			}
			index ++;
		}
	}
}
