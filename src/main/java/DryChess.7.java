import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.util.Hashtable;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener, WindowFocusListener, SInterface {

    // maps algebraic file letters to their numeric file
    private Hashtable algebraicToInternational = new Hashtable(8);

    public static sIRC chatStatusWindow = (sIRC) null;
    public Universe game = new Universe(this);

    JTabbedPane tabbedPane = new JTabbedPane();

    JTextField movesTextField = new JTextField("Example : Ng1-f3 (Algebraic) or Nf3 (Short Algebraic) or N-KB3 (English)", 10);

    MouseUse mouseOnBoard = new MouseUse(this);

    BrowseText movesBrowse = new BrowseText(this);

    public DefaultListModel vC = new DefaultListModel();
    JList challengesList = new JList(vC);


    public DefaultListModel vS = new DefaultListModel();
    JList sendChalList = new JList(vS);

    public boolean playing = false;

    boolean creatingGame = false;

    boolean insideMovesWithCastling = false;

    public void opponentAccepted(String nick, String typeMatch) {
        if (vS.size() > 1) {
            playing = true;
            tabbedPane.setSelectedIndex(0);
            movesBrowse.setText("Please wait...Starting game...");
            int my_ratingNum = 1;
            RCClient.insideOpponentAccepted = true;

            creatingGame = true;
            new CreateGameProgress(this, my_ratingNum, nick, typeMatch);

        }
    }

    public void declineChallenge() {

        int index = challengesList.getSelectedIndex();
        String formattedPlayersMsg = "";
        String myMsg = "";
        String chosenPlayer = "";
        try {
            if (index != -1)
                formattedPlayersMsg = (String) vC.getElementAt(index);
            if (index != -1) {
                chosenPlayer = formattedPlayersMsg.substring(0, formattedPlayersMsg.indexOf(" ["));
            }
            if (index != -1)
                if (!formattedPlayersMsg.equals("<html><b><i>Player [rating], time limit, my side, game type/i></b></html>")) {

                    if ((!vC.isEmpty()) && (index != -1)) {
                        vC.remove(index);

                        //	e.g. declineMsg = "<nick> [2000] 5 mins, Black, Human Match";
                        String declineMsg = "";
                        if (formattedPlayersMsg.indexOf("Random") == -1)
                            declineMsg = RCClient.getNick() + formattedPlayersMsg.substring(formattedPlayersMsg.indexOf(" ["), formattedPlayersMsg.indexOf("mins, ") + 6) +
                                    RCClient.inverseSide(formattedPlayersMsg.substring(formattedPlayersMsg.indexOf("mins, ") + 6, formattedPlayersMsg.indexOf("mins, ") + 11));
                        else
                            declineMsg = RCClient.getNick() + formattedPlayersMsg.substring(formattedPlayersMsg.indexOf(" ["), formattedPlayersMsg.indexOf("mins, ") + 6) +
                                    RCClient.inverseSide(formattedPlayersMsg.substring(formattedPlayersMsg.indexOf("mins, ") + 6, formattedPlayersMsg.indexOf("mins, ") + 12));

                        if (index != 1) {

                            challengesList.setSelectedIndex(vC.getSize() - 1);
                        }
                        // put our current rating between the brackets
                        declineMsg = declineMsg.substring(0, declineMsg.indexOf("[") + 1) +
                                RCClient.rating +
                                declineMsg.substring(declineMsg.indexOf("]"));

                        myMsg = "PRIVMSG " + chosenPlayer + "_q" + " :" +
                                " h-a-s d-e-c-l-i-n-e-d y-o-u-r c-h-a-l-l-e-n-g-e. "
                                + declineMsg;

                        chatStatusWindow.sendServerMessage(myMsg);

                    }
                }

        } catch (Exception error) {
        }
    }

    // removes opp name from model - means opp has declined our challenge
    public void opponentDeclined(String to, String challengeData) {

        int index = vS.indexOf(challengeData);

        if ((!isPlaying()) && (index != -1))
            if (!challengeData.equals("<html><b><i>Player [rating], time limit, my side, game type</i></b></html>")) {

                if ((!vS.isEmpty()) && (index != -1)) {
                    vS.remove(index);

                    if (index != 1) {

                        challengesList.setSelectedIndex(vS.getSize() - 1);
                    }
                }
            }
    }

    public void withdrawChallenge() {

        int index = sendChalList.getSelectedIndex();
        String formattedPlayersMsg = "";
        String myMsg = "";
        String chosenPlayer = "";
        String boardNum = "";
        int boardNum1 = -1;
        try {
            if (index != -1)
                if ((String) vS.getElementAt(index) != "<html><b><i>Player [rating], time limit, my side, game type</i></b></html>")
                    if ((!vS.isEmpty()) && (index != -1)) {
                        formattedPlayersMsg = (String) vS.getElementAt(index);

                        chosenPlayer = formattedPlayersMsg.substring(0, formattedPlayersMsg.indexOf(" ["));

                        boardNum = formattedPlayersMsg.substring(formattedPlayersMsg.indexOf("mins, ") + 6, formattedPlayersMsg.indexOf(", ", formattedPlayersMsg.indexOf("mins, ") + 6));
                        formattedPlayersMsg.indexOf(boardNum);
                        // e.g. withdrawMsg = "<nick> [2000] 5 mins, Black, Human Match";
                        String withdrawMsg = "";
                        if (formattedPlayersMsg.indexOf("Random") == -1)
                            withdrawMsg = RCClient.getNick() + formattedPlayersMsg.substring(formattedPlayersMsg.indexOf(" ["), formattedPlayersMsg.indexOf("mins, ") + 6) +
                                    RCClient.inverseSide(formattedPlayersMsg.substring(formattedPlayersMsg.indexOf("mins, ") + 6, formattedPlayersMsg.indexOf("mins, ") + 11));
                        else
                            withdrawMsg = RCClient.getNick() + formattedPlayersMsg.substring(formattedPlayersMsg.indexOf(" ["), formattedPlayersMsg.indexOf("mins, ") + 6) +
                                    RCClient.inverseSide(formattedPlayersMsg.substring(formattedPlayersMsg.indexOf("mins, ") + 6, formattedPlayersMsg.indexOf("mins, ") + 12));
                        vS.remove(index);

                        if (index != 1) {

                            sendChalList.setSelectedIndex(vS.getSize() - 1);
                        }

                        // put our current rating between the brackets
                        withdrawMsg = withdrawMsg.substring(0, withdrawMsg.indexOf("[") + 1) +
                                RCClient.rating +
                                withdrawMsg.substring(withdrawMsg.indexOf("]"));

                        myMsg = "PRIVMSG " + chosenPlayer + "_q" + " :" +
                                " h-a-s w-i-t-h-d-r-a-w-n t-h-e-i-r c-h-a-l-l-e-n-g-e. "
                                + withdrawMsg;

                        chatStatusWindow.sendServerMessage(myMsg);
                    }

        } catch (Exception error) {
        }
    }

    // removes the first entry of both challenge lists
    public void removeDefault() {
        vC.remove(0);
        vS.remove(0);
    }


    public boolean changeInState() {
        return (BoardCanvas.changeInState);
    }


    public boolean processMovesTextAlg(String origMoveAlgebraic) {
        String moveAlgebraic = "";
        String offBoard = "";
        String algFrom = "";
        String toString = "";
        String algTo = "";
        String tempStr = "";
        int fromFiStr = 0;
        int toFiStr = 0;
        int fromRaStr = 0;
        int toRaStr = 0;

        int from_finumInt = 0;
        int from_ranumInt = 0;
        int to_finumInt = 0;
        int to_ranumInt = 0;

        boolean ok = true;

        try {

            char[] al = origMoveAlgebraic.substring(1, 2).toCharArray();

            // if Rxa2 or Pa2-a4 (piece moves)
            if (isPieceLabel(origMoveAlgebraic.substring(0, 1)) && (Character.isLetter(al[0]))) {
                // strip the piece letter; it is checked against the piece below
                moveAlgebraic = origMoveAlgebraic.substring(1);
                ok = false;
            } else if (Character.isDigit(al[0])) // if a pawn move
                moveAlgebraic = origMoveAlgebraic;
            // 	e.g. a2-a3

            algFrom = moveAlgebraic.substring(0, 1);
            fromFiStr = Integer.parseInt(moveAlgebraic.substring(1, 2));
            offBoard = moveAlgebraic.substring(2, 3);
            algTo = moveAlgebraic.substring(3, 4);
            toFiStr = Integer.parseInt(moveAlgebraic.substring(4, 5));

            from_finumInt = Integer.parseInt((String) algebraicToInternational.get(algFrom)) - 1;
            from_ranumInt = fromFiStr - 1;
            to_finumInt = Integer.parseInt((String) algebraicToInternational.get(algTo)) - 1;
            to_ranumInt = toFiStr - 1;
        } catch (RuntimeException error) {
            return false;
        }

        if ((game.firstRow != 1) && (!insideMovesWithCastling || (Math.abs(from_finumInt - to_finumInt) != 2))) {
            from_finumInt = 7 - from_finumInt;
            from_ranumInt = 7 - from_ranumInt;
            to_finumInt = 7 - to_finumInt;
            to_ranumInt = 7 - to_ranumInt;
        }

        Piece tileTo = ((Piece) game.board[to_finumInt][to_ranumInt].unitStack.elementAt(0));
        Piece tileFrom = ((Piece) game.board[from_finumInt][from_ranumInt].unitStack.elementAt(0));

        // a leading piece letter must match the piece on the from tile
        if (!ok) {
            if (!tileFrom.name.equals("Knight"))
                ok = origMoveAlgebraic.substring(0, 1).equals(tileFrom.name.substring(0, 1));
            else
                ok = origMoveAlgebraic.substring(0, 1).equals("N");
        }

        if (!offBoard.equals("-")) {
            // for capture, OK if there is a piece on the target tile
            if (!((offBoard.equals("x")) && (!tileTo.side.equals("Void"))))
                ok = false;
        }

        if (ok) {
            int from_finumInt1 = from_finumInt * 40 + 19;
            int from_ranumInt1 = (7 - from_ranumInt) * 40 + 19;
            int to_finumInt1 = to_finumInt * 40 + 19;
            int to_ranumInt1 = (7 - to_ranumInt) * 40 + 19;

            int time_out = 501;
            System.currentTimeMillis();
            game.insideProcessMoves = true;

            // selects piece on piece's tile
            mouseOnBoard.processAlgMouseMove(from_finumInt1, from_ranumInt1);
            long time = System.currentTimeMillis() + 1000;

            if (game.movable(from_finumInt, from_ranumInt, to_finumInt, to_ranumInt))
                mouseOnBoard.processAlgMouseMove(to_finumInt1, to_ranumInt1);

            if (game.movesTextValid) {
                movesTextField.setText("");
                game.movesTextValid = false;
            }
            game.insideProcessMoves = false;
        }

        return true;
    }

    private boolean insideShortAlg = false;
    private String preciseMove = "";

    public boolean isPieceLabel(String str) {

        return ((str.equalsIgnoreCase("R")) ||
                (str.equalsIgnoreCase("N")) ||
                (str.equals("B")) ||
                (str.equalsIgnoreCase("Q")) ||
                (str.equalsIgnoreCase("K")));
    }
}
