/*
 * Checks the emoticon panels, the prize-money window and the Help menu dialogs of a freshly
 * started DryChess. A case that opens a dialog starts an answering thread first, so that dialog is
 * read and dismissed. It then joins that thread before asserting on the captured text. Items are
 * triggered by calling actionPerformed on the event thread with a synthetic event, not by clicking
 * the menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.quanoren.chatengine.RCClient;

// Jobs 14, 16 and 17: the Show emoticons panels, the prize-money window and the Help menu.
public class HelpAndEmoticonsTest
{
	DryChess chess;

	@Before
	public void start() throws Exception
	{
		chess = Ui.start();
	}

	void choose(Object item, String label) throws Exception
	{
		Ui.edt(() -> chess.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label)));
	}

	// A Help menu item that is not a field of DryChess
	JMenuItem helpItem(String label)
	{
		// The Help menu is taken to be the fifth menu in the bar, at index 4.
		JMenu help = chess.getJMenuBar().getMenu(4);
		for (int i = 0; i < help.getItemCount(); i++)
			if (help.getItem(i) != null && label.equals(help.getItem(i).getText()))
				return help.getItem(i);
		return null;
	}

	@Test
	public void anEmoticonItemOpensItsPanelListingItsCodes() throws Exception
	{
		choose(chess.showFlowers, "Show Flowers");
		EmoticonPanel panel = null;
		// Polls up to 50 rounds of 100 ms for a showing frame with this title.
		for (int i = 0; i < 50 && panel == null; i++)
		{
			// An empty task on the event thread lets pending window work finish before the frames
			// are scanned.
			Ui.edt(() -> {});
			for (Frame f : Frame.getFrames())
				if (f instanceof EmoticonPanel && f.isShowing() && f.getTitle().equals("Show Flowers"))
					panel = (EmoticonPanel) f;
			Ui.sleep(100);
		}
		assertNotNull(panel);
		EmoticonPanel shown = panel;
		String[] text = new String[1];
		// The text is read on the event thread and passed out through a one-element array.
		Ui.edt(() -> text[0] = shown.textpanel.getText());
		String[] codes = {"[rose]", "[yellowrose]", "[orangeflower]", "[redflower]", "[yellowflower]"};
		assertArrayEquals(codes, chess.emoticonCodes(chess.showFlowers));
		for (int i = 0; i < codes.length; i++)
			assertTrue(codes[i], text[0].contains(codes[i] + " is"));
		assertTrue(text[0].contains("rose1.gif"));
		Ui.edt(() -> shown.dispose());
	}

	@Test
	public void aClickOnThePrizeMoneyPanelOpensItsWindow() throws Exception
	{
		StringBuffer seen = new StringBuffer();
		// Started before the press so it is already waiting when the window opens, and records
		// that window's text in seen.
		Thread ok = Ui.answer("Ok", seen);
		Ui.edt(() -> chess.prizeMoneyPanel.dispatchEvent(new MouseEvent(chess.prizeMoneyPanel, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
		ok.join();
		assertTrue(seen.toString(), seen.toString().startsWith("Withdraw/Deposit Prize-money"));
		assertTrue(seen.toString().contains("You may withdraw (or deposit) money"));
	}

	@Test
	public void aHelpEntryExplainsItsItem() throws Exception
	{
		int firstRow = chess.game.firstRow;
		StringBuffer seen = new StringBuffer();
		Thread ok = Ui.answer("Ok", seen);
		choose(chess.rotateItem, "Rotate");
		ok.join();
		assertTrue(seen.toString(), seen.toString().startsWith("Rotate\nTurns the board around"));
		// An unchanged firstRow shows the item was only explained, not carried out.
		assertEquals(firstRow, chess.game.firstRow);
	}

	@Test
	public void helpCommandsListsTheChatCommands() throws Exception
	{
		StringBuffer seen = new StringBuffer();
		Thread ok = Ui.answer("Ok", seen);
		choose(chess.commandsItem, "Commands");
		ok.join();
		String[] commands = {"/commands", "/motd", "/join  #roomname", "/connect  server <port>", "/me", "/whois  nickname",
				"/msg  nickname", "/say", "/color", "/part  #roomname", "/ping", "/exit",
				"/kick  #roomname  nickname  reason", "/ban  #roomname  hostmask", "/removeban  #roomname  hostmask"};
		for (int i = 0; i < commands.length; i++)
			assertTrue(commands[i], seen.toString().contains("\n  " + commands[i]));
	}

	@Test
	public void aboutShowsTheTitleAndVersionDate() throws Exception
	{
		StringBuffer seen = new StringBuffer();
		Thread ok = Ui.answer("Ok", seen);
		choose(helpItem("About DryChess"), "About DryChess");
		ok.join();
		// The dialog text must hold the title line directly followed by the version-date line.
		assertTrue(seen.toString(), seen.toString().contains("DryChess 1.07\nVersion date : 2005.01.7"));
	}

	@Test
	public void everyRegistrationCodeIsRefusedAndNothingChanges() throws Exception
	{
		File data = new File("settings/Id12.dat");
		byte[] before = Files.readAllBytes(data.toPath());
		String name = RCClient.name;
		StringBuffer asked = new StringBuffer(), refused = new StringBuffer();
		// Supplies the name and code to the prompts in turn before pressing Ok.
		Thread ok = Ui.answer("Ok", asked, "Tester", "ABCD-1234-EFGH");
		JMenuItem item = helpItem("Registration Code");
		// Queued with invokeLater, which returns at once, so this thread is free to answer the
		// handler's dialogs while they are open.
		SwingUtilities.invokeLater(() -> chess.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "Registration Code")));
		ok.join();
		Thread ok2 = Ui.answer("Ok", refused);
		ok2.join();
		// An empty task lets the handler finish before its effects are checked.
		Ui.edt(() -> {});
		assertTrue(asked.toString().startsWith("Registration Code\nName\n"));
		assertTrue(refused.toString(), refused.toString().contains("The registration code was not accepted."));
		// The settings file must be byte-for-byte unchanged, and the registration flag and name
		// left as they were.
		assertArrayEquals(before, Files.readAllBytes(data.toPath()));
		assertFalse(RCClient.registered);
		assertEquals(name, RCClient.name);
	}
}
