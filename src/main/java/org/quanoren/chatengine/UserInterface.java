/*
 * The status window's panel, with server text in a read-only pane above and a command line below.
 * Enter in the command line runs actionPerformed, which clears the pane, hands slash commands to
 * RCClient, or shows why plain text cannot be sent.
 */
package org.quanoren.chatengine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* The status window's panel: server messages above, the command line below.
*/

public class UserInterface
   extends JPanel
   implements ActionListener
{
    private MessageRelay messagerelay;
    public SCEditorPane textpane;
    private JScrollPane scrollpane;
    public CCPTextField textfield;
    private DefaultListModel mN = new DefaultListModel();

    public UserInterface(MessageRelay messagerelay)
    {
	this.messagerelay = messagerelay;

	Font newRomanTimes = new Font("New Roman Times", Font.BOLD, 14);

	// The 2 and 3 are the horizontal and vertical gaps between the pane and the command line.
	setLayout(new BorderLayout(2, 3));

	textpane = new SCEditorPane();
	textpane.setBackground(Color.white);
	textpane.setEditable(false);
	textpane.setFont(newRomanTimes);

	scrollpane = new JScrollPane(textpane);

	textfield = new CCPTextField();
	// Pressing Enter in the field calls actionPerformed.
	textfield.addActionListener(this);
	textfield.setEditable(true);
	textfield.setFont(newRomanTimes);

	add(textfield, BorderLayout.SOUTH);
	add(scrollpane, BorderLayout.CENTER);
    }

    public void addUser(String nick)
    {
	if(!mN.contains(nick))
	    mN.addElement(nick);
    }

    public void removeUser(String nick)
    {
	mN.removeElement(nick);
    }

    public void removeAllUsers()
    {
	mN.clear();
    }

    public boolean contains(String nick)
    {
	return mN.contains(nick);
    }

    public void displayString(String nick, String changeString,
			      String messageColor)
    {
	textpane.appendText(nick, changeString, messageColor);
    }

    // Shown as typed (escaped), without emoticons.
    public void displaySString(String nick, String changeString,
			      String messageColor)
    {
	// The nick argument is not shown.
	textpane.appendsCText(changeString, messageColor);
    }

    // The status window has no room: only /commands go out from here.
    public void actionPerformed(ActionEvent actev)
    {
	// Empty input is ignored, and the field is left as it is.
	if (actev.getSource() == textfield && !textfield.getText().equals(""))
	{
	    String s = textfield.getText();

	    // Handled locally, ignoring case, before the general slash-command branch would send it to
	    // RCClient.
	    if (s.equalsIgnoreCase("/clear"))
		textpane.setText("");
	    else if (s.substring(0, 1).equals("/"))
		RCClient.processMessage(s, "");
	    else if (!RCClient.SCI.isConnected())
		displayString("", "Not connected to server", "Purple");
	    else
		displayString("", "You're not in a room : type /join #roomname", "Purple");

	    // Cleared after every handled line, including the hints.
	    textfield.setText("");
	}
    }
}
