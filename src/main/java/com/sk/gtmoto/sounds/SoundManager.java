/*
 * Holds the game's sound effects and two looping background tracks behind one shared instance.
 * When the base class runs initiateInternal, every sound object is created first, and only then
 * are the button, win and loss sounds tied to the Button, LevelFinished and LevelFailed event
 * types. Game code plays every other sound directly through the public one-line methods, and
 * opening and opening2 start or stop their track according to a flag.
 */
package com.sk.gtmoto.sounds;

import android.content.Context;

import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.sounds.SoundManagerBase;
import com.moto.game.car.speed4027.R;

public class SoundManager extends SoundManagerBase {
	/**
	 * The only instance, since the constructor is private.
	 */
	public static final SoundManager instance = new SoundManager();
	
	private SoundManager()
	{
		
	}
	
	@Override
	protected void initiateInternal(Context context)
	{
		// Loading must come first: registSounds passes the button, win and loss fields, which stay
		// null until loadSoundFromContext assigns them.
		loadSoundFromContext(context);
		registSounds();
	}
	
	private void registSounds()
	{
		addSoundEventHandler(EventType.Button, button);
		addSoundEventHandler(EventType.LevelFinished, win);
		addSoundEventHandler(EventType.LevelFailed, loss);
	}

	@Override
	protected void internalHandleEvent(AbstractEvent event) {}
	
	private void loadSoundFromContext(Context context)
	{
		opening = new BackgroundSound(R.raw.openning);
		opening2 = new BackgroundSound(R.raw.openning2);
		hurts = new Sound[]
		{
			new Sound(R.raw.pain1,100,0),
			new Sound(R.raw.pain2,100,0),
			new Sound(R.raw.pain3,100,0),
			new Sound(R.raw.pain4,100,0),
		};
		shouts = new RandomSounds(new int[]
		{
			R.raw.shout0,
			R.raw.shout1,
			R.raw.shout2,
			R.raw.shout3,
			R.raw.shout4,
			R.raw.shout5,
			R.raw.shout6,
			R.raw.shout7,
			R.raw.shout8,
			R.raw.shout9,
			R.raw.shout10,
		},
		1000,
		0);
		// Shouts play at a quarter volume, unlike the button sound, which is set to 1.0.
		shouts.volume = 0.25f;
		win = new Sound(R.raw.win,100,2);
		loss = new Sound(R.raw.loss,100,2);
		ready = new Sound(R.raw.ready,100,2);
		go = new Sound(R.raw.go,100,2);
		flip = new Sound(R.raw.flip,1,1);
		bikeLand = new Sound(R.raw.bikeland,500,1);
		newRecord = new Sound(R.raw.newrecord,100,1);
		
		crash = new Sound(R.raw.bikecrash, 0L, 1);
		explode = new Sound(R.raw.explode, 0L, 1);
		button = new Sound(R.raw.clickbutton, 0L, 1);
		button.volume = 1.0f;
		
		glass = new Sound(R.raw.glass, 0L, 1);
	}
	
	private BackgroundSound opening;
	private BackgroundSound opening2;
	private Sound[] hurts;
	private Sound flip;
	private RandomSounds shouts;
	private Sound win;
	private Sound loss;
	private Sound ready;
	private Sound go;
	private Sound bikeLand;
	private Sound newRecord;
	private Sound glass;
	private Sound crash;
	private Sound explode;
	private Sound button;
	
	public void opening(boolean open)
	{
		if (open)
			opening.play();
		else
			opening.stop();
	}
	
	public void opening2(boolean open)
	{
		if (open)
			opening2.play();
		else
			opening2.stop();
	}
	
	public void shout()
	{
		shouts.play();
	}
	
	public void bikeLand()
	{
		bikeLand.play();
	}
	
	public void crash()
	{
		crash.play();
	}
	
	public void hurt(float seriousness)
	{
		// Scales seriousness onto the four pain sounds, then clamps. For example, 0.6 gives
		// (int)2.4 = 2, which is pain3; 1.0 gives 4, which is clamped to the last index 3; a
		// negative value clamps to 0.
		int index = (int)(hurts.length * seriousness);
		if (index < 0)
			index = 0;
		else if (index >= hurts.length)
			index = hurts.length - 1;
		hurts[index].play();
	}
	
	public void explode()
	{
		explode.play();
	}
	
	public void flip()
	{
		flip.play();
	}
	
	public void ready()
	{
		ready.play();
	}
	
	public void go()
	{
		go.play();
	}
	
	public void newRecord()
	{
		newRecord.play();
	}
	
	public void glass()
	{
		glass.play();
	}
}
