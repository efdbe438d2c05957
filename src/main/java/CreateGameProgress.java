import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.quanoren.chatengine.ChannelFrame;
import org.quanoren.chatengine.RCClient;

/**
 * Runs one game-creation sequence on its own thread. ID chooses the path: ACCEPTED for the
 * selected challenge, anything else for an accepted challenge named by sender and msg.
 */
public class CreateGameProgress extends Thread {
    public static ProgressFrame frame;

    static JProgressBar pbar;

    static JLabel label;

    final int sizeX = 200;

    final int sizeY = 50;

    final static int ACCEPTED = 0;

    final static int OPPONENT_ACCEPTED = 1;

    int methodID;

    String waitMessage = "";

    String updateMessage = "Creating game...";

    String player1 = "";

    String player2 = "";

    int ending;

    String end = "";

    int prevRating;

    int initial;

    int completed;

    int progress = 0;

    DryChess C;

    int ID;

    String chalSender, chalMsg;

    /**
     * start() is the last statement, so every field the thread reads is set before run() begins.
     */
    public CreateGameProgress(Object board, int id, String sender, String msg) {
	C = (DryChess) board;
	ID = id;
	chalSender = sender;
	chalMsg = msg;
	start();
    }

    /**
     * Uses the static frame, pbar and label, which must be assigned before any call. For 40 the
     * label reads "Creating game...40% completed".
     */
    public synchronized void updateBar(int newValue) {
	label.setText(updateMessage + newValue + "% completed");
	pbar.setValue(newValue);
	frame.toFront();
    }

    /**
     * The two-second pause is not cut short by an interrupt, because the exception is swallowed.
     */
    void finaliseProgress() {
	try {
	    this.sleep(2000);
	} catch (InterruptedException e) {
	}

	C.setCursorReset();
	C.bells1 = C.soundList.getClip("bellsbirds1.au");
	if (C.bells1 != null)
	    C.bells1.play();
	// White's board takes clicks and Black's does not.
	C.boardCanvas.setEnabled(C.offerSide.equals("White")); // the side not to move takes no clicks
	C.creatingGame = false;

	// A pending first move is replayed once and then cleared. It is rotated only when the board
	// orientation and offerSide disagree: firstRow 1 with Black, or firstRow 2 with White.
	if (!RCClient.firstMove.equals("")) {
	    C.insideOpponentsMove = true;
	    if (C.game.firstRow == 1 && C.offerSide.equals("Black"))
		C.processMovesTextIntern(C.rotateInternMoves(RCClient.firstMove));
	    else if (C.game.firstRow == 2 && C.offerSide.equals("White"))
		C.processMovesTextIntern(C.rotateInternMoves(RCClient.firstMove));
	    else
		C.processMovesTextIntern(RCClient.firstMove);
	    RCClient.firstMove = "";
	    C.insideOpponentsMove = false;
	}

	// Both flags are cleared on every path, even when no game was set up.
	RCClient.insideOpponentAccepted = false;
	RCClient.insideAcceptChallenge = false;

    }

    /**
     * Only stores the value; the bar changes only through updateBar.
     */
    public void setProgress(int newValue) {
	this.progress = newValue;
	int progress = this.progress;
    }

