package org.quanoren.chatengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.KeyEvent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * ChatEngine against the real ngircd on 127.0.0.1:6667 (started by .ci/run).
 * RCClient keeps its state in statics, so only one ChatEngine runs under an RCClient;
 * the other side of a room is a plain socket speaking raw IRC lines.
 */
public class ChatEngineTest
{
	/**
	 * The whole text of the pane's document, from offset 0 to its length.
	 */
	static String text(SCEditorPane pane) throws Exception {
		Document d = pane.getDocument();
		return d.getText(0, d.getLength());
	}

	/**
	 * Blocks the calling thread until r has run on the event dispatch thread.
	 */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Records the events of one engine. */
	static class Recorder implements ChatEngineListener {
		/**
		 * A synchronized Vector, because the engine's thread adds events while the test thread
		 * reads them; has() scans a toArray() snapshot, so a concurrent add cannot break the loop.
		 */
		Vector events = new Vector();
		public void onChannelJoin(ChatEngineEvent e) { events.add("join " + e.getChannel().getName()); }
		public void onChannelPart(ChatEngineEvent e) { events.add("part " + e.getChannel().getName()); }
		public void onStatus(ChatEngineEvent e) { events.add("status " + e.getMessage()); }
		public void onConnection(ChatEngineEvent e) { events.add("connection " + e.getMessage()); }
		public void onDisconnection(ChatEngineEvent e) { events.add("disconnection"); }
		boolean has(String start) {
			for (Object o : events.toArray()) if (((String) o).startsWith(start)) return true;
			return false;
		}
	}

	@Test
	public void registersFallsBackToTheAltNickAndDisconnects() throws Exception {
		// Nicks unique to this run, so repeated runs against the same server do not collide.
		String a = Peer.uniq("a"), b = Peer.uniq("b"), c = Peer.uniq("c");
		ChatEngine ea = new ChatEngine(Peer.HOST, Peer.PORT, a + "_q", a + "x_q", "ua", "User A");
		ChatEngine eb = new ChatEngine(Peer.HOST, Peer.PORT, b + "_q", b + "x_q", "", "");
		Recorder ra = new Recorder(), rb = new Recorder();
		ea.addChatEngineListener(ra);
		eb.addChatEngineListener(rb);
		ea.connect();
		assertTrue(ea.isConnecting());
		eb.connect();
		// Waits for both the flag and the listener's event.
		Peer.waitUntil("a registered", () -> ea.isConnected() && ra.has("connection"));
		Peer.waitUntil("b registered", () -> eb.isConnected() && rb.has("connection"));
		assertFalse(ea.isConnecting());
		Peer.waitUntil("the MOTD in a's status", () -> ra.has("status - Welcome to the DryChess"));

		// a's nick is taken: c's engine registers with its alternative nick
		RCClient.setNick(a);
		// Nick and alt nick are RCClient statics, shared by every engine in this JVM.
		RCClient.setAltNick(c);
		ChatEngine ec = new ChatEngine(Peer.HOST, Peer.PORT, a + "_q", c + "_q", "uc", "User C");
		Recorder rc = new Recorder();
		ec.addChatEngineListener(rc);
		ec.connect();
		Peer.waitUntil("c registered", () -> ec.isConnected() && rc.has("connection"));
		assertTrue(rc.has("connection Welcome to the Internet Relay Network " + c + "_q!"));
		// After the fallback to the alt nick, the two statics are swapped: the nick becomes c and
		// the alt nick a.
		assertEquals(c, RCClient.getNick());
		assertEquals(a, RCClient.getAltNick());

		// disconnect(): at once not connected, and the listener hears it
		ea.disconnect();
		// Checked at once, with no wait, unlike the listener event below.
		assertFalse(ea.isConnected());
		Peer.waitUntil("a's disconnection", () -> ra.has("disconnection"));

		// the server closes the socket after QUIT
		eb.sendCommand("QUIT :bye");
		// Here the server closes the socket, not disconnect().
		Peer.waitUntil("b's disconnection", () -> !eb.isConnected() && rb.has("disconnection"));
		ec.disconnect();
	}

