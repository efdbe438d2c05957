import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener,WindowFocusListener,SInterface
{
// Declarations

	JCheckBoxMenuItem shortAlgebraic = new JCheckBoxMenuItem("Short Algebraic");
	JCheckBoxMenuItem algebraic = new JCheckBoxMenuItem("Algebraic");
	JCheckBoxMenuItem english = new JCheckBoxMenuItem("English");
	JCheckBoxMenuItem international = new JCheckBoxMenuItem("International");
	Stack shortAlgMoves = new Stack();
	Stack algebraicMoves = new Stack();
	Stack englishMoves = new Stack();
	Stack internationalMoves = new Stack();
	
	Stack commentsStack = new Stack();
	
	Document commentsDoc;
	
	public Universe game = new Universe(this);

	private Stack gameStack = new Stack();

	String fileSeparator = File.separator;
	
	boolean inCheck[] = new boolean[2];
	
	/* This variable is used to control who's turn it is.
	 *  
	 * If turn == 1 then it is QPlayer's turn.
	 * 
	 * Otherwise it is KPlayer's turn.
	 */
	
	int turn = 1;

	Stack timesText1 = new Stack();
	Stack timesText2 = new Stack();
	
	// timesText1 stores label text for QPlayer.
	// timesText2 stores label text for KPlayer.
	
	JTextArea commentsText = new JTextArea("",18,1);

	MouseUse mouseOnBoard = new MouseUse(this);

	public int age = 1;

	TimeLeft timeLeftQ = new TimeLeft(this);	

	TimeLeft timeLeftK = new TimeLeft(this);

	String result = "";

	// NICKS

	public String QPlayer = "Player1";

	public String KPlayer = "Player2";

	int ageIndex = 1;

	String HTMLFileName = "";

	public String outputHTML (String html)
	{
		File file = new File(System.getProperty("user.dir"));
		Unit uBins[][] = null;
		Piece squareContent = new Piece();
		String displayTurn = "";
		String displayTurn2 = "";
		String fileTurn = "";
		String linkPrefix = file.getPath()+fileSeparator+"DC_images"+
							fileSeparator+"board"+fileSeparator;
		String linkSuffix = "";
		String vLabel = "";
		String cornerLabel = "";
		String hLabel = "";

		for(int h = 0; h <= gameStack.size()-1; h ++)
		{
			String tempPEMove = (String) englishMoves.elementAt(h);

			String tempPIMove = (String) internationalMoves.elementAt(h);

			if(h > 0)
			{
				displayTurn = ((h+1)/2)+". ";

				// Odd entries get the move number followed by a trailing ellipsis,
				// even entries get the "n ... " prefix.
				if(h%2 != 0)
				{
					fileTurn = " ...";
				}

				else
				{
					displayTurn = ((h+1)/2)+" ... ";

					fileTurn = "";
				}
			}
			else
			{
				//There is no move to display, only the initial board position
				displayTurn = "Initial position of board.";
			}
			ProgressPanel.updateProcessText();
			ProgressPanel.setNote("Generating HTML... ("+(int)((h*100)/Math.max(1, gameStack.size()-1))+"%)");
			if (ProgressPanel.progressMonitor.isCanceled())
			{
				ProgressPanel.setProgress(ProgressPanel.processCompleted);
				Object[] title = {"HTML file not generated."};
				ACOptionPane.showOptionDialog((JFrame)(new JFrame("HTML output canceled")),
				title,
				"HTML output canceled",
				0,
				-1,
				null,
				new String[]{"Ok"},"Ok");
				return "";
			}
			else
			{
				ProgressPanel.setProgress(h);
				LongTask.setCurrent(h);
			}

			html = html + "<p align=\"left\">";
			if(!(displayTurn.equals("Initial position of board.")))
			{
				if(shortAlgebraic.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn + shortAlgMoves.elementAt(h) +fileTurn+"<br>"+ "<br>";
				}
				else if(algebraic.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn +algebraicMoves.elementAt(h)+fileTurn+"<br>"+ "<br>";
				}
				else if(english.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn +englishMoves.elementAt(h)+fileTurn+"<br>"+"<br>";
					
				}
				else if(international.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn +internationalMoves.elementAt(h)+fileTurn+"<br>"+"<br>";
				}
							
			}
			// Comments for this position
			String temp = (String)commentsStack.elementAt(h);
			while((temp.indexOf("\n")) != -1)
			{
				temp = replaceIgnoreCase(temp, "\n", "<br>");
			}
			if(!(commentsStack.elementAt(h).equals("")))
				html = html + temp + "<br>";
				  
			// End of comments
			html = html + "</p>";
			uBins = (Unit[][]) gameStack.elementAt(h);

			if(shortAlgebraic.isSelected())
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
					  linkPrefix+"boardCorner.gif" +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				
				}
		
		}
			else if(algebraic.isSelected())
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
				linkPrefix+"boardCorner.gif" + linkSuffix +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				}
			}
			else if(english.isSelected()) 
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
				linkPrefix+"boardCorner.gif" + linkSuffix +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"englishh_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix +	"\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"englishh_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				}
			}
			else if(international.isSelected())
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
				linkPrefix+"boardCorner.gif" + linkSuffix +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"internh_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"internh_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				}
			}

			html = html + "<td>";
			for(int j = 0; j <= 7; j++)
			{
				for(int k = 0; k <= 7; k++)
				{
					String linkColor = "";
					if((j+k)%2 == 0)
						linkColor = "White";
					else
						linkColor = "Black";

					if (game.firstRow == 1)
					 squareContent = (Piece) uBins[k][7-j].unitStack.peek();
				 	else
				 	 squareContent = (Piece) uBins[7 - k][j].unitStack.peek();
					if(squareContent.side.equalsIgnoreCase("void"))
					{
						if (linkColor.equals("White"))
						{
							html = html + "<img width=\"40\" height=\"40\" <" +"img width=\"40\" height=\"40\" src=\"" +
								"DC_images"+  fileSeparator +"tile_a.gif" + "\">";
						}
						else if(linkColor.equals("Black"))
						{
							html = html + "<img width=\"40\" height=\"40\" <" +"img width=\"40\" height=\"40\" src=\"" +
								"DC_images"+  fileSeparator +"tile_b.gif" + "\">";
						}
					}
					else
						html = html + "<" +
						 "img width=\"40\" height=\"40\" src=\""+
						"DC_images" + fileSeparator + (squareContent.name).toLowerCase() +
						(squareContent.side)+linkColor+".gif" + "\">";
				}
				html = html + "<br>";

			}
			html = html + "</td>";
