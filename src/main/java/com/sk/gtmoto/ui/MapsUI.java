/*
 * Shows the level-select overlay for the current game mode: a mode button, back and play buttons,
 * previous/next level arrows, the best-score and level number, and a row of difficulty stars. Taps
 * come through HandleEvent once start() registers the listener. A tap that misses every button but
 * lands inside the central scissor rectangle starts the level, just as the play button does.
 * Button callbacks post EventManager events, and updateLevelInfo pulls the level, record and
 * difficulty back from the managers to refresh the display.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.LoadLevelEvent;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.NumberUI;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.brarotra.ndk.graphics.LeftAlignedNumberText;
import com.brarotra.ndk.graphics.RightAlignedNumberText;
import com.brarotra.ndk.graphics.Sprite2D;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.levels.LevelManager;
import com.sk.gtmoto.scenes.MainMenuScene;
import com.sk.gtmoto.scenes.PlayingScene;
import com.sk.gtmoto.score.ScoreManager;
import com.sk.motor.MainActivity;

import javax.microedition.khronos.opengles.GL10;

public class MapsUI extends SpriteUI implements EventListener
{
    /**
     * The rectangle is computed once, when the class loads, from the screen size at that moment;
     * it is used both for glScissor and for the tap test in HandleEvent.
     */
    public static final int scissorWidth = GraphicsManager.screenWidth(0.72f);
    public static final int scissorHeight = GraphicsManager.screenHeight(0.72f);
    public static final int scissorX = GraphicsManager.screenWidth(0.14f);
    public static final int scissorY = GraphicsManager.screenHeight(0.18f);
    
    private NumberUI recordUI = new NumberUI();
    private NumberUI levelUI = new NumberUI();
    
    /**
     * Holds every button made by createButton, so a single hitTest or fadeIn call covers them all.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Parent node for the difficulty stars, so setDifficulty can clear and rebuild them without
     * touching other children.
     */
    private RenderCompositableNode stars = new RenderCompositableNode();
    
    private EventListenerUtil eventListenerUtil = new EventListenerUtil();
    
    public MapsUI()
    {
        // Child offsets below are measured from the screen centre, because the node itself is
        // placed at (halfScreenWidth, halfScreenHeight) at the end of the constructor.
        setScissor();
        initiate(R.array.altas10_mask, GraphicsManager.screenWidth(), GraphicsManager.screenHeight());
        
        float halfScreenWidth = GraphicsManager.screenWidth(0.5f);
        float halfScreenHeight = GraphicsManager.screenHeight(0.5f);
        float buttonSize = GraphicsManager.screenHeight(0.18f);
        
        // Stays 0 if the mode matches none of the three cases.
        int resourceId = 0;
        switch(GameManager.instance.getMode())
        {
        case Normal:
            resourceId = R.array.altas10_normalmode;
            break;
        case Bomb:
            resourceId = R.array.altas10_bombmode;
            break;
        case Rally:
            resourceId = R.array.altas10_rallymode;
            break;
        }
        addButtonLT(-halfScreenWidth + 0.1f * buttonSize, 0.7f * -halfScreenHeight, buttonSize
                , resourceId, new Callback() {
            @Override
            public void excute(UI ui)
            {
                int resourceId = 0;
                // nextMode advances the shared mode, and the button's own texture is swapped to
                // match before Restart is posted.
                GameManager.Mode mode = GameManager.instance.nextMode();
                switch(mode)
                {
                case Normal:
                    resourceId = R.array.altas10_normalmode;
                    break;
                case Bomb:
                    resourceId = R.array.altas10_bombmode;
                    break;
                case Rally:
                    resourceId = R.array.altas10_rallymode;
                    break;
                }
                ScaleButton button = (ScaleButton) ui;
                button.getTexture().setTexId(resourceId);
                EventManager.getInstance().postEvent(EventType.Restart);
                buttonGroup.fadeIn();
            }});
        
        addButtonLB(-halfScreenWidth, halfScreenHeight, buttonSize
                , R.array.altas10_back_button, new Callback() {
            @Override
            public void excute(UI area)
            {
                SceneManager.instance.changeScene(new MainMenuScene());
                buttonGroup.fadeIn();
            }});
        addButtonRB(halfScreenWidth, halfScreenHeight, buttonSize
                , R.array.altas10_play_button, new Callback() {
            @Override
            public void excute(UI area)
            {
                startPlaying();
            }});
        
        float offsetY = 0.1f * halfScreenHeight;
        // The left arrow reuses the select texture mirrored with InverseX, so both arrows come
        // from one image.
        addButtonLCenter(-halfScreenWidth, offsetY, buttonSize
                , R.array.altas10_select_button, new Callback() {
            @Override
            public void excute(UI area)
            {
                EventManager.getInstance().postEvent(EventType.LevelDown);
                buttonGroup.fadeIn();
            }}).getTexture().setMappingType(Sprite2D.InverseX);
        addButtonRCenter(halfScreenWidth, offsetY, buttonSize
                , R.array.altas10_select_button, new Callback() {
            @Override
            public void excute(UI area)
            {
                EventManager.getInstance().postEvent(EventType.LevelUp);
                buttonGroup.fadeIn();
            }});
        
        RightAlignedNumberText recordText = new RightAlignedNumberText(32);
        recordText.initiate(TimerUI.smallTextBuilder, TimerUI.fontWidth, TimerUI.fontHeight, TimerUI.fontMargin);
        recordText.setFloatParser(';',1);
        recordUI.setTexture(recordText);
        recordUI.setPosition(halfScreenWidth - TimerUI.fontWidth * 1, -halfScreenHeight + TimerUI.fontHeight * 1.2f);
        addChild(recordUI);
        
        LeftAlignedNumberText levelText = new LeftAlignedNumberText(2);
        // For example, a fontWidth of 20 gives fontSize 24 and fontMargin 15, because the int cast
        // truncates 15.6.
        final int fontSize = (int)(TimerUI.fontWidth * 1.2f);
        final int fontMargin = (int) (fontSize * 0.65f);
        levelText.initiate(TimerUI.smallTextBuilder, fontSize, fontSize, fontMargin);
        levelText.setColor(0.847058823529412f, 0.576470588235294f, 0f, 1f);
        levelUI.setTexture(levelText);
        levelUI.setPosition(TimerUI.fontWidth * 2, -halfScreenHeight + TimerUI.fontHeight * 0.5f);
        addChild(levelUI);
        
        addChild(stars);
        
        setPriority(Renderable.PRIORITY.HIGHEST);
        setPosition(halfScreenWidth, halfScreenHeight);
        
        // Only the event types are recorded here; nothing is delivered until start() adds this
        // object as a listener.
        eventListenerUtil.addEventType(EventType.SingleTap);
        eventListenerUtil.addEventType(EventType.GraphicsCreated);
    }
    
    public void start()
    {
        // Pairs with finish(), which removes the listener and hides the overlay.
        eventListenerUtil.addListener(this);
        setVisible(true);
    }
    
    public void finish()
    {
        eventListenerUtil.removeListener(this);
        setVisible(false);
    }
    
    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // Flushing first means sprites already queued are drawn before the scissor test is
        // switched off, and this overlay is then drawn without clipping.
        Sprite2D.flush(true);
        gl.glDisable(GL10.GL_SCISSOR_TEST);
        
        super.render(gl, elapsedTime);
    }
    
    @Override
    public void HandleEvent(AbstractEvent e)
    {
        switch(e.getType())
        {
        case GraphicsCreated:
            // A new GL context does not keep the earlier glScissor box, so it is set again.
            setScissor();
            break;
        case SingleTap:
            TapEvent tapEvent = (TapEvent)e;
            float x = tapEvent.getX();
            float y = tapEvent.getY();
            // A tap is tested against the buttons first, so a tap on a button inside the rectangle
            // runs only that button's callback.
            if (!buttonGroup.hitTest(x, y))
            {
                // The bounds are strict, so a tap exactly on the rectangle's edge does nothing.
                if (x > scissorX && y > scissorY && x < (scissorX + scissorWidth) && y < (scissorY + scissorHeight))
                {
                    startPlaying();
                }
            }
            break;
        }
    }
    
    public void updateLevelInfo()
    {
        // The level index is zero-based, so index 0 is shown as level 1.
        levelUI.setNumber(LevelManager.getInstance().getCurrentLevelIndx() + 1);
        float record = ScoreManager.instance.getCurrentBestScore();
        // A best score of zero or less counts as no record, and 9999.9 is shown instead.
        if (record > 0)
        {
            recordUI.setNumber(record);
        }
        else
        {
            recordUI.setNumber(9999.9f);
        }
        
        setDifficulty(GameManager.instance.getDifficulty());
    }
    
    private void setScissor()
    {
        // GL measures the scissor y from the bottom of the window, so the top offset is flipped:
        // with a screen height of 1000, scissorY 180 and scissorHeight 720, the box starts at y =
        // 1000 - 180 - 720 = 100.
        GraphicsManager.getInstance().getGL().glScissor(scissorX, GraphicsManager.screenHeight() - scissorY - scissorHeight, scissorWidth, scissorHeight);
    }
    
    public void hitTest(float x,float y)
    {
        // The buttonGroup result is thrown away; callers only get any callback it triggers.
        buttonGroup.hitTest(x, y);
    }
    
    public void addLock()
    {
    	MainActivity.instance.findViewById(R.drawable.altas10);
    	System.out.println("aaaaaaaaaaaaaaaaa");
    }

    private void startPlaying()
    {
    	if(LevelManager.getInstance().getCurrentLevelIndx()>=10){
    		addLock();
    	}
    	else{
    		 SceneManager.instance.changeScene(PlayingScene.instance);        
    	}
       
        // The load event carries the level index current at the moment of the tap.
        EventManager.getInstance().postEvent(new LoadLevelEvent(LevelManager.getInstance().getCurrentLevelIndx()));
        buttonGroup.fadeIn();
    }
    
    /**
     * Like the other addButton helpers, the anchor is turned into the centre point that
     * setPosition expects, by moving half the button's size from the given edge.
     */
    private ScaleButton addButtonLCenter(float left, float centerY, float width, int resourceID, Callback callback)
    {
        ScaleButton button = createButton(resourceID, width, callback);
        button.setPosition(left + button.getWidth() * 0.5f, centerY);
        return button;
    }
    
    private ScaleButton addButtonRCenter(float right, float centerY, float width, int resourceID, Callback callback)
    {
        ScaleButton button = createButton(resourceID, width, callback);
        button.setPosition(right - button.getWidth() * 0.5f, centerY);
        return button;
    }
    
    /**
     * Here the given left/top is a corner: the centre is half a width right of left and half a
     * height past top.
     */
    private ScaleButton addButtonLT(float left, float top, float width, int resourceID, Callback callback)
    {
        ScaleButton button = createButton(resourceID, width, callback);
        button.setPosition(left + button.getWidth() * 0.5f, top + button.getHeight() * 0.5f);
        return button;
    }
    
    private ScaleButton addButtonLB(float left, float bottom, float width, int resourceID, Callback callback)
    {
        ScaleButton button = createButton(resourceID, width, callback);
        button.setPosition(left + button.getWidth() * 0.5f, bottom - button.getHeight() * 0.5f);
        return button;
    }
    
    private ScaleButton addButtonRB(float right, float bottom, float width, int resourceID, Callback callback)
    {
        ScaleButton button = createButton(resourceID, width, callback);
        button.setPosition(right - button.getWidth() * 0.5f, bottom - button.getHeight() * 0.5f);
        return button;
    }
    
    /**
     * Each button is added both to buttonGroup for input and fading and to this node for drawing;
     * leaving out either step would make it not respond or not appear.
     */
    private ScaleButton createButton(int resourceID, float width, Callback callback)
    {
        ScaleButton button = new ScaleButton();
        button.initiateByWidth(resourceID, width);
        button.setFunctionCallback(callback);
        buttonGroup.addChild(button);
        this.addChild(button);
        return button;
    }
    
    private void setDifficulty(int difficulty)
    {
        // Old stars are cleared first, so a repeated call replaces the row instead of adding to
        // it.
        stars.clearChildren();
        float starHeight = GraphicsManager.screenHeight(0.06f);
        float offsetX = GraphicsManager.screenWidth(0.03f) - GraphicsManager.screenWidth(0.5f);
        float offsetY = GraphicsManager.screenHeight(0.11f) - GraphicsManager.screenHeight(0.5f);
        
        // A difficulty of zero or less draws no stars.
        for(int i = 0; i < difficulty; i++)
        {
            SpriteUI star = new SpriteUI();
            star.initiateByHeight(R.array.altas10_star, starHeight);
            star.setPosition(offsetX, offsetY);
            // Stars are spaced 1.2 star heights apart: with a starHeight of 60, three stars sit at
            // offsetX, offsetX + 72 and offsetX + 144.
            offsetX += starHeight * 1.2f;
            stars.addChild(star);
        }
    }
}
