/*
 * Draws and hit-tests the in-game pause controls, switching between two sets by the GameManager
 * pausing flag. While not paused, only a pause button and a restart button are shown and tested;
 * while paused, only the button group menu (resume, restart, main menu, sound) is. The pause
 * button sets the flag and the menu buttons clear it, so both render and hitTest change together.
 * Taps are not subscribed here; a caller must pass coordinates to hitTest.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.RenderCompositableNode;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.scenes.MainMenuScene;
import com.sk.gtmoto.sounds.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public class PauseUI extends RenderCompositableNode
{
    
    private ScaleButton pauseButton = new ScaleButton();
    private ScaleButton resetButton = new ScaleButton();
    private ButtonGroup buttonGroup = new ButtonGroup();
    private ScaleButton soundButton;
    
    public PauseUI()
    {
        // Both small buttons are 8% of screen height tall, each inset 0.7 of its width from a side
        // edge and centred 0.6 of its height from the screenHeight edge.
        final float height = GraphicsManager.screenHeight(0.08f);
        pauseButton.initiateByHeight(R.array.altas4_pause_button, height);
        pauseButton.setPosition(0.7f * pauseButton.getWidth(), GraphicsManager.screenHeight() - 0.6f * height);
        pauseButton.setHitTestScale(4);
        pauseButton.setFunctionCallback(new Callback()
        {
            
            @Override
            public void excute(UI area)
            {
                // Setting the flag makes render and hitTest switch to the menu; fadeIn also
                // refreshes the sound icon.
                GameManager.instance.setPausing(true);
                fadeIn();
            }
        });
        
        resetButton.initiateByHeight(R.array.altas4_retry_button, height);
        resetButton.setPosition(GraphicsManager.screenWidth() - 0.7f * resetButton.getWidth(), GraphicsManager.screenHeight() - 0.6f * height);
        resetButton.setHitTestScale(4);
        resetButton.setFunctionCallback(new Callback()
        {
            
            @Override
            public void excute(UI area)
            {
                // Posts Restart without touching the pausing flag, unlike the menu's restart
                // button, which also clears it.
                EventManager.getInstance().postEvent(EventType.Restart);
                fadeIn();
            }
        });
        
        // Menu rows sit at the horizontal centre starting 30% down the screen, 1.3 button heights
        // apart: 0.3H, then +1.3b, +2.6b, +3.9b.
        float x = GraphicsManager.screenWidth(0.5f);
        float y = GraphicsManager.screenHeight(0.3f);
        final float buttonHeight = TopUI.buttonHeight;
        final float dy = 1.3f * buttonHeight;
        addButton(x, y, buttonHeight, R.array.altas6_resume_button, new Callback()
        {
            
            @Override
            public void excute(UI area)
            {
                GameManager.instance.setPausing(false);
                buttonGroup.fadeIn();
            }
        });
        
        y += dy;
        addButton(x, y, buttonHeight, R.array.altas6_restart_button, new Callback()
        {
            
            @Override
            public void excute(UI area)
            {
                EventManager.getInstance().postEvent(EventType.Restart);
                GameManager.instance.setPausing(false);
                buttonGroup.fadeIn();
            }
        });
        
        y += dy;
        addButton(x, y, buttonHeight, R.array.altas6_backmenu_button, new Callback()
        {
            
            @Override
            public void excute(UI area)
            {
                // Pausing is cleared after the scene change is requested.
                SceneManager.instance.changeScene(new MainMenuScene());
                GameManager.instance.setPausing(false);
                buttonGroup.fadeIn();
            }
        });

        y += dy;
        // The callback reads the soundButton field, which is assigned from addButton's return
        // before any tap can run it.
        soundButton = addButton(x, y, buttonHeight, R.array.altas6_soundon_button, new Callback()
        {
            @Override
            public void excute(UI area)
            {
                // The icon is chosen from the mute state after the flip, not by toggling the
                // texture.
                SoundManager.instance.filpMute();
                if (SoundManager.instance.isMute())
                    soundButton.setTexId(R.array.altas6_soundoff_button);
                else
                    soundButton.setTexId(R.array.altas6_soundon_button);
                buttonGroup.fadeIn();
            }
        });
        
        y += dy;
    }
    
    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // Only one set is drawn at a time, matching the branch taken in hitTest.
        if (GameManager.instance.isPausing())
        {
            buttonGroup.render(gl, elapsedTime);
        }
        else
        {
            pauseButton.render(gl, elapsedTime);
            resetButton.render(gl, elapsedTime);
        }
    }
    
    /**
     * Besides fading all buttons, it syncs the sound icon with the mute state, which the options
     * screen's sound toggle can also change.
     */
    public void fadeIn()
    {
        pauseButton.fadeIn();
        resetButton.fadeIn();
        buttonGroup.fadeIn();
        if (SoundManager.instance.isMute())
            soundButton.setTexId(R.array.altas6_soundoff_button);
        else
            soundButton.setTexId(R.array.altas6_soundon_button);
    }
    
    public void hitTest(float x, float y)
    {
        // Pause is tested before reset, so a tap covering both runs only pause; the two small
        // buttons are outside the group, so each is tested and run directly.
        if (GameManager.instance.isPausing())
            buttonGroup.hitTest(x, y);
        else if (this.pauseButton.hitTest(x, y))
            this.pauseButton.excute();
        else if (this.resetButton.hitTest(x, y))
            this.resetButton.excute();
    }
    
    /**
     * Menu buttons are added only to the group, not as children, so they are drawn solely through
     * buttonGroup.render.
     */
    private ScaleButton addButton(float x, float y, final float buttonHeight, int resId, Callback callback)
    {
        ScaleButton button = new ScaleButton();
        button.initiateByHeight(resId, buttonHeight);
        button.setPosition(x, y);
        button.setFunctionCallback(callback);
        buttonGroup.addChild(button);
        return button;
    }
}
