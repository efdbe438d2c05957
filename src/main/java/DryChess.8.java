import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.util.Hashtable;
import java.util.Stack;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.SInterface;

public class DryChess
        extends JFrame
        implements ActionListener, MouseListener, WindowFocusListener, SInterface {

    private Hashtable algebraicToEnglish = new Hashtable(9);
    private Hashtable algebraicToInternational = new Hashtable(8);
    JCheckBoxMenuItem english = new JCheckBoxMenuItem("English");
    public Universe game = new Universe(this);
    BoardCanvas boardCanvas = new BoardCanvas(game); //* Canvas display

    public static String[] algebraicLabel = {"a", "b", "c", "d", "e", "f", "g", "h"}; //* File labels, board columns are labeled a1, b3, etc.
    int turn = 1;    //* TurnStatus
    String sourcePieceString = "";
    JTextField movesTextField = new JTextField("Example : Ng1-f3 (Algebraic) or Nf3 (Short Algebraic) or N-KB3 (English)", 10);

    String shortAlgReplace = "";
    String englishReplace = "";

    private boolean insideShortAlg = false;

    // Processes Short Algebraic Notation, for data input
    public boolean processMovesTextShortAlg(String movesStringParam) {
        // Logic for partial disambiguation move (start position or target position), e.g.
        // Nxf3, Ngxf3, N1xf3, N1f3, Ng1f3
        insideShortAlg = true;

        int moveType;

        String pieceNameString = "";
        String srcPosString = "";
        String rowPosString = "";
        String destString = "";
        String destRankString = "";
        int xSrc;
        int ySrc;
        int xDest;
        int yDest;

        // Check if first character is a piece LABEL or a file LABEL
        moveType = 2;
        if (isPieceLabel(movesStringParam.substring(0, 1))) {
            moveType = 1;
        }

        boolean knightLabel = false;
        String moveString = "";
        String tmpPieceString = "";
        String pieceString = "";
        int matchNum = 0;
        try {
            if (moveType == 1) {
                int xMove = movesStringParam.indexOf("x");
                if (xMove > 0) {
                    // Found an 'x' move, strip it
                    String newMoves = movesStringParam.substring(0, xMove) + movesStringParam.substring(xMove + 1);
                    moveString = newMoves;
                } else {
                    moveString = movesStringParam;
                }

                if (moveString.substring(moveString.length() - 1).equals("+")) {
                    moveString = moveString.substring(0, moveString.length() - 1);
                }

                // Find the piece label, and identify subsequent character(s)
                // A full source and target square (e.g. Ng1f3) is passed on as Ng1-f3
                pieceString = moveString.substring(1);
                if (moveString.length() >= 5) {
                    processMovesTextAlg(moveString.substring(0, 3) + "-" + moveString.substring(3));
                    if (moveString.indexOf("x") == -1) {
                        shortAlgReplace = moveString;
                    } else {
                        shortAlgReplace = moveString.substring(0, 3) + "x" + moveString.substring(3);
                    }
                    insideShortAlg = false;
                    return true;
                }

                moveString = "-";
                char[] pieceStringAsChar = pieceString.substring(0, 1).toCharArray();
                char[] digitCharFromPieceString = pieceString.substring(1, 2).toCharArray();

                if (Character.isLetter(pieceStringAsChar[0]) && Character.isLetter(digitCharFromPieceString[0])) {
                    tmpPieceString = new String(pieceStringAsChar);
                }
                if (Character.isDigit(pieceStringAsChar[0]) && Character.isLetter(digitCharFromPieceString[0])) {
                    rowPosString = new String(pieceStringAsChar);
                }
                if ((!tmpPieceString.equals("")) || (!rowPosString.equals(""))) {
                    pieceString = movesStringParam.substring(2);
                }

                pieceNameString = movesStringParam.substring(0, 1);
                knightLabel = pieceNameString.equals("N");
            } else {
                if (movesStringParam.substring(1, 2).equals("x")) {
                    char[] pieceStringAsChar = movesStringParam.substring(0, 1).toCharArray();
                    if (!isPieceLabel(movesStringParam.substring(0, 1)) && Character.isLetter(pieceStringAsChar[0])) {
                        tmpPieceString = movesStringParam.substring(0, 1);
                    } else if (Character.isDigit(pieceStringAsChar[0])) {
                        rowPosString = movesStringParam.substring(0, 1);
                    }
                    moveString = "x";
                    pieceString = movesStringParam.substring(2);
                } else {
                    if (movesStringParam.length() >= 4) {
                        processMovesTextAlg(movesStringParam.substring(0, 2) + "-" + movesStringParam.substring(2));
                        insideShortAlg = false;
                        return true;
                    }
                    pieceString = movesStringParam;
                    moveString = "-";
                }
            }

            destString = pieceString.substring(0, 1);
            destRankString = pieceString.substring(1, 2);
            xDest = Integer.parseInt((String) algebraicToInternational.get(destString)) - 1;
            yDest = Integer.parseInt(destRankString) - 1;

            // Source file given, rank unknown, e.g. Ndf3
            if ((!tmpPieceString.equals("")) && (rowPosString.equals(""))) {
                if (!moveString.equals("x")) {
                    shortAlgReplace = pieceNameString + tmpPieceString + destString + destRankString;
                } else {
                    shortAlgReplace = pieceNameString + tmpPieceString + "x" + destString + destRankString;
                }

                Stack matchRowList = new Stack();
                xSrc = Integer.parseInt((String) algebraicToInternational.get(tmpPieceString)) - 1;
                for (int j = 0; j <= (game.boardSize - 1); j++) {
                    ySrc = j;
                    Piece pos = (Piece) ((game.board[xSrc][ySrc]).unitStack.elementAt(0));
                    if (turn == pos.type &&
                            ((pos.name.substring(0, 1).equals(movesStringParam.substring(0, 1))
                                    && !(pos.name.equals("Knight") && movesStringParam.substring(0, 1).equals("K")))
                                    || (knightLabel && pos.name.equals("Knight"))
                                    || (moveType != 1 && pos.name.equals("Pawn")))
                    ) {
                        // We need to generate range details
                        game.findRange(
                                xSrc, ySrc, false, false, true,
                                false, false);
                    }

                    if (turn == pos.type &&
                            ((pos.name.substring(0, 1).equals(movesStringParam.substring(0, 1))
                                    && !(pos.name.equals("Knight") && movesStringParam.substring(0, 1).equals("K")))
                                    || (knightLabel && pos.name.equals("Knight"))
                                    || (moveType != 1 && pos.name.equals("Pawn")))
                            && game.movable(xSrc, ySrc, xDest, yDest)) {
                        matchRowList.push("" + (j + 1));
                        ++matchNum;
                    }

                    game.initRange();
                }

                // Assign match
                if (matchNum == 0) {
                    insideShortAlg = false;
                    return false;
                }

                if (matchNum == 1) {
                    srcPosString = (String) matchRowList.elementAt(0);
                    processMovesTextAlg(tmpPieceString + srcPosString + moveString + destString + destRankString);
                    insideShortAlg = false;
                    return true;
                }

                if (matchNum > 1) {
                    String[] matchMovesAlg = new String[16];
                    String[] matchMovesEng = new String[16];
                    ButtonGroup bgroup = new ButtonGroup();
                    Object[] radioButtons = new Object[17];
                    int idx = 0;
                    radioButtons[idx++] = "Select one :";

                    for (int k = 0; k <= (matchRowList.size() - 1); k++) {
                        srcPosString = (String) matchRowList.elementAt(k);
                        matchMovesAlg[k] = tmpPieceString + srcPosString + moveString + destString + destRankString;
                        if (moveType == 1 || moveString.equals("x")) {
                            matchMovesAlg[k] = pieceNameString + matchMovesAlg[k];
                        }
                        JRadioButton rb = null;
                        // we need to print the notation out in English
                        // notation of Move list.
                        // Rather messy..
                        matchMovesEng[k] = algebraicToEnglish.get(tmpPieceString) + srcPosString +
                                moveString + algebraicToEnglish.get(destString) + destRankString;
                        if (moveType != 1) {
                            matchMovesEng[k] = "P" + matchMovesEng[k];
                        } else {
                            matchMovesEng[k] = pieceNameString + matchMovesEng[k];
                        }

                        if (english.isSelected()) {
                            rb = new JRadioButton(matchMovesEng[k]);
                        } else {
                            rb = new JRadioButton(matchMovesAlg[k]);
                        }
                        radioButtons[idx++] = rb;
                        bgroup.add(rb);
                    }

                    ((JRadioButton) radioButtons[1]).setSelected(true);
                    Object[] buttonLabels = new Object[2];

                    // option buttons
                    buttonLabels[0] = "Select";
                    buttonLabels[1] = "Cancel";
                    Object defaultButton = buttonLabels[0];


                    JFrame jf = new JFrame("Move is ambiguous");
                    Image img = Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif");
                    jf.setIconImage(img);

                    int vote = -1; // chosen option button
                    if (sourcePieceString.equals("")) {
                        vote = ACOptionPane.showOptionDialog(
                                jf,
                                radioButtons, // message
                                "Move is ambiguous", JOptionPane.YES_NO_OPTION,
                                JOptionPane.PLAIN_MESSAGE,
                                null,
                                buttonLabels, // button titles
                                defaultButton // default button title
                        );
                    }
                    if (!sourcePieceString.equals("") || vote == JOptionPane.YES_OPTION) {
                        for (int k = 0; k <= (matchRowList.size() - 1); k++) {
                            if (sourcePieceString.equals("")) {
                                if (((JRadioButton) radioButtons[k + 1]).isSelected()) {
                                    shortAlgReplace = matchMovesAlg[k];
                                    englishReplace = matchMovesEng[k];
                                    processMovesTextAlg(matchMovesAlg[k]);
                                    insideShortAlg = false;
                                    return true;
                                }
                            } else {
                                if (matchMovesEng[k].substring(1, 2).equalsIgnoreCase(sourcePieceString)) {
                                    shortAlgReplace = matchMovesAlg[k];
                                    englishReplace = matchMovesEng[k];
                                    processMovesTextAlg(matchMovesAlg[k]);
                                    insideShortAlg = false;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            // Source rank given, file unknown, e.g. N1f3
            else if (tmpPieceString.equals("") && (!rowPosString.equals(""))) {
                if (!moveString.equals("x")) {
                    shortAlgReplace = pieceNameString + rowPosString + destString + destRankString;
                } else {
                    shortAlgReplace = pieceNameString + rowPosString + "x" + destString + destRankString;
                }

                Stack matchColList = new Stack();
                ySrc = Integer.parseInt(rowPosString) - 1;

                for (int i = 0; i <= (game.boardSize - 1); i++) {
                    xSrc = i;

                    Piece pos = (Piece) ((game.board[i][ySrc]).unitStack.elementAt(0));
                    if (turn == pos.type &&
                            ((pos.name.substring(0, 1).equals(movesStringParam.substring(0, 1))
                                    && !(pos.name.equals("Knight") && movesStringParam.substring(0, 1).equals("K")))
                                    || (knightLabel && pos.name.equals("Knight"))
                                    || (moveType != 1 && pos.name.equals("Pawn")))
                    ) {
                        // We need to generate range details
                        game.findRange(
                                xSrc, ySrc, false, false, true,
                                false, false);
                    }


                    if (turn == pos.type &&
                            ((pos.name.substring(0, 1).equals(movesStringParam.substring(0, 1))
                                    && !(pos.name.equals("Knight") && movesStringParam.substring(0, 1).equals("K")))
                                    || (knightLabel && pos.name.equals("Knight"))
                                    || (moveType != 1 && pos.name.equals("Pawn")))
                            && game.movable(xSrc, ySrc, xDest, yDest)) {
                        matchColList.push(algebraicLabel[i]);
                        ++matchNum;
                    }
                    game.initRange();
                }

                // Assign match
                if (matchNum == 0) {
                    insideShortAlg = false;
                    return false;
                }

                if (matchNum == 1) {
                    srcPosString = (String) matchColList.elementAt(0);
                    processMovesTextAlg(srcPosString + rowPosString + moveString + destString + destRankString);
                    insideShortAlg = false;
                    return true;
                }

                if (matchNum > 1) {
                    String[] matchMovesAlg = new String[16];
                    String[] matchMovesEng = new String[16];
                    ButtonGroup bgroup = new ButtonGroup();
                    Object[] radioButtons = new Object[17];
                    int idx = 0;
                    radioButtons[idx++] = "Select one :";

                    for (int k = 0; k <= (matchColList.size() - 1); k++) {
                        srcPosString = (String) matchColList.elementAt(k);
                        matchMovesAlg[k] = srcPosString + rowPosString + moveString + destString + destRankString;
                        if (moveType == 1 || moveString.equals("x")) {
                            matchMovesAlg[k] = pieceNameString + matchMovesAlg[k];
                        }
                        JRadioButton rb = null;
                        // we need to print the notation out in English
                        // notation of Move list.
                        // Rather messy..
                        matchMovesEng[k] = algebraicToEnglish.get(srcPosString) + rowPosString +
                                moveString + algebraicToEnglish.get(destString) + destRankString;
                        if (moveType != 1) {
                            matchMovesEng[k] = "P" + matchMovesEng[k];
                        } else {
                            matchMovesEng[k] = pieceNameString + matchMovesEng[k];
                        }
                        if (english.isSelected()) {
                            rb = new JRadioButton(matchMovesEng[k]);
                        } else {
                            rb = new JRadioButton(matchMovesAlg[k]);
                        }
                        radioButtons[idx++] = rb;
                        bgroup.add(rb);
                    }

                    ((JRadioButton) radioButtons[1]).setSelected(true);
                    Object[] buttonLabels = new Object[2];

                    // option buttons
                    buttonLabels[0] = "Select";
                    buttonLabels[1] = "Cancel";
                    Object defaultButton = buttonLabels[0];

                    JFrame jf = new JFrame("Move is ambiguous");
                    Image img = Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif");
                    jf.setIconImage(img);

                    int vote = -1; // chosen option button
                    if (sourcePieceString.equals("")) {
                        vote = ACOptionPane.showOptionDialog(
                                jf,
                                radioButtons, // message
                                "Move is ambiguous", JOptionPane.YES_NO_OPTION,
                                JOptionPane.PLAIN_MESSAGE,
                                null,
                                buttonLabels, // button titles
                                defaultButton // default button title
                        );
                    }
                    if (!sourcePieceString.equals("") || vote == JOptionPane.YES_OPTION) {
                        for (int k = 0; k <= (matchColList.size() - 1); k++) {
                            if (sourcePieceString.equals("")) {
                                if (((JRadioButton) radioButtons[k + 1]).isSelected()) {
                                    englishReplace = matchMovesEng[k];
                                    processMovesTextAlg(matchMovesAlg[k]);
                                    insideShortAlg = false;
                                    return true;
                                }
                            } else {
                                if (matchMovesEng[k].substring(1, 2).equalsIgnoreCase(sourcePieceString)) {
                                    englishReplace = matchMovesEng[k];
                                    processMovesTextAlg(matchMovesAlg[k]);
                                    insideShortAlg = false;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            // Neither source file nor source rank given, e.g. Nf3
            else if (tmpPieceString.equals("") && rowPosString.equals("")) {

                Stack matchPairColList = new Stack();
                Stack matchPairRowList = new Stack();
                for (int i = 0; i <= (game.boardSize - 1); i++) {
                    for (int j = 0; j <= (game.boardSize - 1); j++) {
                        xSrc = i;
                        ySrc = j;

                        Piece pos = (Piece) ((game.board[i][ySrc]).unitStack.elementAt(0));
                        if (turn == pos.type &&
                                ((pos.name.substring(0, 1).equals(movesStringParam.substring(0, 1))
                                        && !(pos.name.equals("Knight") && movesStringParam.substring(0, 1).equals("K")))
                                        || (knightLabel && pos.name.equals("Knight"))
                                        || (moveType != 1 && pos.name.equals("Pawn")))
                        ) {
                            // We need to generate range details
                            game.findRange(
                                    xSrc, ySrc, false, false, true,
                                    false, false);
                        }


                        if (turn == pos.type &&
                                ((pos.name.substring(0, 1).equals(movesStringParam.substring(0, 1))
                                        && !(pos.name.equals("Knight") && movesStringParam.substring(0, 1).equals("K")))
                                        || (knightLabel && pos.name.equals("Knight"))
                                        || (moveType != 1 && pos.name.equals("Pawn")))
                                && game.movable(xSrc, ySrc, xDest, yDest)) {
                            matchPairColList.push(algebraicLabel[i]);
                            matchPairRowList.push("" + (j + 1));
                            ++matchNum;
                        }
                        game.initRange();

                        boardCanvas.changedState(true, game);
                    }
                }
                // Assign match
                if (matchNum == 0) {
                    insideShortAlg = false;
                    return false;
                }
                if (matchNum == 1) {
                    srcPosString = (String) matchPairColList.elementAt(0);
                    rowPosString = (String) matchPairRowList.elementAt(0);
                    processMovesTextAlg(srcPosString + rowPosString + moveString + destString + destRankString);
                    insideShortAlg = false;
                    return true;
                }
                if (matchNum > 1) {
                    String[] matchMovesAlg = new String[16];
                    String[] matchMovesEng = new String[16];
                    ButtonGroup bgroup = new ButtonGroup();
                    Object[] radioButtons = new Object[17];
                    int idx = 0;
                    radioButtons[idx++] = "Select one :";

                    for (int k = 0; k <= (matchPairRowList.size() - 1); k++) {
                        srcPosString = (String) matchPairColList.elementAt(k);
                        rowPosString = (String) matchPairRowList.elementAt(k);
                        matchMovesAlg[k] = srcPosString + rowPosString + moveString + destString + destRankString;
                        if (moveType == 1 || moveString.equals("x")) {
                            matchMovesAlg[k] = pieceNameString + matchMovesAlg[k];
                        }
                        JRadioButton rb = null;
                        // we need to print the notation out in English
                        // notation of Move list.
                        // Rather messy..
                        matchMovesEng[k] = algebraicToEnglish.get(srcPosString) + rowPosString +
                                moveString + algebraicToEnglish.get(destString) + destRankString;
                        if (moveType != 1) {
                            matchMovesEng[k] = "P" + matchMovesEng[k];
                        } else {
                            matchMovesEng[k] = pieceNameString + matchMovesEng[k];
                        }
                        if (english.isSelected()) {
                            matchMovesEng[k] = algebraicToEnglish.get(srcPosString) + rowPosString +
                                    moveString + algebraicToEnglish.get(destString) + destRankString;
                            if (moveType != 1) {
                                matchMovesEng[k] = "P" + matchMovesEng[k];
                            } else {
                                matchMovesEng[k] = movesStringParam.substring(0, 1).toUpperCase() + matchMovesEng[k];
                            }
                            rb = new JRadioButton(matchMovesEng[k]);
                        } else {
                            rb = new JRadioButton(matchMovesAlg[k]);
                        }
                        radioButtons[idx++] = rb;
                        bgroup.add(rb);
                    }

                    ((JRadioButton) radioButtons[1]).setSelected(true);
                    Object[] buttonLabels = new Object[2];

                    // option buttons
                    buttonLabels[0] = "Select";
                    buttonLabels[1] = "Cancel";
                    Object defaultButton = buttonLabels[0];


                    JFrame jf = new JFrame("Move is ambiguous");
                    Image img = Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif");
                    jf.setIconImage(img);

                    int vote = -1; // chosen option button
                    if (sourcePieceString.equals("")) {
                        vote = ACOptionPane.showOptionDialog(
                                jf,
                                radioButtons, // message
                                "Move is ambiguous", JOptionPane.YES_NO_OPTION,
                                JOptionPane.PLAIN_MESSAGE,
                                null,
                                buttonLabels, // button titles
                                defaultButton // default button title
                        );
                    }
                    if (!sourcePieceString.equals("") || vote == JOptionPane.YES_OPTION) {
                        for (int k = 0; k <= (matchPairRowList.size() - 1); k++) {
                            if (sourcePieceString.equals("")) {
                                if (((JRadioButton) radioButtons[k + 1]).isSelected()) {
                                    shortAlgReplace = matchMovesAlg[k].substring(0, 3) + matchMovesAlg[k].substring(4);
                                    englishReplace = matchMovesEng[k];
                                    processMovesTextAlg(matchMovesAlg[k]);
                                    insideShortAlg = false;
                                    return true;
                                }
                            } else {
                                if (matchMovesEng[k].substring(1, 2).equalsIgnoreCase(sourcePieceString)) {
                                    shortAlgReplace = matchMovesAlg[k].substring(0, 3) + matchMovesAlg[k].substring(4);
                                    englishReplace = sourcePieceString + movesStringParam.substring(0, 1).toUpperCase() +
                                            moveString + algebraicToEnglish.get(destString) +
                                            matchMovesEng[k].substring(matchMovesEng[k].length() - 1, matchMovesEng[k].length());
                                    processMovesTextAlg(matchMovesAlg[k]);
                                    insideShortAlg = false;
                                    return true;
                                }
                            }
                        }
                    }
                }


            }
        } catch (RuntimeException asde) {
            insideShortAlg = false;
            return false;
        }

        insideShortAlg = false;
        return false;
    }

    boolean insideMovesWithCastling = false;

    public void movesWithCastling() {
        int xSrc;
        int ySrc;
        int xRest = 0;
        String tmpString = new String("");
        if (movesTextField.getText().equalsIgnoreCase("O-O")) {
            if (turn == 1) {
                xSrc = ((Dimension) game.whitePos1.posStack.peek()).width;
                ySrc = ((Dimension) game.whitePos1.posStack.peek()).height;
            } else {
                xSrc = ((Dimension) game.whitePos2.posStack.peek()).width;
                ySrc = ((Dimension) game.whitePos2.posStack.peek()).height;
            }

            if (xSrc == 4) {
                xRest = xSrc + 2;
            }
            if (xSrc == 3) {
                xRest = xSrc - 2;
            }
            // increase rank to return it to rank representation
            ++ySrc;
            tmpString = algebraicLabel[xSrc] + ySrc + "-" + algebraicLabel[xRest] + ySrc;
        }
        if (movesTextField.getText().equalsIgnoreCase("O-O-O")) {
            if (turn == 1) {
                xSrc = ((Dimension) game.whitePos1.posStack.peek()).width;
                ySrc = ((Dimension) game.whitePos1.posStack.peek()).height;
            } else {
                xSrc = ((Dimension) game.whitePos2.posStack.peek()).width;
                ySrc = ((Dimension) game.whitePos2.posStack.peek()).height;
            }

            if (xSrc == 4) {
                xRest = xSrc - 2;
            }
            if (xSrc == 3) {
                xRest = xSrc + 2;
            }
            // increase rank to return it to rank representation
            ++ySrc;
            tmpString = algebraicLabel[xSrc] + ySrc + "-" + algebraicLabel[xRest] + ySrc;
        }

        if (!tmpString.equals("")) {
            insideMovesWithCastling = true;
            processMovesTextAlg(tmpString);
            insideMovesWithCastling = false;
        } else {
            processMovesTextAlg(movesTextField.getText());
        }
    }
}
