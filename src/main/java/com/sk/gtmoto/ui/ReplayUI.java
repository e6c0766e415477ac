/*
 * Overlay node at the highest render priority that shows the pause control and timer while
 * playing, or the game-over panel after gameOver(). Single taps are routed by status: to PauseUI
 * while playing, to GameOverUI once finished. The constructor sets the playing layout, start()
 * starts the timer and subscribes to taps and shows the node, and finish() unsubscribes and hides
 * it. PauseUI decides from GameManager's pausing flag whether to draw and test the single pause
 * button or its group of four menu buttons.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.brarotra.ndk.graphics.Sprite;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.scenes.MainMenuScene;
import com.sk.gtmoto.scenes.PlayingScene;

import javax.microedition.khronos.opengles.GL10;

public class ReplayUI extends RenderCompositableNode implements EventListener
{
	private static enum Status
	{
		Playing,
		Finished,
	}
	private Status status;
	private TimerUI timerUI = new TimerUI();
	private PauseUI pauseUI = new PauseUI();
	private GameOverUI gameOverUI = new GameOverUI();
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();

	public ReplayUI()
	{		
		setPriority(Renderable.PRIORITY.HIGHEST);
		eventListenerUtil.addEventType(EventType.SingleTap);
		
		setPlaying();
		
		setPosition(0, 0);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{		
		Sprite.flush(true);
		super.render(gl, elapsedTime);
	}
	
	@Override
	public void HandleEvent(AbstractEvent e)
	{
		switch (e.getType())
		{
		case SingleTap:
			TapEvent te = (TapEvent) e;
			float x = te.getX();
			float y = te.getY();
			// Only the panel that matches the current status receives the tap, so hidden buttons
			// cannot fire.
			switch (status)
			{
			case Playing:
				pauseUI.hitTest(x, y);
				break;
			case Finished:
				gameOverUI.hitTest(x, y);
			}
			break;
		default:
			break;
		}		
	}
	
	public void start()
	{		
		timerUI.start();
		eventListenerUtil.addListener(this);
		setVisible(true);
	}
	
	public void finish()
	{
		eventListenerUtil.removeListener(this);
		setVisible(false);
	}
	
	/**
	 * The game-over panel gets the event type and flags before the children are swapped, so it is
	 * set up when first drawn.
	 */
	public void gameOver(EventType eventType, boolean newRecord, boolean couldReplay)
	{
		gameOverUI.fadeIn(eventType, newRecord, couldReplay);
		setGameOver();
	}
	
	private void setPlaying()
	{
		// Clearing first makes the two layouts exclusive, so pause and timer never draw alongside
		// the game-over panel.
		clearChildren();
		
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
	
	static class PauseUI extends RenderCompositableNode
	{
		ScaleButton pauseButton = new ScaleButton();
		ButtonGroup buttonGroup = new ButtonGroup();
		public PauseUI()
		{
			float height = GraphicsManager.screenHeight(0.09f);
			pauseButton.initiateByHeight(R.array.altas4_pause_button, height);
			pauseButton.setPosition(pauseButton.getWidth() * 0.7f, GraphicsManager.screenHeight() - 0.6f * height);
			// Enlarges the touch area to twice the drawn scale, so the small button is easier to
			// hit.
			pauseButton.setHitTestScale(2f);
			pauseButton.setFunctionCallback(new Callback()
			{
				
				@Override
				public void excute(UI area)
				{
					// Setting pausing switches both render and hitTest over to the button group.
					GameManager.instance.setPausing(true);
					pauseButton.fadeIn();
					buttonGroup.fadeIn();
				}
			});
			
			float dy = TopUI.buttonHeight * 1.5f;
			float x = GraphicsManager.screenWidth(0.5f);
			// Starting 1.5 dy above centre and stepping dy places the four buttons at -1.5, -0.5,
			// +0.5 and +1.5 dy, centred vertically on screen.
			float y = GraphicsManager.screenHeight(0.5f) - 1.5f * dy;
			height = GraphicsManager.screenHeight(0.15f);
			addButton(x, y, height, R.array.altas6_resume_button, new Callback()
			{				
				@Override
				public void excute(UI area)
				{
					GameManager.instance.setPausing(false);
					buttonGroup.fadeIn();
				}
			});
			
			y += dy;
			addButton(x, y, height, R.array.altas6_restart_button, new Callback()
			{				
				@Override
				public void excute(UI area)
				{
					// Restart and next level both reuse the single PlayingScene instance and then
					// post an event for it to act on. They also clear pausing, so the pause button
					// shows again.
					SceneManager.instance.changeScene(PlayingScene.instance);
					EventManager.getInstance().postEvent(EventType.Restart);
					GameManager.instance.setPausing(false);
					buttonGroup.fadeIn();
				}
			});

			y += dy;
			addButton(x, y, height, R.array.altas6_nextlevel_button, new Callback()
			{				
				@Override
				public void excute(UI area)
				{
					SceneManager.instance.changeScene(PlayingScene.instance);
					EventManager.getInstance().postEvent(EventType.LevelUp);
					GameManager.instance.setPausing(false);
					buttonGroup.fadeIn();
				}
			});
			
			y += dy;
			addButton(x, y, height, R.array.altas6_backmenu_button, new Callback()
			{				
				@Override
				public void excute(UI area)
				{
					// Unlike the playing scene, a new menu scene is built on each use.
					SceneManager.instance.changeScene(new MainMenuScene());
					GameManager.instance.setPausing(false);
					buttonGroup.fadeIn();
				}
			});			
		}
		
		@Override
		public void render(GL10 gl, float elapsedTime)
		{
			// The parent's render is not called; exactly one of the two controls is drawn per
			// frame.
			if (GameManager.instance.isPausing())
			{
				buttonGroup.render(gl, elapsedTime);
			}
			else
			{
				pauseButton.render(gl, elapsedTime);
			}
		}
		
		public void hitTest(float x, float y)
		{
			if(GameManager.instance.isPausing())
			{
				buttonGroup.hitTest(x, y);
			}
			else
			{
				// The pause button runs its callback here only when the tap hits it, while the
				// group handles its own hit dispatch.
				if (pauseButton.hitTest(x, y))
				{
					pauseButton.excute();
				}
			}
		}
		
		/**
		 * Each menu button is owned by buttonGroup, not by this node, so it is drawn and tested
		 * only through the group.
		 */
		private ScaleButton addButton(float x, float y, float height, int resId, Callback callback)
		{
			ScaleButton button = new ScaleButton();	
			button.initiateByHeight(resId, height);
			button.setPosition(x, y);
			button.setFunctionCallback(callback);
			buttonGroup.addChild(button);
			return button;
		}
	}
}
