/*
 * Test-side IRC clients on a local server. The constructor opens a socket and sends NICK and USER.
 * It then waits for the 001 welcome line. A daemon reader thread appends every received line to
 * lines and answers PING. waitFor and waitUntil poll for up to about 10 s and fail the test on
 * timeout.
 */
package org.quanoren.chatengine;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.Callable;

// A plain IRC user of the tests on the project's ngircd; a DryChess player when its nick ends in _q.
public class Peer
{
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 6667;

	Socket s;
	Writer out;
	public Vector lines = new Vector();

	public static String uniq(String base)
	{
		// Appends at most six base-36 digits of nanoTime, which keeps nicks apart between runs
		// without guaranteeing uniqueness.
		return base + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	public static void waitUntil(String what, Callable<Boolean> cond) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			if (cond.call())
				return;
			Thread.sleep(100);
		}
		fail("timed out waiting for: " + what);
	}

	public Peer(String nick) throws Exception
	{
		s = new Socket(HOST, PORT);
		out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		Thread t = new Thread(() -> {
			try
			{
				String l;
				while ((l = in.readLine()) != null)
				{
					// The PONG echoes the ping's token; the PING line is still recorded.
					if (l.startsWith("PING "))
						send("PONG " + l.substring(5));
					lines.add(l);
				}
			}
			catch (Exception e)
			{
			}
		});
		t.setDaemon(true);
		t.start();
		send("NICK " + nick);
		send("USER peer 0 * :Peer");
		waitFor(" 001 ");
	}

	/**
	 * Synchronized so that the reader's PONG and test lines never interleave.
	 */
	public synchronized void send(String line) throws Exception
	{
		out.write(line + "\r\n");
		out.flush();
	}

	public String waitFor(String part) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			// Scans a snapshot, so it also returns a matching line that arrived before this call.
			for (Object o : lines.toArray())
				if (((String) o).indexOf(part) != -1)
					return (String) o;
			Thread.sleep(100);
		}
		fail("peer never got a line with: " + part + "\n" + lines);
		return null;
	}

	public void close()
	{
		try
		{
			s.close();
		}
		catch (Exception e)
		{
		}
	}
}
