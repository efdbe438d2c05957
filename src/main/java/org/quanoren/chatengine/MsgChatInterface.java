/*
 * A Swing panel for a one-to-one conversation: a read-only SCEditorPane in a scroll pane shows the
 * messages, and a text field below it takes input. Pressing Enter runs actionPerformed, which
 * handles /clear, /say and /color itself, sends plain text as a PRIVMSG to orgnick, and passes
 * other slash commands to RCClient.processMessage. Each display method strips a trailing "_q" from
 * the nick, decorates it through processNick, appends it to the pane and scrolls down. Submitted
 * lines go into a fixed-size history array that the up and down keys walk through. The mN model
 * holds HTML-wrapped nicks, which addUser and quickSort keep in case-insensitive order.
 */
package org.quanoren.chatengine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
* Chat panel for a private message conversation.
*/

public class MsgChatInterface
   extends JPanel
   implements ActionListener, KeyListener
{
   public String channelName = "";
   /**
    * The part of channelName after the first ": ", used as the PRIVMSG target; for example "Msg:
    * bob" gives "bob".
    */
   public String orgnick = "";
   
    private MessageRelay messagerelay;
    public SCEditorPane textpane;
    private JScrollPane scrollpane;
    int _adjustsb =0;
    private CCPTextField textfield;
    
    File userDir = new File(System.getProperty("user.dir"));
    String path = userDir.getPath();
    /**
     * A file: URL prefix for the board image folder under the working directory; for example, a
     * working directory of /home/u gives "file:/home/u/DC_images/board/".
     */
    String imagesPath = "file:"+path+File.separator+
                               "DC_images"+File.separator+"board"+File.separator;
    
    /**
     * User entries have the form "<html><b>nick</b></html>", and operators carry "@" before the
     * nick; addUser, removeUser and contains all build this exact wrapper.
     */
    public DefaultListModel mN = new DefaultListModel();

    private Font monospaced;
    private Font newRomanTimes;
    
    /**
     * HISTORY is the capacity of the input history, and HISTORY_CHOP is how many of the oldest
     * entries are dropped when it fills.
     */
    private final int HISTORY = 24;
    private final int HISTORY_CHOP = 6;
    private String[] history;
    /**
     * historyIndex is the cursor moved by the up and down keys, and historySize counts the stored
     * lines; after each add, the cursor sits at the end.
     */
    private int historyIndex;
    private int historySize;
    /**
     * This is static, so every instance shares one baseline; it is read from a fresh pane that has
     * not been laid out yet.
     */
    static int initialHeight = 0;

    /**
     * This builds no components and no history array, so the display and key methods need the
     * other constructor.
     */
    public MsgChatInterface(){}
    public MsgChatInterface(String channelName)
    {
	this.channelName = channelName;
	// If channelName has no ": ", indexOf returns -1, so the start index becomes 1 and only the
	// first character is dropped.
	orgnick = channelName.substring(channelName.indexOf(": ") + 2,
					  channelName.length());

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

	textfield = new CCPTextField();
	textfield.addActionListener(this);
	textfield.addKeyListener(this);
	textfield.setEditable(true);
	textfield.setFont(newRomanTimes);

	// The field sits at the bottom and the scrolling message pane fills the rest.
	add(textfield, BorderLayout.SOUTH);
	add(scrollpane, BorderLayout.CENTER);
    }
    
    public String getChannelName()
    {
	return channelName;
    }
    
    /**
     * Inserts the wrapped nick at its case-insensitive position: it builds an upper-cased copy of
     * mN plus the new entry, lets QuickSortStrings order that copy, and uses the new entry's index
     * there as the insertion point in mN.
     */
    public void addUser(String nick)
    {
	DefaultListModel tmpModel = new DefaultListModel();
	String compareNick = "<html><b>" + nick + "</b></html>";
	int targetindex;
	String previousItem = "";
	
	for(int i=0; i<=mN.size()-1; i++)
	    tmpModel.addElement(((String)mN.elementAt(i)).toUpperCase());
	
	tmpModel.addElement(compareNick.toUpperCase());
	tmpModel = QuickSortStrings.addElement(tmpModel,compareNick.toUpperCase());
	
	targetindex = tmpModel.indexOf(compareNick.toUpperCase());
	
	// On an empty list, or when the index falls past the current end, the entry is appended
	// instead.
	if (!mN.isEmpty() && targetindex <= mN.size()-1)
	    mN.add(targetindex, compareNick);
	else
	    mN.addElement(compareNick);          
    }
    
    /**
     * The plain form is tried first and the "@" operator form only if the plain one is absent, so
     * each call removes at most one entry.
     */
    public void removeUser(String nick)
    {
	if((!mN.isEmpty()) && (mN.contains("<html><b>" + nick + "</b></html>")))
	    mN.removeElement("<html><b>" + nick + "</b></html>");
	else if((!mN.isEmpty()) && (mN.contains("<html><b>@" + nick + "</b></html>")))
	    mN.removeElement("<html><b>@" + nick + "</b></html>");
    }
    
    public void removeAllUsers()
    {
	if(!mN.isEmpty())
	    mN.clear();
    }
    
    public int getUserCount()
    {
	return mN.size();
    }
    
    /**
     * Matches a nick whether or not it carries "@", in either direction; an empty nick throws
     * StringIndexOutOfBoundsException at substring(0, 1).
     */
    public boolean contains(String nick)
    {
	if(nick.substring(0, 1).equals("@"))
	    return ( mN.contains("<html><b>" + nick + "</b></html>") ||
		     mN.contains("<html><b>" + nick.substring(1) + "</b></html>") );
	else
	    return ( mN.contains("<html><b>" + nick + "</b></html>") || 
		     mN.contains("<html><b>@" + nick + "</b></html>") );
    }
    
    /**
     * Sorts mN in place, ignoring case: it sorts an upper-cased copy, then writes each original
     * entry to the slot its upper-cased form holds in the sorted copy.
     */
    public void quickSort()
    {
	DefaultListModel tmpModel = new DefaultListModel();
	DefaultListModel tmpModel2 = new DefaultListModel();
	String compareNick = "";
	String listItem = "";
	
	for(int i=0; i<=mN.size()-1; i++)
	{
	    tmpModel.addElement(((String)mN.elementAt(i)).toUpperCase());
	    tmpModel2.addElement(mN.elementAt(i));
	}
	
	QuickSortStrings.quicksort(tmpModel, true);
	
	for(int i=0; i<=tmpModel2.size()-1; i++)
	{
	    listItem = (String)tmpModel2.elementAt(i);
	    // indexOf returns the first match, so the slot is looked up by value rather than by the
	    // entry's old position.
	    mN.set(tmpModel.indexOf(listItem.toUpperCase()),listItem);
	}
    }
    
    
    // Looks the nick up in the first open channel's user list.
    public int indexOf(String nick)
    {
	DefaultListModel goto_userList = null;
	boolean endenum = false;
	ChannelFrame chanfram;
	String channelKey;
	int i = -1;
        
	// The loop ends at the first key that maps, once lower-cased, to a ChannelFrame, so the
	// enumeration order decides which channel answers; if none is found, the method returns -1.
	for(Enumeration enumeration = RCClient.channels.keys(); (!endenum) && (enumeration.hasMoreElements());)
	{
            channelKey = (String)enumeration.nextElement();
            chanfram = (ChannelFrame)RCClient.channels.get(channelKey.toLowerCase());          
            
	    if(chanfram != null)
	    {
		i = chanfram.channelInterface.indexOf(nick);
		// This copies that channel's rating-free list into this panel, so processNick indexes the
		// same list the returned position came from.
		mNWithoutRating = chanfram.channelInterface.mNWithoutRating;
		endenum = true;                
	    }
	}
	return i;
    }	    
    
    public void displayString(String nick, String changeString,
			      Color messageColor)
    {
        // Removes the "_q" player marker, so "bob_q" becomes "bob"; nicks of two characters or
        // fewer are left as they are.
        if(nick.length() > 2)
            if(nick.substring(nick.length()-2).equals("_q"))
            nick = nick.substring(0,nick.length()-2);
        
        nick = processNick(nick);
        
	// getRGB gives an ARGB int, and substring(2) drops the alpha pair; for example, Color.red
	// gives "ffff0000", which becomes "#ff0000".
	textpane.appendText(nick, changeString, "#" + Integer.toHexString(messageColor.getRGB()).substring(2));
	
	// Scrolls only after the pane has grown past initialHeight; the target rectangle starts adj
	// pixels below the current bottom, which pushes the view to the end.
	if(textpane.getHeight() - initialHeight > 0)
	{
	    int adj = textpane.getHeight()-initialHeight;
	    textpane.scrollRectToVisible(new Rectangle(0, textpane.getHeight()+adj,
					   textpane.getWidth(), textpane.getHeight()));
	}
    }
    
    public void displayString(String nick, String changeString)
    {
        if(nick.length() > 2)
            if(nick.substring(nick.length()-2).equals("_q"))
            nick = nick.substring(0,nick.length()-2);
        
        nick = processNick(nick);
        
	textpane.appendText(nick, changeString, "Black");
	
	if(textpane.getHeight() - initialHeight > 0)
	{
	    int adj = textpane.getHeight()-initialHeight;
	    textpane.scrollRectToVisible(new Rectangle(0, textpane.getHeight()+adj,
					   textpane.getWidth(), textpane.getHeight()));
	}
    }
    
    /**
     * Same steps as displayString, but appendsText is used and no colour is given.
     */
    public void displaySString(String nick, String changeString)
    {
        if(nick.length() > 2)
            if(nick.substring(nick.length()-2).equals("_q"))
            nick = nick.substring(0,nick.length()-2);
        
        nick = processNick(nick);
        
	textpane.appendsText(nick, changeString);
	
	if(textpane.getHeight() - initialHeight > 0)
	{
	    int adj = textpane.getHeight()-initialHeight;
	    textpane.scrollRectToVisible(new Rectangle(0, textpane.getHeight()+adj,
					   textpane.getWidth(), textpane.getHeight()));
	}
    }
    
    public void displayString(String nick, String changeString,
			      String messageColor)
    {
        if(nick.length() > 2)
            if(nick.substring(nick.length()-2).equals("_q"))
            nick = nick.substring(0,nick.length()-2);
        
        nick = processNick(nick);
        
	textpane.appendText(nick, changeString, messageColor);
	
	if(textpane.getHeight() - initialHeight > 0)
	{
	    int adj = textpane.getHeight()-initialHeight;
	    textpane.scrollRectToVisible(new Rectangle(0, textpane.getHeight()+adj,
					   textpane.getWidth(), textpane.getHeight()));
	}
    }
    
    public void displaySString(String nick, String changeString,
			      String messageColor)
    {
        if(nick.length() > 2)
            if(nick.substring(nick.length()-2).equals("_q"))
            nick = nick.substring(0,nick.length()-2);
        
        nick = processNick(nick);
        
	textpane.appendsText(nick, changeString);
	
	if(textpane.getHeight() - initialHeight > 0)
	{
	    int adj = textpane.getHeight()-initialHeight;
	    textpane.scrollRectToVisible(new Rectangle(0, textpane.getHeight()+adj,
					   textpane.getWidth(), textpane.getHeight()));
	}
    }
    
    /**
     * Set by indexOf from a channel panel's list; it stays null until a lookup succeeds.
     */
    DefaultListModel mNWithoutRating = null;
    
    public String processNick(String nick)
    {
        String str = nick;
        
        // Start to process the nick.
 
     if(str.equals(RCClient.nick))
     {
       if(RCClient.SCI.isPlaying())
         str = "<img width=\"24\" height=\"24\" src=\""+
                       imagesPath+"cupLit1.gif"+"\">"+"&nbsp;"+str;
       else
         str = "<img width=\"24\" height=\"24\" src=\""+
                       imagesPath+"cup1.gif"+"\">"+"&nbsp;"+str;
     }
     else if(RCClient.players.contains(str.toUpperCase()))
     {
         // Players get their display name from the channel user list.
         int i = indexOf(str);        
         
         // If the lookup fails, str keeps the nick as it was passed in.
         if(!str.equals("") && (i != -1))
         {        
           nick = (String)mNWithoutRating.elementAt(i);
           
           nick = nick.substring(nick.indexOf("<html>", 0)+"<html>".length());      
           nick = nick.substring(0,nick.indexOf("</html>", 0));
           nick = RCClient.replaceIgnoreCase(nick, "<b>", "");
           nick = RCClient.replaceIgnoreCase(nick, "</b>", "");
           nick = RCClient.replaceIgnoreCase(nick, "@", "");
           str = RCClient.replaceIgnoreCase(nick, "+", "");           
         }
     }
        
       return str;
    }
    
    public void actionPerformed(ActionEvent actev)
    {
	String s;
	StringTokenizer tockr;
	int sp = -1;
	String command = "";
	
	// Only Enter presses with non-empty text are handled.
	if (actev.getSource() == textfield && !textfield.getText().equals(""))
	{
	    // Returns early without clearing the field or recording the line in history.
	    if(!RCClient.SCI.isConnected())
	    {
		displayString("", "Not connected to server", "Purple");
		return;
	    }
	    
	    s = textfield.getText();
	    
	    // The tokenizer covers the text after the first space; with no space, indexOf gives -1, so
	    // the whole line is tokenized.
	    tockr = new StringTokenizer((s.substring(s.indexOf(" ")+1)));
	    
	    sp = s.indexOf(" ");
	    
	    // The first word is the command; a single word counts as a command only if it starts with
	    // "/", and a line that starts with a space leaves command empty.
	    if (sp > 0)
	    {
		command = s.substring(0, sp);
	    }
	    else
	    {
		if(s.substring(0,1).equals("/"))
		{
		    command = s;
		}
	    }
	    
	    String value ="";
	    
	    if (command.equalsIgnoreCase("/clear"))
	    {
		textpane.setText("");
	    }
	    else if(command.equalsIgnoreCase("/say"))
	    {
		// Everything after the first space; for example, "/say hi there" gives "hi there", which
		// is shown locally whether or not it is sent.
		value = s.substring(s.indexOf(" ")+1);
                displaySString(RCClient.getNick(), value);
		if(RCClient._engine != null)
                {
                    // A peer listed in RCClient.players is addressed with "_q" appended to its
                    // nick, and the text is marked with the "##Say##" prefix.
                    if(RCClient.players.contains(orgnick.toUpperCase()))
                      RCClient.sendServerMessage("PRIVMSG "+orgnick+
                      "_q"+" :"+"##Say##"+value);
                    else
                      RCClient.sendServerMessage("PRIVMSG "+orgnick+
                      " :"+"##Say##"+value);
                }
	    }
	    else if(command.equalsIgnoreCase("/color"))
	    {
		// This needs a colour and at least one more word; for example, "/color red hello" gives
		// color "red" and value "hello". With fewer tokens, nothing is shown or sent, but the line
		// still enters history and the field is cleared.
		if(tockr.countTokens() > 1)
		{
		    value = s.substring(s.indexOf(" ")+1);
		    value = value.substring(value.indexOf(" ")+1);
		    String color = tockr.nextToken(" ");
		    displayString(RCClient.getNick(), value, color);
		    if(RCClient._engine != null)
                    {
                      if(RCClient.players.contains(orgnick.toUpperCase()))
                        RCClient.sendServerMessage("PRIVMSG "+orgnick+
                                    "_q"+" :"+"##Color##"+
                                    color+" "+value);
                      else
                        RCClient.sendServerMessage("PRIVMSG "+orgnick+
                                    " :"+"##Color##"+
                                    color+" "+value);
                    }
		}
	    }
	    else if (!s.substring(0, 1).equals("/"))
	    {
	      
		// Substitute the latest board for a [board] tag.
		
		if(SCEditorPane.boardHTMLUpdated != null)
		  if(s.indexOf("[board]") != -1)
		  {
		    // Only the first "[board]" is replaced, becoming "[board " plus boardHTMLUpdated plus
		    // "]".
		    s = s.substring(0,
		                    s.indexOf("[board]"))+"[board "+
		                    SCEditorPane.boardHTMLUpdated+
		                    "]"+
		                    s.substring(s.indexOf("[board]")+
		                                "[board]".length());		  
		  }
	      
		// The line is echoed locally under this client's nick, then sent only when an engine
		// exists, with the same "_q" rule as /say.
		displayString(RCClient.getNick(), s);
		if(RCClient._engine != null)
                {
                    if(RCClient.players.contains(orgnick.toUpperCase()))
                      RCClient.sendServerMessage("PRIVMSG "+orgnick+
                      "_q"+" :"+s);
                    else
                      RCClient.sendServerMessage("PRIVMSG "+orgnick+
                      " :"+s);
                }
	    }
	    else
	    {
		// Any other slash command goes to RCClient.processMessage with the channel name; without
		// an engine, it is echoed in purple as "* nick rest-of-line".
		value = textfield.getText().substring(
		textfield.getText().indexOf(" ")+1);
		
		if ((textfield != null)
			&& (textfield.getText().substring(0, 1).equals("/")))
		{
		    if(RCClient._engine != null)
			RCClient.processMessage(textfield.getText(), channelName);
		    else
			displayString("", "* " + RCClient.getNick()+" "+value,
			"Purple");
		}
	    }
	    
	    // History stores the raw field text, not the version with [board] substituted.
	    keyBufferAdd(textfield.getText());
	    
	    textfield.setText("");
	}
    }
    
    /**
     * An AWT 1.0-style handler: a key action first saves any non-empty text to history, and an
     * action event sends the whole line to RCClient.processMessage without the local command
     * handling.
     */
    public boolean processEvent(Event evt)
    {
	boolean consumed = false;
	
	switch (evt.id)
	{
	    case Event.KEY_ACTION:
		if (!textfield.getText().equals(""))
		    keyBufferAdd(textfield.getText());
		consumed = keyBufferHandleKey(evt.key, textfield);
		break;
		
	    case Event.ACTION_EVENT:
		if (evt.target == textfield)
		{
		    RCClient.processMessage(textfield.getText(), channelName);
		    keyBufferAdd(textfield.getText());
		    textfield.setText("");
		    consumed = true;
		}
		break;
	}
	
	return consumed;
    }
    
    /**
     * Appends a non-empty line and moves the cursor to the end; when the array is full, the write
     * throws, the six oldest entries are dropped, and the line is stored again, so the 25th line
     * lands in slot 18 and the size becomes 19.
     */
    private void keyBufferAdd(String s)
    {
	try
	{
	    if (!s.equals(""))
	    {
		history[historySize++] = s;
		historyIndex = historySize;
	    }
	}
	catch (ArrayIndexOutOfBoundsException x)
	{
	    keyBufferResequence();
	    history[historySize++] = s;
	    historyIndex = historySize;
	}
    }
    
    /**
     * Up saves the field text in the uncounted slot historySize when the cursor is at the end, so
     * that Down can return to it, then shows the previous entry. At index 0, history[-1] throws
     * and nothing moves. For example, with ["a","b"] and "c" typed, Up shows "b" at index 1, and
     * Down shows the saved "c" at index 2.
     */
    private boolean keyBufferHandleKey(int key, JTextField text)
    {
	boolean consumed = false;
	
	switch (key)
	{
	    case KeyEvent.VK_UP: // fall
	    case Event.UP:
		try
		{
		    if (historyIndex == historySize)
			history[historySize] = text.getText();
		    
		}
		catch (ArrayIndexOutOfBoundsException x)
		{
		    // When historySize is 24, the draft slot is out of range, so room is made first.
		    keyBufferResequence();
		    history[historySize] = text.getText();
		}
		
		try
		{
		    text.setText(history[historyIndex-1]);
		    historyIndex--;
		}
		catch (ArrayIndexOutOfBoundsException x)
		{
		    // nothing
		}
		
		consumed = true;
		break;
		
	    case KeyEvent.VK_DOWN: // fall
	    case Event.DOWN:
		if (historyIndex < historySize)
		{
		    text.setText(history[historyIndex+1]);
		    historyIndex++;
		    
		}
		consumed = true;
		break;
	}
	
	return consumed;
    }
    
    /**
     * Shifts entries left by HISTORY_CHOP, keeping the newest 18 in slots 0 to 17; the old copies
     * left in slots 18 to 23 are overwritten by later adds. Both counters drop by 6, for example
     * from 24 to 18.
     */
    private void keyBufferResequence()
    {
	for (int i = 0; i < HISTORY - HISTORY_CHOP; i++)
	{
	    history[i] = history[i + HISTORY_CHOP];
	}
	
	historyIndex -= HISTORY_CHOP;
	historySize -= HISTORY_CHOP;
    }
    
    private void keyBufferReset()
    {
	historyIndex = 0;
	historySize = 0;
    }
    
    /**
     * Only the arrow keys are routed to the history, and the returned consumed flag is not used
     * here.
     */
    public void keyPressed(KeyEvent ke)
    {
	switch(ke.getKeyCode())
	{
	    case KeyEvent.VK_UP:
		keyBufferHandleKey(ke.getKeyCode(), textfield);
		break;
	    case KeyEvent.VK_DOWN:
		keyBufferHandleKey(ke.getKeyCode(), textfield);
		break;
	}
    }
    
    public void keyReleased(KeyEvent ke)
    {
    }
    
    public void keyTyped(KeyEvent ke)
    {
    }
    
}
