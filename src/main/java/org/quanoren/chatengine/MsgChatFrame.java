package org.quanoren.chatengine;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

// The window of one private chat: ChannelFrame's twin around a MsgChatInterface.
public class MsgChatFrame extends JFrame implements WindowFocusListener {
  public MsgChatInterface channelInterface;

  // title is "Private chat : nick"; the panel takes its nick from it.
  public MsgChatFrame(String title) {
    super(title);
    channelInterface = new MsgChatInterface(title);
    this.addWindowListener(new MsgChatWindowAdapter(this));
    this.addWindowFocusListener(this);
    getContentPane().add(channelInterface);
    pack();
    // setSize after pack() fixes the window at 500×400, whatever the panel prefers.
    setSize(500,400);
    // The icon path is relative to the working directory.
    setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
    // The window shows as soon as it is built, so a first private message opens it on screen.
    setVisible(true);
  }

  public void relayTochannelInterface(String from, String text, String color) {
    channelInterface.displayString(from
                                  ,text
                                  ,color
                                  );
  }

  private static class MsgChatWindowAdapter extends WindowAdapter {
    private final MsgChatFrame frame;

    private MsgChatWindowAdapter(MsgChatFrame frame) {
      this.frame = frame;
    }

    // A closed chat is forgotten: the next message opens a new window.
    public void windowClosing(WindowEvent e) {
      // Removed from the stack so that chatWindow() never returns a disposed frame.
      Channel.chatWindowStack.removeElement(frame);
      frame.setVisible(false);
      frame.dispose();
    }
  }

  public void windowGainedFocus(WindowEvent e) {
    // Both gaining and losing focus call setFrontFrame.
    RCClient.SCI.setFrontFrame();
  }

  public void windowLostFocus(WindowEvent e) {
    RCClient.SCI.setFrontFrame();
  }
}
