/*
 * Fires a single GET request on a new thread and reports the result to a Handler. The message
 * object is this request, which lets cancel withdraw a message that is queued but not yet handled.
 */
package com.brarotra.framework.network;

import android.os.Bundle;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a GET on a worker thread, then sends the handler what 0 with the processor's Bundle, or what 1
 * (no connection) / 2 (server fault) with "response" = "NoConnection" / "OutOfService".
 */
public abstract class AsyncHttpRequest
{
	public interface InputStreamProcessor
	{
		boolean process(InputStream stream, Bundle bundle);
	}

	private final Handler handler;
	/**
	 * Both fields are volatile because cancel reads and writes them from the handler's thread
	 * while the worker uses them.
	 */
	private volatile boolean canceled;
	private volatile HttpURLConnection connection;

	public AsyncHttpRequest(Handler handler)
	{
		this.handler = handler;
	}

	public void start(final String url, final InputStreamProcessor processor)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// what stays 1 when opening the connection or reading the response code throws, so
				// that failure reports as no connection.
				int what = 1;
				Bundle data = new Bundle();
				HttpURLConnection c = null;
				try
				{
					// Publishing the connection lets cancel disconnect it, which makes a blocked
					// read throw and end the worker.
					c = connection = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(5000);
					c.setReadTimeout(5000);
					int code = c.getResponseCode();
					// Once a response code arrives, any later failure counts as a server fault: a
					// code other than 200, a processor that returns false, or an exception while
					// reading.
					what = 2;
					if (code == HttpURLConnection.HTTP_OK && processor.process(c.getInputStream(), data))
						what = 0;
				}
				catch (Exception e)
				{
				}
				finally
				{
					if (c != null)
						c.disconnect();
				}
				if (what != 0)
				{
					// A fresh Bundle drops anything the processor wrote before failing.
					data = new Bundle();
					data.putString("response", what == 1 ? "NoConnection" : "OutOfService");
				}
				send(what, data);
			}
		}.start();
	}

	private synchronized void send(int what, Bundle data)
	{
		if (!canceled)
		{
			// Passing this as the message object matches the token used in cancel's
			// removeCallbacksAndMessages.
			android.os.Message m = handler.obtainMessage(what, this);
			m.setData(data);
			handler.sendMessage(m);
		}
	}

	/**
	 * No message reaches the handler after this (call it on the handler's thread).
	 */
	public synchronized void cancel()
	{
		// send and cancel share the lock, so either the flag stops the send or the message is
		// already queued and gets removed just below.
		canceled = true;
		handler.removeCallbacksAndMessages(this);
		HttpURLConnection c = connection;
		if (c != null)
			c.disconnect();
	}
}
