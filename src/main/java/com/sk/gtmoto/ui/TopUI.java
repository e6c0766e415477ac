/*
 * Drives the in-race HUD through a four-state cycle. start() shows either the tutorial or the
 * ready lights, and a tap on the tutorial moves on to the lights. render() checks the lights each
 * frame and, once they finish, swaps in the pause button, timer and optional thumbnail; gameOver()
 * then shows the game-over panel. Single taps go to whichever panel the current state shows.
 * backflip() and frontflip() slide a banner across the screen, and while one is up, further flips
 * chain into an x2 to x6 multiplier; every flip earns a bonus of half a time unit, which
 * getFinalRecord() subtracts from the timer.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.actions.MultipleMoveAction;
import com.brarotra.framework.ui.actions.MutipleAction;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.levels.LevelManager;
import com.sk.gtmoto.sounds.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public class TopUI extends RenderCompositableNode implements EventListener
{
	// base on the Y

	public final static float iconHeight = GraphicsManager.screenHeight(0.17f);

	public final static float buttonHeight = GraphicsManager.screenHeight(0.13f);
	public final static float buttonWidth;
	static
	{
		final Texture texture = TextureManager.getInstance().getTexture(R.array.altas6_restart_button);
		// The width keeps the restart button texture's aspect ratio, so an atlas region 50 wide
		// and 100 high gives a width of half buttonHeight.
		buttonWidth = buttonHeight * texture.getAltasWidth() / texture.getAltasHeight();
	}

	/**
	 * Declared after the static block, so static initializers running in textual order guarantee
	 * buttonWidth is set before this constructor runs.
	 */
	public final static TopUI instance = new TopUI();

	private ThumbnailUI thumbnail;
	private PauseUI pauseUI;
	private GameOverUI gameOverUI;
	private ReadyLightsUI readyLightsUI;
	private TutorialUI tutorialUI;
	private TimerUI timerUI;

	private EventListenerUtil eventListenerUtil;

	private SpriteUI backflipUI;
	private SpriteUI frontflipUI;
	private SpriteUI[] flipCountUI;

	private int flipTotalCount;
	private int persistenceFlipCount;

	/**
	 * -1 means no flip banner is on screen; otherwise it is the index of the move segment the
	 * banner is running.
	 */
	private int currentStep = -1;

	/**
	 * Runs when a banner finishes its last segment: it removes the banner and its multiplier and
	 * resets the chain, so the next flip starts a fresh banner.
	 */
	private Callback onActionFinished = new Callback()
	{
		public void excute(UI t)
		{
			t.detachFromParent();
			t.clearChildren();

			currentStep = -1;
			persistenceFlipCount = 0;
		}
	};

	private enum Status
	{
		Tutorial, WaitSignal, Playing, Finished
	}

	private Status status;

	private TopUI()
	{
		pauseUI = new PauseUI();
		gameOverUI = new GameOverUI();
		tutorialUI = new TutorialUI();
		readyLightsUI = new ReadyLightsUI();
		timerUI = new TimerUI();
		eventListenerUtil = new EventListenerUtil();
		backflipUI = createFlipUI(R.array.altas4_backflip);
		frontflipUI = createFlipUI(R.array.altas4_frontflip);

		// Index i holds the x(i+2) multiplier. These must be built after frontflipUI, because
		// createCountUI reads its width.
		flipCountUI = new SpriteUI[] { createCountUI(R.array.altas4_x2), createCountUI(R.array.altas4_x3), createCountUI(R.array.altas4_x4),
				createCountUI(R.array.altas4_x5), createCountUI(R.array.altas4_x6) };

		setPriority(Renderable.PRIORITY.HIGHEST);

		// The tap type is registered here, but taps only arrive after start() adds this node as a
		// listener.
		eventListenerUtil.addEventType(EventType.SingleTap);
		setPosition(0, 0);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		Sprite.flush(true);
		renderChildren(gl, elapsedTime);

		// The change from WaitSignal to Playing is polled once per frame here rather than
		// signalled by the lights.
		switch (status)
		{
		case WaitSignal:
			if (readyLightsUI.isFinished())
			{
				setPlaying();
			}
			break;
		}
	}

	@Override
	public void HandleEvent(AbstractEvent e)
	{
		switch (e.getType())
		{
		case SingleTap:
			final TapEvent te = (TapEvent) e;
			final float x = te.getX();
			final float y = te.getY();
			// Taps during WaitSignal are ignored, and in Tutorial a tap anywhere starts the
			// countdown.
			switch (status)
			{
			case Tutorial:
				setWaitSignal();
				break;

			case Playing:
				pauseUI.hitTest(x, y);
				break;

			case Finished:
				gameOverUI.hitTest(x, y);
				break;
			}
			break;
		}
	}

	public void start()
	{
		if (LevelManager.getInstance().needTutorial())
		{
			setTutorial();
		}
		else
		{
			setWaitSignal();
		}
		// getThumbnail() creates the thumbnail on first use, so it exists only when the game
		// reports one.
		if (GameManager.instance.hasThumbnail())
		{
			getThumbnail().clear();
			getThumbnail().setScissor();
		}
		timerUI.start();
		// Per-race flip counters start from zero.
		flipTotalCount = 0;
		persistenceFlipCount = 0;

		currentStep = -1;
		readyLightsUI.start();

		eventListenerUtil.addListener(this);
		setVisible(true);
	}

	public void finish()
	{
		// Dropping the thumbnail lets getThumbnail() build a new one for the next race.
		if (thumbnail != null)
		{
			thumbnail.dispose();
			thumbnail = null;
		}

		clearChildren();
		eventListenerUtil.removeListener(this);
		setVisible(false);
	}

	public ThumbnailUI getThumbnail()
	{
		if (thumbnail == null)
		{
			thumbnail = new ThumbnailUI();
		}
		return thumbnail;
	}

	public float getTimeUsed()
	{
		return timerUI.getTimeUsed();
	}

	public float getBonus()
	{
		// For example, 4 flips give a bonus of 2.0.
		return flipTotalCount * 0.5f;
	}

	public float getFinalRecord()
	{
		// For example, 30.0 time units used with 4 flips records 28.0.
		return timerUI.getTimeUsed() - getBonus();
	}

	public void gameOver(EventType eventType, boolean newRecord, boolean couldReplay)
	{
		gameOverUI.fadeIn(eventType, newRecord, couldReplay);
		setGameOver();
	}

	public boolean isPlaying()
	{
		return status.equals(Status.Playing);
	}

	private void setTutorial()
	{
		clearChildren();
		addChild(tutorialUI);
		status = Status.Tutorial;
	}

	private void setWaitSignal()
	{
		clearChildren();
		addChild(readyLightsUI);
		status = Status.WaitSignal;
	}

	private void setPlaying()
	{
		clearChildren();

		// The thumbnail is present only if getThumbnail() has been called since the last finish().
		if (thumbnail != null)
		{
			thumbnail.startAction();
			addChild(thumbnail);
		}

		addChild(pauseUI);
		addChild(timerUI);
		status = Status.Playing;
	}

	private void setGameOver()
	{
		clearChildren();
		addChild(gameOverUI);
		status = Status.Finished;
	}

	public void backflip()
	{
		flip(backflipUI);
	}

	public void frontflip()

	{
		flip(frontflipUI);
	}

	private void flip(SpriteUI flipUI)
	{
		SoundManager.instance.flip();

		// Every flip counts toward the bonus, whether or not a banner is already showing.
		flipTotalCount++;

		if (currentStep >= 0)
		{
			// The banner on screen counts the chained flip, whichever way it turned.
			if (flipUI.getParent() != this)
				flipUI = flipUI == backflipUI ? frontflipUI : backflipUI;
			// A chain of n flips shows flipCountUI[n-2]: the second flip shows x2 and the sixth
			// x6, and from the seventh flip on the banner stays at x6.
			persistenceFlipCount++;
			if (persistenceFlipCount <= 6)
			{
				flipUI.clearChildren();
				flipUI.addChild(flipCountUI[persistenceFlipCount - 2]);

				// Step 1 is the centre hold, entered when the slide-in (step 0) finishes. A
				// chained flip during it sets the action's used time back to 0.
				if (currentStep == 1)
				{
					flipUI.getAction().setUsedTime(0);
				}
			}
		}
		else
		{
			// First flip of a chain: the banner begins its slide-in at step 0 with a chain count
			// of 1.
			flipUI.startAction();
			addChild(flipUI);
			currentStep = 0;

			persistenceFlipCount = 1;
		}
	}

	@SuppressWarnings("deprecation")
	private SpriteUI createFlipUI(int resId)
	{
		SpriteUI flipUI = new SpriteUI();
		flipUI.initiateByHeight(resId, GraphicsManager.screenHeight(0.1f));
		// The banner starts and ends half its width past the screen edges; with a 200-wide banner
		// on a 1280-wide screen, leftX is -100 and rightX is 1380.
		final float leftX = -flipUI.getWidth() * 0.5f;
		final float rightX = GraphicsManager.screenWidth() - leftX;
		final float centerX = GraphicsManager.screenWidth(0.5f);
		final float y = GraphicsManager.screenHeight(0.37f);

		final float[] actionPoints = new float[] { leftX, y,
				centerX, y,
				centerX, y,
				rightX, y,
		};

		// There are three segments: slide in, hold (both points are the centre), and slide out,
		// weighted 0.2 : 1.0 : 0.2.
		final float[] ratios = { 0.2f, 1.0f, 0.2f };

		final MultipleMoveAction action = new MultipleMoveAction();
		action.initiate(actionPoints, ratios, new MutipleAction.StepFinishedCallback()
		{
			public void onStepFinished(UI t, int currentStep)
			{
				// Finishing step k means step k+1 is now running; flip() reads this value to
				// decide whether to reset the hold.
				TopUI.this.currentStep = currentStep + 1;
			}
		});
		action.bindCallback(onActionFinished);

		flipUI.setAction(action);
		return flipUI;
	}

	@SuppressWarnings("deprecation")
	private SpriteUI createCountUI(int resId)
	{
		SpriteUI ui = new SpriteUI();
		ui.initiateByHeight(resId, GraphicsManager.screenHeight(0.1f));
		
		// The multiplier is a child of the banner, placed beside it: banner and count widths of
		// 200 and 80 put it at x = 142.8.
		ui.setPosition((frontflipUI.getWidth() + ui.getWidth() )* 0.51f, 0);

		return ui;
	}

}
