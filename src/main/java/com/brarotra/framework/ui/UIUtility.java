/*
 * Keeps the main activity statically for display queries and builds simple dialogs;
 * setMainActivity must run before getDisplayHeight.
 */
package com.brarotra.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class UIUtility
{
	private static Activity mainActivity;

	public static void setMainActivity(Activity activity)
	{
		mainActivity = activity;
	}

	public static Activity getMainAcitvity()
	{
		return mainActivity;
	}

	public static int getDisplayHeight()
	{
		return mainActivity.getResources().getDisplayMetrics().heightPixels;
	}

	public static Dialog showOkDialog(Activity activity, int messageId, DialogInterface.OnClickListener listener)
	{
		// Not cancelable, so the back key does not close it; the caller must still call show.
		return new AlertDialog.Builder(activity).setMessage(messageId).setCancelable(false).setPositiveButton(android.R.string.ok, listener).create();
	}
}
