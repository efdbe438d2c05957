/*
 * A toggle image button for the server connection. It picks one of four pictures from connected
 * (connect or disconnect label) and bEnabled (normal or grey). A press while disconnected sends a
 * "Connect to server" action to DryChess. A press while connected sends "Disconnect" and, if the
 * client has confirmed it through the static RCClient.disconnectConfirmed flag, ends any running
 * game and drops the chat status window. The flag is then cleared.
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

import org.quanoren.chatengine.RCClient;

class ConnectButton extends JPanel implements MouseListener
{
	boolean loaded = false;
	boolean bEnabled = true;
	boolean connected = false;
	Toolkit toolkit = Toolkit.getDefaultToolkit();

	Image	image1, 
			image2, 
			image3, 
			image4;

	DryChess	C;


	public ConnectButton(Object owner)
	{
		C = (DryChess) owner;
		this.setToolTipText("Connect to server");
	}


	public void load()
	{
		image1 = toolkit.getImage("DC_images/board/connectLabel.gif");
		image2 = toolkit.getImage("DC_images/board/connectLabelGrey.gif");
		image3 = toolkit.getImage("DC_images/board/disconnectLabel.gif");
		image4 = toolkit.getImage("DC_images/board/disconnectLabelGrey.gif");
	}


	public void setBEnabled(boolean flag)
	{
		bEnabled = flag;
		repaint();
	}

	
	public void setConnected(boolean flag)
	{
		connected = flag;
		// Only switches the pictures shown; this method does not connect or disconnect.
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
			// The first paint draws the three other pictures so that they start loading; the
			// picture for the current state is drawn over them.
			g.drawImage(image2, 0, 0, this);
			g.drawImage(image3, 0, 0, this);
			g.drawImage(image4, 0, 0, this);
			loaded = true;
		}

		if (connected)
		{
			if (bEnabled)
				g.drawImage(image3, 0, 0, this);
			else
				g.drawImage(image4, 0, 0, this);
		}
		else
		{
			if (bEnabled)
				g.drawImage(image1, 0, 0, this);
			else
				g.drawImage(image2, 0, 0, this);
		}
	}


	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}


	public void mousePressed(MouseEvent e)
	{
		// Presses are ignored while the main window shows the wait cursor.
		if (C.getCursor().getType() == Cursor.WAIT_CURSOR)
			return;

		// With the player as side one (White), TWO_WON gives the win to the opponent.
		int reason = C.DISCONNECTED;
		int winner = C.TWO_WON;

		if (!connected && bEnabled)
		{
			C.actionPerformed(new ActionEvent(C.connect, ActionEvent.ACTION_PERFORMED, 
				"Connect to server"));
			if (DryChess.chatStatusWindow != null)
			{
				// Board controls that need a connection are enabled only once a chat status window
				// exists.
				C.boardCanvas.setConnectedEnabled(true);
			}
		}
		else if (connected && bEnabled)
		{
			// A null cursor makes each component inherit its parent's cursor again.
			setCursor(null);
			BoardCanvas.abortButton.setCursor(null);
			BoardCanvas.drawButton.setCursor(null);
			BoardCanvas.resignButton.setCursor(null);
			BoardCanvas.challengeButton.setCursor(null);

			C.actionPerformed(new ActionEvent(C.disconnect, 
				ActionEvent.ACTION_PERFORMED, "Disconnect"));

			C.getClient();
			// The flag is read right after the Disconnect action, so that action must set it
			// synchronously for the game to be ended here.
			if (RCClient.disconnectConfirmed)
			{
				if (C.playing)
				{
					C.setDisconnectResult();

					// The disconnecting player always loses. As White, the player is side one and
					// TWO_WON applies; otherwise the opponent is side one and ONE_WON applies.
					if (C.getOfferSide().equals("White"))
						C.endGame(reason, winner, C.getNick(), C.getOpponentNick());
					else 
						C.endGame(reason, C.ONE_WON, C.getOpponentNick(), C.getNick());
				}
			}

			C.getClient();
			if (RCClient.disconnectConfirmed)
			{
				if (DryChess.chatStatusWindow != null)
				{
					DryChess.chatStatusWindow.setVisible(false);
					DryChess.chatStatusWindow = null;
				}
			}
			C.getClient();
			// Cleared so that the next disconnect has to be confirmed again.
			RCClient.disconnectConfirmed = false;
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
