/*
 * A window for one chat channel, wrapping a ChannelInterface that holds the user list and the
 * displayed text. User-list calls and incoming text are forwarded to that interface, while text
 * coming from the window goes to the static RCClient tagged with this channel's name. Closing the
 * window may send a PART message, then drops the channel from RCClient.channels and disposes the
 * frame. Any focus change calls setFrontFrame on RCClient.SCI.
 */
package org.quanoren.chatengine;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class ChannelFrame extends JFrame implements WindowFocusListener {
  public ChannelInterface channelInterface;
  /**
   * Static, so one client is shared by every channel frame; relaying text, focus changes and
   * closing all go through it.
   */
  public static RCClient RCClient;
  private static final String VERSION = "1.07";
  private static final String VERDATE = "2001.05.07"; //<yyyy.mo.dd>
  private static final String TITLE = "Chess 1.0";
  private static final String DESCRIPTION = "Chess";
  public SInterface FCI;
  public String playerNick = "";
  public String opponentNick = "";
  public String channelName = "";
  public String side = "";
  
  public ChannelFrame(String channelNameString) {
    super(channelNameString);
    channelName = channelNameString;
    channelInterface = new ChannelInterface(this.channelName);
    this.addWindowListener(new sIRCWindowAdapter(this));
    this.addWindowFocusListener(this);
    getContentPane().add(channelInterface);
    // The fixed 700x500 size set next overrides the packed size, and show comes last so the window
    // appears fully built.
    pack();
    setSize(700,500);
    setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
    show();
  }
  
  public void addUser(String nick, boolean isOP, boolean sortList) {
    channelInterface.addUser(nick, isOP, sortList);
  }
  
  public void removeUser(String nick) {
    channelInterface.removeUser(nick);
  }
  
  public void removeAllUsers() {
    channelInterface.removeAllUsers();
  }
  
  public boolean contains(String nick) {
    return channelInterface.contains(nick);
  }
  
  public void setTitle(String titleString) {
    super.setTitle(titleString);
  }

  public String getOpponentNick() {
    return opponentNick;
  }

  public String getChannelName() {
    return channelName;
  }

  public void getRating() {
  }
  
  /**
   * The channel name is passed along so the client can tell which channel the text belongs to.
   */
  public void relayToRCClient(String text) {
    RCClient.processMessage(text,channelName);
  }

  public void relayTochannelInterface(String from, String text, String color) {
    channelInterface.displayString(from
                                  ,text
                                  ,color
                                  );
  }

  public void exit() {
  }

  private static class sIRCWindowAdapter extends WindowAdapter {
    private final ChannelFrame frame;
    
    private sIRCWindowAdapter(ChannelFrame frame) {
      this.frame = frame;
    }
    
    public void windowClosing(WindowEvent e) {
      // PART is sent only when the engine is present, but the channel is removed and the frame
      // disposed either way, so closing also works offline.
      if (RCClient._engine != null) {
        RCClient.sendServerMessage("PART "+frame.channelName);
      }
      // Removal uses the lower-cased name, so the entry must have been stored under that form to
      // be found.
      RCClient.channels.remove(frame.channelName.toLowerCase());
      frame.dispose();
    }
  }

  /**
   * Gaining and losing focus both call setFrontFrame, so it runs on every focus change of this
   * window.
   */
  public void windowGainedFocus(WindowEvent e) {
    RCClient.SCI.setFrontFrame();
  }  

  public void windowLostFocus(WindowEvent e) {
    RCClient.SCI.setFrontFrame();
  }  
}
