import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.util.Stack;
import java.util.StringTokenizer;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import org.quanoren.chatengine.SCEditorPane;
import org.quanoren.chatengine.SInterface;

public class DryChess
	extends JFrame
	implements ActionListener, MouseListener, WindowFocusListener, SInterface
{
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
	public static sIRC chatStatusWindow = null;
	public Universe game = new Universe(this);
	private Stack gameStack = new Stack();
	BoardCanvas boardCanvas = new BoardCanvas(game);
	SoundList soundList = new SoundList();
	AudioClip beep;
	AudioClip swordSound;
	boolean newBegining = false;
	boolean[] inCheck = new boolean[2];
	boolean checkmated = false;
	int turn = 1;
	String finalText = "";
	JTextField movesTextField = new JTextField("Example : Ng1-f3 (Algebraic) or Nf3 (Short Algebraic) or N-KB3 (English)", 10);
	Stack timesText1 = new Stack();
	Stack timesText2 = new Stack();
	JTextArea commentsText = new JTextArea("", 18, 1);
	MouseUse mouseOnBoard = new MouseUse(this);
	TimeLeft timeLeftQ = new TimeLeft(this);
	TimeLeft timeLeftK = new TimeLeft(this);
	BrowseText movesBrowse = new BrowseText(this);
	CupCanvasWhite whiteCup1 = new CupCanvasWhite();
	CupCanvasBlack blackCup1 = new CupCanvasBlack();
	public String QPlayer = ("Player1");
	public String KPlayer = ("Player2");
	public int CHECKMATE = 1;
	public int ONE_WON = 6;
	public int TWO_WON = 7;

	void browseBack()
	{
		if (algebraicMoves.size() <= 1)
		{
			return;
		}
		int i = 0;
		insideBrowse = true;
		String notation = "";
		if (ageIndex > 1)
		{
			ageIndex--;
			if (!isPlaying())
			{
				timeLeftQ.pause();
				timeLeftK.pause();
			}
			int zz;
			if (ageIndex / 2 - 2 < 0)
			{
				zz = 0;
			}
			else
			{
				zz = ageIndex / 2 - 2;
			}
			timeLeftQ.setTime((String) timesText1.elementAt(zz));
			timeLeftK.setTime((String) timesText2.elementAt(zz));
			String movesText = "";
			if (algebraic.isSelected())
			{
				movesText = (String) algebraicMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Algebraic Notation";
			}
			else if (shortAlgebraic.isSelected())
			{
				movesText = (String) shortAlgMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Short Algebraic Notation";
			}
			else if (english.isSelected())
			{
				movesText = (String) englishMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "English Notation";
			}
			else if (international.isSelected())
			{
				movesText = (String) internationalMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "International Notation";
			}
			//remember comments, set previous text
			String currentCommentsText = "";
			try
			{
				commentsDoc = commentsText.getDocument();
				currentCommentsText = commentsDoc.getText(0, commentsDoc.getLength());
			}
			catch (BadLocationException e)
			{
			}
			commentsStack.set(ageIndex, currentCommentsText);
			commentsText.setText((String) commentsStack.elementAt(ageIndex - 1));
			String html = "";
			if ((ageIndex + 1) % 2 == 0)
			{
				html = new StringBuffer().append(ageIndex / 2).append(". ... ").append(movesText).toString();
				if (html.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checked!", false);
					finalText = "White is Checked!";
				}
				else if (html.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checkmated!", false);
					finalText = "White is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			else
			{
				html = new StringBuffer().append(ageIndex / 2).append(". ").append(movesText).append(" ... ").toString();
				if (html.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checked!", false);
					finalText = "Black is Checked!";
				}
				else if (html.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checkmated!", false);
					finalText = "Black is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			movesBrowse.setText(html);
			boardCanvas.changedState(true, (Unit[][]) gameStack.elementAt(ageIndex - 1));
			movesText = (String) algebraicMoves.elementAt(ageIndex);
			if (movesText.indexOf("x") == -1)
			{
				beep = soundList.getClip("beep.au");
			}
			else
			{
				swordSound = soundList.getClip("sword.au");
			}
			if (beep != null && movesText.indexOf("x") == -1)
			{
				beep.play();
			}
			if (swordSound != null && movesText.indexOf("x") != -1)
			{
				swordSound.play();
			}
			if (turn == 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			else if (turn == 1 && Universe.firstRow != 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else if (turn != 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			setTimeTextW();
			setTimeTextB();
		}
		if (!insideProcessPGN)
		{
			SCEditorPane.boardHTMLUpdated = htmlToCompact(boardStatus());
		}
	}

	void browseForward()
	{
		int i = 0;
		insideBrowse = true;
		String notation = "";
		if (ageIndex >= algebraicMoves.size() - 1)
		{
			//finished
			insideBrowse = false;
		}
		if (ageIndex < algebraicMoves.size())
		{
			ageIndex++;
			if (!isPlaying())
			{
				timeLeftQ.pause();
				timeLeftK.pause();
			}
			int zz;
			if (ageIndex / 2 - 2 < 0)
			{
				zz = 0;
			}
			else
			{
				zz = ageIndex / 2 - 2;
			}
			timeLeftQ.setTime((String) timesText1.elementAt(zz));
			timeLeftK.setTime((String) timesText2.elementAt(zz));
			String movesText = "";
			if (algebraic.isSelected())
			{
				movesText = (String) algebraicMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Algebraic Notation";
			}
			else if (shortAlgebraic.isSelected())
			{
				movesText = (String) shortAlgMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Short Algebraic Notation";
			}
			else if (english.isSelected())
			{
				movesText = (String) englishMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "English Notation";
			}
			else if (international.isSelected())
			{
				movesText = (String) internationalMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "International Notation";
			}
			//remember comments, set next text
			String currentCommentsText = "";
			try
			{
				commentsDoc = commentsText.getDocument();
				currentCommentsText = commentsDoc.getText(0, commentsDoc.getLength());
			}
			catch (BadLocationException e)
			{
			}
			commentsStack.set(ageIndex - 2, commentsText.getText());
			commentsText.setText((String) commentsStack.elementAt(ageIndex - 1));
			String html = "";
			if ((ageIndex + 1) % 2 == 0)
			{
				html = new StringBuffer().append(ageIndex / 2).append(". ... ").append(movesText).toString();
				if (html.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checked!", false);
					finalText = "White is Checked!";
				}
				else if (html.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checkmated!", false);
					finalText = "White is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			else
			{
				html = new StringBuffer().append(ageIndex / 2).append(". ").append(movesText).append(" ... ").toString();
				if (html.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checked!", false);
					finalText = "Black is Checked!";
				}
				else if (html.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checkmated!", false);
					finalText = "Black is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			movesBrowse.setText(html);
			boardCanvas.changedState(true, (Unit[][]) gameStack.elementAt(ageIndex - 1));
			movesText = (String) algebraicMoves.elementAt(ageIndex - 1);
			if (movesText.indexOf("x") == -1)
			{
				beep = soundList.getClip("beep.au");
			}
			else
			{
				swordSound = soundList.getClip("sword.au");
			}
			if (beep != null && movesText.indexOf("x") == -1)
			{
				beep.play();
			}
			if (swordSound != null && movesText.indexOf("x") != -1)
			{
				swordSound.play();
			}
			if (turn == 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			else if (turn == 1 && Universe.firstRow != 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else if (turn != 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			setTimeTextW();
			setTimeTextB();
		}
		if (!insideProcessPGN)
		{
			SCEditorPane.boardHTMLUpdated = htmlToCompact(boardStatus());
		}
	}
	boolean insideProcessPGN = false;

	public void processPGNImport(String pgn)
	{
		insideProcessPGN = true;
		String remainder = pgn;
		StringTokenizer tokens = new StringTokenizer(pgn);
		int allShortAlg = -1;
		int allAlg = -1;
		int allEnglish = -1;
		int allInternational = -1;
		// remember the selected notation; the moves are read as short algebraic
		if (shortAlgebraic.isSelected())
		{
			allShortAlg = 5;
		}
		else if (algebraic.isSelected())
		{
			allAlg = 5;
		}
		else if (english.isSelected())
		{
			allEnglish = 5;
		}
		else if (international.isSelected())
		{
			allInternational = 5;
		}
		shortAlgebraic.setSelected(true);
		while (tokens.hasMoreTokens())
		{
			String tmp = tokens.nextToken();
			if (tmp.indexOf(".") == -1)
			{
				movesTextField.setText(tmp);
				actionPerformed(new ActionEvent(movesTextField, ActionEvent.ACTION_PERFORMED, "Process PGN"));
				movesTextField.setText("");
			}
			else
			{
				if (!(tmp.substring(tmp.length() - 1).equals(".")))
				{
					movesTextField.setText(tmp.substring(tmp.indexOf(".") + 1));
					actionPerformed(new ActionEvent(movesTextField, ActionEvent.ACTION_PERFORMED, "Process PGN"));
					movesTextField.setText("");
				}
			}
		}
		if (allShortAlg == 5)
		{
			shortAlgebraic.setSelected(true);
			actionPerformed(new ActionEvent(shortAlgebraic, ActionEvent.ACTION_PERFORMED, "Short Algebraic"));
		}
		else if (allAlg == 5)
		{
			algebraic.setSelected(true);
			actionPerformed(new ActionEvent(algebraic, ActionEvent.ACTION_PERFORMED, "Algebraic"));
		}
		else if (allEnglish == 5)
		{
			english.setSelected(true);
			actionPerformed(new ActionEvent(english, ActionEvent.ACTION_PERFORMED, "English"));
		}
		else if (allInternational == 5)
		{
			international.setSelected(true);
			actionPerformed(new ActionEvent(international, ActionEvent.ACTION_PERFORMED, "International"));
		}
		insideProcessPGN = false;
	}

	public boolean cantMoveWParent(int player, Stack posStack)
	{
		int i = 0;
		return cantMove(player,
			((Dimension) posStack.elementAt(0)).width,
			((Dimension) posStack.elementAt(0)).height);
	}

	public boolean cantMove(int type, int row, int col)
	{
		int[][] temp = new int[8][8];
		int[][] oldRange = new int[8][8];
		for (int i = 0; i <= 7; i++)
		{
			for (int j = 0; j <= 7; j++)
			{
				temp[i][j] = game.range[i][j];
			}
		}
		for (int i = 0; i <= 7; i++)
		{
			for (int j = 0; j <= 7; j++)
			{
				Piece tmp2 = (Piece) game.board[i][j].unitStack.peek();
				if (tmp2.type == type && tmp2.type != 0)
				{
					if (cantMovePiece(i, j) != true)
					{
						for (int ii = 0; ii <= 7; ii++)
						{
							for (int jj = 0; jj <= 7; jj++)
							{
								game.range[ii][jj] = temp[ii][jj];
							}
						}
						return false;
					}
				}
			}
		}
		for (int i = 0; i <= 7; i++)
		{
			for (int j = 0; j <= 7; j++)
			{
				game.range[i][j] = temp[i][j];
			}
		}
		game.initRange();
		return true;
	}

	public boolean cantMovePiece(int i, int j)
	{
		game.findRange(i, j, false, false, true, false, true);
		for (int ii = 0; ii <= 7; ii++)
		{
			for (int jj = 0; jj <= 7; jj++)
			{
				if (game.range[ii][jj] != 7)
				{
					return false;
				}
			}
		}
		return true;
	}

	public void updateCheckW()
	{
		if (game.whitePos1.posStack.size() == 0)
		{
			return;
		}
		Stack pixelCoords = new Stack();
		int ini = ((Dimension) game.whitePos1.posStack.elementAt(0)).width;
		int fin = ((Dimension) game.whitePos1.posStack.elementAt(0)).height;
		Piece iniPiece = (Piece) game.board[ini][fin].unitStack.peek();
		game.findSafeSquares();
		if (game.insideBoard(ini, fin) && game.safeSquare[ini][fin][2 - iniPiece.type] != true)
		{
			inCheck[turn - 1] = true;
			movesPanelSetText("White is Checked!");
			finalText = "White is Checked!";
			Stack posStack;
			posStack = game.whitePos1.posStack;
			if (cantMoveWParent(turn, posStack) == true)
			{
				timeLeftQ.pause();
				timesText1.push(timeLeftQ.getTime());
				timeLeftK.pause();
				timesText2.push(timeLeftK.getTime());
				mouseOnBoard.movesDisplay.setText("White is Checkmated!", false);
				finalText = "White is Checkmated!";
				checkmated = true;
				if (chatStatusWindow != null && chatStatusWindow.isConnected() && isPlaying())
				{
					getClient().endGame(CHECKMATE, TWO_WON, QPlayer, KPlayer);
				}
				newBegining = true;
			}
		}
	}

	public void updateCheckB()
	{
		if (game.whitePos2.posStack.size() == 0)
		{
			return;
		}
		Stack pixelCoords = new Stack();
		int ini = ((Dimension) game.whitePos2.posStack.elementAt(0)).width;
		int fin = ((Dimension) game.whitePos2.posStack.elementAt(0)).height;
		Piece iniPiece = (Piece) game.board[ini][fin].unitStack.peek();
		game.findSafeSquares();
		if (game.insideBoard(ini, fin) && game.safeSquare[ini][fin][2 - iniPiece.type] != true)
		{
			inCheck[turn - 1] = true;
			mouseOnBoard.movesDisplay.setText("Black is Checked!", false);
			finalText = "Black is Checked!";
			Stack posStack;
			posStack = game.whitePos2.posStack;
			if (cantMoveWParent(turn, posStack) == true)
			{
				timeLeftQ.pause();
				timesText1.push(timeLeftQ.getTime());
				timeLeftK.pause();
				timesText2.push(timeLeftK.getTime());
				mouseOnBoard.movesDisplay.setText("Black is Checkmated!", false);
				finalText = "Black is Checkmated!";
				checkmated = true;
				if (chatStatusWindow != null && chatStatusWindow.isConnected() && isPlaying())
				{
					getClient().endGame(CHECKMATE, ONE_WON, QPlayer, KPlayer);
				}
				newBegining = true;
			}
		}
	}

	public String removeSpace(String s1)
	{
		String s2 = s1;
		while ((s2.indexOf(" ")) != -1)
		{
			s2 = replaceIgnoreCase(s1, " ", "");
		}
		return s2;
	}
	int ageIndex = 1;
	boolean insideBrowse = false;
}
