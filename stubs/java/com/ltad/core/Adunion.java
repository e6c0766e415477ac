// Stand-in for the ad service: no ads are shown; the "gamescore" link opens the score board, no other link opens anything.
package com.ltad.core;

import android.app.Activity;
import android.content.Intent;

import com.sk.gtmoto.activities.ScoreActivity;

public class Adunion
{
	private static Adunion instance;
	private Activity activity;

	public static Adunion getInstance(Activity activity)
	{
		if (instance == null)
			instance = new Adunion();
		instance.activity = activity;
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
		if (target.equals("gamescore"))
			activity.startActivity(new Intent(activity, ScoreActivity.class));
	}
}
