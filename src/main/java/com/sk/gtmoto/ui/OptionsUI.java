/*
 * Builds the options screen: a full-screen background sprite holding three on/off toggles (ghost,
 * minimap, sound), three mode buttons of which the selected one is disabled, and a back button to
 * the main menu. Every button is both a drawn child and a member of one ButtonGroup. Single-tap
 * events are routed to that group's hit test, but only between start(), which registers this as a
 * listener and shows the screen, and finish(), which undoes both. Child positions are laid out
 * around an origin that the constructor finally moves to the screen centre.
 */
package com.sk.gtmoto.ui;

import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.scenes.SceneManager;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.SpriteUI;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.buttons.ButtonGroup;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.brarotra.ndk.graphics.TextureManager;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.scenes.MainMenuScene;
import com.sk.gtmoto.sounds.SoundManager;
import com.sk.motor.MainActivity;

public class OptionsUI extends SpriteUI implements EventListener
{
    private ButtonGroup buttonGroup = new ButtonGroup();
    private EventListenerUtil eventListenerUtil = new EventListenerUtil();
    /**
     * Scale from atlas pixels to screen size, chosen so the on/off texture is exactly
     * TopUI.buttonHeight tall; every sprite and button made by the helpers uses it, so all share
     * one scale.
     */
    private float pixelRate;
    private ScaleButton normalMode;
    private ScaleButton bombMode;
    private ScaleButton rallyMode;
    
    private interface Switcher
    {
        boolean isOn();
        
        void switchIt();
    }
    
    public OptionsUI()
    {
        final float buttonHeight = TopUI.buttonHeight;
        final float buttonWidth = TopUI.buttonWidth;
        
        // Must be computed before any child is created, since createSpriteUI and createButton read
        // it.
        pixelRate = buttonHeight / TextureManager.getInstance().getTexture(R.array.altas8_off).getAltasHeight();
        
        initiate(R.array.altas9_option_bk, GraphicsManager.screenWidth(), GraphicsManager.screenHeight());
        
        SpriteUI title = createSpriteUI(0, -GraphicsManager.screenHeight(0.5f) + 0.5f * buttonHeight, R.array.altas8_option);
        
        // Toggle rows start 1.2 button heights below the title and are 1.4 button heights apart,
        // all in a column left of centre.
        float x = -0.7f * buttonWidth;
        float y = title.getRelativeY() + 1.2f * buttonHeight;
        float gapY = 1.4f * buttonHeight;
        addTitleButton(x, y, R.array.altas8_ghost, new Switcher()
        {
            @Override
            public boolean isOn()
            {
                return GameManager.instance.hasGhost();
            }
            
            @Override
            public void switchIt()
            {
                GameManager.instance.setGhost(!GameManager.instance.hasGhost());
            }
        });
        
        y += gapY;
        addTitleButton(x, y, R.array.altas8_minimap, new Switcher()
        {
            @Override
            public boolean isOn()
            {
                return GameManager.instance.hasThumbnail();
            }
            
            @Override
            public void switchIt()
            {
                GameManager.instance.changeThumbnail(!GameManager.instance.hasThumbnail());
            }
        });
        
        y += gapY;
        addTitleButton(x, y, R.array.altas8_sound, new Switcher()
        {
            @Override
            public boolean isOn()
            {
                return !SoundManager.instance.isMute();
            }
            
            @Override
            public void switchIt()
            {
                SoundManager.instance.filpMute();
            }
        });
        
        // Mode
        y += gapY;
        SpriteUI modeSprite = createSpriteUI(x, y, R.array.altas8_mode);
        
        // Mode buttons go rightwards from the mode label, 1.2 widths apart.
        x += 1.2f * modeSprite.getWidth();
        normalMode = createButton(x, y, R.array.altas8_normalmode, new Callback()
        {
            @Override
            public void excute(UI area)
            {
                // Each mode callback stores the mode, then refreshes all three buttons so only the
                // new mode's button is disabled.
                GameManager.instance.setMode(GameManager.Mode.Normal);
                enableModeButtons();
                buttonGroup.fadeIn();
            }
        });
        
        x += 1.2f * normalMode.getWidth();
        bombMode = createButton(x, y, R.array.altas8_bombmode, new Callback()
        {
            @Override
            public void excute(UI area)
            {
                GameManager.instance.setMode(GameManager.Mode.Bomb);
                enableModeButtons();
                buttonGroup.fadeIn();
            }
        });
        
        // Steps back half of the 1.2-width spacing and down one row, so rally sits centred below
        // the gap between normal and bomb: with normal at x1 and bomb at x1 + 1.2w, rally lands at
        // x1 + 0.6w.
        x -= 0.6f * normalMode.getWidth();
        y += 1.2f * normalMode.getHeight();
        rallyMode = createButton(x, y, R.array.altas8_rallylmode, new Callback()
        {
            @Override
            public void excute(UI area)
            {
                GameManager.instance.setMode(GameManager.Mode.Rally);
                enableModeButtons();
                buttonGroup.fadeIn();
            }
        });
        // Sets the initial button states from the mode already stored in GameManager.
        enableModeButtons();
        
        createButton(-GraphicsManager.screenWidth(0.5f) + 0.6f * buttonHeight, GraphicsManager.screenHeight(0.5f) - 0.6f * buttonHeight, R.array.altas10_back_button,
                new Callback()
                {
                    @Override
                    public void excute(UI area)
                    {
                        MainActivity.out = true;
                        buttonGroup.fadeIn();
                        SceneManager.instance.changeScene(new MainMenuScene());
                    }
                });
        
        setPosition(GraphicsManager.screenWidth(0.5f), GraphicsManager.screenHeight(0.5f));
        
        // Only SingleTap is subscribed here; no events arrive until start() adds this object as a
        // listener.
        eventListenerUtil.addEventType(EventType.SingleTap);
    }
    
