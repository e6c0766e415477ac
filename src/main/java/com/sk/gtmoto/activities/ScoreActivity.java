/*
 * Full-screen activity that sends the player's score and then shows the online leaderboard for a
 * chosen mode. If no user name is stored, it first asks for one in dialog 3; otherwise it sends
 * the score right away, and a successful send loads the board. The radio buttons reload the board
 * for the Normal, Bomb or Rally mode. At most one request is held in asyncHttpRequest: onPause
 * cancels it, and onResume restarts either the send or the board load according to the sending
 * flag. NoConnection and OutOfService responses open dialogs 1 and 2, and their OK button finishes
 * the activity.
 */
package com.sk.gtmoto.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brarotra.framework.ui.UIUtility;
import com.moto.game.car.speed4027.R;
import com.sk.gtmoto.game.GameManager;
import com.sk.gtmoto.score.MyAsyncHttpRequest;
import com.sk.gtmoto.score.ScoreManager;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

public class ScoreActivity extends Activity
{
	/**
	 * Formats each row's date value, which arrives as a long, as day/month/two-digit year.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
	/**
	 * Holds only the rows built by the last load. This lets removeViews clear them without
	 * touching the container's other children.
	 */
	private LinkedList<View> viewAdded = new LinkedList<View>();
	/**
	 * The single pending request. Each handler sets it to null when its response arrives, and
	 * cancelRequest nulls it on cancel.
	 */
	private MyAsyncHttpRequest asyncHttpRequest;
	// requestCanceled: onPause cancelled a pending request, which onResume starts again; sending:
	// the pending request is the score's send.
	private boolean requestCanceled, sending;
	private Resources resources;
	/**
	 * Minimum row height is 15% of the display height; for example, a 480-pixel display gives 72.
	 */
	private int buttonHeight = (int) (UIUtility.getDisplayHeight() * 0.15f);
	/**
	 * The Mode ordinal sent as the board selector. It stays 0 until a radio button is checked.
	 */
	private int difficulty;

