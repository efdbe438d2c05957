/*
 * Speaks IRC to one server and feeds the chat and chess windows from it. connect starts a reader
 * thread that opens the socket, registers with NICK and USER, answers PING itself and queues every
 * other line onto the Swing thread. There handleLine splits each line into prefix, command and
 * arguments and hands it to one handler per command. The handlers change RCClient's shared state
 * directly (room windows, channelReference, players, the chess interface SCI) and tell the
 * listeners of joins, parts, status text, connection and disconnection through fire, which always
 * calls them on the Swing thread. Private messages carrying chess-protocol markers go to game
 * handlers instead of chat windows, and rating notices rewrite room list entries, being held until
 * the nick is listed. sendCommand shares this object's lock with socket setup and teardown, so
 * lines sent while no writer exists are dropped.
 */
package org.quanoren.chatengine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
* The IRC client under RCClient: one server connection, read on its own thread.
* Every line but PING is handled on the Swing thread, as it changes the chat windows.
* Nicks carry the "_q" of DryChess players; the windows get them without it.
*/

public class ChatEngine implements IChatEngine, Runnable
{
	/**
	 * Event kinds for fire, which maps each one to a single ChatEngineListener method; only their
	 * distinctness matters.
	 */
	private static final int CHANNEL_JOIN = 0;
	private static final int CHANNEL_PART = 1;
	private static final int STATUS = 2;
	private static final int CONNECTION = 3;
	private static final int DISCONNECTION = 4;

	// Private messages of the chess protocol, never shown as chat.
	private static final String[] CHESS_MARKERS = {
		"--chal--",
		RCClient.challengeAccepted,
		" h-a-s d-e-c-l-i-n-e-d y-o-u-r c-h-a-l-l-e-n-g-e. ",
		" h-a-s w-i-t-h-d-r-a-w-n t-h-e-i-r c-h-a-l-l-e-n-g-e. ",
		" i-s c-u-r-r-e-n-t-l-y i-n-v-o-l-v-e-d i-n a-n-o-t-h-e-r g-a-m-e. ",
		" i-s n-o-w p-l-a-y-i-n-g s-o-m-e-o-n-e e-l-s-e. ",
		" h-a-s r-e-s-i-g-n-e-d.",
		" r-e-q-u-e-s-t-e-d d-r-a-w.",
		" a-c-c-e-p-t-e-d d-r-a-w.",
		" d-e-c-l-i-n-e-d d-r-a-w.",
		" h-a-s d-r-a-w-n.",
		" r-e-q-u-e-s-t-e-d a-b-o-r-t.",
		" a-c-c-e-p-t-e-d a-b-o-r-t.",
		" d-e-c-l-i-n-e-d a-b-o-r-t.",
		" h-a-s a-b-o-r-t-e-d.",
		RCClient.discNotified,
		RCClient.updatingRating
	};

	private String server;
	private int port;
	private String nick;
	private String altNick;
	private String userName;
	private String fullName;
	/**
	 * Empty until set, so a CTCP VERSION reply before setAppName and setAppVersion carries blank
	 * fields.
	 */
	private String appName = "";
	private String appVersion = "";
	/**
	 * The alternate nick is tried once per engine; after that, every further 433 gets a suffixed
	 * nick instead.
	 */
	private boolean altNickTried = false;
	/**
	 * Volatile because the reader thread, the Swing thread and callers of connect and disconnect
	 * all read these. connecting holds from connect until the 001 welcome or a disconnect, and
	 * connected holds from the welcome until disconnect.
	 */
	private volatile boolean connecting = false;
	private volatile boolean connected = false;
	/**
	 * Read by fire on the Swing thread in the order the listeners were added.
	 */
	private Vector listeners = new Vector();
	/**
	 * Lower-cased room name to the Channel made when the server echoed our own JOIN; left removes
	 * entries.
	 */
	private Hashtable joined = new Hashtable();
	/**
	 * Lower-cased room name to the space-joined 353 nick lists gathered so far; endOfNames takes
	 * the entry out on 366.
	 */
	private Hashtable names = new Hashtable();
	/**
	 * Both are set together under this object's lock in run and cleared together in disconnect. A
	 * null writer makes sendCommand a no-op.
	 */
	private Socket socket;
	private BufferedWriter writer;

