package com.sk.gtmoto.score;

import android.os.Bundle;
import android.os.Handler;

import com.brarotra.framework.network.AsyncHttpRequest;

import java.io.InputStream;

public final class MyAsyncHttpRequest extends AsyncHttpRequest
{
	public static final String SERVICE_URL = "http://scoreboard.example/scores/";
	public static final String SUBMIT_SCORE_URL = SERVICE_URL + "setscore?";
	public static final String SHOW_BOARD_URL = SERVICE_URL + "getscore?";
	
	private static ToScoreBoardInfoProcessor toScoreBoardInfoProcessor = new ToScoreBoardInfoProcessor();

	public MyAsyncHttpRequest(Handler handler)
	{
		super(handler);
	}
	
	public void showScoreBoard(String userId, int gameMode)
	{
		String url = SHOW_BOARD_URL + "userid=" + userId + "&difficulty=" + gameMode;
		start(url, toScoreBoardInfoProcessor);
	}
	
	private static class ToScoreBoardInfoProcessor implements InputStreamProcessor
	{

		@Override
		public boolean process(InputStream stream, Bundle bunde)
		{
			return true;
		}
		
	}
}
