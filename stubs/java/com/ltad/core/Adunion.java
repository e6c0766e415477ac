// Stand-in for the ad service: no ads are shown and no links are opened.
package com.ltad.core;

import android.app.Activity;

public class Adunion
{
	private static Adunion instance;

	public static Adunion getInstance(Activity activity)
	{
		if (instance == null)
			instance = new Adunion();
		return instance;
	}

	public void showBannerAd(int position)
	{
	}

	public void closeBannerAd()
	{
	}

	public void showInterstitialAd(String place)
	{
	}

	public void linkTo(String target)
	{
	}
}
