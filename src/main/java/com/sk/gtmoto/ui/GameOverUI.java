/*
 * Builds the end-of-level overlay as a node whose children are replaced for each outcome. For a
 * finished level, a score board shows time used, bonus and final record, plus a new-record badge
 * when earned. It slides into place, and the buttons are added and faded in only when that slide
 * ends. A failed level or a replay shows buttons alone. All buttons sit in one ButtonGroup, whose
 * trigger callback fades the group out and slides the board away, while each button's own callback
 * changes scene or posts a game event.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.NumberUI;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.actions.MoveAction;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.MovingButton;
import com.brarotra.ndk.graphics.RightAlignedNumberText;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.scenes.MainMenuScene;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.gtmoto.scenes.ReplayScene;

public class GameOverUI extends RenderCompositableNode
{
	private static final int fontSize = GraphicsManager.screenHeight(0.07f);
	private static final int fontMargin = (int)(fontSize * 0.6f);
	
	RightAlignedNumberText timeText;
	
	private final float screenWidth = GraphicsManager.screenWidth();
	/**
	 * Target height the board sprite is created at; the constructor and setBoardInfo read the
	 * sprite's actual size instead.
	 */
	private final float boardHeight = GraphicsManager.screenHeight(0.5f);
	
	private SpriteUI gameoverSprite = new SpriteUI();
	private SpriteUI newRecordSprite = new SpriteUI();
	private MoveAction moveInAction = new MoveAction();
	private MoveAction moveOutAction = new MoveAction();
	
	private ButtonGroup buttonGroup = new ButtonGroup();
	private final float buttonHeight = TopUI.buttonHeight;
	private final float buttonWidth = TopUI.buttonWidth;
	
	public GameOverUI()
	{
		// Bound to moveInAction, so for a finished level the buttons appear only after the board
		// has stopped moving.
		Callback onSpriteMovedIn = new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				fadeInButtons();
			}
		};
		
		float moveWholeTime = 0.3f;
		gameoverSprite.initiateByHeight(R.array.altas6_gameover, boardHeight);
		float boardWidth = gameoverSprite.getWidth();
		// Shadows the field with the height the sprite really got from initiateByHeight. The board
		// travels from minus half this height to 0.55 of it, and moveOutAction runs the same path
		// backwards in the same 0.3 seconds.
		float boardHeight = gameoverSprite.getHeight();
		float boardX = screenWidth * 0.48f;
		moveInAction.setStart(boardX, -boardHeight * 0.5f);
		moveInAction.setEnd(boardX, boardHeight * 0.55f);
		moveInAction.setWholeActionTime(moveWholeTime);
		moveInAction.bindCallback(onSpriteMovedIn);
		moveOutAction.setStart(boardX, boardHeight * 0.55f);
		moveOutAction.setEnd(boardX, -boardHeight * 0.5f);
		moveOutAction.setWholeActionTime(moveWholeTime);
		
		// Ratio of on-screen board height to its atlas height, so the badge is scaled by the same
		// factor as the board it sits on.
		float pixelRate = boardHeight / gameoverSprite.getTexture().getTexture().getAltasHeight();
		newRecordSprite.initiateByPixelRate(R.array.altas6_newrecord, pixelRate);
		newRecordSprite.setPosition(boardWidth * 0.5f, -boardHeight * 0.3f);
		
		// Set as the group's triggered callback: the buttons fade out and the board slides back
		// along moveOutAction, which has no callback of its own.
		buttonGroup.setTriggeredCallback(new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				buttonGroup.fadeOut();
				gameoverSprite.setAction(moveOutAction);
				gameoverSprite.startAction();				
			}
		});
	}
	
	private void setBoardInfo(boolean newRecord)
	{
		// Clearing first keeps repeated game-overs from stacking old numbers and badges on the
		// board.
		gameoverSprite.clearChildren();
		
		if (newRecord)
			gameoverSprite.addChild(newRecordSprite);
		
		float boardWidth = gameoverSprite.getWidth();
		float boardHeight = gameoverSprite.getHeight();
		// Rows sit at -0.1, 0.07 and 0.27 of the board height; a 400-pixel board gives y = -40, 28
		// and 108.
		final float numberX = boardWidth * 0.4f;
		final float numberY = -boardHeight * 0.1f;
		
		timeText = addNumberText(TopUI.instance.getTimeUsed(), numberX, numberY);
		addNumberText(TopUI.instance.getBonus(), numberX, numberY + boardHeight * 0.17f);
		addNumberText(TopUI.instance.getFinalRecord(), numberX, numberY + boardHeight * 0.37f);
	}
	
	private RightAlignedNumberText addNumberText(float value, float x, float y)
	{
		RightAlignedNumberText numberText = new RightAlignedNumberText(16);
		numberText.initiate(TimerUI.smallTextBuilder, fontSize, fontSize, fontMargin);
		numberText.setFloatParser(';', 1);
		numberText.setNumber(value);
		NumberUI numberUI = new NumberUI();
		numberUI.setTexture(numberText);
		numberUI.setPosition(x, y);
		gameoverSprite.addChild(numberUI);
		
		return numberText;
	}
	
	public void fadeIn(EventType type, boolean newRecord, boolean couldReplay)
	{
		// Drops whatever board or button group was shown before; event types other than the three
		// cases leave the node empty.
		clearChildren();
		switch(type)
		{
		case LevelFinished:
			setBoardInfo(newRecord);
			setFinishedButtons(couldReplay);
			gameoverSprite.setAction(moveInAction);
			gameoverSprite.startAction();
			addChild(gameoverSprite);
			break;
			
		case LevelFailed:
			setFailedButtons();
			fadeInButtons();
			break;
			
		case Replay:
			setFinishedButtons(couldReplay);
			fadeInButtons();
			break;
		}
	}
	
	private void fadeInButtons()
	{
		addChild(buttonGroup);
		buttonGroup.fadeIn();
	}
	
	public void hitTest(float x, float y)
	{
		buttonGroup.hitTest(x, y);
	}
	
	private void setFinishedButtons(boolean enableReplay)
	{
		buttonGroup.clearChildren();
		
		// Lays out a two-by-two grid centred at 72% of the screen height, each button starting
		// exceedHeight lower and moving up to its slot. With a 1000-pixel screen and 100-pixel
		// buttons, centerY is 720, deltaY is 60 and exceedHeight is 900 - 720 + 120 = 300, so the
		// top row starts at 960 and ends at 660.
		float centerX = GraphicsManager.screenWidth(0.5f);
		float centerY = GraphicsManager.screenHeight(0.72f);
		float buttonDeltaX = buttonWidth * 0.6f;
		float buttonDeltaY = buttonHeight * 0.6f;
		float exceedHeight = GraphicsManager.screenHeight() * 0.9f - centerY + buttonDeltaY * 2;
		
		MovingButton replayButton = addButton(centerX - buttonDeltaX, centerY - buttonDeltaY + exceedHeight, centerX - buttonDeltaX, centerY - buttonDeltaY, R.array.altas6_replay_button, new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				clearChildren();
				// A fresh ReplayScene is created on each press, while restart and next level reuse
				// the shared PlayingScene instance.
				SceneManager.instance.changeScene(new ReplayScene());
				EventManager.getInstance().postEvent(EventType.Restart);
			}
		});
		// The replay button is still added when couldReplay is false; it is only disabled.
		replayButton.setEnabled(enableReplay);
		
		addButton(centerX + buttonDeltaX, centerY - buttonDeltaY + exceedHeight, centerX + buttonDeltaX, centerY - buttonDeltaY, R.array.altas6_backmenu_button, new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				clearChildren();
				SceneManager.instance.changeScene(new MainMenuScene());
			}
		});
		
		addButton(centerX - buttonDeltaX, centerY + buttonDeltaY + exceedHeight, centerX - buttonDeltaX, centerY + buttonDeltaY, R.array.altas6_restart_button, new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				clearChildren();
				SceneManager.instance.changeScene(PlayingScene.instance);
				EventManager.getInstance().postEvent(EventType.Restart);
			}
		});
		
		addButton(centerX + buttonDeltaX, centerY + buttonDeltaY + exceedHeight, centerX + buttonDeltaX, centerY + buttonDeltaY, R.array.altas6_nextlevel_button, new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				clearChildren();
				SceneManager.instance.changeScene(PlayingScene.instance);
				EventManager.getInstance().postEvent(EventType.LevelUp);
			}
		});
	}
	
	private void setFailedButtons()
	{
		buttonGroup.clearChildren();
		
		float centerX = GraphicsManager.screenWidth(0.5f);
		// One row at mid-screen. Here exceedHeight uses the full screen height, so with the same
		// sizes it is 1000 - 500 + 120 = 620, and the buttons start at 1120 and rise to 500.
		float centerY = GraphicsManager.screenHeight(0.5f);
		float buttonDeltaX = buttonWidth * 0.6f;
		float buttonDeltaY = buttonHeight * 0.6f;
		float exceedHeight = GraphicsManager.screenHeight() - centerY + buttonDeltaY * 2;
		
		addButton(centerX - buttonDeltaX, centerY + exceedHeight, centerX - buttonDeltaX, centerY, R.array.altas6_restart_button, new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				clearChildren();
				// Unlike the finished-level restart, this posts Restart without changing scene.
				EventManager.getInstance().postEvent(EventType.Restart);
			}
		});
		
		addButton(centerX + buttonDeltaX, centerY + exceedHeight, centerX + buttonDeltaX, centerY, R.array.altas6_backmenu_button, new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				clearChildren();
				SceneManager.instance.changeScene(new MainMenuScene());
			}
		});
	}
	
	private MovingButton addButton(float startX, float startY, float endX, float endY, int altasId, Callback callback)
	{
		MovingButton button = new MovingButton();
		button.initiateByHeight(altasId, buttonHeight);
		button.setMovingInfo(startX, startY, endX, endY);
		button.setMovingTime(0.3f);
		button.setFunctionCallback(callback);
		buttonGroup.addChild(button);
		return button;
	}
}
