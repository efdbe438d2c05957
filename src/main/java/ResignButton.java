/*
 * Draws a resign button that shows an active or a grey image depending on bEnabled. On a mouse
 * press it checks the game state held by the DryChess object to decide what happens. Presses are
 * ignored under a wait cursor, and an enabled button reports "Not connected" when offline. During
 * a game it first points very young games toward aborting and refuses when it is the opponent's
 * turn. Only after those checks does it ask for confirmation, message the opponent and call
 * endGame with a result chosen by offerSide.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.quanoren.chatengine.ACOptionPane;

class ResignButton extends JPanel implements MouseListener {

     boolean loaded = false;

     Toolkit          toolkit = Toolkit.getDefaultToolkit();
     Image            image1;
     Image            image2;
     DryChess         C;
     /**
      * Chooses which image is drawn and gates the not-connected notice and the confirmation step.
      * It does not stop the earlier game-state dialogs.
      */
     boolean          bEnabled = true;

    public ResignButton(Object o) {
        C = (DryChess) o;
        setToolTipText("Resign");
    }

     /**
      * Toolkit.getImage returns at once and loads in the background. Passing this as the observer
      * to drawImage causes repaints as the pixels arrive.
      */
     public void load() {
         this.image1 = this.toolkit.getImage("DC_images/board/" + "resignLabel.gif");
         this.image2 = this.toolkit.getImage("DC_images/board/" + "resignLabelGrey.gif");
     }

     /**
      * Repaints at once so the button switches between the active and the grey image.
      */
     public void setBEnabled(boolean bEnabled) {
         this.bEnabled = bEnabled;
         repaint();
     }

     public void paintComponent(Graphics g) {
        super.paintComponent(g);
        update(g);
     }

     public void update(Graphics g) {

        // The first paint loads both images and draws the grey one. The block below then draws the
        // image for the current state over it.
        if(!loaded) {
            load();
            g.drawImage(this.image2, 0, 0, this);
            loaded                 = true;
        }

        if (bEnabled) {
            g.drawImage(this.image1, 0, 0, this);
        } else {
            g.drawImage(this.image2, 0, 0, this);
        }


     }

     public void mouseClicked(MouseEvent e){
    }

     public void mouseEntered(MouseEvent e){
    }

     public void mouseExited(MouseEvent e){
    }

     public void mousePressed(MouseEvent e){

         // Checked first, so a press during a wait cursor shows no dialog at all.
         if(C.getCursor().getType() == Cursor.WAIT_CURSOR) return;

         if (bEnabled && !C.isConnected()) {
             C.mouseOnBoard.movesDisplay.setText("Not connected", false);
             return;
         }

         // A drawn game is detected from the text on the moves display, so no resignation flow
         // runs once "Game is Drawn!" is shown.
         if(C.isPlaying() && !C.mouseOnBoard.movesDisplay.getText().equals("Game is Drawn!")) {

            // An age of 6 or less shows the abort hint and returns without resigning.
            if (C.age <= 6) {
               JFrame frame = new JFrame("Three moves (or less) made");
               frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));

                String message = "  The  current  game  is  three  moves  (or  less)  old.\n" +
                                 "  Instead  of  resigning  you  may  simply  abort\n" +
                                 "  the  game.\n";

                ACOptionPane.showMessageDialog(frame,
                    message,
                    "Three moves (or less) played",
                    JOptionPane.PLAIN_MESSAGE);
                    frame.dispose();
                    return;
            }

            // White may go on only when turn is 1, and Black only when turn is 2. The other
            // pairing shows this notice and returns.
            if (C.offerSide.equals("White") && (C.turn == 2)
                || C.offerSide.equals("Black") && (C.turn == 1)) {

               JFrame frame = new JFrame("Opponent's turn");
               frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));

                String message = "  You  would  like  to  resign  the  current  game.\n" +
                                 "  But  what  if  your  opponent  is  about  to  click\n" +
                                 "  the  draw  button?  For  this  reason  players  have\n" +
                                 "  access  to  the  resign  button  only  when  it's  their\n" +
                                 "  turn.\n";

                ACOptionPane.showMessageDialog(frame,
                    message,
                    "Opponent's turn",
                    JOptionPane.PLAIN_MESSAGE);
                    frame.dispose();
                    return;
            }
            
            if (bEnabled && C.isConnected() && C.isPlaying()) {
                     String mess = "";
                     int n = -1;

                     String message =
                        "Are  you  sure  you  want  to  resign? \n";

                     JFrame frame = new JFrame("Resign confirmation");

                     frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
                     // A result of 0, the first option, confirms. Any other value leaves the game
                     // running.
                     n = ACOptionPane.showConfirmDialog(frame, message, "Resign confirmation", JOptionPane.YES_NO_OPTION);
                     frame.dispose();
                     if(n == 0) {
                         // The message is sent before endGame, addressed to the opponent's nick
                         // with "_q" appended.
                         C.chatStatusWindow.sendServerMessage("PRIVMSG " + C.chatStatusWindow.opponentNick + "_q" + " :" + " h-a-s r-e-s-i-g-n-e-d.");
                         // offerSide picks the result passed to endGame: TWO_WON for "White" and
                         // ONE_WON for "Black".
                         if (C.offerSide.equals("White"))
                            C.endGame(C.RESIGN, C.TWO_WON, C.QPlayer, C.KPlayer);
                         else if (C.offerSide.equals("Black"))
                            C.endGame(C.RESIGN, C.ONE_WON, C.QPlayer, C.KPlayer);
                     }
             }




             return;
         }

     }

     public void mouseReleased(MouseEvent e){
     }

    public Dimension getMinimumSize() {
        return new Dimension(82, 71);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
}