//Add to description the same as was added to right (horizontal)
			if(shortAlgebraic.isSelected())
			{
			if(game.firstRow == 1)
			{
				html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
					"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
					"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
					"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
					"horizontal_label.gif" + linkSuffix + "\">"+
					"</center>" + "<br>";
			}
			else
			{
			html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
				"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
				"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
				linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
				"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
				"horizontal_labelR.gif" + linkSuffix + "\">"+
				"</center>" + "<br>";
			}
			}
			else if(algebraic.isSelected())
			{
			if(game.firstRow == 1)
			{
				html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
					"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
					"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
					"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
					"horizontal_label.gif" + linkSuffix + "\">"+
					"</center>" + "<br>";
			}
			else
			{
			html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
				"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
				"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
				linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
				"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
				"horizontal_labelR.gif" + linkSuffix + "\">"+
				"</center>" + "<br>";
			}
			}
			else if(english.isSelected())
			{
			if(game.firstRow == 1)
			{
				html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
				"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
				"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
				linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
				"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
				"englishh_label.gif" + linkSuffix + "\">"+
				"</center>" + "<br>";
			}
			else
			{
			html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
			"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
			"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
			linkPrefix +"boardCorner.gif" + linkSuffix + "\">"+
			"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
			"englishh_labelR.gif" + linkSuffix + "\">"+
			"</center>" + "<br>";
			}
			}
			else if(international.isSelected())
			{
				if(game.firstRow == 1)
				{
					html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
						"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
						"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
						linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
						"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
						"internh_label.gif" + linkSuffix + "\">"+
						"</center>" + "<br>";
				}
				else
				{
					html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
					"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
					"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
					"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
					"internh_labelR.gif" + linkSuffix + "\">"+
					"</center>" + "<br>";
				}
			}
			html = html + "<br>";
		}

		html = html + "<br>"+"<br>" +
					"</b>" +
					"</p>" +
					"</body>"+
					"</html>";

		try
		{
			FileWriter out = new FileWriter(HTMLFileName);
      		out.write(html, 0, html.length());
		    out.close();
      		
			Object[] title1 = {"Generated HTML file "+HTMLFileName};
			ACOptionPane.showOptionDialog((JFrame)(new JFrame("HTML output completed")),
			title1,
			"HTML output completed",
			0,
			-1,
			null,
			new String[]{"Ok"},"Ok");
		}
		catch (IOException e)
		{
		}
		
		return html;
	}

	public void saveGame()
	{
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir")+
												fileSeparator+
												"saved_games"+
												fileSeparator);

		String kPlayer = "", qPlayer = "";
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("dry");
		filter.setDescription("DryChess Saved Games");
		chooser.addChoosableFileFilter(filter);

		C_db lc_db = new C_db();

		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			String st = chooser.getSelectedFile().getName();
			if (st.toUpperCase().indexOf(".DRY") == -1)
				st = st + ".dry";

			String check = chooser.getCurrentDirectory().toString()+File.separatorChar;
			lc_db.setPath(check);			
			
			if(turn == 1)
			{
				if(timesText1.size() > 0)
				timesText1.pop();
				timesText1.push(timeLeftQ.getTime());
			}
			else
			{
				if(timesText2.size() > 0)
				timesText2.pop();
				timesText2.push(timeLeftK.getTime());
			}
			
				String tempWrite = "";
				
				try
				{				
					commentsDoc = commentsText.getDocument();
					tempWrite = commentsDoc.getText(0,commentsDoc.getLength());
				}
				catch (BadLocationException exception)
				{
					JFrame alert=new JFrame("Message");
					Image icon = Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif");
					alert.setIconImage(icon);				
					ACOptionPane.showMessageDialog(alert,"BadLocationException : Error loading text\n"+
					"from your DryChess Comments text area!");
				}
			//End of saving comments procedure
			//Adding comments to the commentsStack position
			
			commentsStack.set(ageIndex - 1, tempWrite);
			
			lc_db.saveGame
			(
				new MovesDatabase(
					QPlayer, 
					KPlayer, 
					timesText1, 
					timesText2, 
					mouseOnBoard.movesDisplay.getText(), 
					shortAlgMoves, 
					algebraicMoves, 
					englishMoves, 
					internationalMoves, 
					game,
					age,
					turn,
					game.firstRow,					
					gameStack,
					result,
					commentsStack),
				st,false
			);
			JFrame qs=new JFrame("Saved current game");
			Image saveicon = Toolkit.getDefaultToolkit().getImage("DC_images"+fileSeparator+"SCIcon.gif");
			qs.setIconImage(saveicon);				
			
			Object[] title1 = {"The current game has saved to file : \n"+check+st};
			ACOptionPane.showOptionDialog((JFrame)qs,
			title1,
			"Saved current game",
			0,
			-1,
			null,
			new String[]{"Ok"},"Ok");			
		}
	}
	
	public static void main( String args[] )
	{


	}

	// Clears the check flag for the given side.
	public void notInCheck(int side)
	{
		inCheck[side] = false;
	}