    public void run() {
	int counter = 0;

	int progress = this.progress;
	C.setCursorWaiting();
	if (ID == ACCEPTED) {
	    setProgress(20);
	    C.getClient().insideAcceptChallenge = true;

	    // Entry 0 is the header row added when the list is cleared, so only i > 0 names a
	    // challenge.
	    int i = C.challengesList.getSelectedIndex();
	    String sent = "";
	    String result = "";

	    String rating = "";
	    String side = "";

	    C.newBegining = true;
	    C.resetBoard();
	    if (i > 0) {
		String selected = (String) C.vC.elementAt(i);

		// Entries read "nick [rating], N mins, side, type". For "bob [1500], 5 mins, White, Rated"
		// this gives rating 1500, limit 5, side White and nick "bob". The "+ 3" skips "], ".
		int Rating = Integer.parseInt(selected.substring(selected.indexOf("[") + 1, selected.indexOf("]")));
		int timeLimit = Integer.parseInt(selected.substring(selected.indexOf("]") + 3, selected.indexOf(" mins")));

		int sideFrom = selected.indexOf("mins, ") + 6;
		int sideTo = selected.indexOf(", ", selected.indexOf("mins, ") + 6);
		String chalSide = selected.substring(sideFrom, sideTo);

		String OpNick = selected.substring(0, selected.indexOf(" ["));
		C.getClient().opponentNick = OpNick;
		C.chatStatusWindow.setOpponentNick(OpNick);
		C.chatStatusWindow.setPlayerNick(C.getClient().getNick());
		// Rated unless "Unrated" appears anywhere in the entry.
		C.getClient().RATED = (selected.indexOf("Unrated") == -1) ? true : false;
		C.setOffer(OpNick, Rating, timeLimit, "");
		C.setSelectedMovesDisplay();

		setProgress(40);

		if (C.chatStatusWindow != null && C.chatStatusWindow.isConnected()) {
		    C.chatStatusWindow.setOpponentNick(C.getClient().opponentNick);
		    C.chatStatusWindow.setPlayerNick(C.getClient().getNick());
		    if (C.offerSide.equals("White")) {
			C.QPlayer = C.chatStatusWindow.playerNick;
			C.KPlayer = C.chatStatusWindow.opponentNick;
		    } else {
			C.KPlayer = C.chatStatusWindow.playerNick;
			C.QPlayer = C.chatStatusWindow.opponentNick;
		    }
		    // The clock is padded to two digits: 5 gives "05:00" and 15 gives "15:00".
		    if (timeLimit < 10) {
			C.timeLeftQ.setTime("0" + timeLimit + ":" + "00");
			C.timeLeftK.setTime("0" + timeLimit + ":" + "00");
		    } else {
			C.timeLeftQ.setTime(timeLimit + ":" + "00");
			C.timeLeftK.setTime(timeLimit + ":" + "00");
		    }

		    // The view is swapped only when firstRow and offerSide disagree, so the local side
		    // ends up in the expected orientation.
		    if (C.game.firstRow == 1 && C.offerSide.equals("Black")) {
			C.game.swapView();
			C.boardCanvas.changedState(true);
		    } else if (C.game.firstRow != 1 && C.offerSide.equals("White")) {
			C.game.swapView();
			C.boardCanvas.changedState(true);
		    }

		    C.setTimeTextW();
		    C.setTimeTextB();
		    C.lastOfferSide = C.offerSide;
		}

		if (i > 0) {
		    // Checking size > 1 keeps the header row in place.
		    if (C.vC.size() > 1) {
			C.vC.removeElementAt(i); // the others are told below, then removed
		    }
		    if (C.vS.size() > 1) {
			C.vS.clear();
			C.vS.addElement("<html><b><i>Player [rating], time limit, my side, game type</i></b></html>");
		    }

		    C.reset.setEnabled(false);
		    C.positionalSetup.setSelected(false);
		    C.positionalSetup.setEnabled(false);

		    if ((C.offerSide.equals("White")) && C.isConnected()) {
			C.getClient().sendNotice("##GaMesTaRtEd##<font color=tile_a>" + C.QPlayer
					+ "</font> is playing <font color=tile_b>" + C.KPlayer + "</font>");
		    }

		    // Black announces only to channels the opponent is not in. Channels are looked up by
		    // lowercased name.
		    if ((C.offerSide.equals("Black")) && C.isConnected()) {
			String currentChannel = "";
			for (Enumeration allChannels = C.getClient().channels.keys(); allChannels.hasMoreElements();) {
			    currentChannel = (String) allChannels.nextElement();
			    ChannelFrame chanFrame = (ChannelFrame) C.getClient().channels.get(currentChannel.toLowerCase());
			    if (chanFrame != null)
				if (!chanFrame.channelInterface.contains(C.getClient().opponentNick)) {
				    C.getClient()
						    .sendNoticeToChannel(
								currentChannel,
								"##GaMesTaRtEd##<font color=tile_a>"
										+ C.QPlayer
										+ "</font> is playing <font color=tile_b>"
										+ C.KPlayer
										+ "</font>");
				}
			}
		    }

		}

		setProgress(60);

	    }

	    // Tells every remaining challenger that a game has started, using their entry with the
	    // side passed through inverseSide and the bracketed rating replaced by ours. The message
	    // goes to nick + "_q".
	    for (int j = 1; j <= (C.vC.size() - 1) && (C.vC.size() > 1); j++) {
		String node = (String) C.vC.elementAt(j);
		String direct;
		String original = node;

		String name = node.substring(0, node.indexOf(" ["));
		String typeSide = node.substring(node.indexOf("mins, ") + 6, node.indexOf(", ", node.indexOf("mins, ") + 6));
		int index = node.indexOf(typeSide);
		direct = node.substring(0, index) + C.getClient().inverseSide(typeSide)
				+ node.substring(index + typeSide.length());

		direct = direct.substring(0, direct.indexOf("[") + 1) + C.getClient().rating
				+ direct.substring(direct.indexOf("]"));
		C.chatStatusWindow.sendServerMessage("PRIVMSG " + name + "_q" + " :"
				+ " i-s n-o-w p-l-a-y-i-n-g s-o-m-e-o-n-e e-l-s-e. " + direct);

		// Removes the entry only if slot j still holds it. j-- makes the loop revisit the slot the
		// next entry shifted into, and the bound is rechecked because the list shrinks.
		if (j <= (C.vC.size() - 1) && original.equals((String) C.vC.elementAt(j))) {
		    C.vC.removeElementAt(j--);
		}

	    }
	    setProgress(80);
	    setProgress(100);

	    C.getClient().insideAcceptChallenge = false;

	}
	else {
	    setProgress(0);
	    C_db data = new C_db();

	    setProgress(20);
	    String sent = "";
	    String result = "";

	    C.newBegining = true;
	    C.resetBoard();
	    int sideFrom, sideTo;
	    String chalSide;

	    if (chalMsg.indexOf("~") > 0) {
		String tmpMsg = chalMsg.substring(0, chalMsg.indexOf("~"));
		sideFrom = chalMsg.indexOf("mins, ") + 6;
		sideTo = chalMsg.indexOf(", ", chalMsg.indexOf("mins, ") + 6);
		chalSide = chalMsg.substring(sideFrom, sideTo);
	    } else {
		sideFrom = chalMsg.indexOf("mins, ") + 6;
		sideTo = chalMsg.indexOf(", ", chalMsg.indexOf("mins, ") + 6);
		chalSide = chalMsg.substring(sideFrom, sideTo);
	    }
	    C.getClient().RATED = (chalMsg.indexOf("Unrated") == -1) ? true : false;

	    if (chalMsg.indexOf("~") > 0) {
		String newChalMsg;

		if (C.getClient().RATED) {
		    newChalMsg = chalMsg.substring(0, chalMsg.indexOf("mins, ") + 6)
				    + chalMsg.substring(chalMsg.indexOf("~") + 1) + ", Rated";
		} else {
		    newChalMsg = chalMsg.substring(0, chalMsg.indexOf("mins, ") + 6)
				    + chalMsg.substring(chalMsg.indexOf("~") + 1) + ", Unrated";
		}

		// With "~", the side is everything after it.
		chalSide = chalMsg.substring(chalMsg.indexOf("~") + 1);

	    }

	    String key;

	    // For "bob [1500], 5 mins, Random~White" the key is "bob [1500], 5 mins, Random".
	    // Otherwise the key is the text up to "mins, ", plus the part after "~", plus ", Rated" or
	    // ", Unrated".
	    if (chalMsg.indexOf("Random") != -1) {
		key = chalMsg.substring(0, chalMsg.indexOf("~"));
	    } else {
		if (C.getClient().RATED) {
		    key = chalMsg.substring(0, chalMsg.indexOf("mins, ") + 6)
					    + chalMsg.substring(chalMsg.indexOf("~") + 1) + ", Rated";
		} else {
		    key = chalMsg.substring(0, chalMsg.indexOf("mins, ") + 6)
					    + chalMsg.substring(chalMsg.indexOf("~") + 1) + ", Unrated";
		}

	    }

	    // Our rating text is swapped for the opponent's before the lookup.
	    key = C.replaceAll(key, "" + C.getClient().rating, "" + C.getClient().opponentRating);

	    int indexOfChallenge = -1;

	    indexOfChallenge = C.vS.indexOf(key);

	    // -1 means no match and 0 is the header, so only a real entry starts the game.
	    if (indexOfChallenge > 0) {
		C.chatStatusWindow.setOpponentNick(chalSender);
		C.chatStatusWindow.setPlayerNick(C.getClient().getNick());
		C.getClient().opponentNick = chalSender;

		int Rating = Integer.parseInt(key.substring(key.indexOf("[") + 1, key.indexOf("]")));

		int timeLimit = Integer.parseInt(key.substring(key.indexOf("]") + 3, key.indexOf(" mins")));
		// This path passes -1 for the rating and the side parsed from the message.
		C.setOffer(chalSender, -1, timeLimit, chalSide);

		setProgress(40);

		if (C.chatStatusWindow != null && C.chatStatusWindow.isConnected()) {
		    C.chatStatusWindow.playerNick = C.getClient().getNick();
		    C.chatStatusWindow.opponentNick = chalSender;

		    if (C.offerSide.equals("White")) {
			C.QPlayer = C.chatStatusWindow.playerNick;
			C.KPlayer = C.chatStatusWindow.opponentNick;
		    } else if (C.offerSide.equals("Black")) {
			C.KPlayer = C.chatStatusWindow.playerNick;
			C.QPlayer = C.chatStatusWindow.opponentNick;
		    }
		    if (timeLimit < 10) {
			C.timeLeftQ.setTime("0" + timeLimit + ":" + "00");
			C.timeLeftK.setTime("0" + timeLimit + ":" + "00");
		    } else {
			C.timeLeftQ.setTime(timeLimit + ":" + "00");
			C.timeLeftK.setTime(timeLimit + ":" + "00");
		    }

		    if (C.game.firstRow == 1 && C.offerSide.equals("Black")) {
			C.game.swapView();
			C.boardCanvas.changedState(true);
		    } else if (C.game.firstRow != 1 && C.offerSide.equals("White")) {
			C.game.swapView();
			C.boardCanvas.changedState(true);
		    }

		    C.setTimeTextW();
		    C.setTimeTextB();
		    C.lastOfferSide = C.offerSide;
		}

		if (indexOfChallenge > 0) {
		    setProgress(60);

		    if (C.vC.size() > 1) {
			// Both lists go back to just the header.
			C.vC.clear();
			C.vC.addElement("<html><b><i>Player [rating], time limit, my side, game type</i></b></html>");
		    }
		    if (C.vS.size() > 1) {
			C.vS.clear();
			C.vS.addElement("<html><b><i>Player [rating], time limit, my side, game type</i></b></html>");
		    }

		    C.reset.setEnabled(false);

		    C.positionalSetup.setSelected(false);
		    C.positionalSetup.setEnabled(false);

		    if ((C.offerSide.equals("White")) && C.isConnected()) {
			C.getClient().sendNotice("##GaMesTaRtEd##<font color=tile_a>" + C.QPlayer
					+ "</font> is playing <font color=tile_b>" + C.KPlayer + "</font>");
		    }

		    if ((C.offerSide.equals("Black")) && C.isConnected()) {
			String currentChannel = "";
			for (Enumeration allChannels = C.getClient().channels.keys(); allChannels.hasMoreElements();) {
			    currentChannel = (String) allChannels.nextElement();
			    ChannelFrame chanFrame = (ChannelFrame) C.getClient().channels.get(currentChannel.toLowerCase());
			    if (chanFrame != null)
				if (!chanFrame.channelInterface.contains(C.getClient().opponentNick)) {
				    C.getClient()
						    .sendNoticeToChannel(
								currentChannel,
								"##GaMesTaRtEd##<font color=tile_a>"
										+ C.QPlayer
										+ "</font> is playing <font color=tile_b>"
										+ C.KPlayer
										+ "</font>");
				}
			}
		    }

		}
	    }
	    setProgress(80);
	    setProgress(100);
	}

	// Runs on both paths, whether or not a game was started.
	finaliseProgress();

    }

    public Dimension getMinimumSize() {
	return new Dimension(sizeX, sizeY);
    }

    public Dimension getPreferredSize() {
	return getMinimumSize();
    }

}
