/*
 * JUnit 4 tests that drive the chess window through its board, typed moves, menus and dialogs,
 * each starting from a window made in start. Moves are given as from-and-to square pairs to play
 * or as text in the selected notation, and results are checked by the pieces on squares, the move
 * list and the status line. Actions that open dialogs are preceded by the threads that answer
 * them, which are joined afterwards. One test runs this class's main in a separate JVM in an empty
 * directory to check start-up without stored stats.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.quanoren.chatengine.RCClient;

// The board jobs of DryChess, run in the window C.main builds: start, mouse and typed play, browsing,
// the Board menu, comments and the HTML export; then the chess rules they rest on.
public class BoardTest
{
	/**
	 * Replaced before every test by start.
	 */
	DryChess chess;

	@Before
	public void start() throws Exception
	{
		chess = Ui.start();
	}

	/**
	 * Selects the notation item and sends its action on the Swing thread, as a menu click would,
	 * so the typed moves after it are in that notation.
	 */
	void notation(javax.swing.JCheckBoxMenuItem item) throws Exception
	{
		Ui.edt(() -> {
			item.setSelected(true);
			chess.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getText()));
		});
	}

	/**
	 * Each string is split after two characters, so "e2e4" moves from e2 to e4. Promotion choices
	 * are not part of the string.
	 */
	void play(String... moves) throws Exception
	{
		for (int i = 0; i < moves.length; i++)
			Ui.move(moves[i].substring(0, 2), moves[i].substring(2));
	}

	@Test
	public void startOpensTheWindowWithItsTabsAndTheStoredStats()
	{
		// Besides the three tab titles, the test expects a 1600 rating and an unregistered state
		// after start.
		assertTrue(chess.isShowing());
		assertEquals("Moves display", chess.tabbedPane.getTitleAt(0));
		assertEquals("Challenges", chess.tabbedPane.getTitleAt(1));
		assertEquals("Player stats", chess.tabbedPane.getTitleAt(2));
		assertEquals(1600, RCClient.rating);
		assertFalse(RCClient.registered);
	}

	@Test
	public void startWithoutTheStatsFileStillOpensTheWindow() throws Exception
	{
		// Holds only an empty settings folder, so the stats file is absent in the child's working
		// directory.
		File dir = Files.createTempDirectory("drychess").toFile();
		new File(dir, "settings").mkdir();
		// Same Java and classpath as the test, with BoardTest as the main class, so main below
		// runs there.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "BoardTest").directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child never blocks on a full output pipe.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		// The output is passed as the failure message, so a failed start shows what the child
		// printed.
		assertTrue(out, out.indexOf("Rating : ") != -1);
	}

	// Run in its own process by the test above: starts DryChess and prints its prize box
	public static void main(String[] args) throws Exception
	{
		try
		{
			System.out.println(Ui.start().prizeText.getText());
		}
		finally
		{
			// In a finally block, so the child exits even if start throws or the open window would
			// keep the JVM running.
			System.exit(0);
		}
	}

	@Test
	public void aWholeGameByMouseWithEnPassantPromotionAndCastlingEndsInCheckmate() throws Exception
	{
		// After d7d5 the black pawn stands beside the white one on e5, so e5d6 captures en passant
		// and d5 is left empty.
		play("e2e4", "a7a6", "e4e5", "d7d5", "e5d6");
		assertEquals("Void Void", Ui.piece("d5"));
		play("h7h6", "d6c7", "h6h5");
		// The thread answering the promotion dialog must exist before c7xb8 opens it.
		Thread promote = Ui.press("Promote");
		play("c7b8");
		promote.join();
		assertEquals("White Queen", Ui.piece("b8"));
		// h8h7 moves the black rook, and e1g1 castles king side, putting the rook on f1.
		play("a8b8", "g1f3", "g7g6", "f1c4", "h8h7", "e1g1");
		assertEquals("White King", Ui.piece("g1"));
		assertEquals("White Rook", Ui.piece("f1"));
		// Bc4xf7 mates, so the status line and the last move list entry both show it.
		play("b8a8", "f3e5", "h7h8", "c4f7");
		assertEquals("Black is Checkmated!", chess.mouseOnBoard.movesDisplay.getText());
		String list = chess.movesText.getText();
		assertTrue(list.indexOf("3.  e5xd6") != -1 && list.indexOf("5. c7xb8=Q") != -1 && list.endsWith("10. Bc4xf7#"));
	}

	@Test
	public void typedMovesInEachNotationWithCastling() throws Exception
	{
		// The same game in four notations: "N-KB3" is Nf3 in the descriptive form, and the numeric
		// "2836" is b8 to c6. The asserts check both landed.
		Ui.type("e2-e4");
		notation(chess.shortAlgebraic);
		Ui.type("e5");
		notation(chess.english);
		Ui.type("N-KB3");
		notation(chess.international);
		Ui.type("2836");
		notation(chess.shortAlgebraic);
		Ui.type("Bc4");
		Ui.type("Nf6");
		Ui.type("O-O");
		assertEquals("White Knight", Ui.piece("f3"));
		assertEquals("Black Knight", Ui.piece("c6"));
		assertEquals("White King", Ui.piece("g1"));
		assertEquals("White Rook", Ui.piece("f1"));
		assertTrue(chess.movesText.getText().endsWith("e5\n2. Nf3  Nc6\n3. Bc4  Nf6\n4. O-O"));
		Ui.type("d5");
		Ui.type("exd5");
		// Both white knights could take on d5 after exd5, so the f file picks the one on f6.
		Ui.type("Nfxd5");
		assertEquals("Black Knight", Ui.piece("d5"));
		notation(chess.algebraic);
	}

	@Test
	public void aRefusedTypedMoveLeavesNoPieceSelectedForTheNext() throws Exception
	{
		Ui.type("e2-e4");
		Ui.type("e7-e5");
		// e4-e5 is refused because the square is occupied; the bishop move after it must still
		// play as typed.
		Ui.type("e4-e5");
		Ui.type("Bf1-c4");
		assertEquals("White Bishop", Ui.piece("c4"));
		assertEquals("White Pawn", Ui.piece("e4"));
	}

	@Test
	public void browsingGoesBackAndForwardThroughThePositions() throws Exception
	{
		play("e2e4", "e7e5", "g1f3");
		Ui.edt(() -> chess.browseBack());
		Ui.edt(() -> chess.browseBack());
		// The unit indices are file then rank from zero, so [4][3] is e4 and [4][4] is e5. Two
		// steps back from the position after Nf3 show the one after e2e4.
		assertEquals("White Pawn", ((Piece) chess.boardCanvas.unit[4][3].unitStack.elementAt(0)).side + " "
				+ ((Piece) chess.boardCanvas.unit[4][3].unitStack.elementAt(0)).name);
		assertEquals("Void", ((Piece) chess.boardCanvas.unit[4][4].unitStack.elementAt(0)).name);
		Ui.edt(() -> chess.browseForward());
		assertEquals("Black Pawn", ((Piece) chess.boardCanvas.unit[4][4].unitStack.elementAt(0)).side + " "
				+ ((Piece) chess.boardCanvas.unit[4][4].unitStack.elementAt(0)).name);
	}

	@Test
	public void resetRotateAndPositionalSetupFromTheBoardMenu() throws Exception
	{
		play("e2e4", "e7e5");
		// A piece is left selected before Reset; d2d4 afterwards must still play.
		Ui.click("g1");
		Ui.edt(() -> chess.actionPerformed(new ActionEvent(chess.reset, ActionEvent.ACTION_PERFORMED, "Reset")));
		assertEquals("White Pawn", Ui.piece("e2"));
		assertEquals("", chess.movesText.getText());
		play("d2d4");
		assertEquals("White Pawn", Ui.piece("d4"));
		Ui.edt(() -> chess.resetBoard());
		// Browsing back on an empty history must not fail.
		Ui.edt(() -> chess.browseBack());
		int row = chess.game.firstRow;
		// Menu 1, item 1 is the rotate item; two rotations must restore firstRow.
		javax.swing.JMenuItem rotate = chess.getJMenuBar().getMenu(1).getItem(1);
		Ui.edt(() -> rotate.doClick());
		assertTrue(row != chess.game.firstRow);
		Ui.edt(() -> rotate.doClick());
		assertEquals(row, chess.game.firstRow);
		// The thread answering the dialog that positional setup opens.
		Thread ok = Ui.press("Ok");
		Ui.edt(() -> {
			chess.positionalSetup.setSelected(true);
			chess.actionPerformed(new ActionEvent(chess.positionalSetup, ActionEvent.ACTION_PERFORMED, "Positional setup"));
		});
		ok.join();
		assertFalse(ok.isAlive());
		// Turned off again without sending its action.
		Ui.edt(() -> chess.positionalSetup.setSelected(false));
	}

	@Test
	public void aRotateAfterCastlingLeavesOnlyTheKingsThatStandOnTheBoard() throws Exception
	{
		// White castles on the last move. The board is then rotated for Black's typed move and
		// rotated back, and the list must continue after O-O.
		play("e2e4", "e7e5", "g1f3", "a7a6", "f1c4", "a6a5", "d2d4", "h7h6", "e1g1");
		javax.swing.JMenuItem rotate = chess.getJMenuBar().getMenu(1).getItem(1);
		Ui.edt(() -> rotate.doClick());
		Ui.type("Bf8-b4");
		Ui.type("a2-a3");
		Ui.edt(() -> rotate.doClick());
		assertTrue(chess.movesText.getText().endsWith("O-O  Bf8-b4\n6.  a2-a3"));
	}

	@Test
	public void commentsStayWithTheirMoveAndTheTextPopupsWork() throws Exception
	{
		play("e2e4");
		Ui.edt(() -> chess.commentsText.setText("Open centre"));
		// The comment belongs to the e2e4 position, so the box is empty after the next move and
		// fills again on browsing back.
		play("e7e5");
		assertEquals("", chess.commentsText.getText());
		Ui.edt(() -> chess.browseBack());
		assertEquals("Open centre", chess.commentsText.getText());
		Ui.edt(() -> {
			chess.commentsText.selectAll();
			chess.actionPerformed(new ActionEvent(chess.commentsCut, ActionEvent.ACTION_PERFORMED, "Cut"));
		});
		assertEquals("", chess.commentsText.getText());
		Ui.edt(() -> chess.actionPerformed(new ActionEvent(chess.commentsPaste, ActionEvent.ACTION_PERFORMED, "Paste")));
		assertEquals("Open centre", chess.commentsText.getText());
		Ui.edt(() -> {
			chess.movesText.selectAll();
			// Copy puts exactly the selected move list on the system clipboard.
			chess.actionPerformed(new ActionEvent(chess.sAlgCopy, ActionEvent.ACTION_PERFORMED, "Copy"));
		});
		assertEquals(chess.movesText.getText(), java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
				.getData(java.awt.datatransfer.DataFlavor.stringFlavor));
		Ui.edt(() -> chess.browseForward());
	}

	@Test
	public void exportToHtmlWritesEachPositionWithItsMovesAndComments() throws Exception
	{
		File page = new File("saved_games", "exporttest.html");
		// Deleted first, so the file read below was written by this run.
		page.delete();
		play("e2e4");
		Ui.edt(() -> chess.commentsText.setText("King's pawn"));
		play("e7e5", "g1f3");
		Ui.edt(() -> chess.commentsText.setText("Knight out"));
		// The chooser, confirm and done threads are started before the action that opens their
		// dialogs, and joined after it.
		Thread chooser = Ui.choose(page.getAbsoluteFile());
		Thread confirm = Ui.press("Confirm");
		Thread done = Ui.press("Ok");
		Ui.edt(() -> chess.actionPerformed(new ActionEvent(chess.exportHTML, ActionEvent.ACTION_PERFORMED, "Export to HTML...")));
		chooser.join();
		confirm.join();
		done.join();
		String html = new String(Files.readAllBytes(page.toPath()));
		assertTrue(html.indexOf("e2-e4") != -1 && html.indexOf("g1-f3") != -1);
		assertTrue(html.indexOf("King's pawn") != -1 && html.indexOf("Knight out") != -1);
		assertTrue(html.indexOf("White : Player1") != -1);
		// Guards the markup between a cell's height and its image.
		assertEquals(-1, html.indexOf("height=\"40\" <img"));
	}

	@Test
	public void illegalMovesAreRefused() throws Exception
	{
		// Refused in turn: a pawn three squares, a knight straight ahead and Black moving first.
		// Nothing is recorded, and e2e4 still plays afterwards.
		play("e2e5");
		Ui.click("e2");
		play("g1g3");
		Ui.click("g1");
		play("e7e5");
		assertEquals("White Pawn", Ui.piece("e2"));
		assertEquals("White Knight", Ui.piece("g1"));
		assertEquals("Black Pawn", Ui.piece("e7"));
		assertEquals("", chess.movesText.getText());
		play("e2e4");
		assertEquals("White Pawn", Ui.piece("e4"));
	}

	@Test
	public void aCheckMustBeAnsweredAndIsShown() throws Exception
	{
		// f7f6 opens the h5-e8 diagonal, so Qh5 checks. a7a6 does not answer the check and is
		// refused, while g7g6 blocks it.
		play("e2e4", "f7f6", "d1h5");
		assertEquals("Black is Checked!", chess.mouseOnBoard.movesDisplay.getText());
		play("a7a6");
		Ui.click("a7");
		assertEquals("Black Pawn", Ui.piece("a7"));
		play("g7g6");
		assertEquals("Black Pawn", Ui.piece("g6"));
	}

	@Test
	public void castlingThroughAnAttackedSquareIsRefused() throws Exception
	{
		// The black bishop on a6 attacks f1 along the emptied diagonal, so e1g1 is refused and
		// king and rook stay.
		play("e2e4", "b7b6", "g1f3", "c8a6", "g2g3", "e7e6", "f1g2", "h7h6", "e1g1");
		assertEquals("White King", Ui.piece("e1"));
		assertEquals("White Rook", Ui.piece("h1"));
	}

	@Test
	public void enPassantOnlyRightAfterTheDoubleStep() throws Exception
	{
		// The two h-pawn moves let the chance pass, so e5d6 is refused. After the reset the
		// capture is typed at once and succeeds.
		play("e2e4", "a7a6", "e4e5", "d7d5", "h2h3", "h7h6", "e5d6");
		assertEquals("White Pawn", Ui.piece("e5"));
		assertEquals("Black Pawn", Ui.piece("d5"));
		Ui.edt(() -> chess.resetBoard());
		play("e2e4", "a7a6", "e4e5", "d7d5");
		notation(chess.shortAlgebraic);
		Ui.type("exd6");
		notation(chess.algebraic);
		assertEquals("White Pawn", Ui.piece("d6"));
		assertEquals("Void Void", Ui.piece("d5"));
	}

	// Closes the promotion dialog by its window's close box
	Thread closePromotion()
	{
		Thread t = new Thread(() -> {
			for (int i = 0; i < 150; i++)
			{
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w.isShowing() && w instanceof java.awt.Dialog && "Pawn promotion".equals(((java.awt.Dialog) w).getTitle()))
					{
						w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
						return;
					}
				Ui.sleep(100);
			}
		});
		t.start();
		return t;
	}

	@Test
	public void aPromotionTakesThePieceChosenInItsDialogOrAQueenWhenItIsClosed() throws Exception
	{
		// The h pawn captures its way to g7; the next move takes the rook on h8 and promotes.
		play("h2h4", "g7g5", "h4g5", "h7h6", "g5h6", "f8g7", "h6g7", "g8f6");
		Thread closed = closePromotion();
		Ui.click("g7");
		// Queued with invokeLater because the move opens the modal dialog. x is 19 + 7 * 40 + 20 =
		// 319 and y is 39 = 19 + 20, the centres of the eighth column and the first row of
		// 40-pixel squares past a 19-pixel margin, which is h8 here.
		javax.swing.SwingUtilities.invokeLater(() -> chess.mouseOnBoard.processAlgMouseMove(19 + 7 * 40 + 20, 39));
		closed.join();
		Ui.edt(() -> {});
		assertEquals("White Queen", Ui.piece("h8"));
		// Closing the dialog gives a queen, which checks the black king.
		assertTrue(chess.movesText.getText().endsWith("g7xh8=Q+"));
		Ui.edt(() -> chess.resetBoard());
		play("h2h4", "g7g5", "h4g5", "h7h6", "g5h6", "f8g7", "h6g7", "g8f6");
		Thread knight = Ui.press("Knight");
		Ui.click("g7");
		javax.swing.SwingUtilities.invokeLater(() -> chess.mouseOnBoard.processAlgMouseMove(19 + 7 * 40 + 20, 39));
		knight.join();
		// Knight is picked first, then the dialog is confirmed with Promote; the knight on h8
		// gives no check.
		Ui.press("Promote").join();
		Ui.edt(() -> {});
		assertEquals("White Knight", Ui.piece("h8"));
		assertTrue(chess.movesText.getText().endsWith("g7xh8=N"));
	}
}
