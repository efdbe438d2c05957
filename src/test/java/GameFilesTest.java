/*
 * Drives a freshly started DryChess through its Notation menu, the right-click setup popup and its
 * file commands, then checks board squares and the moves text. Menu actions are sent straight to
 * actionPerformed on the event thread with a synthetic event. File choosers and dialogs are
 * answered by helper threads, which must be started before the action that opens them and joined
 * after it. Test files sit under saved_games and are deleted first, so each run writes them anew.
 * The Exit case runs this class's main in a separate Java process with its own working directory,
 * then reads back the settings file that process leaves.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

// The Notation menu, the positional-setup popup, and the game's files: open/save, PGN, comments; then Exit.
public class GameFilesTest
{
	DryChess chess;

	@Before
	public void start() throws Exception
	{
		chess = Ui.start();
	}

	void play(String... moves) throws Exception
	{
		// Each move is four characters, split into source and target squares, so "e2e4" becomes
		// Ui.move("e2", "e4").
		for (int i = 0; i < moves.length; i++)
			Ui.move(moves[i].substring(0, 2), moves[i].substring(2));
	}

	void item(Object source, String command) throws Exception
	{
		// The handler sees the given source and command just as if the item had been clicked,
		// without the menu having to be open.
		Ui.edt(() -> chess.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command)));
	}

	File file(String name)
	{
		File f = new File("saved_games", name).getAbsoluteFile();
		// Any file left by an earlier run is removed, so a later read can only find what this run
		// wrote.
		f.delete();
		return f;
	}

	// Chooses the file, then waits for the chooser to be answered and the item's work to end.
	void withFile(File f, Object source, String command) throws Exception
	{
		// The chooser thread must be running before the item opens its dialog, or nothing would
		// answer it.
		Thread chooser = Ui.choose(f);
		item(source, command);
		chooser.join();
	}

	// Answers the PGN import's list: picks a game (or pages first with the button named), then Replay.
	Thread pick(String page, int game, int[] listed)
	{
		Thread t = new Thread(() -> {
			// Polls for at most 150 rounds of 100 ms, about 15 seconds, for a showing window with
			// a Replay button; if none appears the thread just ends and the caller's assertions
			// fail.
			for (int i = 0; i < 150; i++)
			{
				for (Window w : Window.getWindows())
				{
					JButton replay = w.isShowing() ? (JButton) Ui.find(w, javax.swing.AbstractButton.class, "Replay") : null;
					if (replay != null)
					{
						JList list = (JList) Ui.find(w, JList.class, null);
						try
						{
							// listed[0] holds the list size before paging and listed[1] the size
							// after the named page button, so the caller can check paging.
							listed[0] = list.getModel().getSize();
							if (page != null)
							{
								Ui.edt(() -> ((JButton) Ui.find(w, javax.swing.AbstractButton.class, page)).doClick());
								listed[1] = list.getModel().getSize();
							}
							Ui.edt(() -> {
								list.setSelectedIndex(game);
								replay.doClick();
							});
						}
						catch (Exception e)
						{
							// Rethrown unchecked because the lambda cannot throw checked
							// exceptions; it ends only this helper thread.
							throw new RuntimeException(e);
						}
						return;
					}
				}
				Ui.sleep(100);
			}
		});
		t.start();
		return t;
	}

	@Test
	public void theNotationMenuRedrawsTheMovesList() throws Exception
	{
		play("e2e4", "e7e5", "g1f3");
		Ui.edt(() -> chess.english.doClick());
		assertEquals("English Notation", chess.mouseOnBoard.movesDisplay.getText());
		assertTrue(chess.movesText.getText().startsWith("1. P-K4  P-K4\n2. N-KB3"));
		Ui.edt(() -> chess.international.doClick());
		// After switching to International the first move is shown in a numeric form, so a digit
		// string appears in place of letters.
		assertTrue(chess.movesText.getText().indexOf("5254") != -1);
		Ui.edt(() -> chess.algebraic.doClick());
		assertTrue(chess.movesText.getText().indexOf("Ng1-f3") != -1);
	}

	@Test
	public void thePositionalSetupPopupAddsAndRemovesPiecesAndSetsTheSideToMove() throws Exception
	{
		// A right press with the popup flag at x = 19 + 3*40 + 20 = 159, y = 19 + 4*40 + 20 = 199
		// lands in the middle of the fourth column and fifth row, the square the queen is then
		// asserted on, d4.
		Ui.edt(() -> chess.boardCanvas.dispatchEvent(new MouseEvent(chess.boardCanvas, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 19 + 3 * 40 + 20, 19 + 4 * 40 + 20, 1, true, MouseEvent.BUTTON3)));
		item(chess.addWhiteQueen, "Queen");
		assertEquals("White Queen", Ui.piece("d4"));
		// Black is set to move so the next move, e7e5, is accepted; d4e5 then shows the added
		// queen can capture.
		item(chess.blackToMove, "Black to move");
		play("e7e5", "d4e5");
		assertEquals("White Queen", Ui.piece("e5"));
		item(chess.removePiece, "Remove piece");
		assertEquals("Void Void", Ui.piece("d4"));
		// Remove all clears the whole board, including the untouched king on e1.
		item(chess.removeAll, "Remove all");
		assertEquals("Void Void", Ui.piece("e1"));
		assertEquals("Void Void", Ui.piece("e5"));
	}

	@Test
	public void aSavedGameOpensAgainAndPlaysOn() throws Exception
	{
		File f = file("roundtrip.dry");
		play("e2e4", "e7e5", "g1f3");
		Ui.edt(() -> chess.commentsText.setText("Developing"));
		play("b8c6");
		// Started before saving to answer the dialog that confirms the save.
		Thread saved = Ui.press("Ok");
		withFile(f, chess.saveFile, "Save current game");
		saved.join();
		// read through a URL: a saved game is taken, any other object is not
		C_db db = new C_db();
		// The saved file is read back through a file URL; an object of another type written the
		// same way gives null.
		assertTrue(db.retrieveGameRemote(f.toURI().toString()) instanceof MovesDatabase);
		File other = file("other.dry");
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(other)))
		{
			out.writeObject(new java.util.Date());
		}
		assertEquals(null, db.retrieveGameRemote(other.toURI().toString()));
		item(chess.reset, "Reset");
		withFile(f, chess.openFile, "Open saved game");
		assertEquals("White Knight", Ui.piece("f3"));
		assertEquals("Black Knight", Ui.piece("c6"));
		assertTrue(chess.movesText.getText().endsWith("Ng1-f3  Nb8-c6\n"));
		// A knight move onto White's own pawn is refused, so d2 still holds the pawn; the next,
		// legal bishop move is played, showing the opened game goes on.
		play("f3d2");
		assertEquals("White Pawn", Ui.piece("d2"));
		play("f1c4");
		assertEquals("White Bishop", Ui.piece("c4"));
		// Five moves have been played; going back twice reaches the position after Ng1-f3, the
		// move whose comment was set to "Developing".
		Ui.edt(() -> chess.browseBack());
		Ui.edt(() -> chess.browseBack());
		assertEquals("Developing", chess.commentsText.getText());
	}

	@Test
	public void anExportedPgnImportsAndReplays() throws Exception
	{
		File f = file("roundtrip.pgn");
		play("e2e4", "e7e5", "g1f3", "b8c6", "f1c4", "g8f6", "e1g1");
		withFile(f, chess.exportPGN, "Export to PGN...");
		String pgn = new String(Files.readAllBytes(f.toPath()));
		assertTrue(pgn.startsWith("[Event \"DryChess Game\"]\n[White \"Player1\"]\n[Black \"Player2\"]\n[Result \"*\"]"));
		// Castling is written as O-O and the unfinished result as *.
		assertTrue(pgn.indexOf("1. e4 e5 2. Nf3 Nc6 3. Bc4 Nf6 4. O-O *") != -1);
		item(chess.reset, "Reset");
		int[] listed = new int[2];
		Thread picked = pick(null, 0, listed);
		withFile(f, chess.importPGN, "Import from PGN...");
		picked.join();
		assertEquals(1, listed[0]);
		assertEquals("White King", Ui.piece("g1"));
		assertEquals("White Rook", Ui.piece("f1"));
		assertEquals("Black Knight", Ui.piece("f6"));
		// A second game with an en passant capture (exd6 empties d5) and a check answered by a
		// capture tests that both replay correctly.
		Files.write(f.toPath(), "[Event \"Club\"]\n[White \"W\"]\n[Black \"B\"]\n[Result \"*\"]\n\n1. e4 a6 2. e5 d5 3. exd6 Qxd6 4. Bb5+ axb5 *\n".getBytes());
		picked = pick(null, 0, listed);
		withFile(f, chess.importPGN, "Import from PGN...");
		picked.join();
		assertEquals("Void Void", Ui.piece("d5"));
		assertEquals("Black Queen", Ui.piece("d6"));
		assertEquals("Black Pawn", Ui.piece("b5"));
	}

	@Test
	public void pgnGamesArePagedSevenAtATimeAndAMalformedGameStopsAtItsLastLegalMove() throws Exception
	{
		File f = file("nine.pgn");
		String games = "";
		// Eight identical four-move mates followed by a ninth game whose second White move, a king
		// leap from e1 to e3, is illegal, and whose third move cannot be read.
		for (int i = 1; i <= 8; i++)
			games = games + "[Event \"Club\"]\n[White \"W" + i + "\"]\n[Black \"B" + i + "\"]\n[Result \"1-0\"]\n\n1. e4 e5 2. Qh5 Nc6 3. Bc4 Nf6 4. Qxf7# 1-0\n\n";
		games = games + "[Event \"Club\"]\n[White \"Bad\"]\n[Black \"Game\"]\n[Result \"*\"]\n\n1. d4 d5 2. Ke3 Kd6 3. zz9 *\n";
		Files.write(f.toPath(), games.getBytes());
		int[] listed = new int[2];
		// Index 1 on the second page picks the ninth game: the first page lists games 1 to 7 and
		// the second lists 8 and 9.
		Thread picked = pick("Next", 1, listed);
		withFile(f, chess.importPGN, "Import from PGN...");
		picked.join();
		assertEquals(7, listed[0]);
		assertEquals(2, listed[1]);
		// Replay stops after 1. d4 d5, so both kings stay on their home squares.
		assertEquals("White Pawn", Ui.piece("d4"));
		assertEquals("Black Pawn", Ui.piece("d5"));
		assertEquals("White King", Ui.piece("e1"));
		assertEquals("Black King", Ui.piece("e8"));
		picked = pick(null, 0, listed);
		withFile(f, chess.importPGN, "Import from PGN...");
		picked.join();
		assertEquals("White Queen", Ui.piece("f7"));
		assertTrue(chess.movesText.getText().endsWith("xf7#"));
	}

	@Test
	public void exportedCommentsImportBackOntoTheirMoves() throws Exception
	{
		File f = file("roundtrip.dcm");
		play("e2e4");
		Ui.edt(() -> chess.commentsText.setText("First"));
		play("e7e5");
		Ui.edt(() -> chess.commentsText.setText("Second"));
		withFile(f, chess.exportComments, "Export Comments...");
		Ui.edt(() -> {
			chess.commentsText.setText("");
			// Both the shown text and a stored comment are cleared, so the import must bring them
			// back.
			chess.commentsStack.set(1, "");
		});
		withFile(f, chess.importComments, "Import Comments...");
		assertEquals("Second", chess.commentsText.getText());
		Ui.edt(() -> chess.browseBack());
		assertEquals("First", chess.commentsText.getText());
	}

	@Test
	public void exitSavesTheTrialCounterAndEnds() throws Exception
	{
		File dir = Files.createTempDirectory("drychess").toFile();
		new File(dir, "settings").mkdir();
		new File(dir, "saved_games").mkdir();
		File stats = new File(dir, "settings/Id12.dat");
		Files.copy(new File("settings/Id12.dat").toPath(), stats.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The child runs main with the temporary directory as its working directory, so its
		// settings and saved games are read and written there.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "GameFilesTest").directory(dir).inheritIO().start();
		// Limited to 60 seconds; a zero exit value shows Exit ended the program normally.
		assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		C_db db = new C_db();
		// The path needs a trailing separator because only the file name is passed to
		// retrieveGame.
		db.setPath(stats.getParent() + File.separator);
		PlayersDatabase player = (PlayersDatabase) db.retrieveGame("Id12.dat");
		assertEquals("Player Name 1", org.quanoren.chatengine.RCClient.convertB((String[]) player.chessStack1.elementAt(0)));
		// The second stored value must parse to a number of at least 1 after the run.
		assertTrue(Integer.parseInt(org.quanoren.chatengine.RCClient.convertB((String[]) player.chessStack2.elementAt(0))) >= 1);
	}

	// Run in its own process by exitSavesTheTrialCounterAndEnds: starts DryChess, then Game > Exit.
	public static void main(String[] args) throws Exception
	{
		DryChess chess = Ui.start();
		// Gives the window time to finish starting before Exit is pressed.
		Thread.sleep(1500);
		JMenuItem exit = chess.exit;
		Ui.edt(() -> exit.doClick());
	}
}
