/*
 * A Swing panel that draws the abort control for the DryChess game passed to its constructor and
 * handles presses on it. Its two images are loaded on the first paint, and bEnabled chooses which
 * one is drawn. A press checks the connection, whether a game is running, the busy cursor and
 * whose turn it is. It then either ends the game at once or sends an abort request. The static
 * DryChess flags abortOffered, abortDeclined and abortOfferSent pick the branch.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.RCClient;

class AbortButton extends JPanel implements MouseListener {
  Toolkit toolkit = Toolkit.getDefaultToolkit();
  boolean loaded = false;
  Image image1, image2;
  boolean bEnabled = true;
  DryChess C;

  public AbortButton(Object x) {
    // The argument must be a DryChess instance, or the cast throws ClassCastException.
    C = (DryChess) x;
    setToolTipText("Abort game");
  }

  public void load() {
    // getImage returns at once and loads in the background; drawImage with this panel as observer
    // repaints as the data arrives.
    image1 = toolkit.getImage("DC_images/board/abortLabel.gif");
    image2 = toolkit.getImage("DC_images/board/abortLabelGrey.gif");
  }

  public void setBEnabled(boolean enabled) {
    bEnabled = enabled;
    // Repaint so the panel switches between the normal and grey images.
    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    update(g);
  }

  public void update(Graphics g) {
    // The first paint loads the images and draws the grey one, which the bEnabled branch below
    // then draws over.
    if (loaded == false) {
      load();
      g.drawImage(image2, 0, 0, this);
      loaded = true;
    }
    if (bEnabled) {
      g.drawImage(image1, 0, 0, this);
    }
    else {
      g.drawImage(image2, 0, 0, this);
    }
  }

  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {
    if (bEnabled) {
      if (C.isConnected() == false) {
        // No return here, so the press still goes on to the playing check.
        C.mouseOnBoard.movesDisplay.setText("Not connected",false);
      }
      if (C.isPlaying() == false) {
        return;
      }
      // ignore clicks while the board is busy
      if (C.getCursor().getType() == Cursor.WAIT_CURSOR) {
        return;
      }
      // after the first three moves, aborting is only possible on the player's own turn
      if (C.age > 6) {
        // White with turn 2, or Black with turn 1, means the opponent is to move, so the press is
        // refused with a dialog.
        if (((C.offerSide.equals("White")) && (C.turn == 2)) || ((C.offerSide.equals("Black")) && (C.turn == 1))) {
          // A throwaway frame serves only as the dialog's parent and icon holder, and it is
          // disposed once the call returns.
          JFrame jFrame = new JFrame("Opponent's turn");
          jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
          ACOptionPane.showMessageDialog(jFrame, "  You  would  like  to  abort  the  current  game.\n" +
                                        "  But  what  if  your  opponent  is  about  to  click\n" +
                                        "  the  resign  button?  For  this  reason  players  have\n" +
                                        "  access  to  the  abort  button  only  when  it's  their\n" +
                                        "  turn  or  before  the  first  three  moves.\n","Opponent's turn",-1);
          jFrame.dispose();
          return;
        }
      }
      if (C.age > 6) {
        // The opponent has already offered an abort, so this press accepts it: it notifies the
        // opponent, ends the game and posts a chat notice.
        if (DryChess.abortOffered) {
          if (C.isPlaying()) {
            C.chatStatusWindow.sendServerMessage("PRIVMSG " + C.chatStatusWindow.opponentNick + "_q" + " :" +
                                       " h-a-s " + "a-b-o-r-t-e-d." );
            C.endGame(C.ABORT,C.NA,C.chatStatusWindow.getPlayerNick(),(C.chatStatusWindow.getOpponentNick()));
            RCClient.sendMessage("~~ "," Game with " + C.chatStatusWindow.getOpponentNick() + " was aborted " +
                "(abort requested within three moves).");
          } 
        }
        else if (DryChess.abortDeclined == false) {
          // A request already went out, so only a local reminder is shown instead of a second
          // request.
          if (DryChess.abortOfferSent) {
            if (C.isPlaying())
              C.chatStatusWindow.sendMessage("~~ ",RCClient.opponentNick + " " +
                "has already received your offer to abort.");
          }
          else {
            if (C.isPlaying())
              C.chatStatusWindow.sendServerMessage("PRIVMSG " + C.chatStatusWindow.getOpponentNick() + "_q" + " :" +
                                      " r-e-q-u-e-s-t-e-d " + "a-b-o-r-t.");
          }
        }
      }
      else{
        if (C.isPlaying()) {
          C.chatStatusWindow.sendServerMessage("PRIVMSG " + C.chatStatusWindow.opponentNick + "_q" + " :" +
                               " h-a-s " + "a-b-o-r-t-e-d." );
          C.endGame(C.ABORT,C.NA,C.chatStatusWindow.getPlayerNick(),(C.chatStatusWindow.getOpponentNick()));
          RCClient.sendMessage("~~ "," Game with " + C.chatStatusWindow.getOpponentNick() + " was aborted " +
                  "(abort requested within three moves).");
        }
      }
      // This is set only while a game is still running, so a later press reaches the reminder
      // branch instead of sending the request again.
      if(C.isPlaying())
        DryChess.abortOfferSent=true;
    }
  }

  public void mouseReleased(MouseEvent e) {}
  /**
   * The fixed size is 82 by 71 pixels.
   */
  public Dimension getMinimumSize() {return new Dimension(82,71);}
  public Dimension getPreferredSize() {return getMinimumSize();}
}