    /**
     * All three are enabled first and then the current mode's button is disabled; a mode outside
     * these three cases leaves all of them enabled.
     */
    private void enableModeButtons()
    {
        enableButton(normalMode);
        enableButton(bombMode);
        enableButton(rallyMode);
        
        switch (GameManager.instance.getMode())
        {
        case Normal:
            disableButton(normalMode);
            break;
        
        case Bomb:
            disableButton(bombMode);
            break;
        
        case Rally:
            disableButton(rallyMode);
            break;
        }
    }
    
    /**
     * Enabled buttons get a gray scale of 0.5, the disabled one 1.0.
     */
    private void enableButton(ScaleButton button)
    {
        button.setEnabled(true);
        button.setGrayScale(0.5f);
    }
    
    private void disableButton(ScaleButton button)
    {
        button.setEnabled(false);
        button.setGrayScale(1.0f);
    }
    
    public void start()
    {
        eventListenerUtil.addListener(this);
        setVisible(true);
    }
    
    public void finish()
    {
        eventListenerUtil.removeListener(this);
        setVisible(false);
    }
    
    @Override
    public void HandleEvent(AbstractEvent e)
    {
        // Other event types are ignored; tap coordinates go to the group unchanged.
        switch (e.getType())
        {
        case SingleTap:
            TapEvent te = (TapEvent) e;
            float x = te.getX();
            float y = te.getY();
            buttonGroup.hitTest(x, y);
            break;
        }
    }
    
    /**
     * Places the label at (x, y) and its toggle 1.7 label widths to the right. The callback is
     * attached after creation because it needs the final button reference. After each switch the
     * texture is chosen again from isOn(), so the icon shows the stored setting rather than just
     * alternating.
     */
    private ScaleButton addTitleButton(float x, float y, int resId, final Switcher switcher)
    {
        SpriteUI title = createSpriteUI(x, y, resId);
        // For example, if ghost is already on, the toggle starts with altas8_on.
        int texId = switcher.isOn() ? R.array.altas8_on : R.array.altas8_off;
        final ScaleButton button = createButton(x + 1.7f * title.getWidth(), y, texId, null);
        button.setFunctionCallback(new Callback()
        {
            @Override
            public void excute(UI area)
            {
                switcher.switchIt();
                final int newTexId = switcher.isOn() ? R.array.altas8_on : R.array.altas8_off;
                button.setTexId(newTexId);
                buttonGroup.fadeIn();
            }
        });
        return button;
    }
    
    /**
     * Sprites are only added as drawn children, never to the button group, so taps never reach
     * them.
     */
    private SpriteUI createSpriteUI(float x, float y, int resId)
    {
        SpriteUI title = new SpriteUI();
        title.initiateByPixelRate(resId, pixelRate);
        title.setPosition(x, y);
        addChild(title);
        return title;
    }
    
    /**
     * Buttons join both the group, for hit testing, and the children, for drawing; callback may be
     * null, as addTitleButton sets it afterwards.
     */
    private ScaleButton createButton(float x, float y, int resId, Callback callback)
    {
        ScaleButton button = new ScaleButton();
        button.initiateByPixelRate(resId, pixelRate);
        button.setPosition(x, y);
        button.setFunctionCallback(callback);
        buttonGroup.addChild(button);
        addChild(button);
        return button;
    }
}
