import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quanoren.chatengine.Peer;
import org.quanoren.chatengine.RCClient;

// Online play through the real ngircd on 127.0.0.1:6667: DryChess connects and enters a room through its
// dialogs; the other player is a plain IRC connection speaking the DryChess markers.
public class OnlineTest
{
	static DryChess chess;
	static String me, room;
	static File id12 = new File(System.getProperty("user.dir"), "settings/Id12.dat");
	static File servers = new File(System.getProperty("user.dir"), "settings/Servers.dat");
	static byte[] id12Bytes, serversBytes;
	static int rating, won, lost, drawn;

	@BeforeClass
	public static void connect() throws Exception
	{
		// Id12.dat and Servers.dat are copied now and written back after all tests, since
		// connecting and rated games change them.
		id12Bytes = Files.readAllBytes(id12.toPath());
		if (servers.exists())
			serversBytes = Files.readAllBytes(servers.toPath());
		chess = Ui.start();
		// Kept so the rating and game counts can be restored along with the files.
		rating = RCClient.rating;
		won = RCClient.gamesWon;
		lost = RCClient.gamesLost;
		drawn = RCClient.gamesDrawn;
		me = Peer.uniq("t");
		room = "#" + Peer.uniq("room");
		// Chat > Connect to server: nick, alternative nick, user, full name, server, description, port
		Ui.press("Connect", me, me + "x", "tester", "Test User", "127.0.0.1", "local ngircd", "6667");
		// connectToServer shows a modal dialog; the press thread started above answers it.
		Ui.edt(() -> chess.connectToServer());
		Peer.waitUntil("connected", () -> chess.isConnected());
		// A successful connect stores the server list.
		assertTrue(servers.exists());
		Ui.press("Enter", room);
		Ui.edt(() -> chess.enterRoom());
		// Channels are keyed by the lower-cased room name.
		Peer.waitUntil("in the room", () -> RCClient.channelReference.get(room.toLowerCase()) != null);
	}

	@AfterClass
	public static void disconnect() throws Exception
	{
		Ui.edt(() -> {
			if (RCClient._engine != null)
			{
				RCClient._engine.sendCommand("QUIT :bye");
				RCClient._engine.disconnect();
			}
			for (Object o : RCClient.channels.values())
				((java.awt.Window) o).dispose();
			RCClient.channels.clear();
			RCClient.channelReference.clear();
			chess.chatStatusWindowExit();
			chess.offerSide = "";
			chess.timeLeftQ.setTime("--:--");
			chess.timeLeftK.setTime("--:--");
			chess.resetBoard();
		});
		RCClient.rating = rating;
		RCClient.gamesWon = won;
		RCClient.gamesLost = lost;
		RCClient.gamesDrawn = drawn;
		Thread.sleep(500); // a rating write still under way
		Files.write(id12.toPath(), id12Bytes);
		if (serversBytes != null)
			Files.write(servers.toPath(), serversBytes);
		else
			servers.delete();
	}

	String roomText() throws Exception
	{
		javax.swing.text.Document d = ((org.quanoren.chatengine.ChannelFrame) RCClient.channels.get(room.toLowerCase()))
				.channelInterface.textpane.getDocument();
		return d.getText(0, d.getLength()).replace('\n', ' ');
	}