//	inner class MouseUse

	static class MouseUse extends MouseAdapter
	{
		TextPanel movesDisplay;

		TextPanel commentsLabel;

		JCheckBox labelsChoice;
		JCheckBox buttonsChoice;
		JCheckBox inputChoice;
		int lastX,lastY,lastColor,lastType,width,height;
		String lastSide;
		boolean unitMoved,unitPopped,objectCreated, objectDestroyed;
		boolean lastParent,selectSwitch,lastxyKing,marked,firstMove,pop;
		String coord1 = "",coord2 = "" ;
		Piece sourcePiece = null,targetPiece = null;
		String sourceToTarget = "",moveReinforced = "";
		Piece p = new Piece();
		int state = 2;
		int temp;
		String move;

		boolean insideProcessAlgMouseMove = false;
		
		boolean insideMousePressed = false;
		
		private final DryChess chessGame;

	  MouseUse (DryChess chessGame)
	  {
	  	this.chessGame = chessGame;
	  	
	    movesDisplay = new TextPanel (200, new Color (72, 174, 43));
	    commentsLabel = new TextPanel (200, new Color (72, 174, 43));
	    labelsChoice = new JCheckBox ("Labels", true);
	    buttonsChoice = new JCheckBox ("Buttons", true);
	    inputChoice = new JCheckBox ("Input field", true);
	    lastSide = "";
	    firstMove = true;
	    coord1 = "";
	    coord2 = "" ;
	    sourcePiece = null;
	    targetPiece = null;
	    sourceToTarget = "";
	    moveReinforced = "";
	    p = new Piece();
	    state = 2;
	    insideProcessAlgMouseMove = false;
	    insideMousePressed = false;
	  }


		public int max(int a, int b)
		{
			if(a > b)
			  return a;
			else
			  return b;
		}

		public int mergeRanges (int a, int b) 
		{ 
			if ( (a>6) && (b>6) )
			 return max (a,b); 
			 
			else if (a>6)
			 return b;
			 
			else if (b>6)
			 return a;
			
			else if ((a<6) && (b<6))
			 return a;
			 
			return a; 
		}

	}
	//inner class MouseUse Ends
}
