/*
 * A Swing panel for one chat channel: a read-only message pane in the centre, an input line at the
 * bottom and a nick list on the east side. Nicks live in two index-aligned DefaultListModels, mN
 * for display and mNWithoutRating for lookups. Every lookup rebuilds the same HTML markup
 * variants: plain bold, a cup1.gif icon or a cupLit1.gif icon, each with or without a leading "@".
 * Typed lines go through actionPerformed, which handles /clear, /say and /color itself, sends
 * plain text as a PRIVMSG, passes other slash commands to RCClient.processMessage and records each
 * line in a fixed-size history that the up and down keys recall. A right-click on the list stores
 * the row in nickIndex and shows a popup whose whois and private-message items read that row back.
 */
package org.quanoren.chatengine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class ChannelInterface extends JPanel implements ActionListener, KeyListener
{
	/**
	 * Used by actionPerformed as the PRIVMSG target and as the channel argument to
	 * RCClient.processMessage.
	 */
	public String channelName = "";
	private MessageRelay messagerelay;
	public SCEditorPane textpane;
	private JScrollPane scrollpane;
	int _adjustsb = 0;
	private CCPTextField textfield;
	/**
	 * Shown by namesList; each entry is the HTML string addUser builds from the full name. Every
	 * insert, removal and re-sort touches this model and mNWithoutRating at the same position, so
	 * an index found in one is valid in the other.
	 */
	public DefaultListModel mN = new DefaultListModel();
	private JList namesList = new JList(mN);
	/**
	 * Holds the same rows as mN but built from RCClient.nickWithoutRating(name); all name lookups
	 * search this model, and the popup items extract the nick from it.
	 */
	public DefaultListModel mNWithoutRating = new DefaultListModel();

	private Font monospaced;

	private Font newRomanTimes;

	/** key buffer (input history recall) **/
	private final int HISTORY = 24;
	/**
	 * Number of oldest entries keyBufferResequence drops from the front of the HISTORY-slot array
	 * to make room.
	 */
	private final int HISTORY_CHOP = 6;
	/**
	 * Stored lines, oldest first, in slots 0 to historySize-1; pressing up at the end also parks
	 * the unsent field text in slot historySize so that down can bring it back.
	 */
	private String history[];
	/**
	 * Slot currently shown while browsing with up and down; it equals historySize when not
	 * browsing, and keyBufferAdd moves it back there.
	 */
	private int historyIndex;
	/**
	 * Count of stored lines, which is also the next free slot.
	 */
	private int historySize;
	/**
	 * Static, so every constructor overwrites it; it is read from a pane that has not yet been
	 * laid out, so Swing reports a height of 0.
	 */
	static int initialHeight = 0;

	/**
	 * Row under the pointer when the popup was last triggered, written by NickPopupListener and
	 * read by both popup items in actionPerformed.
	 */
	int nickIndex;

	/**
	 * Runs only the field initialisers: no child components or listeners are created and history
	 * stays null.
	 */
	public ChannelInterface()
	{}

	/**
	 * Allocates the history array, builds the pane, input line and nick list, wires the listeners
	 * and lays the three parts out.
	 */
	public ChannelInterface(String channel)
	{
		channelName = channel;

		history = new String[HISTORY];
		historyIndex = 0;
		historySize = 0;
		monospaced = new Font("Monospaced", Font.BOLD, 12);
		newRomanTimes = new Font("New Roman Times", Font.BOLD, 14);

		setLayout(new BorderLayout(2, 3));

		textpane = new SCEditorPane();

		initialHeight = textpane.getHeight();
		textpane.setBackground(Color.white);
		textpane.setEditable(false);
		textpane.setFont(newRomanTimes);
		scrollpane = new JScrollPane(textpane);

		// This panel is both the action listener (Enter reaches actionPerformed) and the key
		// listener (up and down reach keyPressed for history recall).
		textfield = new CCPTextField();
		textfield.addActionListener(this);
		textfield.addKeyListener(this);
		textfield.setEditable(true);
		textfield.setFont(newRomanTimes);

		// The prototype string fixes the cell width without measuring every entry; the fixed
		// 27-pixel height leaves room for the 24-pixel cup images.
		namesList.setPrototypeCellValue("Index 123456789123456789");
		namesList.setVisibleRowCount(14);
		namesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		namesList.setFixedCellHeight(27);

		/* Set Nick Popup */
		nickPopup.add(whois);
		// nickPopup, whois and privateMsg are declared at the end of the class, but Java runs all
		// field initialisers before the constructor body, so they already exist here.
		nickPopup.add(privateMsg);
		whois.addActionListener(this);
		privateMsg.addActionListener(this);

		// The listener gets this panel so it can write nickIndex and show nickPopup.
		NickPopupListener listener = new NickPopupListener(this);
		namesList.addMouseListener(listener);

		// BorderLayout(2, 3) puts 2 pixels between columns and 3 between rows.
		add(new JScrollPane(namesList), BorderLayout.EAST);
		add(textfield, BorderLayout.SOUTH);
		add(scrollpane, BorderLayout.CENTER);
	}

	public String getChannelName()
	{
		return channelName;
	}

	/**
	 * Builds one markup string from the full name for mN and one from the rating-free name for
	 * mNWithoutRating, then inserts both at the same case-insensitive sorted position.
	 */
	public synchronized void addUser(String name, boolean inRC, boolean isOnSC)
	{
		DefaultListModel m = new DefaultListModel();
		// A trailing "_q" is cut only when the name is longer than two characters: "amy_q" becomes
		// "amy", while "_q" alone is kept.
		if ((name.length() > 2) &&
		    (name.substring(name.length() - 2).equals("_q")))
		{
			name = name.substring(0, name.length() - 2);
		}
		String nickWithoutRating = RCClient.nickWithoutRating(name);
		String nickWithRating = "";

		// Chooses the markup: plain bold when inRC is false, the cup1.gif icon when inRC is true
		// and isOnSC is false, and the cupLit1.gif icon when both are true.
		if (!inRC)
		{
			nickWithRating = "<html><b>" + name + "</b></html>";
			nickWithoutRating = "<html><b>" +
			    RCClient.nickWithoutRating(name) + "</b></html>";
		}
		else
		{
			if (!isOnSC)
			{
				// contains, indexOf and removeUser rebuild these strings literally, so any change
				// to this markup must be mirrored there or lookups stop matching.
				nickWithRating = "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>";

				nickWithoutRating = "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" +
				  RCClient.nickWithoutRating(name) + "</b></html>";
			}
			else
			{
				nickWithRating = "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>";

				nickWithoutRating = "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" +
				  RCClient.nickWithoutRating(name) + "</b></html>";
			}
		}
		// Both strings pass through RCClient.removeSpace_ before being stored, so the duplicate
		// check below compares the processed form.
		nickWithRating = RCClient.removeSpace_(nickWithRating);
		nickWithoutRating = RCClient.removeSpace_(nickWithoutRating);

		// The duplicate check is an exact string match on mN, so the same name with a different
		// icon state counts as a new entry.
		if (mN.contains(nickWithRating))
		{
			return;
		}
		else
		{
			String s = "";
			// m is a scratch copy of mN in upper case, so the sort key ignores case but includes
			// the leading markup as well as the name.
			for (int ctr = 0; ctr <= mN.size() - 1; ctr++)
			{
				m.addElement(((String)mN.elementAt(ctr)).toUpperCase());
			}

			/* need to sort Names here */
			m.addElement(nickWithRating.toUpperCase());
			// The new entry is appended to the copy and QuickSortStrings.addElement returns a list
			// in which indexOf gives its sorted position.
			int position = QuickSortStrings.addElement(m, nickWithRating.toUpperCase())
			  .indexOf(nickWithRating.toUpperCase());

			// A position past the last row is appended; with 3 rows, a position of 3 is greater
			// than 2, so both models get addElement, otherwise both get add at that index.
			if ((mN.isEmpty()) || (position > mN.size() - 1))
			{
				mN.addElement(nickWithRating);
				mNWithoutRating.addElement(nickWithoutRating);
			}
			else
			{
				mN.add(position, nickWithRating);
				mNWithoutRating.add(position, nickWithoutRating);
			}
		}
	}

	/**
	 * Removes the matching row from both models and returns a summary string: "@" or a space for
	 * the first character of name, "true"/"false" for whether the row had a cup icon,
	 * "true"/"false" for whether it was the lit icon, then any "(...)" rating found in the mN row.
	 */
	public synchronized String removeUser(String name)
	{
		// The same "_q" trim as in addUser, so names with and without the suffix address the same
		// row.
		if ((name.length() > 2) &&
		    (name.substring(name.length() - 2).equals("_q")))
		{
			name = name.substring(0, name.length() - 2);
		}

		// With either model empty nothing is searched and the flags are "falsefalse".
		if ((!mN.isEmpty()) && (!mNWithoutRating.isEmpty()))
		{
			// Checks the plain forms for name and "@"+name, then each icon form for name, "@"+name
			// and name minus its first character, so "@bob" also finds an entry stored as "bob";
			// the first match wins.
			if (mNWithoutRating.contains("<html><b>" + name + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf("<html><b>" + name + "</b></html>");

				mNWithoutRating.remove(position);
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "false" + "false";
				}
				else
				{
					return " " + "false" + "false";
				}
			}
			else if (mNWithoutRating.contains("<html><b>@" + name + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf("<html><b>@" + name +
				  "</b></html>");

				mNWithoutRating.remove(position);
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "false" + "false";
				}
				else
				{
					return " " + "false" + "false";
				}
			}
			else if (mNWithoutRating.contains("<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>");

				mNWithoutRating.remove(position);
				// mN is read at the same position before its own removal, which is valid because
				// the two models are still aligned at this point.
				String playername = (String)mN.get(position);
				String rating = "";
				if ((playername.indexOf(" (") != -1) &&
				    (playername.indexOf(")") != -1))
				{
					// The rating runs from the first "(" to the first ")" and the ")" is added
					// back: if the bold text is "bob (1500)", rating becomes "(1500)" and the
					// result is " truefalse(1500)".
					rating = playername.substring(playername.indexOf("("),
					  playername.indexOf(")")) + ")";
				}
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "true" + "false" + rating;
				}
				else
				{
					return " " + "true" + "false" + rating;
				}
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>@" + name + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>@" + name + "</b></html>");

				mNWithoutRating.remove(position);
				String playername = (String)mN.get(position);
				String rating = "";
				if ((playername.indexOf(" (") != -1) &&
				    (playername.indexOf(")") != -1))
				{
					rating = playername.substring(playername.indexOf("("),
					  playername.indexOf(")")) + ")";
				}
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "true" + "false" + rating;
				}
				else
				{
					return " " + "true" + "false" + rating;
				}
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>");

				mNWithoutRating.remove(position);
				String playername = (String)mN.get(position);
				String rating = "";
				if ((playername.indexOf(" (") != -1) &&
				    (playername.indexOf(")") != -1))
				{
					rating = playername.substring(playername.indexOf("("),
					  playername.indexOf(")")) + ")";
				}
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "true" + "false" + rating;
				}
				else
				{
					return " " + "true" + "false" + rating;
				}
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>");

				mNWithoutRating.remove(position);
				String playername = (String)mN.get(position);
				String rating = "";
				if ((playername.indexOf(" (") != -1) &&
				    (playername.indexOf(")") != -1))
				{
					rating = playername.substring(playername.indexOf("("),
					  playername.indexOf(")")) + ")";
				}
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					// The second flag is "true" only in the three cupLit1.gif branches.
					return "@" + "true" + "true" + rating;
				}
				else
				{
					return " " + "true" + "true" + rating;
				}
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>@" + name + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>@" + name + "</b></html>");

				mNWithoutRating.remove(position);
				String playername = (String)mN.get(position);
				String rating = "";
				if ((playername.indexOf(" (") != -1) &&
				    (playername.indexOf(")") != -1))
				{
					rating = playername.substring(playername.indexOf("("),
					  playername.indexOf(")")) + ")";
				}
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "true" + "true" + rating;
				}
				else
				{
					return " " + "true" + "true" + rating;
				}
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>"))
			{
				int position = mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>");

				mNWithoutRating.remove(position);
				String playername = (String)mN.get(position);
				String rating = "";
				if ((playername.indexOf(" (") != -1) &&
				    (playername.indexOf(")") != -1))
				{
					rating = playername.substring(playername.indexOf("("),
					  playername.indexOf(")")) + ")";
				}
				mN.remove(position);
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "true" + "true" + rating;
				}
				else
				{
					return " " + "true" + "true" + rating;
				}
			}
			else
			{
				// No variant matched: nothing is removed and both flags are "false".
				if (name.substring(0, 1).equals("@"))
				{
					return "@" + "false" + "false";
				}
				else
				{
					return " " + "false" + "false";
				}
			}
		}
		else
		{
			if (name.substring(0, 1).equals("@"))
			{
				return "@" + "false" + "false";
			}
			else
			{
				return " " + "false" + "false";
			}
		}
	}

	/**
	 * Clears both models together so they stay aligned.
	 */
	public synchronized void removeAllUsers()
	{
		if (!mN.isEmpty())
		{
			mN.clear();
		}
		if (!mNWithoutRating.isEmpty())
		{
			mNWithoutRating.clear();
		}
	}

	public synchronized int getUserCount()
	{
		return mN.size();
	}

	/**
	 * Reports whether any of the six markup variants exists for the name, trying it both with and
	 * without a leading "@".
	 */
	public synchronized boolean contains(String name)
	{
		// An empty name returns false here; otherwise the substring(0, 1) below would throw.
		if (name.equals(""))
		{
			return false;
		}

		if ((name.length() > 2) &&
		    (name.substring(name.length() - 2).equals("_q")))
		{
			name = name.substring(0, name.length() - 2);
		}

		// For "@bob" the checks use "@bob" and "bob"; for "bob" they use "bob" and "@bob", so
		// either spelling finds either stored form.
		if (name.substring(0, 1).equals("@"))
		{
			return (
			  mNWithoutRating.contains("<html><b>" + name + "</b></html>") ||
			  mNWithoutRating.contains("<html><b>" + name.substring(1) + "</b></html>")
			  ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>")
			  ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>")
			  ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>")
			  ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>"));
		}
		else
		{
			return (mNWithoutRating.contains("<html><b>" + name + "</b></html>") ||
			  mNWithoutRating.contains("<html><b>@" + name + "</b></html>") ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>")
			  ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>@" + name + "</b></html>")
			  ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>")
			  ||
			  mNWithoutRating.contains(
			  "<html><img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>@" + name + "</b></html>"));
		}
	}

	public synchronized boolean containsWithOPs(String name)
	{
		if ((name.length() > 2) &&
		    (name.substring(name.length() - 2).equals("_q")))
		{
			name = name.substring(0, name.length() - 2);
		}

		return (mNWithoutRating.contains("<html><b>" + name + "</b></html>") ||
		  mNWithoutRating.contains(
		  "<html>" +
		  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
		  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
		  "&nbsp;" + "<b>" + name + "</b></html>")
		  ||
		  mNWithoutRating.contains(
		  "<html>" +
		  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
		  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
		  "&nbsp;" + "<b>" + name + "</b></html>"));
	}

	/**
	 * Returns the mNWithoutRating index of the first matching variant, in the same order contains
	 * checks them; the index is also valid for mN.
	 */
	public synchronized int indexOf(String name)
	{
		if ((name.length() > 2) &&
		    (name.substring(name.length() - 2).equals("_q")))
		{
			name = name.substring(0, name.length() - 2);
		}
		if (name.substring(0, 1).equals("@"))
		{
			if (mNWithoutRating.contains("<html><b>" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf("<html><b>" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains("<html><b>" + name.substring(1) + "</b></html>"))
			{
				return mNWithoutRating.indexOf("<html><b>" + name.substring(1) + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name.substring(1) + "</b></html>");
			}
		}
		else
		{
			if (mNWithoutRating.contains("<html><b>" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf("<html><b>" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html><b>@" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf("<html><b>@" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>@" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>@" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>" + name + "</b></html>");
			}
			else if (mNWithoutRating.contains(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>@" + name + "</b></html>"))
			{
				return mNWithoutRating.indexOf(
				  "<html>" +
				  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
				  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + "<b>@" + name + "</b></html>");
			}
		}
		// -1 when no variant matched.
		return -1;
	}

	/**
	 * Exact-name lookup in the three forms, the index-returning counterpart of containsWithOPs.
	 */
	public synchronized int indexOfWithOPs(String name)
	{
		if ((name.length() > 2) &&
		    (name.substring(name.length() - 2).equals("_q")))
		{
			name = name.substring(0, name.length() - 2);
		}
		if (mNWithoutRating.contains("<html><b>" + name + "</b></html>"))
		{
			return mNWithoutRating.indexOf("<html><b>" + name + "</b></html>");
		}
		else if (mNWithoutRating.contains(
		  "<html>" +
		  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
		  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
		  "&nbsp;" + "<b>" + name + "</b></html>"))
		{
			return mNWithoutRating.indexOf(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>");
		}
		else if (mNWithoutRating.contains(
		  "<html>" +
		  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
		  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
		  "&nbsp;" + "<b>" + name + "</b></html>"))
		{
			return mNWithoutRating.indexOf(
			  "<html>" +
			  "<img width=" + "\"24\"" + " height=" + "\"24\"" +
			  " src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
			  "&nbsp;" + "<b>" + name + "</b></html>");
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Re-sorts both models by the upper-cased mN strings while keeping the rows paired.
	 */
	public synchronized void quickSort()
	{
		DefaultListModel list = new DefaultListModel();
		DefaultListModel namelist = new DefaultListModel();
		DefaultListModel wOutRating = new DefaultListModel();

		String s = "";

		// Keeps the original pairs in namelist and wOutRating, because both models are overwritten
		// in place below.
		for (int ctr = 0; ctr <= mN.size() - 1; ctr++)
		{
			list.addElement(((String)mN.elementAt(ctr)).toUpperCase());
			namelist.addElement(mN.elementAt(ctr));
			wOutRating.addElement(mNWithoutRating.elementAt(ctr));
		}

		// sorts the upper-cased names in place
		QuickSortStrings.quicksort(list, true);
		String modelItems = "";
		String Plain = "";
		// Each original pair is written to the index its upper-cased mN string now has in the
		// sorted list; rows whose strings are equal ignoring case resolve to the same index
		// through indexOf.
		for (int ctr = 0; ctr <= namelist.size() - 1; ctr++)
		{
			modelItems = (String)namelist.elementAt(ctr);
			Plain = (String)wOutRating.elementAt(ctr);
			mN.set(list.indexOf(modelItems.toUpperCase()), modelItems);
			mNWithoutRating.set(list.indexOf(modelItems.toUpperCase()), Plain);
		}
	}

	/**
	 * Returns the display markup at a row; an out-of-range position throws
	 * ArrayIndexOutOfBoundsException from the underlying Vector.
	 */
	public synchronized String mNElementAt(int position)
	{
		return (String)mN.elementAt(position);
	}

	/**
	 * Converts the colour to "#rrggbb": Color.red gives getRGB() 0xFFFF0000, toHexString gives
	 * "ffff0000", and dropping the two alpha digits leaves "#ff0000".
	 */
	public synchronized void displayString(String from, String text, Color color)
	{
		if ((from.length() > 2) &&
		    (from.substring(from.length() - 2).equals("_q")))
		{
			from = from.substring(0, from.length() - 2);
		}

		String Nick = processNick(from);
		textpane.appendText(Nick, text, "#" + Integer.toHexString(color.getRGB()).substring(2));
	}

	/**
	 * Same as the Color overload but with the fixed colour name "Black".
	 */
	public void displayString(String from, String text)
	{
		if ((from.length() > 2) &&
		    (from.substring(from.length() - 2).equals("_q")))
		{
			from = from.substring(0, from.length() - 2);
		}

		String Nick = processNick(from);
		textpane.appendText(Nick, text, "Black");
	}

	/**
	 * Appends through the pane's appendsText with the processed nick and no colour argument.
	 */
	public void displaySString(String from, String text)
	{
		if ((from.length() > 2) &&
		    (from.substring(from.length() - 2).equals("_q")))
		{
			from = from.substring(0, from.length() - 2);
		}

		String Nick = processNick(from);
		textpane.appendsText(Nick, text);

	}

	/**
	 * The colour string goes to the pane unchanged; /color passes the user's first token here.
	 */
	public void displayString(String from, String text, String color)
	{
		if ((from.length() > 2) &&
		    (from.substring(from.length() - 2).equals("_q")))
		{
			from = from.substring(0, from.length() - 2);
		}

		String Nick = processNick(from);
		textpane.appendText(Nick, text, color);

	}

	/**
	 * Only the text and colour are passed to appendsCText.
	 */
	public void displaySString(String from, String text, String color)
	{
		if ((from.length() > 2) &&
		    (from.substring(from.length() - 2).equals("_q")))
		{
			from = from.substring(0, from.length() - 2);
		}

		String Nick = processNick(from);
		textpane.appendsCText(text, color);

	}

	/**
	 * Returns the sender as shown in the pane: a cup image in front of the local nick, the icon
	 * markup from the list for a known player, or the nick unchanged otherwise.
	 */
	public String processNick(String Nick)
	{
		String _tmpNick = "";

		_tmpNick = Nick;

		// For the local nick the image is cupLit1.gif while RCClient.SCI.isPlaying() is true,
		// otherwise cup1.gif.
		if (_tmpNick.equals(RCClient.nick))
		{
			if (RCClient.SCI.isPlaying())
			{
				_tmpNick = "<img width=\"" + "24" + "\" height=\"" + "24" +
				  "\" src=\"" + imagesPath + "cupLit1.gif" + "\"" + ">" +
				  "&nbsp;" + _tmpNick;
			}
			else
			{
				_tmpNick = "<img width=\"" + "24" + "\" height=\"" + "24" +
				  "\" src=\"" + imagesPath + "cup1.gif" + "\"" + ">" +
				  "&nbsp;" + _tmpNick;
			}
		}
		else
		{
			// Player membership is tested with the upper-cased nick; a nick that is a player but
			// not in this list keeps its plain form because indexOf returns -1.
			if (RCClient.players.contains(_tmpNick.toUpperCase()))
			{
				int nameIndex = indexOf(_tmpNick);
				if (!_tmpNick.equals("") && nameIndex != -1)
				{
					_tmpNick = (String)mNWithoutRating.elementAt(nameIndex);
					// Keeps what lies between <html> and </html>, then removes the bold tags and
					// every "@" and "+", so a row holding a cup image and "<b>@bob</b>" becomes
					// the image tag, "&nbsp;" and "bob".
					_tmpNick = _tmpNick.substring(_tmpNick.indexOf("<html>", 0) +
					  "<html>".length());
					_tmpNick = _tmpNick.substring(0, _tmpNick.indexOf("</html>", 0));
					_tmpNick = RCClient.replaceIgnoreCase(_tmpNick, "<b>", "");
					_tmpNick = RCClient.replaceIgnoreCase(_tmpNick, "</b>", "");
					_tmpNick = RCClient.replaceIgnoreCase(_tmpNick, "@", "");
					_tmpNick = RCClient.replaceIgnoreCase(_tmpNick, "+", "");
				}
			}
		}
		return _tmpNick;
	}

// Handles the private message and whois popup items and the input field
	public void actionPerformed(ActionEvent ae)
	{
		// Private message: takes the nick from the clicked row and opens a "Private chat : nick"
		// frame unless Channel.chatWindowStack already holds one with that title, compared
		// ignoring case.
		if (ae.getSource() == privateMsg)
		{
			MsgChatFrame tmpcf = null;
			String winName = "";
			boolean found = false;
			String NickName = "";
			// Icon rows take the text between the first "<b>" and "</b>"; plain rows take the text
			// between "<html><b>" and "</b></html>".
			String tNickName = (String)mNWithoutRating.getElementAt(nickIndex);
			if (tNickName.indexOf("<img width") != -1)
			{
				NickName = tNickName.substring(tNickName.indexOf("<b>") +
				  "<b>".length(), tNickName.indexOf("</b>"));
			}
			else
			{
				NickName = tNickName.substring(tNickName.indexOf("<html><b>") +
				  "<html><b>".length(), tNickName.indexOf("</b></html>"));
			}
			// One leading "@" and then one leading "+" are removed: "@+amy" becomes "+amy" and
			// then "amy".
			if (NickName.substring(0, 1).equals("@"))
			{
				NickName = NickName.substring(1);
			}
			if (NickName.substring(0, 1).equals("+"))
			{
				NickName = NickName.substring(1);
			}

			// The search stops at the first frame whose title matches.
			for (int ctr = 0; (!found && ctr <= Channel.chatWindowStack.size() - 1);
			       ctr++)
			{
				tmpcf = (MsgChatFrame)Channel.chatWindowStack.elementAt(ctr);
				if (tmpcf.channelInterface != null)
				{
					winName = tmpcf.getTitle();
				}

				if (winName.equalsIgnoreCase("Private chat : " + NickName))
				{
					found = true;
				}
			}
			// The new frame is pushed onto the stack so later searches find it.
			if (found == false)
			{
				MsgChatFrame cf = new MsgChatFrame("Private chat : " + NickName);
				Channel.chatWindowStack.push(cf);
			}
		}
		else if (ae.getSource() == whois)
		{
			// Whois uses the same extraction as private message, except that icon rows get "_q"
			// appended before the prefixes are stripped: an icon row for "@bob" sends "WHOIS
			// bob_q", a plain row for "bob" sends "WHOIS bob".
			String NickName = "";
			String tNickName = (String)mNWithoutRating.getElementAt(nickIndex);
			if (tNickName.indexOf("<img width") != -1)
			{
				NickName = tNickName.substring(tNickName.indexOf("<b>") +
				  "<b>".length(), tNickName.indexOf("</b>")) + "_q";
			}
			else
			{
				NickName = tNickName.substring(tNickName.indexOf("<html><b>") +
				  "<html><b>".length(), tNickName.indexOf("</b></html>"));
			}
			if (NickName.substring(0, 1).equals("@"))
			{
				NickName = NickName.substring(1);
			}
			if (NickName.substring(0, 1).equals("+"))
			{
				NickName = NickName.substring(1);
			}
			RCClient.sendServerMessage("WHOIS " + NickName);
		}

		else if ((ae.getSource() == textfield) && !textfield.getText().equals(""))
		{
			// When not connected, the line stays in the field and is not added to history.
			if (!RCClient.SCI.isConnected())
			{
				displayString("", "Not connected to server", "Purple");
			}
			else
			{
				String text = textfield.getText();
				// Tokenises everything after the first space; with no space indexOf returns -1, so
				// the whole line is tokenised.
				StringTokenizer st = new StringTokenizer(text.substring(text.indexOf(" ") +
				  1));
				String cmd = "";
				int index = 0;
				// cmd is the text before the first space, or the whole line when there is no space
				// and it starts with "/": "/say hi" gives "/say", "/clear" gives "/clear", and
				// "hello" or a line starting with a space gives "".
				index = text.indexOf(" ");
				if (index > 0)
				{
					cmd = text.substring(0, index);
				}
				else
				{
					if (text.substring(0, 1).equals("/"))
					{
						cmd = text;
					}
				}

				String newtext = "";
				// /clear only empties the local pane; nothing is sent.
				if (cmd.equalsIgnoreCase("/clear"))
				{
					textpane.setText("");
				}
				else if (cmd.equalsIgnoreCase("/say"))
				{
					// /say always shows the text locally, but sends "PRIVMSG channel :##Say##text"
					// only when RCClient._engine is set.
					newtext = text.substring(text.indexOf(" ") + 1);
					displaySString(RCClient.getNick(), newtext);
					if (RCClient._engine != null)
					{
						RCClient.sendServerMessage("PRIVMSG " +
						  channelName + " " + ":" +
						  "##Say##" + newtext);
					}
				}
				else if (cmd.equalsIgnoreCase("/color"))
				{
					// Needs a colour and at least one word: "/color red hello world" gives
					// tmpColor "red" and newtext "hello world", while "/color red" shows and sends
					// nothing.
					if (st.countTokens() <= 1)
					{}
					else
					{
						newtext = text.substring(text.indexOf(" ") + 1);
						newtext = newtext.substring(newtext.indexOf(" ") + 1);

						// The first token after the command is the colour and is sent as
						// "##Color##red hello world".
						String tmpColor = st.nextToken(" ");

						displayString(RCClient.getNick(), newtext, tmpColor);
						if (RCClient._engine != null)
						{
							RCClient.sendServerMessage("PRIVMSG " +
							  channelName + " " + ":" +
							  "##Color##" + tmpColor + " " +
							  newtext);
						}
					}
				}
				else if (!text.substring(0, 1).equals("/"))
				{
					// When SCEditorPane.boardHTMLUpdated is set, only the first "[board]" in the
					// line becomes "[board " + that value + "]" before display and sending.
					if (SCEditorPane.boardHTMLUpdated != null)
					{
						if (text.indexOf("[board]") != -1)
						{
							text = text.substring(0, text.indexOf("[board]")) +
							  "[board " + SCEditorPane.boardHTMLUpdated + "]" +
							  text.substring(text.indexOf("[board]") +
							  "[board]".length());
						}
					}
					displayString(RCClient.getNick(), text);
					if (RCClient._engine != null)
					{
						RCClient.sendServerMessage("PRIVMSG " +
						  channelName + " " + ":" +
						  text);
					}
				}
				else
				{
					// Any other slash command goes to RCClient.processMessage with the full line
					// when _engine is set; otherwise the text after the first space is reported,
					// so "/abc def" shows "Unknown command : def".
					text = textfield.getText().substring(textfield.getText().indexOf(" ") + 1);
					if (textfield != null)
					{
						if ((textfield.getText().substring(0, 1)).equals("/"))
						{
							if (RCClient._engine != null)
							{
								RCClient.processMessage(textfield.getText(), channelName);
							}
							else
							{
								displayString("", "Unknown command : " + text,
								  "Purple");
							}
						}
					}
				}
				// Runs for every branch that reached the connected path, including /clear and an
				// incomplete /color, before the field is emptied.
				keyBufferAdd(textfield.getText());
				textfield.setText("");

			}
		}
	}

	/**
	 * Handler in the AWT 1.0 event style: KEY_ACTION stores any non-empty field text and then lets
	 * the history handle the key; ACTION_EVENT from the field sends the raw line to
	 * RCClient.processMessage with no connection check and no local command handling.
	 */
	public boolean handleEvent(Event event)
	{
		boolean retval = false;

		switch (event.id)
		{
		case Event.KEY_ACTION:
			if (!(textfield.getText().equals("")))
			{
				keyBufferAdd(textfield.getText());
			}
			retval = keyBufferHandleKey(event.key, textfield);
			break;
		case Event.ACTION_EVENT:
			if (event.target == textfield)
			{
				RCClient.processMessage(textfield.getText(), channelName);
				keyBufferAdd(textfield.getText());
				textfield.setText("");
				retval = true;
			}
			break;
		default:
			break;
		}
		return retval;
	}

	/**
	 * Adds the provided text to the key buffer. When the buffer is
	 * full, it is resequenced first.
	 * @param text Text to be buffered.
	 */

	private void keyBufferAdd(String text)
	{
		// A full array is detected by the ArrayIndexOutOfBoundsException from the store;
		// keyBufferResequence then frees space and the store is retried. Empty text is ignored on
		// the normal path.
		try
		{
			if (!(text.equals("")))
			{
				history[historySize++] = text;
				historyIndex = historySize;
			}

		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			keyBufferResequence();
			history[historySize++] = text;
			historyIndex = historySize;
		}
	}

	/**
	 * Handles the up and down keys for the key buffer, both as KeyEvent
	 * codes and as 1.0 Event model codes.
	 * @param keyCode Currently pressed key.
	 * @param field Current text field.
	 * @return True if the key was handled, false if it was NOT handled.
	 */

	private boolean keyBufferHandleKey(int keyCode, JTextField field)
	{
		// Up steps back one entry and down steps forward one; both report the key as handled even
		// when nothing changes.
		boolean handled = false;

		switch (keyCode)
		{
		case KeyEvent.VK_UP:
		case Event.UP:
			try
			{
				// When not browsing, the unsent field text is parked at historySize: with 3
				// entries and index 3, up saves the draft in slot 3, shows slot 2 and sets index
				// to 2, and a later down shows slot 3 again.
				if (historyIndex == historySize)
				{
					history[historySize] = field.getText();
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				keyBufferResequence();
				history[historySize] = field.getText();
			}
			try
			{
				// At index 0 reading slot -1 throws, the catch leaves the index unchanged and the
				// field keeps its text.
				field.setText(history[historyIndex - 1]);
				historyIndex--;
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// at start
			}
			handled = true;
			break;
		case KeyEvent.VK_DOWN:
		case Event.DOWN:
			if (historyIndex < historySize)
			{
				field.setText(history[historyIndex + 1]);
				historyIndex++;
			}
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Drops the oldest HISTORY_CHOP entries of the history array, moves
	 * the remaining entries to the beginning of the array and adjusts
	 * the pointers accordingly.
	 */

	private void keyBufferResequence()
	{
		// Copies slots HISTORY_CHOP to HISTORY-1 down to slot 0; the last HISTORY_CHOP slots keep
		// their old contents until they are overwritten.
		for (int i = 0; i < HISTORY - HISTORY_CHOP; i++)
		{
			history[i] = history[i + HISTORY_CHOP];
		}
		historyIndex = historyIndex - HISTORY_CHOP;
		historySize = historySize - HISTORY_CHOP;
	}

	/**
	 * Buffer reset.
	 */

	private void keyBufferReset()
	{
		// Resets only the counters; old entries stay in the array and are overwritten by later
		// adds.
		historyIndex = 0;
		historySize = 0;
	}

	/**
	 * Sends up and down to the history handler; the key event is not consumed and the handled
	 * result is ignored.
	 */
	public void keyPressed(KeyEvent ke)
	{

		switch (ke.getKeyCode())
		{
		case KeyEvent.VK_UP:
			keyBufferHandleKey(ke.getKeyCode(), textfield);
			break;
		case KeyEvent.VK_DOWN:
			keyBufferHandleKey(ke.getKeyCode(), textfield);
			break;
		default:
			break;
		}
	}

	public void keyReleased(KeyEvent ke)
	{}

	public void keyTyped(KeyEvent ke)
	{}

	/**
	 * Renders each list value's text next to the cup1.gif icon using the list's own selection
	 * colours, font and enabled state.
	 */
	static class ChannelCellRenderer extends JLabel
	  implements ListCellRenderer
	{
		ImageIcon icon1;
		ImageIcon iconLit1;
		private final ChannelInterface channel;

		ChannelCellRenderer(ChannelInterface ci)
		{
			channel = ci;
			icon1 = new ImageIcon(channel.imagesPath + "cup1.gif");
			iconLit1 = new ImageIcon(channel.imagesPath + "cupLit1.gif");
		}

		public Component getListCellRendererComponent(JList list,
		  Object value, int index, boolean isSelected, boolean cellHasFocus)
		{

			setText(value.toString());
			setIcon(icon1);
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// A JLabel is transparent by default, so it must be opaque for the background colours
			// above to be painted.
			setOpaque(true);
			return this;
		}
	}

	/**
	 * Shows nickPopup for the row under the pointer on a right-click.
	 */
	static class NickPopupListener extends MouseAdapter
	{
		private final ChannelInterface channel;

		NickPopupListener(ChannelInterface ci)
		{
			channel = ci;
		}

		/**
		 * Both press and release are checked because isPopupTrigger is true on press on some
		 * platforms and on release on others.
		 */
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				// locationToIndex returns the nearest row, so a click below the last row picks the
				// last row; it returns -1 only for an empty list, and then no popup is shown. The
				// list selection is not changed.
				channel.nickIndex = channel.namesList.locationToIndex(e.getPoint());
				if (channel.nickIndex != -1)
				{
					channel.nickPopup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
	}

	  /** Misc Variables **/
	File dir = new File(System.getProperty("user.dir"));
	String path = dir.getPath();
	/**
	 * Used in the HTML src attributes and for the ImageIcon paths; because the lookup methods
	 * compare full strings that contain it, rows must be built and searched with the same value.
	 */
	String imagesPath = "file:" + path + File.separator + "DC_images" +
	  File.separator + "board" + File.separator;
	ImageIcon icon1 = new ImageIcon(imagesPath + "cup1.gif");
	ImageIcon iconLit1 = new ImageIcon(imagesPath + "cupLit1.gif");

	// Nick popup menu
	public JPopupMenu nickPopup = new JPopupMenu();
	/**
	 * actionPerformed tells the two popup items apart from the input line by comparing getSource()
	 * with these references.
	 */
	public JMenuItem whois = new JMenuItem("Whois on nickname");
	public JMenuItem privateMsg = new JMenuItem("Send private message");
}
