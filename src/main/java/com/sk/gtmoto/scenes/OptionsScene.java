/*
 * Options screen. Building it closes the bottom banner ad, and start and finish pass straight to
 * OptionsUI.
 */
package com.sk.gtmoto.scenes;

import com.brarotra.framework.scenes.Scene;
import com.ltad.core.Adunion;
import com.sk.gtmoto.ui.OptionsUI;
import com.sk.motor.MainActivity;

public class OptionsScene implements Scene {
	private OptionsUI optionsUI = new OptionsUI();

	public OptionsScene() {
		// 关闭底部广告
		Adunion.getInstance(MainActivity.instance).closeBannerAd();
	}

	@Override
	public void finish() {
		optionsUI.finish();

	}

	@Override
	public void start() {
		optionsUI.start();
	}
}