	public static ScoreActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scorelist);

		// Difficulty choices
		final RadioButton easyButton = (RadioButton) findViewById(R.id.easy);
		final RadioButton mediumButton = (RadioButton) findViewById(R.id.medium);
		final RadioButton rallyButton = (RadioButton) findViewById(R.id.rally);
		final RadioGroup difficulites = (RadioGroup) findViewById(R.id.difficulties);
		difficulites.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Maps the checked button to its mode ordinal, then reloads. While a send is in
				// progress, showScoreBoard returns at once, and the send's handler later loads the
				// newly chosen mode.
				if (checkedId == easyButton.getId())
					difficulty = GameManager.Mode.Normal.ordinal();
				else if (checkedId == mediumButton.getId())
					difficulty = GameManager.Mode.Bomb.ordinal();
				else if (checkedId == rallyButton.getId())
					difficulty = GameManager.Mode.Rally.ordinal();
				showScoreBoard();
			}
		});

		resources = getResources();

		// With no stored name, the score is sent only after the name dialog's submit button is
		// pressed.
		if (ScoreManager.instance.getActiveUser().getUserName() == null)
			showDialog(3);
		else
			sendScoreAndShowScoreBoard();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Cancels the pending request so its handler can't open a dialog after the activity has
		// left the foreground; onResume starts it again.
		requestCanceled = asyncHttpRequest != null;
		cancelRequest();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Only a request that onPause actually cancelled is restarted, so a plain resume with
		// nothing pending does nothing.
		if (requestCanceled)
		{
			requestCanceled = false;
			if (sending)
				sendScoreAndShowScoreBoard();
			else
				showScoreBoard();
		}
	}

	private void cancelRequest()
	{
		if (asyncHttpRequest != null)
		{
			asyncHttpRequest.cancel();
			asyncHttpRequest = null;
		}
	}

	private void sendScoreAndShowScoreBoard()
	{
		sending = true;
		// sending is set before the request exists, so any showScoreBoard call in the meantime is
		// skipped until this handler clears it.
		asyncHttpRequest = ScoreManager.instance.sendScore(new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				asyncHttpRequest = null;
				sending = false;
				// A nonzero what opens a dialog only for the two known responses. Any other
				// response leaves the screen as it is, with no board loaded.
				if (msg.what != 0)
				{
					String response = msg.getData().getString("response");

					if ("NoConnection".equals(response))
					{
						showDialog(1);
					}
					else if ("OutOfService".equals(response))
					{
						showDialog(2);
					}
				}
				else
				{
					showScoreBoard();
				}
			}
		});
	}

	public void showScoreBoard()
	{
		// While the score is sent, its handler loads the board of the chosen difficulty. Otherwise an
		// earlier board request is cancelled; then this hides the table, drops the rows from the last
		// load and shows the progress spinner until the response arrives.
		if (sending)
			return;
		cancelRequest();
		findViewById(R.id.scoreTable).setVisibility(View.GONE);

		final TableLayout scoreContainer = (TableLayout) findViewById(R.id.scoreContainer);
		removeViews(scoreContainer);
		findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
		asyncHttpRequest = new MyAsyncHttpRequest(new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				asyncHttpRequest = null;
				// A zero what fills the table with a row per board entry and shows it. Otherwise only the
				// "NoConnection" and "OutOfService" responses open a dialog.
				Bundle data = msg.getData();
				String response = data.getString("response");

				if (msg.what == 0)
				{
					String[] names = data.getStringArray("names");
					// names.length drives the loop, and index i selects the same entry from the
					// ranks, counts, times and dates arrays.
					for (int i = 0; i < names.length; ++i)
					{
						TableRow row = new TableRow(ScoreActivity.this);
						row.setMinimumHeight(buttonHeight);
						// The cells are rank, name, count, time and date. The time is shown with
						// one decimal, so 12.345 becomes "12.3".
						for (String cell : new String[] { "" + data.getIntArray("ranks")[i], names[i], "" + data.getIntArray("counts")[i],
								String.format("%.1f", data.getFloatArray("times")[i]), dateFormat.format(data.getLongArray("dates")[i]) })
						{
							TextView text = new TextView(ScoreActivity.this);
							text.setText(cell);
							row.addView(text);
						}
						scoreContainer.addView(row);
						viewAdded.add(row);
					}
					// The spinner is hidden and the table shown only on success; error responses
					// leave the spinner visible behind the dialog.
					findViewById(android.R.id.progress).setVisibility(View.GONE);
					findViewById(R.id.scoreTable).setVisibility(View.VISIBLE);
				}
				else if ("NoConnection".equals(response))
				{
					showDialog(1);
				}
				else if ("OutOfService".equals(response))
				{
					showDialog(2);
				}
			}
		});
		asyncHttpRequest.showScoreBoard(ScoreManager.instance.getUserId(), difficulty);
	}

	private void removeViews(TableLayout scoreContainer)
	{
		// Removes only the tracked rows, then clears the list so the next load starts empty.
		for (View view : viewAdded)
		{
			scoreContainer.removeView(view);
		}
		viewAdded.clear();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// showDialog creates each id's dialog only once and reuses it afterward. That is why both
		// name-dialog buttons clear the edit field after use. Ids other than 1, 2 and 3 get null.
		if (id == 3)
		{
			return showInputNameDialog();
		}

		if (id == 1)
			return UIUtility.showOkDialog(this, R.string.no_network, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					ScoreActivity.this.finish();
				}
			});

		if (id == 2)
			return UIUtility.showOkDialog(this, R.string.out_of_service, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					ScoreActivity.this.finish();
				}
			});

		return null;
	}

	private Dialog showInputNameDialog()
	{
		// Inflate
		final View textEntryView = LayoutInflater.from(ScoreActivity.this).inflate(R.layout.inputusername, null);
		return new AlertDialog.Builder(ScoreActivity.this)
				.setIcon(android.R.drawable.btn_star_big_off)
				.setView(textEntryView)
				.setPositiveButton(resources.getString(R.string.ranking_submit), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The name is trimmed first. A blank name skips the send and only loads
						// the board, so the stored name stays unset.
						String userName = ((EditText) textEntryView.findViewById(R.id.username_edit)).getText()
								.toString();
						userName = userName.trim();
						if (!"".equals(userName))
						{
							ScoreManager.instance.setUserName(userName);
							sendScoreAndShowScoreBoard();
						}
						else
						{
							showScoreBoard();
						}
						((EditText) textEntryView.findViewById(R.id.username_edit)).setText("");
					}
				})
				.setNegativeButton(resources.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						showScoreBoard();
						((EditText) textEntryView.findViewById(R.id.username_edit)).setText("");
					}
				}).create();
	}

	public static ScoreActivity getInstance()
	{
		return instance;
	}

	public void setInstance(ScoreActivity instance)
	{
		ScoreActivity.instance = instance;
	}
}
