/*
 * Sends score board requests through AsyncHttpRequest: showScoreBoard builds a getscore query and
 * submitScore builds a setscore query. Each request is started with one of two shared processors,
 * which have no fields and turn the reply stream into a result. The submit processor reports
 * success only when the first reply line is exactly OK. The board processor parses tab separated
 * rows into parallel arrays in the Bundle. Both processors return false on any exception, so a
 * network or parse failure shows up as a false result rather than a thrown error.
 */
package com.sk.gtmoto.score;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.brarotra.framework.network.AsyncHttpRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class MyAsyncHttpRequest extends AsyncHttpRequest
{
	// the system property "scoreboard.url" points the score board at another server
	public static final String SERVICE_URL = System.getProperty("scoreboard.url", "http://scoreboard.example/scores/");
	/**
	 * Both URLs are built once when the class loads, so setting the property after that has no
	 * effect.
	 */
	public static final String SUBMIT_SCORE_URL = SERVICE_URL + "setscore?";
	public static final String SHOW_BOARD_URL = SERVICE_URL + "getscore?";
	
	private static ToScoreBoardInfoProcessor toScoreBoardInfoProcessor = new ToScoreBoardInfoProcessor();
	private static SubmitScoreProcessor submitScoreProcessor = new SubmitScoreProcessor();

	public MyAsyncHttpRequest(Handler handler)
	{
		super(handler);
	}
	
	public void showScoreBoard(String userId, int gameMode)
	{
		// For example, userId abc and mode 1 give SHOW_BOARD_URL followed by
		// userid=abc&difficulty=1.
		String url = SHOW_BOARD_URL + "userid=" + userId + "&difficulty=" + gameMode;
		start(url, toScoreBoardInfoProcessor);
	}
	
	public void submitScore(String userId, String userName, UserStorage user)
	{
		// finished level count and total best time of each of the three modes
		StringBuilder url = new StringBuilder(SUBMIT_SCORE_URL).append("userid=").append(userId).append("&username=").append(Uri.encode(userName));
		// Modes 0 to 2 go out as count0/time0 through count2/time2; a user with mode 0 times of
		// 30.5 and 40 sends count0=2&time0=70.5.
		for (int mode = 0; mode < 3; ++mode)
			url.append("&count").append(mode).append('=').append(user.getFinishedCount(mode)).append("&time").append(mode).append('=').append(user.getBestTime(mode));
		start(url.toString(), submitScoreProcessor);
	}
	
	private static class SubmitScoreProcessor implements InputStreamProcessor
	{

		@Override
		public boolean process(InputStream stream, Bundle bunde)
		{
			try
			{
				// Only the first line is read; an empty reply gives a null line, which does not
				// equal OK, so the result is false.
				return "OK".equals(new BufferedReader(new InputStreamReader(stream, "UTF-8")).readLine());
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
	}
	
	private static class ToScoreBoardInfoProcessor implements InputStreamProcessor
	{

		/**
		 * One row per line: rank, name, finished count, total time, date (ms), tab separated. The rows go into
		 * the parallel arrays "ranks", "names", "counts", "times", "dates"; a malformed row fails the whole reply.
		 */
		@Override
		public boolean process(InputStream stream, Bundle bunde)
		{
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				ArrayList<String[]> rows = new ArrayList<String[]>();
				for (String line; (line = reader.readLine()) != null;)
					rows.add(line.split("\t", -1));
				int n = rows.size();
				int[] ranks = new int[n], counts = new int[n];
				String[] names = new String[n];
				float[] times = new float[n];
				long[] dates = new long[n];
				for (int i = 0; i < n; ++i)
				{
					String[] row = rows.get(i);
					if (row.length != 5)
						return false;
					ranks[i] = Integer.parseInt(row[0]);
					names[i] = row[1];
					counts[i] = Integer.parseInt(row[2]);
					times[i] = Float.parseFloat(row[3]);
					// A number that fails to parse throws, and the catch below turns that into a
					// false result.
					dates[i] = Long.parseLong(row[4]);
				}
				// Keys are put only after every row has parsed, so a failed reply leaves the
				// Bundle untouched; an empty reply gives five empty arrays and true.
				bunde.putIntArray("ranks", ranks);
				bunde.putStringArray("names", names);
				bunde.putIntArray("counts", counts);
				bunde.putFloatArray("times", times);
				bunde.putLongArray("dates", dates);
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
	}
}
