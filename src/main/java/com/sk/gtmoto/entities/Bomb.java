/*
 * A mine that explodes when the car comes near it. update compares the car's squared distance with
 * the threshold and, the first time it is inside, posts StartExplode and starts the non-looping
 * explosion animation. render then switches to that animation and deletes the entity when it
 * stops. setPosition keeps both sprites on the entity's position.
 */
package com.sk.gtmoto.entities;

import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.ndk.graphics.SequentialSprite;
import com.brarotra.ndk.graphics.Sprite2D;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.scenes.PlayingScene;

import javax.microedition.khronos.opengles.GL10;

public class Bomb extends RenderableEntity
{
	private static final float height = 4 * MotoCar.wheelRadius;
	/**
	 * Squared so the check against lengthSquare needs no square root. The trigger radius is 4
	 * wheel radii.
	 */
	private static final float thresholdDistanceSquare = (float) Math.pow(4 * MotoCar.wheelRadius, 2);

	private Sprite2D sprite = new Sprite2D();
	private SequentialSprite explodeSprite = new SequentialSprite();

	private boolean isExploded;

	public Bomb()
	{
		// magnet
		sprite.setTexId(R.array.altas4_bomb_magnet);
		sprite.setHeightConstrainProportion(height);
		
		// explode
		explodeSprite.setTexId(R.array.altas4_explode);
		// The explosion is four times the bomb's height, each frame lasts 0.1 seconds, and it
		// stays stopped until update triggers it.
		explodeSprite.setHeightConstrainProportion(height * 4);
		explodeSprite.setChangeTime(0.1f);
		explodeSprite.setLoop(false);
		explodeSprite.setStop(true);

		setPriority(Renderable.PRIORITY.HIGH);
		setVisible(true);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		explodeSprite.setPosition(x, y);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		if (isExploded)
		{
			explodeSprite.render(elapsedTime);
			// Deleting from render lets the last explosion frame be drawn before the entity goes
			// away.
			if (explodeSprite.isStopped())
				delete();
		}			
		else
			sprite.render(elapsedTime);
	}

	@Override
	public void update(float elapsedTime)
	{
		MotoCar car = PlayingScene.car;
		// isExploded makes the event post only once, and a null car skips the check.
		if (!isExploded && car != null && MathUtils.lengthSquare(car.getX() - position.X, car.getY() - position.Y) < thresholdDistanceSquare)
		{
			EventManager.getInstance().postEvent(EventType.StartExplode);
			explodeSprite.setStop(false);
			isExploded = true;
		}
	}				
}
