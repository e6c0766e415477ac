// Stand-in for the game's score server, plain HTTP on loopback.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * /scores/setscore?userid=&username=&countN=&timeN=
 * (N = mode 0..2) stores a user's results and answers "OK"; /scores/getscore?userid=&difficulty=N answers the
 * board of mode N: the users who finished a level in it, most levels first, then least total time, one row per
 * line "rank TAB name TAB count TAB time TAB date (ms)". Bad queries answer 400, other paths 404.
 */
public class ScoreServer implements HttpHandler
{
	private static class Entry
	{
		String name;
		int[] counts = new int[3];
		float[] times = new float[3];
		long date;
	}

	private final HashMap<String, Entry> entries = new HashMap<String, Entry>();
	private HttpServer server;
	private volatile boolean outOfService;

	/** Listens on 127.0.0.1:port (0 = any free port). */
	public static ScoreServer start(int port) throws IOException
	{
		ScoreServer s = new ScoreServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/** The value for the game's "scoreboard.url" setting. */
	public String getUrl()
	{
		return "http://127.0.0.1:" + getPort() + "/scores/";
	}

	public void stop()
	{
		server.stop(0);
	}

	/** While true every request answers HTTP 500. */
	public void setOutOfService(boolean b)
	{
		outOfService = b;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException
	{
		int code = 200;
		String body = "";
		try
		{
			Map<String, String> q = new HashMap<String, String>();
			if (ex.getRequestURI().getRawQuery() != null)
				for (String p : ex.getRequestURI().getRawQuery().split("&"))
				{
					String[] kv = p.split("=", 2);
					q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			String path = ex.getRequestURI().getPath();
			if (outOfService)
				code = 500;
			else if (path.equals("/scores/setscore"))
			{
				Entry e = new Entry();
				e.name = q.get("username").replaceAll("[\t\r\n]", " ");
				for (int m = 0; m < 3; ++m)
				{
					e.counts[m] = Integer.parseInt(q.get("count" + m));
					e.times[m] = Float.parseFloat(q.get("time" + m));
				}
				e.date = System.currentTimeMillis();
				entries.put(q.get("userid").toString(), e); // a missing parameter throws: 400
				body = "OK";
			}
			else if (path.equals("/scores/getscore"))
			{
				final int m = Integer.parseInt(q.get("difficulty"));
				if (m < 0 || m > 2)
					throw new IllegalArgumentException();
				ArrayList<Entry> board = new ArrayList<Entry>();
				for (Entry e : entries.values())
					if (e.counts[m] > 0)
						board.add(e);
				Collections.sort(board, new Comparator<Entry>()
				{
					public int compare(Entry a, Entry b)
					{
						return a.counts[m] != b.counts[m] ? b.counts[m] - a.counts[m] : Float.compare(a.times[m], b.times[m]);
					}
				});
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < board.size(); ++i)
				{
					Entry e = board.get(i);
					sb.append(i + 1).append('\t').append(e.name).append('\t').append(e.counts[m]).append('\t').append(e.times[m]).append('\t').append(e.date).append('\n');
				}
				body = sb.toString();
			}
			else
				code = 404;
		}
		catch (RuntimeException e)
		{
			code = 400;
		}
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Run by hand: java scoreserver.ScoreServer [port] (default 8080); then start the game with -Dscoreboard.url=URL. */
	public static void main(String[] args) throws IOException
	{
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getUrl());
	}
}
