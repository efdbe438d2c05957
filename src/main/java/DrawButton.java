/*
 * Panel that paints a draw button image and, on a mouse press, either offers a draw to the
 * opponent or accepts one already offered, working through the shared DryChess game object.
 * bEnabled chooses between the normal and the grey image, and it also gates the press. A press
 * checks the connection, the game state, the game's age and whose turn it is before any message is
 * sent. Offers and acceptances go out as PRIVMSG lines to the opponent's nick with "_q" appended.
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

class DrawButton extends JPanel implements MouseListener {
	boolean loaded = false;
	boolean bEnabled = true;

	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Image image1,image2;
	DryChess C;

	public DrawButton(Object CHESS) {
		C = (DryChess)CHESS;
                setToolTipText("Offer a draw");	
        }
        
	public void load() {
		image1 = toolkit.getImage("DC_images/board/drawLabel.gif");
		image2 = toolkit.getImage("DC_images/board/drawLabelGrey.gif");		
	}

	public void setBEnabled(boolean b) {
		bEnabled=b;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		update(g);
	}

	/**
	 * Images are fetched lazily on the first paint. The grey image is drawn once at that point,
	 * then the image for the current state is drawn over it.
	 */
	public void update(Graphics g) {
		if (!loaded) {
			load();
			g.drawImage(image2,0,0,this);
			loaded = true;
		}

		if (bEnabled) g.drawImage(image1,0,0,this); else g.drawImage(image2,0,0,this);	
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {
		// Only an enabled button reports a lost connection; a disabled one falls through to the
		// checks below.
		if (bEnabled && !C.isConnected()){
			C.mouseOnBoard.movesDisplay.setText("Not connected", false);
			return;
		}
		if (!C.isPlaying() || C.mouseOnBoard.movesDisplay.getText().equals("Game is Drawn!")) return;

		// A wait cursor on the game window blocks the press.
		if (C.getCursor().getType()==Cursor.WAIT_CURSOR) return;
		if (bEnabled && C.isConnected()) {
			if (C.age<=6) {
			      JFrame frame = new JFrame("Three moves (or less) played");
                              frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
				ACOptionPane.showMessageDialog(frame,"  The  current  game  is  three  moves (or  less)  old.\n  Instead  of  drawing  you  may  simply  abort\n  the  game.\n","Three moves (or less) played",JOptionPane.PLAIN_MESSAGE);
				frame.dispose();
				return;
			}
			// && binds tighter than ||, so this reads (White and turn 2) or (Black and turn 1),
			// which means White may act only on turn 1 and Black only on turn 2.
			if (C.offerSide.equals("White") && C.turn==2 || C.offerSide.equals("Black") && C.turn == 1) {
                              JFrame frame = new JFrame("Opponent's turn");
                              frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
				ACOptionPane.showMessageDialog(frame,"  You  would  like  to  draw  the  current  game.\n  But  what  if  your  opponent  is  about  to  click\n  the  resign  button?  For  this  reason  players  have\n  access  to  the  draw  button  only  when  it's  their\n  turn.\n","Opponent's turn",JOptionPane.PLAIN_MESSAGE);
				frame.dispose();
				return;
			}
			// An offer already received means this press accepts it: the game ends as a draw for
			// both sides and the opponent is told.
			if (C.drawOffered) {
					if (C.isPlaying()) {
						C.endGame(C.DRAW,C.DRAW,C.chatStatusWindow.getPlayerNick(),C.chatStatusWindow.getOpponentNick());
						C.chatStatusWindow.sendServerMessage("PRIVMSG " + C.chatStatusWindow.opponentNick + "_q" + " :" + " h-a-s d-r-a-w-n.");
					}
			}
				
			else
				if (C.isPlaying()) {
					if (!C.drawOfferSent) {
						C.chatStatusWindow.sendServerMessage("PRIVMSG " + C.chatStatusWindow.getOpponentNick() + "_q"+ " :" + " r-e-q-u-e-s-t-e-d d-r-a-w.");
					}
					else {
						C.getClient();
						C.chatStatusWindow.sendMessage("~~ ",C.chatStatusWindow.opponentNick + " has already received your offer to draw.");
					}
					// Set after either branch, so a second press only prints a local reminder
					// instead of sending the request again.
					C.drawOfferSent = true;
				}

		}
	}

	public void mouseReleased(MouseEvent e) {}
	public Dimension getMinimumSize() {
		return  new Dimension(82,71);
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
}