	@Test
	public void messagesWithImageTagsOrImgAreShown() throws Exception {
		SCEditorPane pane = new SCEditorPane();
		// an <image> tag after the last closing tag: the display returns
		Thread t = new Thread(() -> pane.appendText("bob", "a</image>b<image>nosuch.gif", "Black"));
		t.setDaemon(true);
		t.start();
		t.join(5000);
		assertFalse(t.isAlive());
		// text with the letters img keeps its words in both escaped displays
		onEdt(() -> {
			pane.appendsCText("an imgur link", "Purple");
			pane.appendsText("bob", "my img here");
		});
		assertTrue(text(pane).indexOf("an imgur link") != -1);
		assertTrue(text(pane).indexOf("my img here") != -1);
	}

	@Test
	public void upRecallsTheNewestLineOfAFullHistory() throws Exception {
		onEdt(() -> {
			ChannelInterface ci = new ChannelInterface("#h");
			MsgChatInterface mi = new MsgChatInterface("Private chat : h");
			for (Container panel : new Container[] { ci, mi }) {
				CCPTextField f = (CCPTextField) find(panel, CCPTextField.class);
				// 24 lines are entered to fill the history; Up must then recall line24, and Down
				// must return the unsent "current" text.
				for (int i = 1; i <= 24; i++) {
					f.setText("line" + i);
					Event e = new Event(f, 0, Event.KEY_ACTION, 0, 0, 0, 0);
					// ChannelInterface takes the old AWT event through handleEvent,
					// MsgChatInterface through processEvent.
					if (panel == ci) ci.handleEvent(e); else mi.processEvent(e);
				}
				f.setText("current");
				KeyListener keys = (KeyListener) panel;
				keys.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
				assertEquals("line24", f.getText());
				keys.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
				assertEquals("current", f.getText());
			}
		});
	}

