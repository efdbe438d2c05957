import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.util.Enumeration;
import java.util.Stack;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import org.quanoren.chatengine.ChannelFrame;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener, WindowFocusListener, SInterface
{
	JCheckBoxMenuItem shortAlgebraic = new JCheckBoxMenuItem("Short Algebraic");
 	JCheckBoxMenuItem algebraic = new JCheckBoxMenuItem("Algebraic");
	JCheckBoxMenuItem english = new JCheckBoxMenuItem("English");
	JCheckBoxMenuItem international = new JCheckBoxMenuItem("International");

	Stack shortAlgMoves = new Stack();	
	Stack algebraicMoves = new Stack();	
	Stack englishMoves = new Stack();	
	Stack internationalMoves = new Stack();
	BoardCanvas boardCanvas = new BoardCanvas(game);  // the canvas that draws the chess board
	int turn = 1;
	String finalText = "";
	JTextArea movesText = new JTextArea("", 18, 1);
	JTextArea playerStatsText = new JTextArea("", 18, 1);
	JTextArea prizeText = new JTextArea("", 4, 20);
	MouseUse mouseOnBoard = new MouseUse(this);
	TimeLeft timeLeftQ = new TimeLeft(this), timeLeftK = new TimeLeft(this);
	String result = "";
	BrowseText movesBrowse = new BrowseText(this);
	public DefaultListModel vC = new DefaultListModel(); // invitations you have received
	public DefaultListModel vS = new DefaultListModel();  // invitations you have sent
	JMenuItem reset = null;
	JCheckBoxMenuItem positionalSetup = null;
	static boolean abortOfferSent = false;
	static boolean abortOffered = false;
	static boolean abortDeclined = false;
	static boolean drawOfferSent = false;
	public String offerSide = "";
	public boolean playing = false;

	public int ABORT=-1, RESIGN=0, CHECKMATE=1, DISCONNECTED=2, OUT_OF_TIME=3, DRAWN_TIME=4, DRAWN=5, DRAWN_REPETITION=55, ONE_WON=6, TWO_WON=7;

	public void endGame(int reason, int winner, String whiteNick, String blackNick)
	{
		if (!isPlaying()) return;
		String reason1="";
		if (reason==ABORT)
		{
			String s="";
			Enumeration e = RCClient.channels.keys();
			while (e.hasMoreElements())
			{
			s = (String)e.nextElement();
			RCClient.sendServerMessage("PRIVMSG "+s+" :"+RCClient.updatingRating+s+"  "+RCClient.rating);
			}
			
			if (offerSide.equals("White") && isConnected())
				{
				boardCopy();
					getClient().sendNotice("##GaMeoVer##"+
						"The game between <font color=tile_a>"+
						whiteNick+"</font> and <font color=tile_b>"+
						blackNick+"</font> was aborted.");
				}

			if (offerSide.equals("Black") && isConnected())
				{
					e = RCClient.channels.keys();
					while (e.hasMoreElements())
					{
						s = (String)e.nextElement();
						ChannelFrame cf = (ChannelFrame )RCClient.channels.get(s.toLowerCase());
						if (cf!=null && !cf.channelInterface.contains(RCClient.opponentNick))
							getClient().sendNoticeToChannel(s,"##GaMeoVer##"+
							"The game between <font color=tile_a>"+
							whiteNick+"</font> and <font color=tile_b>"+
							blackNick+"</font> was aborted.");
					}
				}
			timeLeftQ.pause();
			timeLeftK.pause();
			setTimeTextW();
			setTimeTextB();
			abortOffered = false;
			abortDeclined = false;
			mouseOnBoard.movesDisplay.setText("Game is Aborted!", false);
			finalText = "Game is Aborted!";
			RCClient.prize=RCClient.prevPrize;

String player=playerStatsText.getText();
String name=player.substring(player.indexOf("Name : ")+"Name : ".length(),player.indexOf("\n",0));
playerStatsText.setText(
    "Name : " + name + "\n" +
	"DryChess Rating : " + RCClient.rating + "\n" +
	"Wins : " + RCClient.gamesWon + "\n" +
	"Losses : " + RCClient.gamesLost+ "\n" +
	"Draws : " + RCClient.gamesDrawn + "\n");
prizeText.setText("\n" +
	" Name : " + RCClient.nick + "\n" +
	" Rating : " + RCClient.rating);
			updateRatingThread(true);
		}

		if (reason == RESIGN)
		{
			reason1 = "resigned";
			timeLeftQ.pause();
			timeLeftK.pause();
			if (winner==ONE_WON)
			{
				result = "1-0\n";
				movesBrowse.setText("Black has resigned!");
			}
			else
			{
				result = "0-1\n";
				movesBrowse.setText("White has resigned!");
			}
		}

		else if (reason == DRAWN || reason==DRAWN_REPETITION)
		{
			result = "1/2-1/2";
			timeLeftQ.pause();
			timeLeftK.pause();
		}

		else if (reason == CHECKMATE)
		{
			reason1 = "was checkmated";
		}

		else if (reason == DISCONNECTED)
		{
			reason1 = "has disconnected";
			timeLeftQ.pause();
			timeLeftK.pause();
			setTimeTextW();
			setTimeTextB();
			if (winner == ONE_WON)
				result = "1-0\n";
			else
				result = "0-1\n";
			playing = false;
			reset.setEnabled(true);
			positionalSetup.setEnabled(true);
			abortOfferSent = false;
			drawOfferSent = false;
			boardCanvas.setEnabled(true);
		}

		else if (reason == OUT_OF_TIME)
		{
			reason1 = "ran out of time";
			if (winner == ONE_WON)
			{
				result = "1-0\n";
				movesBrowse.setText("Black ran out of time!");
				timeLeftK.setTime("00:00");
				if (offerSide.equals("White"))
				RCClient.sendServerMessage("PRIVMSG "+RCClient.opponentNick+
								"_q :"+getTimeLeftQ()+"--m---");
			}
			else
			{
				result = "0-1\n";
				movesBrowse.setText("White ran out of time!");
				timeLeftQ.setTime("00:00");
				if (offerSide.equals("Black"))
				RCClient.sendServerMessage("PRIVMSG "+RCClient.opponentNick+
								"_q :"+getTimeLeftK()+"--m---");
			}
		}

		else if (reason == DRAWN_TIME)
		{
			reason1 = "Both players ran out of time";
			result = "1/2-1/2";
		}

		int oldRating = RCClient.rating;
		JFrame j = new JFrame();
		j.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));

		Object text0 = null, text1 = null;
		if (isConnected() || reason==DISCONNECTED)
		{
			if (reason==DISCONNECTED && winner==ONE_WON)
			{
				if (offerSide.equals("White"))
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesWon++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating+21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((RCClient.rating-oldRating)<2 ) RCClient.rating=oldRating+2;
							if ((RCClient.rating-oldRating)>41) RCClient.rating=oldRating+41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5+80;
							if ((RCClient.rating-oldRating)<0) RCClient.rating=oldRating;
						}

					setStatsText();
					}

					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
				else
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesLost++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating-21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((oldRating-RCClient.rating)<2 ) RCClient.rating=oldRating-2;
							if ((oldRating-RCClient.rating)>41) RCClient.rating=oldRating-41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5-80;
							if ((oldRating-RCClient.rating)< 0) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(LOST_DISCONNECTED, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
			}

			if (reason==DISCONNECTED && winner==TWO_WON)
			{
				if (offerSide.equals("White"))
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesLost++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating-21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((oldRating-RCClient.rating)<2 ) RCClient.rating=oldRating-2;
							if ((oldRating-RCClient.rating)>41) RCClient.rating=oldRating-41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5-80;
							if ((oldRating-RCClient.rating)<0) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(LOST_DISCONNECTED, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
				else
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesWon++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating+21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((RCClient.rating-oldRating)<2 ) RCClient.rating=oldRating+2;
							if ((RCClient.rating-oldRating)>41) RCClient.rating=oldRating+41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5+80;
							if ((RCClient.rating-oldRating)<0) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
			}

			if (reason!=DISCONNECTED && winner==ONE_WON)
			{
				if (offerSide.equals("White") )
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesWon++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating+21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((RCClient.rating-oldRating)<2 ) RCClient.rating=oldRating+2;
							if ((RCClient.rating-oldRating)>41) RCClient.rating=oldRating+41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5+80;
							if ((RCClient.rating-oldRating)<0) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
				else
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesLost++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating-21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((oldRating-RCClient.rating)<2 ) RCClient.rating=oldRating-2;
							if ((oldRating-RCClient.rating)>41) RCClient.rating=oldRating-41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5-80;
							if ((oldRating-RCClient.rating)<0 ) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(LOST, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
			}

			if (reason!=DISCONNECTED && winner==TWO_WON)
			{
				if (offerSide.equals("White"))
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesLost++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating-21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((oldRating-RCClient.rating)<2 ) RCClient.rating=oldRating-2;
							if ((oldRating-RCClient.rating)>41) RCClient.rating=oldRating-41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5-80;
							if ((oldRating-RCClient.rating)<0 ) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(LOST, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
				else
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesWon++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating+21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((RCClient.rating-oldRating)<2 ) RCClient.rating=oldRating+2;
							if ((RCClient.rating-oldRating)>41) RCClient.rating=oldRating+41;
						}
					else
						{
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5+80;
							if ((RCClient.rating-oldRating)<0) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reason1, oldRating, this);
					endingGame = true;
				}
			}

			if (winner==DRAWN)
			{
				if (RCClient.RATED==true)
				{
				RCClient.gamesDrawn++;
				if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
					{
						RCClient.rating=RCClient.rating+0+(RCClient.opponentRating-RCClient.rating)/25;
					}
				else
					{
						RCClient.rating=(4*(RCClient.rating/5))+RCClient.opponentRating/5+0;
					}
				setStatsText();
				}
				new GameProgressMonitor(DRAW, j, whiteNick, blackNick, reason, reason1, oldRating, this);

				endingGame = true;
			}

			if (winner==DRAWN_REPETITION)
			{
				if (RCClient.RATED==true)
				{
				RCClient.gamesDrawn++;
				if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
					{
						RCClient.rating=RCClient.rating+0+(RCClient.opponentRating-RCClient.rating)/25;
					}
				else
					{
						RCClient.rating=(4*(RCClient.rating/5))+RCClient.opponentRating/5+0;
					}
				setStatsText();
				}
				new GameProgressMonitor(DRAW_REPETITION, j, whiteNick, blackNick, reason, reason1, oldRating, this);

				endingGame = true;
			}
			
			if (winner==DRAWN_TIME)
			{
				if (RCClient.RATED==true)
				{
				RCClient.gamesDrawn++;
				if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
					{
						RCClient.rating=RCClient.rating+0+(RCClient.opponentRating-RCClient.rating)/25;
					}
				else
					{
						RCClient.rating=(4*(RCClient.rating/5))+RCClient.opponentRating/5+0;
					}
				setStatsText();
				}
				new GameProgressMonitor(DRAW_TIME, j, whiteNick, blackNick, reason, reason1, oldRating, this);

				endingGame = true;
			}
			
			if (!result.equals("") && movesText.getText().indexOf(result)==-1)
			{
				if (turn == 1)
				{
					shortAlgMoves.set(shortAlgMoves.size()-1, (String)shortAlgMoves.peek()+"\n"+result);
		 			algebraicMoves.set(algebraicMoves.size()-1, (String)algebraicMoves.peek()+"\n"+result);
					englishMoves.set(englishMoves.size()-1, (String)englishMoves.peek()+"\n"+result);
					internationalMoves.set(internationalMoves.size()-1, (String)internationalMoves.peek()+"\n"+result);
					movesText.append(result);
				}
				else
				{
					shortAlgMoves.set(shortAlgMoves.size()-1, (String)shortAlgMoves.peek()+"  "+result);
		 			algebraicMoves.set(algebraicMoves.size()-1, (String)algebraicMoves.peek()+"  "+result);
					englishMoves.set(englishMoves.size()-1, (String)englishMoves.peek()+"  "+result);
					internationalMoves.set(internationalMoves.size()-1, (String)internationalMoves.peek()+"  "+result);
					movesText.append("  "+result);
				}
			}

			String movesDisplayText = mouseOnBoard.movesDisplay.getText();
			if (reason!=ABORT )
			{
				if (shortAlgebraic.isSelected())
				actionPerformed(new ActionEvent(shortAlgebraic,ActionEvent.ACTION_PERFORMED, "Short Algebraic"));
				else if (algebraic.isSelected())
				actionPerformed(new ActionEvent(algebraic,ActionEvent.ACTION_PERFORMED, "Algebraic"));
				else if (english.isSelected())
				actionPerformed(new ActionEvent(english,ActionEvent.ACTION_PERFORMED, "English"));
				else if (international.isSelected())
				actionPerformed(new ActionEvent(international,ActionEvent.ACTION_PERFORMED, "International"));
			}
			mouseOnBoard.movesDisplay.setText(movesDisplayText, false);
			playing = false;
			reset.setEnabled(true);
			positionalSetup.setEnabled(true);
			abortOfferSent = false;
			drawOfferSent = false;
			boardCanvas.setEnabled(true);
		}
	}



	void progressUpdateStart()
	{
		new ProgressUpdate(this);
	}
	boolean endingGame = false;

	int WON=0, LOST_DISCONNECTED=1, LOST=2, DRAW=3, DRAW_REPETITION=4, DRAW_TIME=5;

	public void setDisconnectResult()
	{
		if (offerSide.equals("White"))
			result = "0-1\n";
		else
			result = "1-0\n";

		if (movesText.getText().indexOf(result)==-1 && turn == 1)
		{
			shortAlgMoves.set(shortAlgMoves.size()-1, (String)shortAlgMoves.peek()+"\n"+result);
 			algebraicMoves.set(algebraicMoves.size()-1, (String)algebraicMoves.peek()+"\n"+result);
			englishMoves.set(englishMoves.size()-1, (String)englishMoves.peek()+"\n"+result);
			internationalMoves.set(internationalMoves.size()-1, (String)internationalMoves.peek()+"\n"+result);
			movesText.append(result);
		}
		else if (movesText.getText().indexOf(result)==-1)
		{
			shortAlgMoves.set(shortAlgMoves.size()-1, (String)shortAlgMoves.peek()+"  "+result);
 			algebraicMoves.set(algebraicMoves.size()-1, (String)algebraicMoves.peek()+"  "+result);
			englishMoves.set(englishMoves.size()-1, (String)englishMoves.peek()+"  "+result);
			internationalMoves.set(internationalMoves.size()-1, (String)internationalMoves.peek()+"  "+result);
			movesText.append("  "+result);
		}
	}

	// replaces the first case-insensitive occurrence of strToBeRepld in str by repl
	public String replaceIgnoreCase(String str, String strToBeRepld, String repl)
	{
		String strBefore, strAfter, s = str;

		try{
			if (strToBeRepld.equalsIgnoreCase(repl)) return s;

			String ustr = str.toUpperCase();
			if (ustr.indexOf(strToBeRepld.toUpperCase())!=-1)
			{
				int posi = ustr.indexOf(strToBeRepld.toUpperCase());
				strBefore = str.substring(0,posi);
				strAfter = str.substring(posi+strToBeRepld.length());
				String upper = strBefore.toUpperCase()+repl.toUpperCase()+strAfter.toUpperCase();
				s = strBefore+repl+strAfter;
			}
			return s;

		}catch(Exception e)
		{
		return s;
		}

	}

	public void opponentAlreadyPlaying(String g, String p)
	{
		int j = vS.indexOf(p);
		if (j>0)
		{
			vS.remove(j);
		}
	}

	public void oppAlreadyReceivedChal(String p)
	{
		int j = vS.indexOf(p);
		if (j>0)
		{
			vS.remove(j);
		}
	}

	public void opponentWithdrawn(String gN, String p)
	{
		int j = vC.indexOf(p);
		if (j>0)
		{
			vC.remove(j);
		}
	}

	boolean creatingGame = false;
}
