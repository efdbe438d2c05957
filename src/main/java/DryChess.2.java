import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.util.Stack;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

/**
 * Main frame for DryChess.
 */
public class DryChess extends JFrame implements ActionListener, MouseListener, WindowFocusListener, SInterface
{
  /*
   * Chat status window
   */
  public static sIRC chatStatusWindow = null;
  

  /*
   * The beef: model and UI-C for the ruleset
   */
  public Universe game = new Universe(this);
  BoardCanvas boardCanvas = new BoardCanvas(game);
  

	boolean creatingGame = false;

  

  /*
   * Common Chess App window components
   */
  // Info display
  JTextArea TimeTextAreaWhite = new JTextArea("", 2, 18);
  JTextArea TimeTextAreaBlack = new JTextArea("", 2, 18);
  
  Stack timesText1 = new Stack();
  Stack timesText2 = new Stack();
  
  JTextArea movesText = new JTextArea("", 18, 1);
  
  JTextArea commentsText = new JTextArea("", 18, 1);
  JTextArea playerStatsText = new JTextArea("", 18, 1);
  
  JPopupMenu positionalSetupPopup = new JPopupMenu();
  JPopupMenu commentsPopup = new JPopupMenu();
  JMenuItem commentsCut = null;
  JMenuItem commentsCopy = null;
  JPopupMenu namePopup = new JPopupMenu();
  JMenuItem namePaste = null;
  JPopupMenu regPopup = new JPopupMenu();
  JMenuItem regPaste = null;
  JPopupMenu playerStatsPopup = new JPopupMenu();
  JMenuItem playerStatsCopy = null;
  JPopupMenu sAlgPopup = new JPopupMenu(); 
  JMenuItem sAlgCopy = null;
  
  TimeLeft timeLeftQ = new TimeLeft(this);  
  TimeLeft timeLeftK = new TimeLeft(this);  


  String result = "";

  // menu items
  JCheckBoxMenuItem positionalSetup = null;
  JMenuItem joinRoom = new JMenuItem("Enter a room");  
  JMenuItem connect = new JMenuItem("Connect to server");
  JMenuItem disconnect = new JMenuItem("Disconnect");
	

  // naming sides by players names
  public String QPlayer = "Player1";
  public String KPlayer = "Player2";

  public String offerSide = "";
  public boolean playing = false;

  public int OUT_OF_TIME = 3;
  public int ONE_WON = 6;
  public int TWO_WON = 7;
  

  
  	public void setFinalTimeLeftQ()
	{
		timesText1.push(timeLeftQ.getTime());
	}

	public void setFinalTimeLeftK()
	{
		timesText2.push(timeLeftK.getTime());
	}
  
  	public String getDisplayedTimeQ()
	{
		String text = TimeTextAreaWhite.getText();
		return text.substring(text.indexOf("Time remaining : ") + "Time remaining : ".length());
	}

	public String getDisplayedTimeK()
	{
		String text = TimeTextAreaBlack.getText();
		return text.substring(text.indexOf("Time remaining : ") + "Time remaining : ".length());
	}


  
  public String getResult()
  {
    return result;
  }
  
  public void opponentsTime(String time, String nick)
	{
    
		if (nick.equals(sIRC.opponentNick))
		{
			if (offerSide.equals("White"))
			{
				/*
				 * A black move has ended
				 *
				 */
				if (result.indexOf("-") != -1)
				{
					timeLeftK.pause();
					if (timesText2.size() > 0)
						timesText2.setElementAt(time, timesText2.size() - 1);
				}
          timeLeftK.setTime(time);  
				
				/*
				 * timeout? (only as-long-as no result posted yet)
				 */
				if ((result.indexOf("-") == -1) && time.equals("00:00"))
				{
					timeLeftQ.pause();
          getClient().endGame(OUT_OF_TIME, ONE_WON, QPlayer, KPlayer);
           
				}
			}
			else if (offerSide.equals("Black"))
			{
				/*
				 * A white move has ended
				 *
				 */
				if (result.indexOf("-") != -1)
				{
					timeLeftQ.pause();
				}
  				timeLeftQ.setTime(time);
				
				/*
				 * timeout? (only as-long-as no result posted yet)
				 */
				if ((result.indexOf("-") == -1) && time.equals("00:00"))
				{
          timeLeftK.pause();
          getClient().endGame(OUT_OF_TIME, TWO_WON, QPlayer, KPlayer);
           
				}
			}
		}
	}
  
  public boolean insideOpponentsMove = false;
  