	/** The first component of class k in c, or null. */
	static Component find(Container c, Class k) {
		// Depth-first: a match inside an earlier child wins over a later sibling.
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) return x;
			Component y = x instanceof Container ? find((Container) x, k) : null;
			if (y != null) return y;
		}
		return null;
	}

	/** The component of class k in the modal dialog that shows within 5 s. */
	static Component inDialog(Class k) throws Exception {
		// 50 polls of 100 ms, so about 5 s.
		for (int i = 0; i < 50; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, k) != null) return find((JDialog) w, k);
		return null;
	}

	/** Saves pane's session as the file f, chosen in the file dialog; returns the saving thread. */
	static Thread saveAs(SCEditorPane pane, File f) throws Exception {
		// actionPerformed blocks while the modal chooser is open, so it runs off the test thread,
		// and the chooser is found by polling.
		Thread t = new Thread(() -> pane.actionPerformed(new ActionEvent(pane, 0, "Save session...")));
		t.setDaemon(true);
		t.start();
		JFileChooser fc = (JFileChooser) inDialog(JFileChooser.class);
		onEdt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
		return t;
	}

	@Test
	public void sessionIsSavedWhereChosenOrTheFailureShown() throws Exception {
		File dir = Files.createTempDirectory("sessions").toFile();
		SCEditorPane pane = new SCEditorPane();
		onEdt(() -> pane.appendsText("bob", "saved line"));
		saveAs(pane, new File(dir, "mine")).join(5000);
		// ".html" is appended to the chosen name.
		assertTrue(new String(Files.readAllBytes(new File(dir, "mine.html").toPath())).indexOf("saved line") != -1);

		// The directory "missing" does not exist, so the write fails and an error dialog must
		// show; the thread ends only after it is dismissed.
		Thread t = saveAs(pane, new File(dir, "missing/mine"));
		JOptionPane error = (JOptionPane) inDialog(JOptionPane.class);
		assertEquals("Could not write " + new File(dir, "missing/mine.html"), error.getMessage());
		onEdt(() -> error.setValue(JOptionPane.OK_OPTION));
		t.join(5000);
		assertFalse(t.isAlive());
	}

	@Test
	public void optionDialogsKeepTheirIconAndChoiceAndFreeTheirOwner() throws Exception {
		ImageIcon icon = new ImageIcon(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB));
		// The constructor blocks until a choice is made, so it runs on its own thread.
		Thread t = new Thread(() -> new ACOptionPane("Pick", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, icon, new Object[] { "A", "B" }, "B"));
		t.start();
		JOptionPane pane = (JOptionPane) inDialog(JOptionPane.class);
		assertEquals(icon, pane.getIcon());
		assertEquals("B", pane.getInitialValue());
		onEdt(() -> pane.setValue("A"));
		t.join(5000);

		// Insert image..., then Cancel: its owner frame is released
		CCPTextField f = new CCPTextField();
		t = new Thread(() -> f.textImageInsert.doClick());
		t.start();
		JOptionPane choice = (JOptionPane) inDialog(JOptionPane.class);
		onEdt(() -> choice.setValue("Cancel"));
		t.join(5000);
		// The owner frame of the image dialog must no longer be displayable once Cancel is chosen.
		for (java.awt.Frame w : java.awt.Frame.getFrames())
			assertFalse(w.getTitle().equals("Select image directory") && w.isDisplayable());
	}

	@Test
	public void popupsOpenOnlyWhereTheyFit() throws Exception {
		onEdt(() -> {
			JFrame fr = new JFrame();
			ChannelInterface ci = new ChannelInterface("#p");
			fr.getContentPane().add(ci);
			fr.setBounds(100, 100, 700, 500);
			fr.setVisible(true);
			// right-click on an empty names list: no popup with no nick under it
			JList names = (JList) find(ci, JList.class);
			// The last argument marks the press as a popup trigger, at (5, 5).
			names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
			assertFalse(ci.nickPopup.isVisible());
			// the input field's popup opens at the pointer when it fits below it
			CCPTextField f = (CCPTextField) find(ci, CCPTextField.class);
			// The popup is hidden before each press, so each press opens it afresh; the check
			// below uses the second opening.
			for (int i = 0; i < 2; i++) {
				f.fieldPopup.setVisible(false);
				f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
			}
			// At least 5 pixels below the field's top means at or below the pointer.
			assertTrue(f.fieldPopup.getLocationOnScreen().y >= f.getLocationOnScreen().y + 5);
			f.fieldPopup.setVisible(false);
			fr.dispose();
		});
	}

	@Test
	public void sortedInsertAndClock() throws Exception {
		// an element before the first, or equal to one, goes to its sorted place
		DefaultListModel m = new DefaultListModel();
		m.addElement("B");
		m.addElement("D");
		QuickSortStrings.addElement(m, "A");
		QuickSortStrings.addElement(m, "B");
		assertEquals("[A, B, B, D]", m.toString());

		// a clock paused long enough for a tick resumes on restart; it stops at zero
		TimeElapsed t = new TimeElapsed();
		t.start();
		t.pause();
		// 1300 ms paused is longer than a 1 s tick; those paused seconds must not count, so 1500
		// ms of running shows 00:01.
		Thread.sleep(1300);
		t.restart();
		Thread.sleep(1500);
		assertEquals("00:01", t.getTime());
		t.pause();
		t.setTime("00:05");
		// 5 s minus 10 s stops at 00:00 rather than going negative.
		t.decreaseSecondsBy(10);
		assertEquals("00:00", t.getTime());
	}

	/**
	 * Statics so that the proxy handler and EDT lambdas can see and set them; lambdas cannot
	 * assign to locals.
	 */
	static UserInterface ui;
	static RCClient client;
	static Vector calls = new Vector();

	static int count(Peer p, String part) {
		int n = 0;
		for (Object o : p.lines.toArray()) if (((String) o).indexOf(part) != -1) n++;
		return n;
	}

	@Test
	public void roomListsAndMessagesBothWays() throws Exception {
		// RCClient with a do-nothing DryChess (SInterface) that hands out the status window
		SInterface sci = (SInterface) Proxy.newProxyInstance(SInterface.class.getClassLoader(),
				new Class[] { SInterface.class }, (proxy, m, args) -> {
			// Every call is recorded, with its arguments, for checks such as the challenge below.
			calls.add(m.getName() + (args == null ? "" : " " + Arrays.asList(args)));
			// For example, an argument of 10 gives "10 mins".
			if (m.getName().equals("getTimeChoices")) return args[0] + " mins";
			if (m.getName().equals("getUserInterface")) return ui;
			if (m.getName().equals("getClient")) return client;
			if (m.getName().equals("isConnected")) return RCClient._engine != null && RCClient._engine.isConnected();
			Class r = m.getReturnType();
			// Any other method returns false, 0, "" or null for its return type.
			return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == String.class ? "" : null;
		});
		onEdt(() -> ui = new UserInterface(null));
		client = new RCClient(sci, () -> {});

		String me = Peer.uniq("me"), room = "#" + Peer.uniq("Room");
		// Channel maps are keyed by the lower-case name.
		String lc = room.toLowerCase();
		Peer p = null;
		try {
			RCClient.setNick(me);
			RCClient.setAltNick(me + "x");
			onEdt(() -> RCClient.processMessage("/connect " + Peer.HOST + " " + Peer.PORT, ""));
			Peer.waitUntil("connected", () -> RCClient._engine.isConnected());
			Peer.waitUntil("the MOTD in the status window", () -> text(ui.textpane).indexOf("DryChess chess and chat server") != -1);

			onEdt(() -> RCClient.processMessage("/join " + room, ""));
			Peer.waitUntil("onChannelJoin", () -> RCClient.channelReference.get(lc) != null);
			ChannelFrame cf = (ChannelFrame) RCClient.channels.get(lc);
			Peer.waitUntil("me in my room's list", () -> cf.channelInterface.contains(me));

			// a DryChess player joins: it shows in my list; it sees me in its NAMES list
			String pn = Peer.uniq("p");
			// The _q suffix makes the peer a DryChess player.
			p = new Peer(pn + "_q");
			p.send("JOIN " + room);
			assertTrue(p.waitFor(" 353 ").indexOf(me + "_q") != -1);
			Peer.waitUntil("the peer in my room's list", () -> cf.channelInterface.contains(pn));
			// The players list holds the nick in upper case and without the _q suffix.
			assertTrue(RCClient.players.contains(pn.toUpperCase()));
			// The rating line: the updatingRating marker, the room, two spaces, then the rating.
			p.waitFor(":" + RCClient.updatingRating + room + "  " + RCClient.rating);

			// room messages, both ways; a rating update changes the list entry
			p.send("PRIVMSG " + room + " :hello from the peer");
			Peer.waitUntil("the room message", () -> text(cf.channelInterface.textpane).indexOf("hello from the peer") != -1);
			onEdt(() -> RCClient.processMessage("hi room", room));
			p.waitFor("PRIVMSG " + room + " :hi room");
			// The same rating format with 1234 must change the list entry to "pn (1234)".
			p.send("PRIVMSG " + room + " :" + RCClient.updatingRating + room + "  1234");
			Peer.waitUntil("the peer's rating", () -> cf.channelInterface.mN.toString().indexOf(pn + " (1234)") != -1);

			// notices go out once each; a tagged game-over goes out untagged; a long command line is split
			client.sendNoticeToChannel(room, "notice one");
			client.sendNotice("notice two");
			onEdt(() -> RCClient.processMessage("##GaMeoVer##the game is over", room));
			onEdt(() -> RCClient.processMessage("/commands a b c d e f g h i j k l m n o p q", room));
			onEdt(() -> RCClient.processMessage("after the notices", room));
			// Lines from one connection arrive in order, so once this last line is seen, any
			// duplicate from the earlier lines would already be counted.
			p.waitFor(" :after the notices");
			assertEquals(1, count(p, " :notice one"));
			assertEquals(1, count(p, " :notice two"));
			assertEquals(1, count(p, " :the game is over"));
			assertTrue(text(ui.textpane).indexOf("Basic commands") != -1);

			// a challenge with a three-digit rating is listed
			p.send("PRIVMSG " + me + "_q :--chal--110 999 Rated");
			// Expected record: nick with [999], "10 mins" from the proxy's getTimeChoices, an
			// empty field, then Rated.
			Peer.waitUntil("the challenge listed", () -> calls.contains("addToVectorC [" + pn + " [999], 10 mins, , Rated]"));

			// a NAMES list with me (a player) before an ordinary user leaves the latter no player
			String on = Peer.uniq("o");
			synchronized (ProgressMonitorUpdate.class) {
				// me_q comes first among the tokens, before the ordinary user.
				new ProgressMonitorUpdate(new StringTokenizer(me + "_q " + on), cf, room);
			}
			assertTrue(cf.channelInterface.contains(on));
			assertFalse(RCClient.players.contains(on.toUpperCase()));

			// private messages, both ways; a chess marker opens no chat; CTCP VERSION answered
			p.send("PRIVMSG " + me + "_q : h-a-s r-e-s-i-g-n-e-d.");
			p.send("PRIVMSG " + me + "_q :psst");
			Peer.waitUntil("the private chat window", () -> Channel.chatWindowStack.size() > 0);
			// peek() gives the most recently pushed chat window.
			MsgChatFrame mf = (MsgChatFrame) Channel.chatWindowStack.peek();
			assertEquals("Private chat : " + pn, mf.getTitle());
			Peer.waitUntil("the private message", () -> text(mf.channelInterface.textpane).indexOf("psst") != -1);
			assertEquals("Private chat : " + pn, mf.channelInterface.getChannelName());
			assertEquals(-1, text(mf.channelInterface.textpane).indexOf("r-e-s-i-g-n-e-d"));
			onEdt(() -> RCClient.processMessage("/msg " + pn + " secret", ""));
			p.waitFor("PRIVMSG " + pn + "_q :secret");
			// \001 delimits the CTCP request; the reply comes back as a NOTICE.
			p.send("PRIVMSG " + me + "_q :\001VERSION\001");
			p.waitFor("NOTICE " + pn + "_q :\001VERSION DryChess 1.07\001");

			// a kick with a reason of several words reaches the one kicked
			String kn = Peer.uniq("k");
			// No _q suffix: a plain IRC user.
			Peer k = new Peer(kn);
			k.send("JOIN " + room);
			Peer.waitUntil("the user to kick in my list", () -> cf.channelInterface.contains(kn));
			// Every word after the nick forms the reason, sent after ':'.
			onEdt(() -> RCClient.processMessage("/kick " + room + " " + kn + " out you go", room));
			k.waitFor("KICK " + room + " " + kn + " :out you go");
			k.close();

			// the peer's disconnect leaves my list; then the server closes mine
			p.send("QUIT :gone");
			Peer.waitUntil("the peer out of my list", () -> !cf.channelInterface.contains(pn));
			onEdt(() -> cf.dispatchEvent(new WindowEvent(cf, WindowEvent.WINDOW_CLOSING)));
			// Closing the window must drop the room from the map and dispose of the frame.
			assertFalse(RCClient.channels.containsKey(lc) || cf.isDisplayable());
			RCClient._engine.sendCommand("QUIT :bye");
			Peer.waitUntil("not connected", () -> !RCClient._engine.isConnected());
		} finally {
			if (p != null) p.close();
			// Cleanup runs even on failure, since RCClient's statics and open frames carry over to
			// other tests.
			if (RCClient._engine != null) RCClient._engine.disconnect();
			onEdt(() -> {
				for (Object o : RCClient.channels.values()) ((ChannelFrame) o).dispose();
				for (Object o : Channel.chatWindowStack) ((MsgChatFrame) o).dispose();
			});
		}
	}
}
