/*
 * Drives the DryChess window from test code as a user would. start launches the program once and
 * polls for up to about 10 s until a showing DryChess frame appears. That frame is kept in the
 * static chess field, which every other helper uses. click, move and type inject input on the
 * event thread through edt. press, answer and choose each start a background thread that polls the
 * open windows for up to about 15 s, so they must be started before the action that opens the
 * dialog. find, all and collect walk component trees depth-first.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// Starts DryChess the way C.main does, and plays the user's part in its windows and dialogs.
class Ui
{
	/**
	 * Shared by all tests: later start calls reuse this window instead of launching again.
	 */
	static DryChess chess;

	static DryChess start() throws Exception
	{
		if (chess == null)
		{
			C.main(new String[0]);
			// Polls up to 100 times at 100 ms; if no frame shows, chess stays null and the
			// resetBoard call fails.
			for (int i = 0; i < 100 && chess == null; i++)
			{
				for (Frame f : Frame.getFrames())
					if (f instanceof DryChess && f.isShowing())
						chess = (DryChess) f;
				Thread.sleep(100);
			}
		}
		edt(() -> chess.resetBoard());
		return chess;
	}

	static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	// Clicks a square, "e2", on the board as the mouse does (White at the bottom).
	static void click(String square) throws Exception
	{
		// For "e2", x = 19 + 4*40 + 20 = 199 and y = 19 + 6*40 + 20 = 279; rank 8 gives the
		// smallest y.
		int x = 19 + (square.charAt(0) - 'a') * 40 + 20;
		int y = 19 + ('8' - square.charAt(1)) * 40 + 20;
		// Only a press event is sent, and it is dispatched on the event thread.
		edt(() -> chess.boardCanvas.dispatchEvent(new MouseEvent(chess.boardCanvas, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void move(String from, String to) throws Exception
	{
		click(from);
		click(to);
	}

	// Types a move into the move field and presses Enter.
	static void type(String move) throws Exception
	{
		edt(() -> {
			chess.movesTextField.setText(move);
			chess.movesTextField.postActionEvent();
		});
	}

	static String piece(String square)
	{
		// Files and ranks index the board from zero, so "a1" reads board[0][0], and the piece is
		// the first element of that square's unitStack.
		Piece p = (Piece) chess.game.board[square.charAt(0) - 'a'][square.charAt(1) - '1'].unitStack.elementAt(0);
		return p.side + " " + p.name;
	}

	// Answers the next window that shows a button with this text: types the texts into its fields, then presses it.
	static Thread press(String button, String... texts)
	{
		return answer(button, null, texts);
	}

	// Like press, and also writes the dialog's title and message into seen
	static Thread answer(String button, StringBuffer seen, String... texts)
	{
		// Tries 150 times at 100 ms; if no matching button appears, the thread simply ends.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 150; i++)
			{
				for (Window w : Window.getWindows())
				{
					// With AbstractButton.class, find returns only buttons, so the cast holds.
					AbstractButton b = w.isShowing() ? (AbstractButton) find(w, AbstractButton.class, button) : null;
					if (b != null)
					{
						try
						{
							edt(() -> {
								if (seen != null)
								{
									// When seen is given, the window must be a Dialog holding a
									// JOptionPane; an array message is written one part per line.
									seen.append(((Dialog) w).getTitle()).append('\n');
									Object m = ((JOptionPane) find(w, JOptionPane.class, null)).getMessage();
									Object[] parts = m instanceof Object[] ? (Object[]) m : new Object[] {m};
									for (int j = 0; j < parts.length; j++)
										seen.append(parts[j]).append('\n');
								}
								Component[] fields = all(w, JTextField.class);
								for (int j = 0; j < texts.length; j++)
									((JTextField) fields[j]).setText(texts[j]);
								b.doClick();
							});
						}
						catch (Exception e)
						{
							throw new RuntimeException(e);
						}
						// Returns after the first match, so each thread answers exactly one
						// window.
						return;
					}
				}
				sleep(100);
			}
		});
		t.start();
		return t;
	}

	// Answers the next file chooser with this file.
	static Thread choose(File file)
	{
		Thread t = new Thread(() -> {
			for (int i = 0; i < 150; i++)
			{
				for (Window w : Window.getWindows())
				{
					JFileChooser c = w.isShowing() ? (JFileChooser) find(w, JFileChooser.class, null) : null;
					if (c != null)
					{
						// Posts the choice to the event thread without waiting, then the thread
						// ends.
						SwingUtilities.invokeLater(() -> {
							c.setSelectedFile(file);
							c.approveSelection();
						});
						return;
					}
				}
				sleep(100);
			}
		});
		t.start();
		return t;
	}

	static Component find(Container c, Class type, String text)
	{
		for (Component k : c.getComponents())
		{
			// A non-null text is read through an AbstractButton cast, so it only works when type
			// is a button class.
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return k;
			// A button search skips file choosers, so their own buttons never match.
			if (k instanceof Container && !(k instanceof JFileChooser && type == AbstractButton.class))
			{
				Component f = find((Container) k, type, text);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	static Component[] all(Container c, Class type)
	{
		java.util.ArrayList list = new java.util.ArrayList();
		collect(c, type, list);
		return (Component[]) list.toArray(new Component[0]);
	}

	static void collect(Container c, Class type, java.util.List list)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k))
				list.add(k);
			if (k instanceof Container)
				collect((Container) k, type, list);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			// An interrupt is ignored and the polling goes on.
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
