/*
 * Thread that carries out the end-of-game work on the local client once a result is known; the
 * constructor starts it. run picks one of six handlers from methodID. Each handler sends the
 * current rating to every joined channel, announces the result, calls addDollars on the game and
 * steps the shared RCClient.progressValue through 0, 25, 75 and 100. Afterwards run sets the
 * progress to 101 and clears the game's endingGame flag, even when a handler throws an Exception.
 */
import java.util.Enumeration;

import javax.swing.JFrame;

import org.quanoren.chatengine.ChannelFrame;
import org.quanoren.chatengine.RCClient;

public class GameProgressMonitor extends Thread {
	
	/**
	 * Handler codes that run compares against methodID. A value outside 0 to 5 runs no handler but
	 * still ends with a progress of 101.
	 */
	int WON = 0,
	    LOST_DISCONNECTED = 1,
	    LOST = 2,
	    DRAW = 3,
	    DRAW_REPETITION = 4,
	    DRAW_TIME = 5;
	
	int methodID;
	String player1;
	String player2;
	int ending;
	int prevRating;

	String end;
	DryChess C;
			
	
	/**
	 * start is the last step, so every field is set before run can read it.
	 */
	public GameProgressMonitor(
				int METHODID, 
				JFrame pc, 
				String PLAYER1,
				String PLAYER2, 
				int ENDING, 
				String END,
				int PREVRATING, 
				Object CHESS) {
	methodID = METHODID;
	player1 = "";
	player2 = "";
	ending = ENDING;
	end = "";
	prevRating = PREVRATING;
	
	player1 = PLAYER1;
	player2 = PLAYER2;

	end = END;
	C = (DryChess)CHESS;
	start();
	}
	
	/**
	 * This writes a static field, so every monitor and every reader of progressValue shares one
	 * value.
	 */
	public void setProgress(int to) {
		RCClient.progressValue = to;
	}
	
	public void won() {
		String ch;
		setProgress(0);
		ch="";

		// One PRIVMSG goes to each joined channel, built from the updatingRating text, the channel
		// name and the current rating.
		for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
			ch = (String) chan.nextElement();
			RCClient.sendServerMessage("PRIVMSG " + ch + " :" + RCClient.updatingRating+ch+"  "+ RCClient.rating);
		}
		
		setProgress(25);
	
		// Only a gamesWon count of exactly 1 gets the first-win text.
		if (RCClient.gamesWon==1)
			RCClient.sendMessage("** ","Congratulations! You have won your first DryChess game! " + ":-)");
		else RCClient.sendMessage("** ","Congratulations! You have won yet another game!" + " :-)");
		
		C.positionalBoardCopy();
	