	public ChatEngine(String server, int port, String nick, String altNick, String userName, String fullName)
	{
		this.server = server;
		this.port = port;
		this.nick = nick;
		this.altNick = altNick;
		// The USER command needs a single word, so only the first whitespace-separated token is
		// kept: "  joe smith" gives "joe". A blank userName falls back to the nick passed through
		// RCClient.nickWithoutRating.
		StringTokenizer st = new StringTokenizer(userName);
		this.userName = st.hasMoreTokens() ? st.nextToken() : RCClient.nickWithoutRating(nick);
		this.fullName = fullName.trim().equals("") ? RCClient.nickWithoutRating(nick) : fullName;
	}

	public boolean isConnected() { return connected; }

	public boolean isConnecting() { return connecting; }

	public void setAppName(String name) { appName = name; }

	public void setAppVersion(String version) { appVersion = version; }

	public void addChatEngineListener(ChatEngineListener listener) { listeners.addElement(listener); }

	/**
	 * connecting is set before the thread starts, so a second call made while the first is still
	 * opening the socket returns without starting another reader.
	 */
	public void connect() {
		if (connecting || connected) return;
		connecting = true;
		new Thread(this, "ChatEngine " + server).start();
	}

	// The reader thread: registers, answers PING, hands the rest to the Swing thread.
	public void run() {
		try {
			// Blocks in the reader thread, not in the caller of connect, while the connection is
			// opened.
			Socket s = new Socket(server, port);
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			// The lock makes the check and the assignment one step against disconnect. If
			// disconnect ran while the socket was being opened, connecting is already false, and
			// the fresh socket is closed rather than kept.
			synchronized (this) {
				if (!connecting) { s.close(); return; }
				socket = s;
				writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
			}
			// Registration goes out before the first line is read. The server's 001 or 433 reply
			// reaches welcome or nickInUse on the Swing thread.
			sendCommand("NICK " + nick);
			sendCommand("USER " + userName + " 0 * :" + fullName);
			String line;
			while ((line = reader.readLine()) != null) {
				// Answered here on the reader thread so the keepalive does not wait behind queued
				// Swing work; "PING :abc" is answered with "PONG :abc".
				if (line.startsWith("PING ")) {
					sendCommand("PONG " + line.substring(5));
				} else {
					// A final copy for the anonymous Runnable; each line is posted as its own
					// task, so the lines are handled in arrival order.
					final String l = line;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() { handleLine(l); }
					});
				}
			}
		} catch (IOException e) {
			// After the welcome, connecting is false, so a read error on a live connection gives
			// no message here, and disconnect reports it instead. The same holds after a user
			// disconnect closed the socket.
			if (connecting) status("Could not connect to " + server + ":" + port + " (" + e.getMessage() + ")", RCClient.SIRCMESSAGE);
		}
		// Reached on end of stream or after any IOException; the early return for a cancelled
		// connect skips it.
		disconnect();
	}

	/**
	 * Callable from any thread. State is reset under the lock, but the status text and the
	 * DISCONNECTION event go out after it is released, through fire, which reposts them to the
	 * Swing thread.
	 */
	public void disconnect() {
		boolean was;
		synchronized (this) {
			// Makes the message and the event fire once per connection. When the user disconnects,
			// the closed socket makes readLine throw, and the reader's own call then finds both
			// flags false and stays silent.
			was = connected || connecting;
			connected = false;
			connecting = false;
			try {
				if (socket != null) socket.close();
			} catch (IOException e) {
			}
			socket = null;
			writer = null;
		}
		if (was) {
			status("Disconnected from " + server, RCClient.SIRCMESSAGE);
			fire(DISCONNECTION, new ChatEngineEvent(this, null, "Disconnected from " + server, null));
		}
	}

	/**
	 * Only the request goes out. The Channel, the window and the CHANNEL_JOIN event come when the
	 * server echoes the JOIN to join.
	 */
	public void sendJoin(String channel) {
		sendCommand("JOIN " + channel);
	}

	/**
	 * Synchronized so the PONG lines from the reader thread and the Swing thread's commands never
	 * interleave, and never write to a writer that disconnect is clearing. Each line gets the CRLF
	 * ending IRC requires and is flushed at once.
	 */
	public synchronized void sendCommand(String line) {
		if (writer == null) return;
		try {
			writer.write(line + "\r\n");
			writer.flush();
		} catch (IOException e) {
			// the reader thread sees the closed socket and disconnects
			try { socket.close(); } catch (IOException ex) {}
		}
	}

	// Calls the listeners, always on the Swing thread.
	private void fire(final int type, final ChatEngineEvent event) {
		// When called from the reader thread or any other thread, it reposts itself, so listeners
		// only ever run on the Swing thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() { fire(type, event); }
			});
			return;
		}
		for (int i = 0; i < listeners.size(); i++) {
			ChatEngineListener l = (ChatEngineListener) listeners.elementAt(i);
			if (type == CHANNEL_JOIN) l.onChannelJoin(event);
			else if (type == CHANNEL_PART) l.onChannelPart(event);
			else if (type == STATUS) l.onStatus(event);
			else if (type == CONNECTION) l.onConnection(event);
			else if (type == DISCONNECTION) l.onDisconnection(event);
		}
	}

	// To the status window; code is an RCClient prefix, null for the server's.
	private void status(String text, String code) {
		// The event has no Channel; the code picks the status window's colour prefix.
		fire(STATUS, new ChatEngineEvent(this, null, text, code));
	}

	// One line from the server: [:prefix] COMMAND params [:trailing]
	private void handleLine(String line) {
		// For ":bob!u@h PRIVMSG #room :hello there", prefix is "bob!u@h", command is "PRIVMSG", a
		// is {"#room", "hello there"} and from is "bob".
		String prefix = "";
		if (line.startsWith(":")) {
			int sp = line.indexOf(' ');
			// A line that is only a prefix has no command and is dropped.
			if (sp == -1) return;
			prefix = line.substring(1, sp);
			line = line.substring(sp + 1);
		}
		// The first " :" starts the trailing argument, which is kept whole with its spaces;
		// everything before it is split on single spaces.
		int colon = line.indexOf(" :");
		StringTokenizer st = new StringTokenizer(colon == -1 ? line : line.substring(0, colon), " ");
		if (!st.hasMoreTokens()) return;
		String command = st.nextToken().toUpperCase();
		Vector v = new Vector();
		while (st.hasMoreTokens()) v.addElement(st.nextToken());
		// The 2 skips the space and colon themselves.
		if (colon != -1) v.addElement(line.substring(colon + 2));
		String[] a = new String[v.size()];
		v.copyInto(a);
		// A server prefix has no '!', so from is then the whole server name. notice relies on that
		// to tell server notices from user ones.
		String from = prefix.indexOf('!') == -1 ? prefix : prefix.substring(0, prefix.indexOf('!'));

		// The specific numerics must come before the general digit test, or they would only reach
		// numeric. A 433 after the welcome is shown as a plain numeric. For 353 ("me = #room :a b
		// c") the room and the list are the last two arguments, so the kind field in between does
		// not shift them. Commands not listed here are ignored.
		if (command.equals("001")) welcome(arg(a, 0), arg(a, 1));
		else if (command.equals("433") && !connected) nickInUse();
		else if (command.equals("353") && a.length >= 3) names(a[a.length - 2], a[a.length - 1]);
		else if (command.equals("366")) endOfNames(arg(a, 1));
		else if (command.equals("332")) RCClient.sendSToChannel(arg(a, 1), "Topic : " + arg(a, 2), "Green");
		else if (Character.isDigit(command.charAt(0))) numeric(command, a);
		else if (command.equals("NOTICE")) notice(prefix, from, arg(a, 1));
		else if (command.equals("ERROR")) status(arg(a, 0), RCClient.SIRCMESSAGE);
		else if (command.equals("JOIN")) join(from, arg(a, 0));
		else if (command.equals("PART")) part(from, arg(a, 0));
		else if (command.equals("KICK")) kick(from, arg(a, 0), arg(a, 1), arg(a, 2));
		else if (command.equals("QUIT")) quit(from, arg(a, 0));
		else if (command.equals("NICK")) nick(from, arg(a, 0));
		else if (command.equals("MODE")) mode(from, a);
		else if (command.equals("TOPIC")) RCClient.sendSToChannel(arg(a, 0), bare(from) + " sets the topic : " + arg(a, 1), "Green");
		else if (command.equals("PRIVMSG")) privmsg(from, arg(a, 0), arg(a, 1));
	}

	/**
	 * Gives "" for a missing argument, so a short or malformed line never indexes past the array.
	 */
	private static String arg(String[] a, int i) {
		return i < a.length ? a[i] : "";
	}

	private static String bare(String nick) {
		return RCClient.nickWithoutRating(nick);
	}

	/**
	 * Room windows are stored under lower-cased names, so "#Chess" and "#chess" find the same
	 * frame.
	 */
	private static ChannelFrame frame(String channel) {
		return (ChannelFrame) RCClient.channels.get(channel.toLowerCase());
	}

	// A nick ending in _q is a DryChess player: remember it in RCClient.players.
	private static boolean player(String nick) {
		if (!nick.endsWith("_q")) return false;
		String n = bare(nick).toUpperCase();
		if (!RCClient.players.contains(n)) RCClient.players.addElement(n);
		return true;
	}

	private void welcome(String target, String text) {
		// The server's target argument is the nick it actually assigned, which may differ from the
		// one requested.
		nick = target;
		connecting = false;
		// The connection counts as made only here, on 001, not when the socket opened.
		connected = true;
		RCClient.setNick(bare(nick));
		status(text, null);
		fire(CONNECTION, new ChatEngineEvent(this, null, text, null));
	}

	/**
	 * Only reached before the welcome. The first 433 switches to the alternate nick, also in
	 * RCClient; each later one sends the nick without rating plus "__q".
	 */
	private void nickInUse() {
		if (!altNickTried) {
			altNickTried = true;
			status("Nick " + bare(nick) + " is in use, trying " + bare(altNick), RCClient.SIRCMESSAGE);
			nick = altNick;
			RCClient.swapNickAltNick();
		} else {
			nick = bare(nick) + "__q";
		}
		sendCommand("NICK " + nick);
	}

	// MOTD, WHOIS replies, errors: everything after our own nick.
	private void numeric(String command, String[] a) {
		String text = "";
		// Argument 0 is our own nick, so the text starts at argument 1. "372 me :- Welcome" gives
		// "- Welcome".
		for (int i = 1; i < a.length; i++) text = text + (i > 1 ? " " : "") + a[i];
		// MOTD start, body and end lines get RCClient.NONE; any other numeric gets null, the
		// server's own colour.
		boolean motd = command.equals("372") || command.equals("375") || command.equals("376");
		status(text, motd ? RCClient.NONE : null);
	}

	private void notice(String prefix, String from, String text) {
		// CTCP delimiters become spaces, so a CTCP reply shows as plain text.
		text = text.replace('\001', ' ').trim();
		// A prefix without '!' means a server sent it, so it is shown bare; a user's notice is
		// shown as "-nick- text".
		if (prefix.indexOf('!') == -1) status(text, null);
		else status("-" + bare(from) + "- " + text, RCClient.ONCHANNEL);
	}

	private void names(String channel, String list) {
		String key = channel.toLowerCase();
		String old = (String) names.get(key);
		// A big room's names arrive in several 353 lines, so each list is appended to the last one
		// with a space.
		names.put(key, old == null ? list : old + " " + list);
	}

	// The room's list is filled off the Swing thread: ProgressMonitorUpdate sleeps per user.
	private void endOfNames(final String channel) {
		// Removed, not read, so a later NAMES for the same room starts from empty.
		final String list = (String) names.remove(channel.toLowerCase());
		final ChannelFrame cf = frame(channel);
		// Nothing is filled when no 353 came or the room has no window.
		if (list == null || cf == null) return;
		new Thread("Names " + channel) {
			public void run() {
				// Locking on the class runs one fill at a time across rooms.
				synchronized (ProgressMonitorUpdate.class) {
					new ProgressMonitorUpdate(new StringTokenizer(list), cf, channel);
				}
				// Held ratings are applied back on the Swing thread, and only after the fill has
				// listed the room's users.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() { heldRatings(channel); }
				});
			}
		}.start();
	}

	// Rating notices that came before their nick was in the room's list, by "#c nick".
	private static Hashtable heldRatings = new Hashtable();

	// The room's list is filled: the held ratings of its users are shown now.
	private static void heldRatings(String channel) {
		// The keys are copied first because matching entries are removed inside the loop.
		Vector keys = new Vector(heldRatings.keySet());
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			// The space after the room name keeps "#a" from taking the entries of "#ab". rating
			// may hold the notice again if the nick is still not listed.
			if (key.startsWith(channel.toLowerCase() + " "))
				rating(key.substring(channel.length() + 1), (String) heldRatings.remove(key));
		}
	}

	private void join(String from, String channel) {
		String key = channel.toLowerCase();
		// Our own JOIN echo creates the Channel and, if none is open, the window, and tells the
		// listeners.
		if (from.equalsIgnoreCase(nick)) {
			Channel ch = new Channel(channel, this);
			joined.put(key, ch);
			if (frame(channel) == null) RCClient.channels.put(key, new ChannelFrame(channel));
			fire(CHANNEL_JOIN, new ChatEngineEvent(this, ch, "Joined " + channel, null));
			return;
		}
		ChannelFrame cf = frame(channel);
		if (cf == null) return;
		boolean isPlayer = player(from);
		// Added under the nick as received, with the player flag from its _q ending, then sorted.
		cf.channelInterface.addUser(from, isPlayer, false);
		cf.channelInterface.quickSort();
		RCClient.sendSToChannel(channel, bare(from) + " has joined " + channel, "Orange");
		// tell a player our rating in this room, as ProgressMonitorUpdate does on NAMES
		if (isPlayer)
			sendCommand("PRIVMSG " + from + " :" + RCClient.updatingRating + channel + "  " + RCClient.rating
					+ (RCClient.SCI != null && RCClient.SCI.isPlaying() ? RCClient.isInGame : ""));
	}

	/**
	 * Our own PART goes to left without closing the window.
	 */
	private void part(String from, String channel) {
		if (from.equalsIgnoreCase(nick)) {
			left(channel, false);
			return;
		}
		ChannelFrame cf = frame(channel);
		if (cf == null) return;
		cf.channelInterface.removeUser(from);
		RCClient.sendSToChannel(channel, bare(from) + " has left " + channel, "Orange");
	}

	private void kick(String from, String channel, String victim, String reason) {
		// Only a kick of ourselves closes the room here.
		if (victim.equalsIgnoreCase(nick)) {
			status("You were kicked from " + channel + " by " + bare(from) + " (" + reason + ")", RCClient.ONCHANNEL);
			left(channel, true);
			return;
		}
		ChannelFrame cf = frame(channel);
		if (cf == null) return;
		cf.channelInterface.removeUser(victim);
		RCClient.sendSToChannel(channel, bare(victim) + " was kicked by " + bare(from) + " (" + reason + ")", "Orange");
	}

	// We left a room. RCClient's /part already closed its window; a kick closes it here.
	private void left(String channel, boolean kicked) {
		String key = channel.toLowerCase();
		// A PART or KICK for a room we are not in finds nothing and does nothing.
		Channel ch = (Channel) joined.remove(key);
		if (ch == null) return;
		// Marks the Channel left so its disconnect sends no second PART.
		ch.joined = false;
		// Removed only if the entry is this same Channel object, so a newer Channel for the room
		// is kept.
		if (RCClient.channelReference.get(key) == ch) RCClient.channelReference.remove(key);
		if (kicked) {
			ChannelFrame cf = (ChannelFrame) RCClient.channels.remove(key);
			if (cf != null) cf.setVisible(false);
		}
		fire(CHANNEL_PART, new ChatEngineEvent(this, ch, "Left " + channel, null));
	}

	private void quit(String from, String reason) {
		// the opponent quit without a D-i-s-c-n-o-t-i-f-i-e-d: the game ends as if it had come
		if (RCClient.SCI != null && bare(from).equalsIgnoreCase(RCClient.opponentNick) && RCClient.SCI.isPlaying())
			opponentLeft();
		// A QUIT names no room, so every open room window is checked; the quit is shown only where
		// the nick was listed.
		Enumeration e = RCClient.channels.elements();
		while (e.hasMoreElements()) {
			ChannelFrame cf = (ChannelFrame) e.nextElement();
			if (cf.channelInterface.contains(from)) {
				cf.channelInterface.removeUser(from);
				RCClient.sendSToChannel(cf.channelName, bare(from) + " has quit (" + reason + ")", "Orange");
			}
		}
	}

	private void nick(String from, String newNick) {
		// Our own rename also updates the nick used for the own-message checks and RCClient's
		// copy.
		if (from.equalsIgnoreCase(nick)) {
			nick = newNick;
			RCClient.setNick(bare(newNick));
		}
		// Registers the new nick as a player if it ends in _q, even when it is listed in no room.
		player(newNick);
		Enumeration e = RCClient.channels.elements();
		while (e.hasMoreElements()) {
			ChannelFrame cf = (ChannelFrame) e.nextElement();
			if (rename(cf.channelInterface, from, newNick, null))
				RCClient.sendSToChannel(cf.channelName, bare(from) + " is now known as " + bare(newNick), "Orange");
		}
	}

	// Channel modes: +o/-o change the list entry, every change is shown in the room.
	private void mode(String from, String[] a) {
		String target = arg(a, 0);
		String text = "";
		// Every argument after the target, each with a leading space, is kept for the shown
		// message.
		for (int i = 1; i < a.length; i++) text = text + " " + a[i];
		// A target that is not a room is a user mode, so it goes to the status window.
		if (!target.startsWith("#") && !target.startsWith("&")) {
			status(bare(from) + " sets mode" + text, null);
			return;
		}
		ChannelFrame cf = frame(target);
		if (cf == null) return;
		// Mode letters are in argument 1, and their parameters start at argument 2, taken in
		// order.
		String modes = arg(a, 1);
		boolean plus = true;
		int n = 2;
		for (int i = 0; i < modes.length(); i++) {
			char c = modes.charAt(i);
			if (c == '+' || c == '-') {
				plus = c == '+';
			} else if ("ovbeIk".indexOf(c) != -1 || (c == 'l' && plus)) {
				String who = arg(a, n++);
				if (c == 'o') rename(cf.channelInterface, who, who, plus ? "@" : "");
			}
		}
		RCClient.sendSToChannel(target, bare(from) + " sets mode" + text, "Orange");
	}

	// Re-adds a listed user as newNick; op is "@", "" or null to keep it. Rating and cup stay.
	private static boolean rename(ChannelInterface ci, String oldNick, String newNick, String op) {
		int i = ci.indexOf(bare(oldNick));
		if (i == -1) return false;
		String entry = ci.mNElementAt(i);
		// The entry is HTML with the name between <b> and </b>. For "@bob (1500)", the rating part
		// is " (1500)", and with op null the "@" is kept.
		String name = entry.substring(entry.indexOf("<b>") + 3, entry.indexOf("</b>"));
		String rating = name.indexOf(" (") == -1 ? "" : name.substring(name.indexOf(" ("));
		if (op == null) op = name.startsWith("@") ? "@" : "";
		ci.removeUser(bare(oldNick));
		// The player icon and the cup come back from the old entry's markup.
		ci.addUser(op + bare(newNick) + rating, entry.indexOf("<img") != -1, entry.indexOf("cupLit1.gif") != -1);
		ci.quickSort();
		return true;
	}

	private void privmsg(String from, String target, String text) {
		// Records the sender as a player before anything else, whatever the message is.
		player(from);
		// Answered with a NOTICE, not a PRIVMSG, as CTCP replies go.
		if (text.startsWith("\001VERSION")) {
			sendCommand("NOTICE " + from + " :\001VERSION " + appName + " " + appVersion + "\001");
		} else if (target.startsWith("#") || target.startsWith("&")) {
			channelMessage(target, bare(from), text);
		} else {
			privateMessage(bare(from), text);
		}
	}

	// The text of a CTCP ACTION, or null.
	private static String action(String text) {
		// 8 is the length of "\001ACTION ". "\001ACTION waves\001" gives "waves", and a missing
		// closing \001 is tolerated.
		if (!text.startsWith("\001ACTION ")) return null;
		text = text.substring(8);
		return text.endsWith("\001") ? text.substring(0, text.length() - 1) : text;
	}

	// A message to a room, from nick (without _q).
	private void channelMessage(String channel, String nick, String text) {
		ChannelFrame cf = frame(channel);
		if (cf == null) return;
		if (action(text) != null) {
			RCClient.sendToChannel(channel, nick + " " + action(text), "Purple");
		} else if (text.startsWith("\001")) {
			return;
		} else if (text.startsWith("##GaMesTaRtEd##")) {
			RCClient.sendToChannel(channel, text.substring(15), "Green");
			if (RCClient.SCI != null) RCClient.SCI.getClient().updateListThread(RCClient.GAME_STARTED, text, cf);
		} else if (text.startsWith("##GaMeoVer##")) {
			RCClient.sendToChannel(channel, text.substring(12), "Green");
			if (RCClient.SCI != null) RCClient.SCI.getClient().updateListThread(RCClient.GAME_OVER, text, cf);
		} else if (text.startsWith(RCClient.updatingRating)) {
			rating(nick, text);
		} else if (text.startsWith("##Say##")) {
			cf.channelInterface.displaySString(nick, text.substring(7));
		} else if (text.startsWith("##Color##") && text.indexOf(' ') != -1) {
			cf.channelInterface.displayString(nick, text.substring(text.indexOf(' ') + 1), text.substring(9, text.indexOf(' ')));
		} else {
			RCClient.sendToChannel(channel, nick, text, "Black");
		}
	}

	// "U-p-d-a-t-i-n-g R-a-t-i-n-g...#c  1500[i-s-P-l-a-y-i-n-g]": nick's rating in room #c.
	private static void rating(String nick, String text) {
		String rest = text.substring(RCClient.updatingRating.length());
		int sp = rest.indexOf("  ");
		if (sp == -1) return;
		ChannelFrame cf = frame(rest.substring(0, sp));
		boolean playing = rest.endsWith(RCClient.isInGame);
		String rating = rest.substring(sp + 2, playing ? rest.length() - RCClient.isInGame.length() : rest.length()).trim();
		try {
			// Only a whole number passes; anything else drops the notice.
			Integer.parseInt(rating);
		} catch (NumberFormatException e) {
			return;
		}
		// A notice for a room without a window is dropped, not held.
		if (cf == null) return;
		// Not yet listed, usually because the room's names list is still being filled, so it is
		// held for heldRatings.
		if (!cf.channelInterface.contains(nick)) {
			heldRatings.put(rest.substring(0, sp).toLowerCase() + " " + nick, text);
			return;
		}
		boolean op = cf.channelInterface.containsWithOPs("@" + nick);
		cf.channelInterface.removeUser(nick);
		// Re-added with the rating in brackets, any op mark kept, the player icon set and the cup
		// shown when the player is in a game.
		cf.channelInterface.addUser((op ? "@" : "") + nick + " (" + rating + ")", true, playing);
		cf.channelInterface.quickSort();
		player(nick + "_q");
	}

	private static boolean chessMarker(String text) {
		// Moves look like "12:34--m--e2e4", a two-digit clock, then the marker and the move.
		if (text.matches("\\d\\d:\\d\\d--m--.*")) return true;
		for (int i = 0; i < CHESS_MARKERS.length; i++)
			if (text.startsWith(CHESS_MARKERS[i])) return true;
		return false;
	}

	// A private message from nick (without _q). The chess markers
	// go to their handlers, never to a chat window.
	private void privateMessage(String nick, String text) {
		// Chess traffic never opens a chat window. Without a chess interface it is dropped.
		if (chessMarker(text)) {
			if (RCClient.SCI != null) chess(nick, text);
			return;
		}
		// CTCP other than ACTION is dropped before a window is opened for it.
		if (text.startsWith("\001") && action(text) == null) return;
		MsgChatFrame frame = chatWindow(nick);
		if (action(text) != null) {
			frame.relayTochannelInterface("", nick + " " + action(text), "Purple");
		} else if (text.startsWith("##Say##")) {
			frame.channelInterface.displaySString(nick, text.substring(7));
		} else if (text.startsWith("##Color##") && text.indexOf(' ') != -1) {
			frame.relayTochannelInterface(nick, text.substring(text.indexOf(' ') + 1), text.substring(9, text.indexOf(' ')));
		} else {
			frame.relayTochannelInterface(nick, text, "black");
		}
	}

	// The chess protocol: each marker to its handler. Resign, draw, abort and
	// disconnection count only from the opponent of a running game.
	private static void chess(String nick, String text) {
		SInterface sci = RCClient.SCI;
		// True only when the sender is the current opponent and a game is running.
		boolean opponent = nick.equalsIgnoreCase(RCClient.opponentNick) && sci.isPlaying();
		String p = "";
		// The loop does not stop, so p is the text after the last marker in array order that the
		// message starts with; it stays "" for moves.
		for (int i = 0; i < CHESS_MARKERS.length; i++)
			if (text.startsWith(CHESS_MARKERS[i])) p = text.substring(CHESS_MARKERS[i].length());
		if (text.startsWith("--chal--")) {
			RCClient.receiveChallenge(text, nick);
		} else if (text.matches("\\d\\d:\\d\\d--m--.*")) {
			// The first five characters are the opponent's clock; the move starts after the
			// ten-character clock and marker.
			RCClient.opponentsTime(text.substring(0, 5), nick);
			RCClient.receiveMove(text.substring(10), nick);
		} else if (text.startsWith(RCClient.challengeAccepted)) {
			sci.getClient().opponentAccepted(nick, p);
		} else if (text.startsWith(" h-a-s d-e-c-l-i-n-e-d y-o-u-r c-h-a-l-l-e-n-g-e. ")) {
			// The declined or withdrawn entry is rebuilt with ", Rated" if that form is in the
			// client's list, else ", Unrated".
			sci.opponentDeclined(nick, p + (sci.vectorSContains(p + ", Rated") ? ", Rated" : ", Unrated"));
		} else if (text.startsWith(" h-a-s w-i-t-h-d-r-a-w-n t-h-e-i-r c-h-a-l-l-e-n-g-e. ")) {
			sci.opponentWithdrawn(nick, p + (sci.vectorCContains(p + ", Rated") ? ", Rated" : ", Unrated"));
		} else if (text.startsWith(" i-s c-u-r-r-e-n-t-l-y i-n-v-o-l-v-e-d i-n a-n-o-t-h-e-r g-a-m-e. ") && p.indexOf("], ") != -1 && p.lastIndexOf(", ") > p.indexOf("], ")) {
			// "A [rA], T mins, <B's side>" names me, the challenger: rebuild my sent entry
			String sent = nick + " [" + RCClient.opponentRating + "]" + p.substring(p.indexOf("], ") + 1, p.lastIndexOf(", ") + 2)
					+ RCClient.inverseSide(p.substring(p.lastIndexOf(", ") + 2));
			sci.opponentAlreadyPlaying(nick, sent + (sci.vectorSContains(sent + ", Rated") ? ", Rated" : ", Unrated"));
		} else if (text.startsWith(" i-s n-o-w p-l-a-y-i-n-g s-o-m-e-o-n-e e-l-s-e. ") && p.indexOf(" [") != -1) {
			sci.opponentAlreadyPlaying(nick, nick + p.substring(p.indexOf(" [")));
		} else if (text.startsWith(RCClient.updatingRating)) {
			rating(nick, text);
		} else if (!opponent) {
			return;
		} else if (text.startsWith(" h-a-s r-e-s-i-g-n-e-d.")) {
			sci.opponentResigned();
		} else if (text.startsWith(" r-e-q-u-e-s-t-e-d d-r-a-w.")) {
			sci.opponentRequestedDraw();
		} else if (text.startsWith(" a-c-c-e-p-t-e-d d-r-a-w.") || text.startsWith(" h-a-s d-r-a-w-n.")) {
			sci.opponentAcceptedDraw();
		} else if (text.startsWith(" d-e-c-l-i-n-e-d d-r-a-w.")) {
			sci.opponentDeclinedDraw();
		} else if (text.startsWith(" r-e-q-u-e-s-t-e-d a-b-o-r-t.")) {
			sci.opponentRequestedAbort();
		} else if (text.startsWith(" a-c-c-e-p-t-e-d a-b-o-r-t.") || text.startsWith(" h-a-s a-b-o-r-t-e-d.")) {
			sci.opponentAcceptedAbort();
		} else if (text.startsWith(" d-e-c-l-i-n-e-d a-b-o-r-t.")) {
			sci.opponentDeclinedAbort();
		} else if (text.startsWith(RCClient.discNotified)) {
			opponentLeft();
		}
	}

	// The opponent left during a game: a win by disconnection, the mirror of the quitter's own end.
	private static void opponentLeft() {
		SInterface sci = RCClient.SCI;
		if (sci.getOfferSide().equals("White"))
			sci.getClient().endGame(RCClient.DISCONNECTED, RCClient.ONE_WON, sci.getNick(), sci.getOpponentNick());
		else
			sci.getClient().endGame(RCClient.DISCONNECTED, RCClient.TWO_WON, sci.getOpponentNick(), sci.getNick());
	}

	// The private chat window with nick, opened if there is none (as RCClient's /msg does).
	private static MsgChatFrame chatWindow(String nick) {
		for (int i = 0; i < Channel.chatWindowStack.size(); i++) {
			MsgChatFrame f = (MsgChatFrame) Channel.chatWindowStack.elementAt(i);
			if (f.getTitle().equalsIgnoreCase("Private chat : " + nick)) return f;
		}
		MsgChatFrame f = new MsgChatFrame("Private chat : " + nick);
		Channel.chatWindowStack.push(f);
		return f;
	}
}
