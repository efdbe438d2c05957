/*
 * An 82 by 71 image button. It shows challengeLabel when enabled and the grey variant when
 * disabled, and it listens to its own mouse presses. A press is ignored while the DryChess window
 * shows the wait cursor. When enabled and connected, a press sends a "Challenge player" action
 * event to DryChess with newGame as the source. When not connected, it shows "Not connected" in
 * the board's moves display.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

class ChallengeButton extends JPanel implements MouseListener
{
	boolean loaded = false;
	boolean bEnabled = true;
	Toolkit toolkit = Toolkit.getDefaultToolkit();

	Image	image1, 
			image2;

	DryChess	C;


	public ChallengeButton(Object owner)
	{
		C = (DryChess) owner;
		this.setToolTipText("Challenge player");
	}


	public void load()
	{
		// Toolkit.getImage loads asynchronously; drawing with this panel as observer causes
		// repaints as the pixels arrive.
		image1 = toolkit.getImage("DC_images/board/challengeLabel.gif");
		image2 = toolkit.getImage("DC_images/board/challengeLabelGrey.gif");
	}


	public void setBEnabled(boolean flag)
	{
		bEnabled = flag;
		// Repaints so that the label swaps between the normal and the grey picture.
		repaint();
	}


	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		update(g);
	}
 
	public void update(Graphics g)
	{
		if (!loaded)
		{
			load();
			// On the first paint the grey picture is drawn before the picture for the current
			// state, so both start loading.
			g.drawImage(image2, 0, 0, this);
			loaded = true;
		}

		if (bEnabled)
		{
			g.drawImage(image1, 0, 0, this);
		}
		else
		{
			g.drawImage(image2, 0, 0, this);
		}
	}


	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}


	public void mousePressed(MouseEvent e)
	{
		// Presses are dropped while the main window shows the wait cursor.
		if (C.getCursor().getType() == Cursor.WAIT_CURSOR)
			return;

		if (bEnabled && C.isConnected())
		{
			C.actionPerformed(new ActionEvent(C.newGame, ActionEvent.ACTION_PERFORMED, 
				"Challenge player"));
		}
		else if (!C.isConnected())
		{
			C.mouseOnBoard.movesDisplay.setText("Not connected", false);
		}
	}


	public void mouseReleased(MouseEvent e) {}


	public Dimension getMinimumSize()
	{
		return new Dimension(82, 71);
	}


	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}
}