		// The winner named is player1 when offerSide is White and player2 when it is Black, and
		// lost names the other player, so in these notices player1 is the White player.
		if (C.offerSide.equals("White") && C.isConnected())
			C.getClient().sendNotice("##GaMeoVer##The game between <font color=tile_a>"
			+player1+"</font> and <font color=tile_b>"+player2
			+"</font> was won by <font color=tile_a>"+player1
			+"</font> (<font color=tile_b>"+player2+"</font> "
			+end+").");
		// The Black side announces channel by channel instead of with one notice. It skips
		// channels that have no frame (looked up by the lowercased name) and channels whose
		// interface contains the opponent's nick.
		if (C.offerSide.equals("Black")&& C.isConnected())
			for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
				ch = (String) chan.nextElement();
				ChannelFrame chanFrame = (ChannelFrame)RCClient.channels.get(ch.toLowerCase());
				if (chanFrame!=null && !chanFrame.channelInterface.contains(RCClient.opponentNick))
					C.getClient().sendNoticeToChannel(ch,
					"##GaMeoVer##The game between <font color=tile_a>"
					+player1+"</font> and <font color=tile_b>"+player2
					+"</font> was won by <font color=tile_b>"+player2
					+"</font> (<font color=tile_a>"+player1+"</font> "
					+end+").");
			}
		setProgress(75);
		C.addDollars();
		setProgress(100);
	}
	
	public void lostDisconnected() {
		String ch;
		setProgress(0);
		setProgress(25);
		C.getClient().updateListNickThread();
		ch="";
		for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
			ch = (String) chan.nextElement();
			RCClient.sendServerMessage("PRIVMSG " + ch + " :" + RCClient.updatingRating+ch+"  "+ RCClient.rating);
		}
		setProgress(75);
		// aboutToDisconnect is true only while addDollars runs, and only when the game ended by
		// disconnection.
		if (ending==C.DISCONNECTED) C.aboutToDisconnect=true;
		C.addDollars();
		if (ending==C.DISCONNECTED) C.aboutToDisconnect=false;
		setProgress(100);		
	}

	public void lost() {
		String ch;
		setProgress(0);
		C.getClient().updateListNickThread();
		ch="";
		for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
			ch = (String) chan.nextElement();
			RCClient.sendServerMessage("PRIVMSG " + ch + " :" +RCClient.updatingRating+ch+"  "+RCClient.rating);
		}	
		setProgress(25);
		// Here the flag covers the board copy and the announcements as well as addDollars, and it
		// is cleared after addDollars.
		if (ending==C.DISCONNECTED) C.aboutToDisconnect=true;
		C.positionalBoardCopy();
		
		if (C.offerSide.equals("White") && C.isConnected())
			C.getClient().sendNotice("##GaMeoVer##The game between <font color=tile_a>"
			+player1+"</font> and <font color=tile_b>"+player2
			+"</font> was won by <font color=tile_b>"+player2
			+"</font> (<font color=tile_a>"+player1
			+"</font> "+end+").");
		if (C.offerSide.equals("Black") && C.isConnected())
			for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
				ch = (String) chan.nextElement();
				ChannelFrame chanFrame = (ChannelFrame)RCClient.channels.get(ch.toLowerCase());
				if (chanFrame!=null && !chanFrame.channelInterface.contains(RCClient.opponentNick))
					C.getClient().sendNoticeToChannel(ch,
					"##GaMeoVer##The game between <font color=tile_a>"
					+player1+"</font> and <font color=tile_b>"+player2
					+"</font> was won by <font color=tile_a>"+player1
					+"</font> (<font color=tile_b>"+player2+"</font> "
					+end+").");
			}
		setProgress(75);
		C.addDollars();
		if (ending==C.DISCONNECTED) C.aboutToDisconnect=false;
		setProgress(100);
	}

	public void drawn() {
		setProgress(0);
					
			if (C.offerSide.equals("White") && C.isConnected()) {
				// Only the White side copies the board before announcing a draw; won and lost copy
				// it for either side.
				C.positionalBoardCopy();
				C.getClient().sendNotice("##GaMeoVer##The game between <font color=tile_a>"
				+player1+"</font> and <font color=tile_b>"+player2
				+"</font> was a draw.");
			}
			if (C.offerSide.equals("Black") && C.isConnected()) {
				String ch="";
				for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
					ch = (String) chan.nextElement();
					ChannelFrame chanFrame = (ChannelFrame)RCClient.channels.get(ch.toLowerCase());
					if (chanFrame!=null && !chanFrame.channelInterface.contains(RCClient.opponentNick))
						C.getClient().sendNoticeToChannel(ch,
							"##GaMeoVer##The game between <font color=tile_a>"
							+player1+"</font> and <font color=tile_b>"+player2
							+"</font> was a draw.");
				}
			}
		setProgress(25);
		C.getClient().updateListNickThread();
		String ch="";
		for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
			ch = (String) chan.nextElement();
			RCClient.sendServerMessage("PRIVMSG " + ch + " :" + RCClient.updatingRating + ch+"  "+ RCClient.rating);
		}
		setProgress(75);
		// Once this exact text is set, DrawButton ignores further presses, because it checks for
		// this string.
		C.mouseOnBoard.movesDisplay.setText("Game is Drawn!", false);
		C.addDollars();
		setProgress(100);
	}
	
	public void drawnRepetition() {
		setProgress(0);
			
			if (C.offerSide.equals("White") && C.isConnected()) {
				C.positionalBoardCopy();
				C.getClient().sendNotice("##GaMeoVer##The game between <font color=tile_a>"
				+player1+"</font> and <font color=tile_b>"+player2
				+"</font> was drawn by repetition.");
			}
			if (C.offerSide.equals("Black") && C.isConnected()) {
				String ch="";
				for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
					ch = (String) chan.nextElement();
					ChannelFrame chanFrame = (ChannelFrame)RCClient.channels.get(ch.toLowerCase());
					if (chanFrame!=null && !chanFrame.channelInterface.contains(RCClient.opponentNick))
						C.getClient().sendNoticeToChannel(ch,
							"##GaMeoVer##The game between <font color=tile_a>"
							+player1+"</font> and <font color=tile_b>"+player2
							+"</font> was drawn by repetition.");
				}
			}
		setProgress(25);
		C.getClient().updateListNickThread();
		String ch="";
		for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
			ch = (String) chan.nextElement();
			RCClient.sendServerMessage("PRIVMSG " + ch + " :" + RCClient.updatingRating + ch+"  "+ RCClient.rating);
		}
		setProgress(75);
		C.mouseOnBoard.movesDisplay.setText("Game is Drawn!", false);
		C.addDollars();
		setProgress(100);
	}

	/**
	 * Unlike the other handlers, this one sends the rating update and calls addDollars before the
	 * announcement, and it appends the end text in brackets.
	 */
	public void drawnTime() {
		setProgress(0);
		C.getClient().updateListNickThread();
		String ch="";
		for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
			ch = (String) chan.nextElement();
			RCClient.sendServerMessage("PRIVMSG " + ch + " :" + RCClient.updatingRating+ch+"  "+RCClient.rating);
		}
		setProgress(25);
		C.addDollars();
		setProgress(75);
		if (C.offerSide.equals("White") && C.isConnected()) {
			C.positionalBoardCopy();
			C.getClient().sendNotice("##GaMeoVer##The game between <font color=tile_a>"
			+player1+"</font> and <font color=tile_b>"+player2
			+"</font> was a draw (" +end+").");
		}
		if (C.offerSide.equals("Black") && C.isConnected())
			for(Enumeration chan=RCClient.channels.keys();chan.hasMoreElements();) {
				ch = (String) chan.nextElement();
				ChannelFrame chanFrame = (ChannelFrame)RCClient.channels.get(ch.toLowerCase());
				if (chanFrame!=null && !chanFrame.channelInterface.contains(RCClient.opponentNick))
					C.getClient().sendNoticeToChannel(ch,
					"##GaMeoVer##The game between <font color=tile_a>"
					+player1+"</font> and <font color=tile_b>"+player2
					+"</font> was a draw ("
					+end+").");
			}
		C.mouseOnBoard.movesDisplay.setText("Game is Drawn!", false);
		setProgress(100);
	}
	
	public void run() {
		try {
			if (methodID==WON)
				won();
			else if (methodID==LOST_DISCONNECTED)
				lostDisconnected();
			else if (methodID==LOST)
				lost();
			else if (methodID==DRAW)
				drawn();
			else if (methodID==DRAW_REPETITION)
				drawnRepetition();
			else if (methodID==DRAW_TIME)
				drawnTime();
		} catch (Exception e) { e.printStackTrace(System.out); }
		// This runs after the try, so a handler that throws an Exception still reaches 101 and
		// clears endingGame; the stack trace goes to standard output.
		setProgress(101);
		C.endingGame = false;
	}
}