	int storedRating() throws Exception
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(id12)))
		{
			PlayersDatabase p = (PlayersDatabase) in.readObject();
			return Integer.parseInt(RCClient.convertB((String[]) p.getChessStack6().elementAt(0)));
		}
	}

	// The positions kept for browsing and the HTML export: one for each move, as the comments
	static int boards() throws Exception
	{
		// gameStack is private, so it is read by reflection.
		java.lang.reflect.Field f = DryChess.class.getDeclaredField("gameStack");
		f.setAccessible(true);
		return ((java.util.Stack) f.get(chess)).size();
	}

	// The peer challenges me with the --chal-- code given; the entry listed is selected and accepted.
	static void accept(Peer peer, String code, String entry) throws Exception
	{
		// A player's private messages go to the nick with the _q suffix. The 1500 is the peer's
		// rating, which shows in the list entry.
		peer.send("PRIVMSG " + me + "_q :--chal--" + code + " 1500 Rated");
		Peer.waitUntil("the challenge in the list", () -> chess.vC.contains(entry));
		Ui.edt(() -> {
			// The challenge is selected by its index in vC.
			chess.challengesList.setSelectedIndex(chess.vC.indexOf(entry));
			chess.acceptChallenge();
		});
	}

	@Test
	public void aChallengeAcceptedIsPlayedBothWaysAndEndsByResignation() throws Exception
	{
		String p = Peer.uniq("p");
		Peer peer = new Peer(p + "_q");
		try
		{
			// the peer challenges me: I get White, 10 minutes, rated; Accept: the peer gets the accept marker
			accept(peer, "004", p + " [1500], 10 mins, White, Rated");
			// The accept describes me from the peer's side: Black, with ~Black at the end.
			peer.waitFor("PRIVMSG " + p + "_q :" + RCClient.challengeAccepted + me + " [1500], 10 mins, Black, Rated~Black");
			Peer.waitUntil("the game created", () -> chess.isPlaying() && !chess.creatingGame);
			assertEquals("White", chess.getOfferSide());
			assertEquals(me, chess.QPlayer);
			assertEquals(p, chess.KPlayer);
			assertEquals("10:00", chess.timeLeftK.getTime());

			// my move reaches the peer; the peer's move is played here and its clock is shown
			Ui.move("e2", "e4");
			// The message is my clock at the time of sending, then the move in file and rank
			// digits: e2e4 is 52 to 54.
			peer.waitFor("PRIVMSG " + p + "_q :10:00--m--5254");
			peer.send("PRIVMSG " + me + "_q :09:58--m--5755");
			Peer.waitUntil("the peer's move on the board", () -> Ui.piece("e5").equals("Black Pawn"));
			// The K clock is the opponent's, and it is set from the time the peer sends.
			assertEquals("09:58", chess.timeLeftK.getTime());
			Peer.waitUntil("my clock running", () -> !chess.timeLeftQ.getTime().equals("10:00"));
			assertTrue(chess.timeLeftK.isPaused());

			// my second move: the clocks swap
			Ui.move("g1", "f3");
			assertTrue(chess.timeLeftQ.isPaused());
			assertFalse(chess.timeLeftK.isPaused());
			peer.waitFor("--m--7163");
			peer.send("PRIVMSG " + me + "_q :09:50--m--2836");
			Peer.waitUntil("the peer's second move", () -> Ui.piece("c6").equals("Black Knight"));
			assertTrue(chess.timeLeftK.isPaused());
			assertFalse(chess.timeLeftQ.isPaused());

			// the peer resigns: the game ends, I win, the rating goes up, also in settings/Id12.dat
			int before = RCClient.rating;
			// The leading space is part of the marker.
			peer.send("PRIVMSG " + me + "_q : h-a-s r-e-s-i-g-n-e-d.");
			Peer.waitUntil("the game over", () -> !chess.isPlaying());
			assertEquals("1-0\n", chess.getResult());
			assertTrue(RCClient.rating > before);
			Peer.waitUntil("the new rating stored", () -> storedRating() == RCClient.rating);
			// One stored position for each move, the same count as the comments.
			assertEquals(chess.commentsStack.size(), boards());
		}
		finally
		{
			peer.close();
		}
	}

	@Test
	public void anAbortAsWhiteKeepsOneBoardForEachMove() throws Exception
	{
		String p = Peer.uniq("a");
		Peer peer = new Peer(p + "_q");
		try
		{
			accept(peer, "004", p + " [1500], 10 mins, White, Rated");
			Peer.waitUntil("the game created", () -> chess.isPlaying() && !chess.creatingGame);
			Ui.move("e2", "e4");
			Ui.edt(() -> BoardCanvas.abortButton.mousePressed(null));
			peer.waitFor(" h-a-s a-b-o-r-t-e-d.");
			assertFalse(chess.isPlaying());
			assertEquals(chess.commentsStack.size(), boards());
		}
		finally
		{
			peer.close();
		}
	}

	@Test
	public void asBlackAClickBeforeWhitesFirstMoveIsNotTakenAndTheMoveArrives() throws Exception
	{
		String p = Peer.uniq("w");
		Peer peer = new Peer(p + "_q");
		try
		{
			accept(peer, "104", p + " [1500], 10 mins, Black, Rated");
			Peer.waitUntil("the game created", () -> chess.isPlaying() && !chess.creatingGame);
			assertEquals("Black", chess.getOfferSide());

			// my board is turned: d7 on the screen is White's e2 pawn
			Ui.click("d7");
			// White's first move arrives after the early click, which must not have been taken as
			// a move.
			peer.send("PRIVMSG " + me + "_q :10:00--m--5254");
			Peer.waitUntil("White's first move listed", () -> chess.movesText.getText().indexOf("e2-e4") != -1);
			// With the board turned, screen e2 and e4 are d7 and d5, sent as 47 to 45.
			Ui.move("e2", "e4");
			peer.waitFor("--m--4745");
			// Turns the board back, since Ui.click assumes White at the bottom.
			Ui.edt(() -> chess.rotateBoard());
		}
		finally
		{
			// Resigning in finally ends the game even after a failed assert, so the next test
			// starts with no game running.
			peer.send("PRIVMSG " + me + "_q : h-a-s r-e-s-i-g-n-e-d.");
			Peer.waitUntil("the game over", () -> !chess.isPlaying());
			peer.close();
		}
	}

	@Test
	public void myChallengeAcceptedStartsTheGameAndTheOpponentsQuitEndsIt() throws Exception
	{
		String p = Peer.uniq("q");
		Peer peer = new Peer(p + "_q");
		try
		{
			// the peer, a player rated 1500, is listed in my room
			peer.send("JOIN " + room);
			// 366 ends the NAMES reply, so the peer is in the room before it announces its rating.
			peer.waitFor(" 366 ");
			peer.send("PRIVMSG " + room + " :" + RCClient.updatingRating + room + "  1500");
			Peer.waitUntil("the peer listed with its rating", () -> ((org.quanoren.chatengine.ChannelFrame) RCClient.channels
					.get(room.toLowerCase())).channelInterface.mN.toString().indexOf(p + " (1500)") != -1);

			// Game > Challenge player: the only other player, White, 5 minutes, rated
			Ui.press("Challenge");
			Ui.edt(() -> chess.challengePlayer());
			String chal = peer.waitFor("PRIVMSG " + p + "_q :--chal--");
			// With the only other player and the dialog as answered, the code sent is 102,
			// followed by my own rating.
			assertTrue(chal, chal.endsWith(":--chal--102 " + RCClient.rating + " Rated"));
			assertEquals(1500, RCClient.opponentRating);
			assertTrue(chess.vS.contains(p + " [1500], 5 mins, White, Rated"));

			// the peer accepts: my game starts as White
			peer.send("PRIVMSG " + me + "_q :" + RCClient.challengeAccepted + p + " [" + RCClient.rating
					+ "], 5 mins, White, Rated~White");
			// Also waits on KPlayer, so a game left by an earlier test is not taken for this one.
			Peer.waitUntil("the game created", () -> p.equals(chess.KPlayer) && chess.isPlaying() && !chess.creatingGame);
			assertEquals("White", chess.getOfferSide());
			assertEquals(p, chess.KPlayer);
			assertEquals("05:00", chess.timeLeftQ.getTime());
			assertEquals(1, chess.vS.size());

			// the peer quits mid-game: I win by disconnection
			int wins = RCClient.gamesWon;
			// A QUIT mid-game counts as a win by disconnection.
			peer.send("QUIT :gone");
			Peer.waitUntil("the game over", () -> !chess.isPlaying());
			assertEquals("1-0\n", chess.getResult());
			assertEquals(wins + 1, RCClient.gamesWon);
			Peer.waitUntil("the game-over notice in the room", () -> roomText().indexOf("The game between " + me + " and " + p
					+ " was won by " + me + " (" + p + " has disconnected).") != -1);
			Peer.waitUntil("the new rating stored", () -> storedRating() == RCClient.rating);
		}
		finally
		{
			peer.close();
		}
	}
}