	public void opponentsMove(String move, String nick)
	{
    
		/*
		 * A move of "-" is not played
		 */
		if (!move.equals("-"))
		{
		if (nick.equals(sIRC.opponentNick) && !creatingGame)
		{
			insideOpponentsMove = true;
			boardCanvas.setEnabled(false);

      		if (!((Universe.firstRow == 1) && offerSide.equals("Black")))
			if (!((Universe.firstRow == 2) && offerSide.equals("White")))
				processMovesTextIntern(move);
			else
			{
				String rotatedMove = rotateInternMoves(move);
				processMovesTextIntern(rotatedMove);
			}
			else
			{
				String rotatedMove = rotateInternMoves(move);
				processMovesTextIntern(rotatedMove);
			}
			
			boardCanvas.setEnabled(true);
			insideOpponentsMove = false;
			return;
		}
		}
		
		/*
		 * While a game is being created the move is only stored, not played
		 */
		if (creatingGame)
		{
			RCClient.firstMove = move;
		}
	}
  
  
  /*
   * Rotates a move by mirroring each of its four digits (9 - digit),
   * keeping any "=" suffix
   */
  public String rotateInternMoves(String moves)
  {
    int index = moves.indexOf("=");
    String fullMoves = "";
    
    /*
     * Umwandeln der Zahlen
     */
    if (index != -1)
    {
      fullMoves = moves.substring(index);
      moves = moves.substring(0, index);
    }
    int c1 = Integer.parseInt(moves.substring(0, 1));
    int c2 = Integer.parseInt(moves.substring(1, 2));
    int c3 = Integer.parseInt(moves.substring(2, 3));
    int c4 = Integer.parseInt(moves.substring(3, 4));
    
    /*
     * Rotieren
     */
    c1 = 9 - c1;
    c2 = 9 - c2;
    c3 = 9 - c3;
    c4 = 9 - c4;
    
    moves = "" + c1 + c2 + c3 + c4 + fullMoves;
    
    return moves;
  }
  
  
  public String htmlToCompact(String html)
	{
		// html verarbeiten (Beschriftungen, Bilder)
		String html2 = html;
		File aFile = new File(System.getProperty("user.dir"));
		String path = "file:\\" + aFile.getPath() + File.separator + "DC_images" + File.separator;

		/*
		 * Beschriftungen
		 */
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "horizontal_label.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" +
			"\"></td><td>", ":0");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "horizontal_labelR.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" +
			"\"></td><td>", ":1");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "englishh_label.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" +
			"\"></td><td>", ":2");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "englishh_labelR.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" +
			"\"></td><td>", ":3");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "internh_label.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" +
			"\"></td><td>", ":4");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "internh_labelR.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" +
			"\"></td><td>", ":5");
		
		/*
		 * Felder 
		 */
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "tile_a.gif" + "\">", ":6");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "tile_b.gif" + "\">", ":7");

		/*
		 * Steine 
		 */
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnWhiteWhite.gif" + "\">", ":8");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnWhiteBlack.gif" + "\">", ":9");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnBlackWhite.gif" + "\">", ":A");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnBlackBlack.gif" + "\">", ":B");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookWhiteWhite.gif" + "\">", ":C");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookWhiteBlack.gif" + "\">", ":D");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookBlackWhite.gif" + "\">", ":E");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookBlackBlack.gif" + "\">", ":F");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightWhiteWhite.gif" + "\">", ":G");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightWhiteBlack.gif" + "\">", ":H");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightBlackWhite.gif" + "\">", ":I");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightBlackBlack.gif" + "\">", ":J");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopWhiteWhite.gif" + "\">", ":K");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopWhiteBlack.gif" + "\">", ":L");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopBlackWhite.gif" + "\">", ":M");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopBlackBlack.gif" + "\">", ":N");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenWhiteWhite.gif" + "\">", ":O");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenWhiteBlack.gif" + "\">", ":P");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenBlackWhite.gif" + "\">", ":Q");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenBlackBlack.gif" + "\">", ":R");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingWhiteWhite.gif" + "\">", ":S");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingWhiteBlack.gif" + "\">", ":T");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingBlackWhite.gif" + "\">", ":U");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingBlackBlack.gif" + "\">", ":V");
		
		/*
		 * Board endings
		 */

		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "horizontal_label.gif" + "\">" +
			"<br></table></font>"
			, ":W");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "horizontal_labelR.gif" + "\">" +
			"<br></table></font>"
			, ":%");

		html2 = replaceAllIgnoreCase(html2, "<!br>", ":X");
		
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "englishh_label.gif" + "\">" +
			"<br></table></font>"
			, ":Y");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "englishh_labelR.gif" + "\">" +
			"<br></table></font>"
			, ":Z");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "internh_label.gif" + "\">" +
			"<br></table></font>"
			, ":!");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "internh_labelR.gif" + "\">" +
			"<br></table></font>"
			, ":#");
		
		return html2;
	}
  
  
  public String replaceAllIgnoreCase(String source, String replaceWhat, String replaceBy)
	{
		if (replaceWhat.equalsIgnoreCase(replaceBy))
			return source;
			
		while (source.toUpperCase().indexOf(replaceWhat.toUpperCase()) != -1)
			source = replaceIgnoreCase(source, replaceWhat, replaceBy);
		return source;
	} 
  
  


  /*
   * Connection status
   */
  public boolean isConnected()
  {
    return (chatStatusWindow != null && chatStatusWindow.isConnected());
  }
  
  public void setConnected(boolean b)
	{
      if (connect != null)
		  	connect.setEnabled(!b);
      if (disconnect != null)
        disconnect.setEnabled(b);
      if (joinRoom != null)
        joinRoom.setEnabled(b);
	}

  public boolean isPlaying()
	{
		return playing && chatStatusWindow != null && chatStatusWindow.isConnected(); 
	}
  

  
  public void setTimeTextW()
	{
	  if (Universe.firstRow == 1)
		{
      TimeTextAreaWhite.setBackground(new Color(173,181,198));
      TimeTextAreaWhite.setText(" Player (White): " + QPlayer + "\n"
            + " Time remaining : " + timeLeftQ.getTime());
		}
		else
		{
      TimeTextAreaWhite.setBackground(new Color(198,173,165));
      TimeTextAreaWhite.setText(" Player (Black): " + KPlayer + "\n"
            + " Time remaining : " + timeLeftK.getTime());
		}
	}
	
	public void setTimeTextB()
	{
	  if (Universe.firstRow == 1)
		{
      TimeTextAreaBlack.setBackground(new Color(198,173,165));
      TimeTextAreaBlack.setText(" Player (Black): " + KPlayer + "\n"
            + " Time remaining : " + timeLeftK.getTime());
		}
		else
		{
      TimeTextAreaBlack.setBackground(new Color(173,181,198));
      TimeTextAreaBlack.setText(" Player (White): " + QPlayer + "\n"
            + " Time remaining : " + timeLeftQ.getTime());
		}
	}
  
  





  /**
   * A popup trigger on the board shows the positional setup popup
   * while positional setup is selected
   */
  static class BoardSetupPopupListener extends MouseAdapter
  {
    private final DryChess chess;

    BoardSetupPopupListener(DryChess chess)
    {
      super();
      this.chess = chess;
    }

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
      boolean local = chess.positionalSetup.isSelected();
      if (local && e.isPopupTrigger())
        chess.positionalSetupPopup.show(e.getComponent(), e.getX(), e.getY());
    }
  }


  /**
   * A popup trigger on the comment textarea shows the cut/copy popup
   */
  
  static class PopupListener extends MouseAdapter
  {

    private final DryChess chess;
    PopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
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
        chess.commentsCut.setEnabled(chess.commentsText.getSelectedText() != null);
        chess.commentsCopy.setEnabled(chess.commentsText.getSelectedText() != null);
        chess.commentsPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

/**
 * Popup-Listener showing the name paste popup
 */
  static class NamePopupListener extends MouseAdapter
  {

    private final DryChess chess;
    NamePopupListener (DryChess chess)
    {
      super();
     this.chess = chess;
    }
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
        chess.namePaste.setEnabled(true);
        chess.namePopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

/**
 * Popup-Listener showing the registration paste popup
 */
   static class RegPopupListener extends MouseAdapter
  {

    private final DryChess chess;
    RegPopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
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
        chess.regPaste.setEnabled(true);
        chess.regPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

/**
 * Popup-Listener for PlayerStats;
 */
   static class StatsPopupListener extends MouseAdapter
  {

    private final DryChess chess;
    StatsPopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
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
        chess.playerStatsCopy.setEnabled(chess.playerStatsText.getSelectedText() != null);
        chess.playerStatsPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }


   /**
	* Popup-Listener for sAlg
	*/

    static class SAlgPopupListener extends MouseAdapter
  {

    private final DryChess chess;
    SAlgPopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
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
        chess.sAlgCopy.setEnabled(chess.movesText.getSelectedText() != null);
        chess.sAlgPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }
  
  
}
