/*
 * The main menu screen: a title sprite with five scaled buttons stepped diagonally across it,
 * whose callbacks switch scenes, show ads or open links and then fade the button group. The
 * constructor only registers interest in single taps. start() rebuilds the physics ground from
 * each child's rectangle, attaches the tap listener and shows the menu. finish() detaches the
 * listener and hides the menu. Taps arrive in HandleEvent and go to the button group's hit test.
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
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.AbstractUI;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.brarotra.ndk.graphics.Sprite2D;
import com.ltad.core.Adunion;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.entities.GroundManager;
import com.sk.gtmoto.scenes.MapsScene;
import com.sk.gtmoto.scenes.OptionsScene;
import com.sk.motor.MainActivity;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuUI extends SpriteUI implements EventListener {
	private ButtonGroup buttonGroup = new ButtonGroup();
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();

	public MainMenuUI() {
		//title
		initiateByHeight(R.array.altas11_title, GraphicsManager.screenHeight(0.4f));
	
		// Each later button moves right by 15% of screen width and down by 95% of a button height;
		// at a 720-pixel screen height that is 86.4 high with an 82.08 step.
		float buttonHeight = GraphicsManager.screenHeight(0.12f);
		float xOffset = GraphicsManager.screenWidth(0.15f);
		float yOffset = buttonHeight * 0.95f;
		// Start 22% of screen width in from the title's left half-width.
		float left = -0.5f * getWidth() + GraphicsManager.screenWidth(0.22f);
		float top = GraphicsManager.screenHeight(0.2f);
		
		//Exit
		addButtonLT(GraphicsManager.screenWidth(0.6f),-GraphicsManager.screenHeight(0.20f), GraphicsManager.screenHeight(0.18f), R.array.altas10_exit, new Callback()
		{
			public void excute(UI area)
			{
				// Requests the interstitial before the activity is finished.
				Adunion.getInstance(MainActivity.instance).showInterstitialAd("gameexit");
				MainActivity.instance.finish();
				buttonGroup.fadeIn();
			}
		});
		
		// A banner is requested once, when the menu is built.
		Adunion.getInstance(MainActivity.instance).showBannerAd(7);
		
		addButtonLT(left, top, buttonHeight, R.array.altas11_play, new Callback()
		{
			public void excute(UI area)
			{
				SceneManager.instance.changeScene(new MapsScene());
				// The Restart event is posted after the maps scene is set.
				EventManager.getInstance().postEvent(EventType.Restart);
				buttonGroup.fadeIn();
			}
		});
		left += xOffset;
		top += yOffset;
		addButtonLT(left, top, buttonHeight, R.array.altas11_option, new Callback()
		{
			public void excute(UI area)
			{
				MainActivity.out = false;
				SceneManager.instance.changeScene(new OptionsScene());
				buttonGroup.fadeIn();
			}
		});
		left += xOffset;
		top += yOffset;
		addButtonLT(left, top, buttonHeight, R.array.altas11_moregames, new Callback()
		{
			public void excute(UI area)
			{
				Adunion.getInstance(MainActivity.instance).linkTo("moregame");
				buttonGroup.fadeIn();
			}
		});
		left += xOffset;
		top += yOffset;
		addButtonLT(left, top, buttonHeight, R.array.altas11_highscore, new Callback()
		{
			public void excute(UI area)
			{
				Adunion.getInstance(MainActivity.instance).linkTo("gamescore");
				buttonGroup.fadeIn();
			}
		});
		
		// Priority starts HIGH here, and start() lowers it to LOW.
		setPriority(Renderable.PRIORITY.HIGH);
		setLeftTop(0, 0);
		
		// Only the event type is registered, so taps are not handled until start() adds this
		// listener.
		eventListenerUtil.addEventType(EventType.SingleTap);
	}

	public void start()
	{
		// Old ground bodies are cleared first so the previous scene's shapes do not stay alongside
		// this menu's.
		PhysicsManager.instance.destoryGround();
		GroundManager.instance.clear();
		createPhysics();
		
		eventListenerUtil.addListener(this);
		setPriority(Renderable.PRIORITY.LOW);
		setVisible(true);
	}
	
	public void finish()
	{
		eventListenerUtil.removeListener(this);
		setVisible(false);
	}
	
	@Override
	public void render(GL10 gl, float timeElaspedInSeconds)
	{
		// Pending sprite batches are drawn before the menu's own sprites.
		Sprite2D.flush(true);
		super.render(gl, timeElaspedInSeconds);
	}
	
	public void HandleEvent(AbstractEvent e)
	{
		switch (e.getType())
		{
		case SingleTap:
			TapEvent tapEvent = (TapEvent)e;
			float x = tapEvent.getX();
			float y = tapEvent.getY();
			buttonGroup.hitTest(x, y);
			break;
		}
	}
	
	/**
	 * Lets callers route taps straight to the buttons without an event.
	 */
	public void hitTest(float x, float y)
	{
		buttonGroup.hitTest(x, y);
	}
	
	private ScaleButton addButtonLT(float left, float top, float height, int resId, Callback call)
	{
		ScaleButton button = createButton(resId, height, call);
		// Left-top is turned into a centre: left 100 with width 200 gives x = 200.
		button.setPosition(left + 0.5f * button.getWidth(), top + 0.5f * button.getHeight());
		return button;
	}
	
	private ScaleButton createButton(int resId, float height, Callback callback)
	{
		ScaleButton button = new ScaleButton();
		button.initiateByHeight(resId, height);
		button.setFunctionCallback(callback);
		buttonGroup.addChild(button);
		// The button joins the group for hit tests and this sprite's children for drawing and
		// createPhysics().
		addChild(button);
		return button;
	}
	
	private void createPhysics() {
		// Each child becomes a ground rectangle 90% of its width at its actual position; the cast
		// needs every child to be an AbstractUI.
		for (int i = 0; i < children.size(); i++) {
			AbstractUI ui = (AbstractUI) children.get(i);
			PhysicsManager.instance.addRectToGround(ui.getActualX(),ui.getActualY(), ui.getWidth() * 0.9f, ui.getHeight(), 0.1f, 0.4f);
		}
	}
	
}
