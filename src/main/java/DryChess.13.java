import java.applet.AudioClip;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Stack;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener, WindowFocusListener, SInterface
{
    public static String[] algebraicLabel = {"a", "b", "c", "d", "e", "f", "g", "h"};
    public static String[] pieceLabel = {" ", "Q", "R", "B", "N", "K"};
    public static String[] englishLabel = {"QR", "QN", "QB", "Q", "K", "KB", "KN", "KR"};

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

    Dimension dimension = null;

    public static sIRC chatStatusWindow = null;

    public Universe game = new Universe(this);

    BoardCanvas boardCanvas = new BoardCanvas(game);
    SoundList soundList = new SoundList();
    AudioClip beep;
    AudioClip swordSound;
    GeerCanvas geerCanvas = new GeerCanvas();
    boolean newBegining = false;
    boolean[] inCheck = new boolean[2];
    boolean checkmated = false;
    boolean check = false;
    int turn = 1;
    boolean newTurn = true;
    String finalText = "";
    JTextField movesTextField = new JTextField("Example : Ng1-f3 (Algebraic) or Nf3 (Short Algebraic) or N-KB3 (English)", 10);
    Stack timesText1 = new Stack();
    Stack timesText2 = new Stack();
    JTextArea movesText = new JTextArea("", 18, 1);
    JTextArea commentsText = new JTextArea("", 18, 1);
    MouseUse mouseOnBoard = new MouseUse(this);
    boolean change = true;
    public int age = 1;
    int boardClickedX = -1;
    int boardClickedY = -1;
    JCheckBoxMenuItem whiteToMove = null;
    JCheckBoxMenuItem blackToMove = null;
    TimeLeft timeLeftQ = new TimeLeft(this);
    TimeLeft timeLeftK = new TimeLeft(this);
    String result = "";

    String shortAlgReplace = "";
    String englishReplace = "";

    BrowseText movesBrowse = new BrowseText(this);
    MovesFinal updateBoard = new MovesFinal(this);
    CupCanvasWhite whiteCup1 = new CupCanvasWhite();
    CupCanvasBlack blackCup1 = new CupCanvasBlack();
    static String promotePiece = "";
    static String promoteReplace = "";

    public String QPlayer = "Player1";
    public String KPlayer = "Player2";

    public String offerSide = "";

    public boolean insideOpponentsMove = false;
    public int CHECKMATE = 1;
    public int DRAWN = 5;
    public int DRAWN_REPETITION = 55;
    public int ONE_WON = 6;
    public int TWO_WON = 7;

    int ageIndex = 1;
    boolean insideBrowse = false;

    //Suppresses the "Match concluded" dialog while a PGN is being processed.
    boolean insideProcessPGN = false;

    static class MouseUse extends MouseAdapter
    {
        TextPanel movesDisplay;
        int lastX, lastY, lastColor, lastType, width, height;
        String lastSide;
        boolean unitMoved;
        boolean unitPopped;
        boolean objectCreated;
        boolean objectDestroyed;
        boolean lastParent;
        boolean selectSwitch;
        boolean lastxyKing;
        boolean firstMove;
        boolean pop;
        String coord1, coord2;
        Piece sourcePiece, targetPiece;
        String sourceToTarget, moveReinforced;
        Piece p;
        String move;
        boolean insideProcessAlgMouseMove;
        boolean insideMousePressed;

        private final DryChess chess;

        MouseUse(DryChess chess)
        {
            this.chess = chess;
        }

        public synchronized void processAlgMouseMove(int x, int y)
        {
            if (!chess.game.insideBoard((x - 19)/40, 7 - (y - 19)/40)) return;

            insideProcessAlgMouseMove = true;

            int col = 0;
            int row = 0;
            Stack kingPosStack = new Stack();
            chess.boardCanvas.repaint();

            if ((chess.boardCanvas.isEnabled() || (chess.insideOpponentsMove && chess.game.insideBoard((x - 19)/40, 7 - (y - 19)/40))))
            {
                //Convert pixel coordinates to board squares (40 pixel squares, 19 pixel border).
                col = (x - 19)/40;
                row = 7 - (y - 19)/40;
                chess.boardClickedX = col;
                chess.boardClickedY = row;

                if (chess.turn == 1)
                {
                    coord1 = "(" + col + "," + row + ")";
                }
                else
                {
                    coord2 = "(" + col + "," + row + ")";
                }
            }

            if(firstMove)
            {
                chess.game.initSafe();
                chess.geerCanvas.rotate(true);
                firstMove = false;
            }

            if(unitPopped)
            {
                lastX = col;
                lastY = row;
                unitPopped = false;
            }

            //Store the piece in a variable.

            p = (Piece)chess.game.board[col][row].unitStack.peek();
            int type = p.type;
            int color = p.color;
            String side = p.side;
            boolean isKing = chess.game.board[col][row].King;
            int range = chess.game.range[col][row];
            String label = "";

            //If the game has ended in checkmate or draw, the player should be able to browse through the moves without changing
            //the state of the board so the instructions below should return always.

            if ((type == 0 && color == 0 && range == 7) || (chess.result != "" && chess.insideProcessPGN == false))
            {
                if (chess.result.equals("") == false && chess.insideProcessPGN == false)
                {
                    JFrame frame = new JFrame("Match concluded");
                    frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
                    ACOptionPane.showMessageDialog(frame, " Match has reached it's conclusion.\n The current status of the board is\n such that the pieces cannot move.\n", "Match concluded", JOptionPane.PLAIN_MESSAGE);
                }
                return;
            }

            unitMoved = false;
            unitPopped = false;
            objectCreated = false;
            objectDestroyed = false;

            //If board is not updated (board not upto date).
            if(chess.algebraicMoves.size() > 1 && chess.insideBrowse == true && chess.result.equals(""))
            {
                JFrame f = new JFrame("Board not up-to-date");
                f.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
                Object[] message = {"The status of the board is not up-to-date.\n", "Click here to update", chess.updateBoard};

                Object[] options = {"OK"};
                JOptionPane jop=new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_OPTION, null, options, options[0]);
                ACOptionPane.initialiseACOptionPane(jop, jop.createDialog(f, "Board not up-to-date"));
                ACOptionPane.showOptionDialog();
            }

            if(!chess.insideBrowse && (type == chess.turn || type == 0 || range != 7))
            {
                if(!chess.inCheck[2 - chess.turn])
                {
                }

                if(chess.newTurn)
                {
                    sourcePiece = (Piece)chess.game.board[col][row].unitStack.peek();
                }
                else
                {
                    sourcePiece = (Piece)chess.game.board[lastX][lastY].unitStack.peek();
                }

                if(!p.name.equals("Void"))
                {
                    if(chess.isPlaying() && chess.result.equals(""))
                    {
                        if(p.side.equals(chess.offerSide) || chess.insideOpponentsMove)
                        {
                            if(chess.game.insideBoard((x - 19)/40, 7 - (y - 19)/40)) chess.game.findRange(col, row, false, false, true, false, false);
                        }
                    }
                    else
                    {
                        if(chess.result.equals("") && chess.game.insideBoard((x - 19)/40, 7 - (y - 19)/40)) chess.game.findRange(col, row, false, false, true, false, false);
                    }

                    pop = false;
                    String colour;

                    if(chess.inCheck[2 - chess.turn])
                    {
                        if(chess.turn == 1)
                        {
                            colour = "Black";
                        }
                        else
                        {
                            colour = "White";
                        }
                    }

                    chess.game.findSafeSquares();

                    selectSwitch = !selectSwitch;

                    chess.boardCanvas.changedState(false);

                    if(chess.turn == 1 && chess.game.firstRow == 1)
                    {
                        chess.whiteCup1.setLit(true);
                        chess.blackCup1.setLit(false);
                    }
                    else if(chess.turn != 1 && chess.game.firstRow != 1)
                    {
                        chess.whiteCup1.setLit(true);
                        chess.blackCup1.setLit(false);
                    }
                    else
                    {
                        chess.whiteCup1.setLit(false);
                        chess.blackCup1.setLit(true);
                    }
                }

                if(chess.chatStatusWindow != null && chess.chatStatusWindow.isConnected() && chess.isPlaying())
                {
                    if((chess.turn == 1 && chess.offerSide.equals("White")) || (chess.turn != 1 && chess.offerSide.equals("Black")) || chess.insideOpponentsMove)
                    {
                        targetPiece = (Piece)chess.game.board[col][row].unitStack.peek();
                        unitMoved = chess.game.move(lastX, lastY, col, row);

                        if(unitMoved)
                        {
                            chess.game.findSafeSquares();
                        }
                    }
                }
                else
                {
                    targetPiece = (Piece)chess.game.board[col][row].unitStack.peek();
                    unitMoved = chess.game.move(lastX, lastY, col, row);

                    if(unitMoved)
                    {
                        chess.game.findSafeSquares();
                    }
                }

                if(unitMoved)
                {
                    moveReinforced = "" + (lastX + 1) + "" + (lastY + 1) + "" + (col + 1) + "" + (row + 1);
                }

                chess.change = !chess.change;

                if(chess.change)
                {
                    chess.game.initRange();
                    chess.boardCanvas.changedState(false);

                    if(chess.turn == 1 && chess.game.firstRow == 1)
                    {
                        chess.whiteCup1.setLit(true);
                        chess.blackCup1.setLit(false);
                    }
                    else if(chess.turn != 1 && chess.game.firstRow != 1)
                    {
                        chess.whiteCup1.setLit(true);
                        chess.blackCup1.setLit(false);
                    }
                    else
                    {
                        chess.whiteCup1.setLit(false);
                        chess.blackCup1.setLit(true);
                    }
                }

                if (unitMoved)
                {
                    chess.boardCanvas.repaint();

                    if (unitMoved)
                    {
                        if(targetPiece.side.equals("Void"))
                        {
                            chess.beep = chess.soundList.getClip("beep.au");
                        }
                        else
                        {
                            chess.swordSound = chess.soundList.getClip("sword.au");
                        }

                        if (chess.beep != null && targetPiece.side.equals("Void"))
                        {
                            chess.beep.play();
                        }

                        if (chess.swordSound != null && targetPiece.side.equals("Void") == false)
                        {
                            chess.swordSound.play();
                        }

                        if (chess.shortAlgebraic.isSelected())
                        {
                            movesDisplay.setText("Short Algebraic Notation", false);
                        }
                        else if (chess.algebraic.isSelected())
                        {
                            movesDisplay.setText("Algebraic Notation", false);
                        }
                        else if (chess.english.isSelected())
                        {
                            movesDisplay.setText("English Notation", false);
                        }
                        else if (chess.international.isSelected())
                        {
                            movesDisplay.setText("International Notation", false);
                        }

                        if (chess.turn == 1)
                        {
                            chess.timeLeftQ.pause();
                            chess.timesText1.push(chess.timeLeftQ.getTime());

                            if (chess.age > 2)
                            {
                                chess.timeLeftK.restart();
                            }

                            chess.setTimeTextW();
                        }
                        else
                        {
                            chess.timeLeftK.pause();
                            chess.timesText2.push(chess.timeLeftK.getTime());

                            if (chess.age > 2)
                            {
                                chess.timeLeftQ.restart();
                            }

                            chess.setTimeTextB();
                        }

                        chess.geerCanvas.rotate(true);
                    }

                    if(unitPopped)
                    {
                        chess.geerCanvas.rotate(true);
                    }

                    chess.turn = 3 - chess.turn;

                    chess.whiteToMove.setSelected(chess.turn == 1);
                    chess.blackToMove.setSelected(chess.turn == 2);

                    if ((chess.isPlaying() && chess.turn == 1 && chess.offerSide.equals("Black")) || (chess.isPlaying() && chess.turn == 2 && chess.offerSide.equals("White")))
                    {
                        chess.boardCanvas.setEnabled(false);
                    }
                    else
                    {
                        chess.boardCanvas.setEnabled(true);
                    }

                    chess.game.findSafeSquares();

                    int size = 0;

                    if (chess.turn == 1)
                    {
                        size = chess.game.whitePos1.posStack.size();
                    }
                    else
                    {
                        size = chess.game.whitePos2.posStack.size();
                    }

                    for (int i = 0; i <= size - 1; i++)
                    {
                        if (chess.turn == 1)
                        {
                            width = (((Dimension) chess.game.whitePos1.posStack.elementAt(i)).width);
                            height = (((Dimension) chess.game.whitePos1.posStack.elementAt(i)).height);
                        }
                        else
                        {
                            width = ((Dimension) chess.game.whitePos2.posStack.elementAt(i)).width;
                            height = ((Dimension) chess.game.whitePos2.posStack.elementAt(i)).height;
                        }

                        if (chess.game.insideBoard(width, height) && !chess.game.safeSquare[width][height][2-chess.turn])
                        {
                            chess.inCheck[2 - chess.turn] = true;
                            chess.check = true;

                            if (chess.turn == 1 && chess.game.whitePos1.posStack.size() > 0)
                            {
                                movesDisplay.setText("White is Checked!", false);
                                chess.finalText = "White is Checked!";
                                kingPosStack = chess.game.whitePos1.posStack;
                                if (chess.cantMoveWParent(chess.turn, kingPosStack))
                                {
                                    chess.timeLeftQ.pause();
                                    chess.timesText1.push(chess.timeLeftQ.getTime());
                                    chess.timeLeftK.pause();
                                    chess.timesText2.push(chess.timeLeftK.getTime());
                                    movesDisplay.setText("White is Checkmated!", false);
                                    chess.finalText = "White is Checkmated!";
                                    chess.checkmated = true;
                                    if (chess.chatStatusWindow != null && chess.chatStatusWindow.isConnected() && chess.isPlaying())
                                    {
                                        chess.getClient().endGame(chess.CHECKMATE, chess.TWO_WON, chess.QPlayer, chess.KPlayer);
                                    }
                                    chess.newBegining = true;
                                }
                            }
                            else if (chess.turn == 2 && chess.game.whitePos2.posStack.size() > 0)
                            {
                                movesDisplay.setText("Black is Checked!", false);
                                chess.finalText = "Black is Checked!";
                                chess.check = true;
                                kingPosStack = chess.game.whitePos2.posStack;
                                if (chess.cantMoveWParent(chess.turn, kingPosStack))
                                {
                                    chess.timeLeftQ.pause();
                                    chess.timesText1.push(chess.timeLeftQ.getTime());
                                    chess.timeLeftK.pause();
                                    chess.timesText2.push(chess.timeLeftK.getTime());
                                    movesDisplay.setText("Black is Checkmated!", false);
                                    chess.finalText = "Black is Checkmated!";
                                    chess.checkmated = true;

                                    if (chess.chatStatusWindow != null && chess.chatStatusWindow.isConnected() && chess.isPlaying())
                                    {
                                        chess.getClient().endGame(chess.CHECKMATE, chess.ONE_WON, chess.QPlayer, chess.KPlayer);
                                    }
                                    chess.newBegining = true;
                                }
                            }
                        }
                        else
                        {
                            if (width == 12)
                            {
                                continue;
                            }

                            chess.notInCheck(2 - chess.turn);

                            if (chess.shortAlgebraic.isSelected())
                            {
                                movesDisplay.setText("Short Algebraic Notation", false);
                            }
                            else if (chess.algebraic.isSelected())
                            {
                                movesDisplay.setText("Algebraic Notation", false);
                            }
                            else if (chess.english.isSelected())
                            {
                                movesDisplay.setText("English Notation", false);
                            }
                            else if (chess.international.isSelected())
                            {
                                movesDisplay.setText("International Notation", false);
                            }
                        }
                    }

                    if (!unitMoved)
                    {
                        chess.shortAlgReplace = "";
                    }

                    String checkMark = "";

                    if (chess.checkmated)
                    {
                        checkMark = "#";
                    }
                    else if (chess.check)
                    {
                        checkMark = "+";
                    }

                    chess.checkmated = false;
                    chess.check = false;

                    if (unitMoved || moveReinforced.equals("") == false)
                    {
                        moveReinforced = "";
                        chess.game.initRange();
                        Piece piece = (Piece)chess.game.board[col][row].unitStack.peek();

                        String spacer = "";

                        if(targetPiece.side.equals("Void"))
                        {
                            sourceToTarget = "-";
                        }
                        else
                        {
                            sourceToTarget = "x";
                        }

                        //A pawn changing file always captures (covers en passant).
                        if((piece.name.equals("Pawn")) && col != lastX)
                        {
                            sourceToTarget = "x";
                        }

                        if (chess.game.firstRow == 1)
                        {
                            move = pieceLabel[piece.color] + algebraicLabel[col] + (row + 1);

                            if (sourceToTarget.equals("x"))
                            {
                                if (piece.name.equals("Pawn"))
                                {
                                    move = algebraicLabel[lastX] + sourceToTarget + algebraicLabel[col] + (row + 1);
                                }
                                else
                                {
                                    move = pieceLabel[piece.color] + sourceToTarget + algebraicLabel[col] + (row + 1);
                                }
                            }

                            if(chess.shortAlgReplace.equals(""))
                            {
                                chess.shortAlgMoves.push(move);
                            }
                            else
                            {
                                if(sourceToTarget.equals("x") && (piece.name.equals("Pawn") == false) && (chess.shortAlgReplace.indexOf("x") == -1))
                                {
                                    int i = chess.shortAlgReplace.indexOf(algebraicLabel[col] + (row + 1));
                                    chess.shortAlgReplace = chess.shortAlgReplace.substring(0, i) + "x" + algebraicLabel[col] + (row + 1);
                                }
                                else if((chess.shortAlgReplace.indexOf("x") == -1) && (piece.name.equals("Pawn") == true) && (lastX != col))
                                {
                                    int i = chess.shortAlgReplace.indexOf(algebraicLabel[col] + (row + 1));
                                    chess.shortAlgReplace = chess.shortAlgReplace.substring(0, i) + "x" + algebraicLabel[col] + (row + 1);
                                }

                                chess.shortAlgMoves.push(chess.shortAlgReplace);

                                chess.shortAlgReplace = "";
                            }

                            //add promotion
                            if(!promoteReplace.equals(""))
                            {
                                String lastShortAlg = (String)chess.shortAlgMoves.pop();
                                String spacer2 = "";
                                String move2;

                                if(lastX != col)
                                {
                                    move2 = " " + algebraicLabel[lastX] + "x" + algebraicLabel[col] + (row + 1) + "=" + promoteReplace.toUpperCase();
                                }
                                else
                                {
                                    move2 = " " + algebraicLabel[col] + (row + 1) + "=" + promoteReplace.toUpperCase();
                                }

                                if(lastShortAlg.substring(lastShortAlg.length() - 1, lastShortAlg.length()).equals("+"))
                                {
                                    move2 = move2 + checkMark;
                                }

                                chess.shortAlgMoves.push(move2);
                            }

                            move = pieceLabel[piece.color] + algebraicLabel[lastX] + (lastY + 1) + sourceToTarget + algebraicLabel[col] + (row + 1);
                            chess.algebraicMoves.push(move);

                            if(!promoteReplace.equals(""))
                            {
                                String move2 = (String)chess.algebraicMoves.pop();
                                chess.algebraicMoves.push(move2.substring(1) + "=" + promoteReplace.toUpperCase());
                            }

                            String pieceLabel1 = "";

                            if(pieceLabel[piece.color].equals(" "))
                            {
                                pieceLabel1 = "P";
                            }
                            else
                            {
                                pieceLabel1 = pieceLabel[piece.color];
                            }

                            if(sourceToTarget.equals("-"))
                            {
                                if(chess.turn != 1)
                                {
                                    move = pieceLabel1 + sourceToTarget + englishLabel[col] + (row + 1);
                                }
                                else
                                {
                                    move = pieceLabel1 + sourceToTarget + englishLabel[col] + (9 - (row + 1));
                                }
                            }
                            else
                            {
                                if(targetPiece.name.equals("Knight"))
                                {
                                    move = pieceLabel1 + sourceToTarget + "N";
                                }
                                else
                                {
                                    move = pieceLabel1 + sourceToTarget + targetPiece.name.substring(0, 1);
                                }

                                if(targetPiece.name.equals("Void"))
                                {
                                    move = pieceLabel1 + sourceToTarget + "P";
                                }
                            }

                            if(chess.englishReplace.equals(""))
                            {
                                chess.englishMoves.push(move);
                            }
                            else
                            {
                                chess.englishMoves.push(chess.englishReplace);
                                chess.englishReplace = "";
                            }

                            //add promotion
                            if(!promoteReplace.equals(""))
                            {
                                String move2 = (String)chess.englishMoves.pop();
                                chess.englishMoves.push("P" + move2.substring(1) + "=" + promoteReplace.toUpperCase());
                            }

                            move = "" + (lastX + 1) + "" + (lastY + 1) + "" + (col + 1) + "" + (row + 1);
                            chess.internationalMoves.push(move);
                            String rep1 = move + "----";
                            String rep2 = "2-------";
                            String rep3 = "3-------";
                            String rep4 = "4-------";

                            //Repetition check over the last eight moves.
                            if(chess.internationalMoves.size() > 8)
                            {
                                rep1 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 2)).substring(0, 4) + move;
                                rep2 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 4)).substring(0, 4)
                                       + ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 3)).substring(0, 4);
                                rep3 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 6)).substring(0, 4)
                                       + ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 5)).substring(0, 4);
                                rep4 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 8)).substring(0, 4)
                                       + ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 7)).substring(0, 4);
                            }

                            if(rep1.equals(rep3) && rep2.equals(rep4))
                            {
                                movesDisplay.setText("Game is Drawn!", false);
                                chess.finalText = "Game is Drawn!";

                                if (chess.chatStatusWindow != null && chess.chatStatusWindow.isConnected() && chess.isPlaying())
                                {
                                    chess.getClient().endGame(chess.DRAWN_REPETITION, chess.DRAWN_REPETITION, chess.QPlayer, chess.KPlayer);
                                }
                                chess.newBegining = true;
                            }

                            try
                            {
                                chess.commentsDoc = chess.commentsText.getDocument();
                                String cDoc = chess.commentsDoc.getText(0, chess.commentsDoc.getLength());
                                chess.commentsStack.set(chess.commentsStack.size() - 1, cDoc);
                                chess.commentsStack.push("");
                                chess.commentsText.setText("");
                            }
                            catch (BadLocationException be) {}

                            if (chess.shortAlgebraic.isSelected())
                            {
                                move = (String)chess.shortAlgMoves.peek();
                            }
                            else if (chess.algebraic.isSelected())
                            {
                                move = (String)chess.algebraicMoves.peek();
                            }
                            else if (chess.english.isSelected())
                            {
                                move = (String)chess.englishMoves.peek();
                            }
                        }
                        else
                        {
                            move = pieceLabel[piece.color] + algebraicLabel[7 - col] + (7 - row + 1);

                            if(sourceToTarget.equals("x"))
                            {
                                if (piece.name.equals("Pawn"))
                                {
                                    move = algebraicLabel[7 - lastX] + sourceToTarget + algebraicLabel[7 - col] + (7 - row + 1);
                                }
                                else
                                {
                                    move = pieceLabel[piece.color] + sourceToTarget + algebraicLabel[7 - col] + (7 - row + 1);
                                }
                            }

                            if(chess.shortAlgReplace.equals(""))
                            {
                                chess.shortAlgMoves.push(move);
                            }
                            else
                            {
                                if(sourceToTarget.equals("x") && (piece.name.equals("Pawn") == false) && (chess.shortAlgReplace.indexOf("x") == -1))
                                {
                                    int i = chess.shortAlgReplace.indexOf(algebraicLabel[7 - col] + (7 - row + 1));
                                    chess.shortAlgReplace = chess.shortAlgReplace.substring(0, i) + "x" + algebraicLabel[7 - col] + (7 - row + 1);
                                }
                                else if((chess.shortAlgReplace.indexOf("x") == -1) && (piece.name.equals("Pawn") == true) && (lastX != col))
                                {
                                    int i = chess.shortAlgReplace.indexOf(algebraicLabel[7 - col] + (7 - row + 1));
                                    chess.shortAlgReplace = chess.shortAlgReplace.substring(0, i) + "x" + algebraicLabel[7 - col] + (7 - row + 1);
                                }

                                chess.shortAlgMoves.push(chess.shortAlgReplace);
                                chess.shortAlgReplace = "";
                            }

                            //add promotion
                            if(!promoteReplace.equals(""))
                            {
                                String lastShortAlg = (String)chess.shortAlgMoves.pop();
                                String spacer2 = "";
                                String move2;

                                if(lastX != col)
                                {
                                    move2 = " " + algebraicLabel[7 - lastX] + "x" + algebraicLabel[7 - col] + (7 - row + 1) + "=" + promoteReplace.toUpperCase();
                                }
                                else
                                {
                                    move2 = " " + algebraicLabel[7 - col] + (7 - row + 1) + "=" + promoteReplace.toUpperCase();
                                }

                                if(lastShortAlg.substring(lastShortAlg.length() - 1, lastShortAlg.length()).equals("+"))
                                {
                                    move2 = move2 + checkMark;
                                }

                                chess.shortAlgMoves.push(move2);
                            }

                            move = pieceLabel[piece.color] + algebraicLabel[7 - lastX] + (7 - lastY + 1) + sourceToTarget + algebraicLabel[7 - col] + (7 - row + 1);
                            chess.algebraicMoves.push(move);

                            if(!promoteReplace.equals(""))
                            {
                                String move2 = (String)chess.algebraicMoves.pop();
                                chess.algebraicMoves.push(move2.substring(1) + "=" + promoteReplace.toUpperCase());
                            }

                            String pieceLabel1 = "";

                            if(pieceLabel[piece.color].equals(" "))
                            {
                                pieceLabel1 = "P";
                            }
                            else
                            {
                                pieceLabel1 = pieceLabel[piece.color];
                            }

                            if(sourceToTarget.equals("-"))
                            {
                                if(chess.turn != 1)
                                {
                                    move = pieceLabel1 + sourceToTarget + englishLabel[7 - col] + (7 - row + 1);
                                }
                                else
                                {
                                    move = pieceLabel1 + sourceToTarget + englishLabel[7 - col] + (9 - (7 - row + 1));
                                }
                            }
                            else
                            {
                                if(targetPiece.name.equals("Knight"))
                                {
                                    move = pieceLabel1 + sourceToTarget + "N";
                                }
                                else
                                {
                                    move = pieceLabel1 + sourceToTarget + targetPiece.name.substring(0, 1);
                                }
                            }

                            if(chess.englishReplace.equals(""))
                            {
                                chess.englishMoves.push(move);
                            }
                            else
                            {
                                chess.englishMoves.push(chess.englishReplace);
                                chess.englishReplace = "";
                            }

                            //add promotion
                            if(!promoteReplace.equals(""))
                            {
                                String move2 = (String)chess.englishMoves.pop();
                                chess.englishMoves.push("P" + move2.substring(1) + "=" + promoteReplace.toUpperCase());
                            }

                            move = "" + (7 - lastX + 1) + "" + (7 - lastY + 1) + "" + (7 - col + 1) + "" + (7 - row + 1);
                            chess.internationalMoves.push(move);
                            String rep1 = move + "----";
                            String rep2 = "2-------";
                            String rep3 = "3-------";
                            String rep4 = "4-------";

                            //Repetition check over the last eight moves.
                            if(chess.internationalMoves.size() > 8)
                            {
                                rep1 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 2)).substring(0, 4) + move;
                                rep2 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 4)).substring(0, 4)
                                       + ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 3)).substring(0, 4);
                                rep3 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 6)).substring(0, 4)
                                       + ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 5)).substring(0, 4);
                                rep4 = ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 8)).substring(0, 4)
                                       + ((String)chess.internationalMoves.elementAt(chess.internationalMoves.size() - 7)).substring(0, 4);
                            }

                            if(rep1.equals(rep3) && rep2.equals(rep4))
                            {
                                movesDisplay.setText("Game is Drawn!", false);
                                chess.finalText = "Game is Drawn!";

                                if (chess.chatStatusWindow != null && chess.chatStatusWindow.isConnected() && chess.isPlaying())
                                {
                                    chess.getClient().endGame(chess.DRAWN_REPETITION, chess.DRAWN_REPETITION, chess.QPlayer, chess.KPlayer);
                                }
                                chess.newBegining = true;
                            }

                            try
                            {
                                chess.commentsDoc = chess.commentsText.getDocument();
                                String cDoc = chess.commentsDoc.getText(0, chess.commentsDoc.getLength());
                                chess.commentsStack.set(chess.commentsStack.size() - 1, cDoc);
                                chess.commentsStack.push("");
                                chess.commentsText.setText("");
                            }
                            catch (BadLocationException be) {}

                            if (chess.shortAlgebraic.isSelected())
                            {
                                move = (String)chess.shortAlgMoves.peek();
                            }
                            else if (chess.algebraic.isSelected())
                            {
                                move = (String)chess.algebraicMoves.peek();
                            }
                            else if (chess.english.isSelected())
                            {
                                move = (String)chess.englishMoves.peek();
                            }
                        }

                        if(chess.age == 2 && chess.turn == 1)
                        {
                            if(chess.timeLeftQ.timer == null)
                            {
                                chess.timeLeftQ.start();
                            }
                            else
                            {
                                chess.timeLeftK.pause();
                                chess.timeLeftQ.restart();
                            }
                        }

                        if(chess.age == 3 && chess.turn != 1)
                        {
                            if(chess.timeLeftK.timer == null)
                            {
                                chess.timeLeftK.start();
                            }
                            else
                            {
                                chess.timeLeftQ.pause();
                                chess.timeLeftK.restart();
                            }
                        }

                        if(chess.inCheck[2 - chess.turn])
                        {
                            if(chess.turn == 1)
                            {
                                if(chess.game.whitePos1.posStack.size() > 0)
                                {
                                    kingPosStack = chess.game.whitePos1.posStack;
                                }
                            }
                            else
                            {
                                if(chess.game.whitePos2.posStack.size() > 0)
                                {
                                    kingPosStack = chess.game.whitePos2.posStack;
                                }
                            }

                            if (kingPosStack.size() > 0 && chess.cantMoveWParent(chess.turn, kingPosStack))
                            {
                                //for Black
                                if(chess.turn == 1)
                                {
                                    chess.result = "0-1\n";

                                    if(chess.turn == 1)
                                    {
                                        move = move + checkMark + "\n" + chess.result;
                                    }
                                    else
                                    {
                                        move = move + checkMark + "  " + chess.result;
                                    }

                                    chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 1, (String)chess.shortAlgMoves.peek() + checkMark);
                                    chess.algebraicMoves.set(chess.algebraicMoves.size() - 1, (String)chess.algebraicMoves.peek() + checkMark);
                                    chess.englishMoves.set(chess.englishMoves.size() - 1, (String)chess.englishMoves.peek() + checkMark);
                                    chess.internationalMoves.set(chess.internationalMoves.size() - 1, (String)chess.internationalMoves.peek() + checkMark);
                                }
                                else
                                {
                                    //for White
                                    chess.result = "1-0\n";

                                    if(chess.turn == 1)
                                    {
                                        move = move + checkMark + "\n" + chess.result;
                                    }
                                    else
                                    {
                                        move = move + checkMark + "  " + chess.result;
                                    }

                                    chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 1, (String)chess.shortAlgMoves.peek() + checkMark);
                                    chess.algebraicMoves.set(chess.algebraicMoves.size() - 1, (String)chess.algebraicMoves.peek() + checkMark);
                                    chess.englishMoves.set(chess.englishMoves.size() - 1, (String)chess.englishMoves.peek() + checkMark);
                                    chess.internationalMoves.set(chess.internationalMoves.size() - 1, (String)chess.internationalMoves.peek() + checkMark);
                                }
                            }
                            else
                            {
                                if(chess.result.equals(""))
                                {
                                    move = move + checkMark;
                                }

                                chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 1, (String)chess.shortAlgMoves.peek() + checkMark);
                                chess.algebraicMoves.set(chess.algebraicMoves.size() - 1, (String)chess.algebraicMoves.peek() + checkMark);
                                chess.englishMoves.set(chess.englishMoves.size() - 1, (String)chess.englishMoves.peek() + checkMark);
                                chess.internationalMoves.set(chess.internationalMoves.size() - 1, (String)chess.internationalMoves.peek() + checkMark);
                            }
                        }
                        else
                        {
                            if(chess.turn == 1)
                            {
                                if(chess.game.whitePos1.posStack.size() > 0)
                                {
                                    kingPosStack = chess.game.whitePos1.posStack;
                                }
                            }
                            else
                            {
                                if(chess.game.whitePos2.posStack.size() > 0)
                                {
                                    kingPosStack = chess.game.whitePos2.posStack;
                                }
                            }

                            //Find moves to determine Stalemate
                            chess.game.forSquares = true;

                            if(kingPosStack.size() > 0 && chess.cantMoveWParent(chess.turn, kingPosStack))
                            {
                                chess.game.forSquares = false;
                                chess.result = "1/2-1/2";

                                if(chess.turn == 1)
                                {
                                    move = move + "\n" + chess.result;
                                }
                                else
                                {
                                    move = move + "  " + chess.result;
                                }

                                chess.timeLeftQ.pause();
                                chess.timesText1.push(chess.timeLeftQ.getTime());
                                chess.timeLeftK.pause();
                                chess.timesText2.push(chess.timeLeftK.getTime());
                                movesDisplay.setText("Stalemate!", false);
                                chess.finalText = "Stalemate!";

                                if (chess.chatStatusWindow != null && chess.chatStatusWindow.isConnected() && chess.isPlaying())
                                {
                                    chess.getClient().endGame(chess.DRAWN, chess.DRAWN, chess.QPlayer, chess.KPlayer);
                                }
                            }
                        }

                        //Castling: the king moved more than one file.
                        if(piece.name.equals("King") && Math.abs(lastX - col) > 1)
                        {
                            if((lastX == 4 && col - lastX > 0) || (lastX == 3 && col - lastX < 0))
                            {
                                if(chess.inCheck[2 - chess.turn])
                                {
                                    move = "O-O" + checkMark;
                                }
                                else
                                {
                                    move = "O-O";
                                }

                                if (chess.algebraicMoves.contains("1-0")==false && chess.algebraicMoves.contains("1/2-1/2")==false)
                                {
                                    chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 1, move);

                                    chess.algebraicMoves.set(chess.algebraicMoves.size() - 1, move + "   ");

                                    chess.englishMoves.set(chess.englishMoves.size() - 1, move);
                                }
                                else
                                {
                                    chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 2, move);

                                    chess.algebraicMoves.set(chess.algebraicMoves.size() - 2, move + "   " );

                                    chess.englishMoves.set(chess.englishMoves.size() - 2, move);
                                }
                            }
                            else if((lastX == 4 && col - lastX < 0) || (lastX == 3 && col - lastX > 0))
                            {
                                if(chess.inCheck[2 - chess.turn])
                                {
                                    move = "O-O-O" + checkMark;
                                }
                                else
                                {
                                    move = "O-O-O";
                                }

                                if (chess.algebraicMoves.contains("1-0")==false && chess.algebraicMoves.contains("1/2-1/2")==false)
                                {
                                    chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 1, move);

                                    chess.algebraicMoves.set(chess.algebraicMoves.size() - 1, move + " ");

                                    chess.englishMoves.set(chess.englishMoves.size() - 1, move);
                                }
                                else
                                {
                                    chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 2, move);

                                    chess.algebraicMoves.set(chess.algebraicMoves.size() - 2, move + " ");

                                    chess.englishMoves.set(chess.englishMoves.size() - 2, move);
                                }
                            }

                            if (!chess.international.isSelected())
                            {
                                if(chess.age % 2 == 0)
                                {
                                    chess.movesText.append("  " + move + "\n");
                                    move = ((chess.age + 1)/2) + ". ... " + move;
                                }
                                else
                                {
                                    chess.movesText.append(((chess.age + 1)/2) + ". " + move);
                                    move = ((chess.age + 1)/2) + ". " + move + " ... ";
                                }
                            }
                            else
                            {
                                move = (String)chess.internationalMoves.peek();

                                if(chess.age % 2 == 0)
                                {
                                    chess.movesText.append("  " + move + "\n");
                                    move = ((chess.age + 1)/2) + ". ... " + move;
                                }
                                else
                                {
                                    chess.movesText.append(((chess.age + 1)/2) + ". " + move);
                                    move = ((chess.age + 1)/2) + ". " + move + " ... ";
                                }
                            }

                            chess.boardCopy();
                            chess.age++;
                            chess.ageIndex = chess.age + 1;

                            if(move.indexOf("\n") != -1)
                            {
                                chess.movesBrowse.setText(move.substring(0, move.indexOf("\n")));
                            }
                            else
                            {
                                chess.movesBrowse.setText(move);
                            }

                            chess.ageIndex--;
                        }
                        else
                        {
                            if(move.indexOf("  1/2-1/2") != -1 && move.indexOf("+  1/2-1/2") == -1)
                            {
                                move = move.substring(0, move.indexOf("  1/2-1/2")) + checkMark + "  1/2-1/2";

                                String move2 = (String)chess.shortAlgMoves.peek();

                                if(move2.indexOf("  1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("  1/2-1/2")) + checkMark + "  1/2-1/2";
                                }

                                chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 1, move2);

                                move2 = (String)chess.algebraicMoves.peek();

                                if(move2.indexOf("  1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("  1/2-1/2")) + checkMark + "  1/2-1/2";
                                }

                                chess.algebraicMoves.set(chess.algebraicMoves.size() - 1, move2);

                                move2 = (String)chess.englishMoves.peek();

                                if(move2.indexOf("  1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("  1/2-1/2")) + checkMark + "  1/2-1/2";
                                }

                                chess.englishMoves.set(chess.englishMoves.size() - 1, move2);

                                move2 = (String)chess.internationalMoves.peek();

                                if(move2.indexOf("  1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("  1/2-1/2")) + checkMark + "  1/2-1/2";
                                }

                                chess.internationalMoves.set(chess.internationalMoves.size() - 1, move2);
                            }

                            if(move.indexOf("\n1/2-1/2") != -1 && move.indexOf("+\n1/2-1/2") == -1)
                            {
                                move = move.substring(0, move.indexOf("\n1/2-1/2")) + checkMark + "\n1/2-1/2";

                                String move2 = (String)chess.shortAlgMoves.peek();

                                if(move2.indexOf("\n1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("\n1/2-1/2")) + checkMark + "\n1/2-1/2";
                                }

                                chess.shortAlgMoves.set(chess.shortAlgMoves.size() - 1, move2);

                                move2 = (String)chess.algebraicMoves.peek();

                                if(move2.indexOf("\n1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("\n1/2-1/2")) + checkMark + "\n1/2-1/2";
                                }

                                chess.algebraicMoves.set(chess.algebraicMoves.size() - 1, move2);

                                move2 = (String)chess.englishMoves.peek();

                                if(move2.indexOf("\n1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("\n1/2-1/2")) + checkMark + "\n1/2-1/2";
                                }

                                chess.englishMoves.set(chess.englishMoves.size() - 1, move2);

                                move2 = (String)chess.internationalMoves.peek();

                                if(move2.indexOf("\n1/2-1/2") != -1)
                                {
                                    move2 = move2.substring(0, move2.indexOf("\n1/2-1/2")) + checkMark + "\n1/2-1/2";
                                }

                                chess.internationalMoves.set(chess.internationalMoves.size() - 1, move2);
                            }

                            if(chess.age % 2 == 0)
                            {
                                chess.movesText.append("  " + move + "\n");
                                move = ((chess.age + 1)/2) + ". ... " + move;
                            }
                            else
                            {
                                chess.movesText.append(((chess.age + 1)/2) + ". " + move);
                                move = ((chess.age + 1)/2) + ". " + move + " ... ";
                            }

                            chess.boardCopy();
                            chess.age++;
                            chess.ageIndex = chess.age + 1;

                            if(move.indexOf("\n") != -1)
                            {
                                chess.movesBrowse.setText(move.substring(0, move.indexOf("\n")));
                            }
                            else if(move.indexOf("  1") != -1)
                            {
                                chess.movesBrowse.setText(move.substring(0, move.indexOf("  1")));
                            }
                            else if(move.indexOf("  0") != -1)
                            {
                                chess.movesBrowse.setText(move.substring(0, move.indexOf("  0")));
                            }
                            else
                            {
                                chess.movesBrowse.setText(move);
                            }

                            chess.ageIndex--;
                        }
                    }

                    chess.boardCanvas.changedState(false, chess.game);

                    if(chess.turn == 1 && chess.game.firstRow == 1)
                    {
                        chess.whiteCup1.setLit(true);
                        chess.blackCup1.setLit(false);
                    }
                    else if(chess.turn != 1 && chess.game.firstRow != 1)
                    {
                        chess.whiteCup1.setLit(true);
                        chess.blackCup1.setLit(false);
                    }
                    else
                    {
                        chess.whiteCup1.setLit(false);
                        chess.blackCup1.setLit(true);
                    }

                    if (chess.result.equals("") == false)
                    {
                        if (chess.shortAlgebraic.isSelected())
                        {
                            ActionEvent evt = new ActionEvent(chess.shortAlgebraic, ActionEvent.ACTION_PERFORMED, "Short Algebraic");
                            chess.actionPerformed(evt);
                        }
                        else if (chess.algebraic.isSelected())
                        {
                            ActionEvent evt = new ActionEvent(chess.algebraic, ActionEvent.ACTION_PERFORMED, "Algebraic");
                            chess.actionPerformed(evt);
                        }
                        else if (chess.english.isSelected())
                        {
                            ActionEvent evt = new ActionEvent(chess.english, ActionEvent.ACTION_PERFORMED, "English");
                            chess.actionPerformed(evt);
                        }
                        else if (chess.international.isSelected())
                        {
                            ActionEvent evt = new ActionEvent(chess.international, ActionEvent.ACTION_PERFORMED, "International");
                            chess.actionPerformed(evt);
                        }

                        chess.mouseOnBoard.movesDisplay.setText(chess.finalText, false);
                    }

                    if(!unitMoved)
                    {
                        if (!unitPopped)
                        {
                            lastX = col;
                            lastY = row;
                        }
                    }
                    else
                    {
                        //Send our own move to the opponent.
                        if(!chess.insideOpponentsMove && chess.chatStatusWindow != null && (chess.chatStatusWindow.isConnected() && (chess.isPlaying() || !chess.result.equals(""))))
                        {
                            String rmcPrelimMoveInternational = (String)chess.internationalMoves.peek();
                            String rmcPrelimMoveAlgebraic = (String)chess.algebraicMoves.peek();

                            if((chess.game.firstRow == 1 && chess.offerSide.equals("Black")) || (chess.game.firstRow == 2 && chess.offerSide.equals("White")))
                            {
                                rmcPrelimMoveInternational = chess.rotateInternMoves(rmcPrelimMoveInternational);
                            }

                            if(rmcPrelimMoveAlgebraic.indexOf("=") != -1)
                            {
                                rmcPrelimMoveInternational = rmcPrelimMoveInternational + rmcPrelimMoveAlgebraic.substring(rmcPrelimMoveAlgebraic.indexOf("="));
                            }
                            RCClient.sendMove(rmcPrelimMoveInternational, sIRC.opponentNick);
                        }

                        if(unitMoved)
                        {
                            chess.newTurn = true;
                        }
                        else
                        {
                            chess.newTurn = false;
                        }

                        unitMoved = false;
                        objectCreated = false;
                        objectDestroyed = false;

                        if(!chess.game.insideExclude)
                        {
                            promoteReplace = "";
                            promotePiece = "";
                        }
                    }
                }
                else
                {
                    if(!((color == 5 || lastColor == 5) && objectCreated && objectDestroyed))
                    {
                        lastX = col;
                        lastY = row;

                        if(unitMoved)
                        {
                            chess.newTurn = true;
                        }
                        else
                        {
                            chess.newTurn = false;
                        }
                    }
                }

                if(lastX != col && lastY != row)
                {
                    lastColor = color;
                    lastParent = p.parent;
                    lastType = type;
                    lastxyKing = isKing;
                    lastSide = side;
                }

                if (chess.game.range[col][row] <= 5)
                {
                    chess.game.initRange();
                }
            }

            if(lastX != col && lastY != row)
            {
                lastColor = color;
                lastParent = p.parent;
                lastType = type;
                lastxyKing = isKing;
            }

            insideProcessAlgMouseMove = false;
        }

        public void mousePressed(MouseEvent evt)
        {
            if (chess.getCursor().getType() == Cursor.WAIT_CURSOR)
            {
                return;
            }

            insideMousePressed = true;

            try
            {
                if(!chess.boardCanvas.isEnabled())
                {
                    return;
                }
                else
                {
                    processAlgMouseMove(evt.getX(), evt.getY());
                }
            }
            catch (Exception e)
            {
                insideMousePressed = false;
                e.printStackTrace(System.out);
            }

            insideMousePressed = false;
        }
    }

    public Dimension getMinimumSize()
    {
        if (dimension == null)
        {
            int height = new Double(movesTextField.getPreferredSize().getHeight()).intValue();
            dimension = new Dimension(756, 375 - 20 + 56 + 42 - 60 + (5 * height));
        }

        return dimension;
    }

    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

    private static class ACWindowAdapter extends WindowAdapter
    {
        private final DryChess chess;

        private ACWindowAdapter(DryChess chess)
        {
            this.chess = chess;
        }

        public void windowClosing(WindowEvent evt)
        {
            if (chess.isConnected() && chess.chatStatusWindow.isConnected())
            {
                RCClient.processMessageCommand("/quit", "Update", "");
                chess.updateReady();
                chess.updateLocalData();
            }

            RCClient.disconnectConfirmed = false;
        }
    }
}
