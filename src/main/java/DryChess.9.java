import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Stack;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.SCEditorPane;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener,
    WindowFocusListener, SInterface {

  public static String algebraicLabel[] = {
      "a", "b", "c", "d", "e", "f", "g", "h"};

  private Hashtable englishToAlgebraic = new Hashtable<>(9);

  JCheckBoxMenuItem shortAlgebraic = new JCheckBoxMenuItem(
      "Short Algebraic");
  JCheckBoxMenuItem algebraic = new JCheckBoxMenuItem("Algebraic");
  JCheckBoxMenuItem english = new JCheckBoxMenuItem("English");
  JCheckBoxMenuItem international = new JCheckBoxMenuItem(
      "International");

  Stack shortAlgMoves = new Stack<>();
  Stack algebraicMoves = new Stack<>();
  Stack englishMoves = new Stack<>();
  Stack internationalMoves = new Stack<>();
  Stack pgnGameStack = new Stack<>();

  Stack commentsStack = new Stack<>();

  Document commentsDoc;

  public static sIRC chatStatusWindow = null;

  public Universe game = new Universe(this);

  private Stack gameStack = new Stack<>();

  BoardCanvas boardCanvas = new BoardCanvas(game);

  String fileSeparator = File.separator;

  boolean inCheck[] = new boolean[2];

  int turn = 1;

  boolean newTurn = true;

  Stack timesText1 = new Stack<>();

  Stack timesText2 = new Stack<>();

  JTextArea movesText = new JTextArea("", 18, 1);

  JTextArea commentsText = new JTextArea("", 18, 1);

  MouseUse mouseOnBoard = new MouseUse(this);

  public int age = 1;

  TimeLeft timeLeftQ = new TimeLeft(this);

  TimeLeft timeLeftK = new TimeLeft(this);

  String result = "";

  String PGNResult = "";

  boolean processedPGNFile = false;

  String pgnImport = "";

  JScrollPane listScrollPane = null;

  JOptionPane jOptionPane = null;

  String firstGameNumber = "";

  String lastGameNumber = "";

  BrowseText movesBrowse = new BrowseText(this);

  JMenuItem reset = null;

  JCheckBoxMenuItem positionalSetup = null;

  CupCanvasWhite whiteCup1 = new CupCanvasWhite();

  CupCanvasBlack blackCup1 = new CupCanvasBlack();

  static String promotePiece = "";

  int indexWhite = 0;

  int indexBlack = 0;

  int indexResult = 0;

  int firstI = 0;

  int secondI = 0;

  String playerW = "";

  String playerB = "";

  String gameResult = "";

  int gameStartIndex = 0;

  int gameEndIndex = 0;

  DefaultListModel gamesLM = new DefaultListModel<>();

  DefaultListModel positions = new DefaultListModel<>();

  int pgnPageIndex = 0;

  String pgnString = new String("");

  JButton previous = new JButton("Previous");

  JButton next = new JButton("Next");

  String PGNPageString = new String("");

  public String QPlayer = "Player1";

  public String KPlayer = "Player2";

  public String offerSide = "";

  public int RESIGN = 0;

  public int ONE_WON = 6;

  public int TWO_WON = 7;

  boolean insideProcessPGN = false;

  public void processMovesTextEnglish(String moveSet) {

    int commaIndex = moveSet.indexOf("-"); // move entered is in
    // the format
    // (Piece label)-(Destination square)

    if ((commaIndex != -1) || (moveSet.indexOf("x") != -1)) {
      String codeStrCopy = moveSet;

      if (!Character
          .isDigit(codeStrCopy
              .substring(codeStrCopy.length() - 1)
              .toCharArray()[0])) {

        String origin = new String("");

        String helpText = new String(
            ("DryChess English  Notation  moves\n" +

                "are  always  typed  in  with  format\n" +

                "(Piece label)-(Destination square)\n" +

                "or  (Piece label)x(Destination square)\n\n" +

                "e.g.  P-Q6  or  PxQ6  and  not  PxB\n\n" +

                "Capturing  moves  such  as  PxQ6  are  then\n" +

                "converted  to  format  (Piece label)x(Piece label)\n" +

                "once  the  move  has  been  processed,\n" +

                "to  be  recorded  in  format  (Piece label)x(Piece label).\n"));
        JFrame parent = new JFrame("English Notation");

        parent.setIconImage(Toolkit.getDefaultToolkit().getImage(
            "DC_images/SCIcon.gif"));

        ACOptionPane.showOptionDialog(parent, helpText,
            "English Notation", JOptionPane.YES_NO_OPTION,
            JOptionPane.PLAIN_MESSAGE, null,
            new String[]{"Ok"}, "Ok");

        return;
      }

      try {

        String thisPieceLabel = codeStrCopy.substring(0, 1);

        String theseDisambiguation = "";

        String originUnambSquare = "";

        int separatorposition = moveSet.indexOf("-");

        String captureMarker = "";

        if ((separatorposition != -1)
            && (moveSet.substring(0, separatorposition).length() > 1)) {
          theseDisambiguation = moveSet.substring(1,
              separatorposition);
          theseDisambiguation = (String) englishToAlgebraic
              .get(theseDisambiguation);
        }

        separatorposition = moveSet.indexOf("x");

        if (separatorposition != -1) {
          captureMarker = "x";

          if (moveSet.substring(0, separatorposition)
              .length() > 1) {
            theseDisambiguation = moveSet.substring(1,
                separatorposition);
            theseDisambiguation = (String) englishToAlgebraic
                .get(theseDisambiguation);
          }
        }

        if (separatorposition == -1) {
          separatorposition = moveSet.indexOf("-");
        }

        String thisDestSquare = codeStrCopy.substring(
            separatorposition + 1, codeStrCopy.length() - 1);
        String captureSign = codeStrCopy
            .substring(codeStrCopy.length() - 1);

        if (thisDestSquare.equals("K") || thisDestSquare.equals("Q")) {

        } else if (thisDestSquare.length() == 1) {

          if (thisDestSquare.equals("R") || thisDestSquare.equals("B")
              || thisDestSquare.equals("N")) {

            String optionText[] = new String[2];
            Object[] mSel = new Object[3];

            String buttonMessage = new String(
                ("In order to produce less ambiguous\n" +

                    "records, moves in English notation\n" +

                    "are accepted and recorded with\n" +

                    "unambiguous destination squares.\n\n" +

                    "Select one :\n"));
            mSel[0] = buttonMessage;

            ButtonGroup buttonGr = new ButtonGroup();

            JRadioButton rB1 = new JRadioButton(thisPieceLabel + "-K"
                + thisDestSquare + captureSign);
            JRadioButton rB2 = new JRadioButton(thisPieceLabel + "-Q"
                + thisDestSquare + captureSign);

            buttonGr.add(rB1);
            buttonGr.add(rB2);

            rB1.setSelected(true);

            mSel[1] = rB1;
            mSel[2] = rB2;

            Object[] options = {
                "Select", "Cancel"};

            JFrame parent2 = new JFrame("Destination is ambiguous");
            parent2.setIconImage(Toolkit.getDefaultToolkit().getImage(
                "DC_images/SCIcon.gif"));
            int n2 = ACOptionPane.showOptionDialog(parent2, mSel,
                "Destination is ambiguous",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options,
                options[0]);

            if (n2 == 0) {
              if (rB1.isSelected()) {
                thisDestSquare = "K" + thisDestSquare;
              }
              if (rB2.isSelected()) {
                thisDestSquare = "Q" + thisDestSquare;
              }
            }
          }
        }

        thisDestSquare = (String) englishToAlgebraic
            .get(thisDestSquare);

        String copyOfDestSquare;

        if (turn != 1) {
          copyOfDestSquare = "" + (9 - Integer.parseInt(codeStrCopy
              .substring(codeStrCopy.length() - 1)));
        } else {
          copyOfDestSquare = codeStrCopy.substring(codeStrCopy
              .length() - 1);
        }

        if (thisPieceLabel.equalsIgnoreCase("P")) {

          thisPieceLabel = "";
          captureMarker = "";
        }

        processMovesTextShortAlg(thisPieceLabel + theseDisambiguation
            + captureMarker + thisDestSquare + copyOfDestSquare);

      } catch (RuntimeException e) {

        return;
      }
    }
  }

  public boolean isLettersAndDigits(String s) {
    char[] sCharArr = s.toCharArray();
    boolean boolVal = true;
    for (int iSCharArr = 0; boolVal && (iSCharArr <= sCharArr.length - 1); iSCharArr++) {
      boolVal = boolVal
          && (Character.isLetterOrDigit(sCharArr[iSCharArr]));
    }
    return boolVal;
  }

  // PROCESS MOVES STRING
  // WHEN ENTERED IN INTERNAL NOTATION
  // FORMAT :
  // [ORIGIN SQUARE x,y coordinates][DESTINATION SQUARE x,y coordinates]
  public void processMovesTextIntern(String moveSet) {
    if (moveSet.length() < 4) {
      return;
    }

    int oX = Integer.parseInt(moveSet.substring(0, 1));
    int oY = Integer.parseInt(moveSet.substring(1, 2));
    int dX = Integer.parseInt(moveSet.substring(2, 3));
    int dY = Integer.parseInt(moveSet.substring(3, 4));

    int eq = moveSet.indexOf("=");
    if (eq != -1) {
      promotePiece = moveSet.substring(eq + 1);
      boolean rc = isPieceLabel(promotePiece);
      if (!rc) {
        promotePiece = "";
      }
    }

    if (game.insideBoard(oX - 1, oY - 1)
        && game
            .insideBoard(dX - 1, dY - 1)) {
      Piece dPiece = (Piece) game.board[dX - 1][dY
          - 1].unitStack.elementAt(0);
      processMovesTextAlg(algebraicLabel[oX - 1]
          + oY + "-" + algebraicLabel[dX - 1]
          + dY);
    }
  }

  public String replaceAll(String argString, String argFrom, String argTo) {
    int traverseIndex = -1;
    String replaceStr = argString;
    if (argFrom.equals(argTo)) {
      return replaceStr;
    }
    while ((traverseIndex = replaceStr.indexOf(argFrom)) != -1) {
      replaceStr = replaceStr.substring(0, traverseIndex) + argTo
          + replaceStr.substring(traverseIndex + argFrom.length());
    }
    return replaceStr;
  }

  public void boardCopy() {
    Unit newBoard[][] = new Unit[8][8];
    for (int x = 0; x <= Universe.boardSize - 1; x++) {

      for (int y = 0; y <= Universe.boardSize - 1; y++) {

        if (game.firstRow == 1) {

          newBoard[x][y] = game.board[x][y];
        } else {

          newBoard[7 - x][7 - y] = game.board[x][y];
        }
      }
    }

    gameStack.addElement(newBoard);

    if (insideProcessPGN == false) {

      SCEditorPane.boardHTMLUpdated = htmlToCompact(boardStatus());
      SCEditorPane.QPlayer = QPlayer;
      SCEditorPane.KPlayer = KPlayer;
    }
  }

  public void positionalBoardCopy() {
    Unit newBoard[][] = new Unit[8][8];
    for (int x = 0; x <= Universe.boardSize - 1; x++) {

      for (int y = 0; y <= Universe.boardSize - 1; y++) {

        if (game.firstRow == 1) {

          newBoard[x][y] = game.board[x][y];
        } else {

          newBoard[7 - x][7 - y] = game.board[x][y];
        }
      }
    }

    gameStack.set(gameStack.size() - 1, newBoard);

    SCEditorPane.boardHTMLUpdated = htmlToCompact(boardStatus());
    SCEditorPane.QPlayer = QPlayer;
    SCEditorPane.KPlayer = KPlayer;
  }

  void positionSetup() {
    JFrame parent = new JFrame("Positional Setup");
    parent.setIconImage(Toolkit.getDefaultToolkit().getImage(
        "DC_images" + fileSeparator + "SCIcon.gif"));
    ACOptionPane.showOptionDialog(parent, new Object[]{
        "The board is now in positional setup mode.\n" +
            "Right-click on the board to add or remove pieces"},
        "Positional Setup", JOptionPane.YES_NO_OPTION,
        JOptionPane.PLAIN_MESSAGE, null, new String[]{"Ok"},
        "Ok");
  }

  boolean insideReset = false;

  void resetBoard() {

    insideReset = true;

    insideBrowse = false;

    newTurn = true;
    QPlayer = "Player1";
    KPlayer = "Player2";

    result = "";
    PGNResult = "";
    age = 1;
    ageIndex = 1;
    turn = 1;

    reset.setEnabled(true);

    positionalSetup.setEnabled(true);

    mouseOnBoard.coord1 = "";
    mouseOnBoard.coord2 = "";
    inCheck[0] = false;
    inCheck[1] = false;
    game.initRange();
    game.initSafe();
    game.bigBang();
    movesText.setText("");
    commentsText.setText("");
    timesText1.removeAllElements();
    timesText2.removeAllElements();
    gameStack.removeAllElements();
    boardCopy();

    shortAlgMoves.removeAllElements();
    shortAlgMoves.push("");
    algebraicMoves.removeAllElements();
    algebraicMoves.push("");
    englishMoves.removeAllElements();
    englishMoves.push("");
    internationalMoves.removeAllElements();
    internationalMoves.push("");
    commentsStack.removeAllElements();
    commentsStack.push("");

    browseUpdate();

    if (shortAlgebraic.isSelected() == true) {

      mouseOnBoard.movesDisplay.setText("Short Algebraic Notation", false);
    } else {
      if (algebraic.isSelected() == true) {

        mouseOnBoard.movesDisplay.setText("Algebraic Notation", false);
      } else {
        if (english.isSelected() == true) {

          mouseOnBoard.movesDisplay.setText("English Notation", false);
        } else {
          if (international.isSelected() == true) {

            mouseOnBoard.movesDisplay.setText("International Notation", false);
          }
        }
      }
    }

    timeLeftQ.pause();
    timeLeftK.pause();
    timeLeftQ.setTime("--:--");
    timeLeftK.setTime("--:--");
    setTimeTextW();
    setTimeTextB();
    boardCanvas.changedState(true, game);

    if (turn == 1 && game.firstRow == 1) {
      whiteCup1.setLit(true);
      blackCup1.setLit(false);
    } else if (turn == 1) {
      whiteCup1.setLit(false);
      blackCup1.setLit(true);
    } else if (game.firstRow == 1) {
      whiteCup1.setLit(false);
      blackCup1.setLit(true);
    } else {
      whiteCup1.setLit(true);
      blackCup1.setLit(false);
    }

  }

  void resign() {
    if (chatStatusWindow != null) {
      if (chatStatusWindow.isConnected() && isPlaying()) {
        if (offerSide.equals("White")) {
          getClient().endGame(RESIGN, TWO_WON, QPlayer,
              KPlayer);
        } else if (offerSide.equals("Black")) {
          getClient().endGame(RESIGN, ONE_WON, QPlayer,
              KPlayer);
        }
      }
    }

    timeLeftQ.pause();
    timeLeftK.pause();
    timeLeftQ.setTime("10:00");
    timeLeftK.setTime("10:00");
    setTimeTextW();
    setTimeTextB();
    boardCanvas.changedState(true, game);

    if (turn == 1 && game.firstRow == 1) {
      whiteCup1.setLit(true);
      blackCup1.setLit(false);
    } else if (turn == 1) {
      whiteCup1.setLit(false);
      blackCup1.setLit(true);
    } else if (game.firstRow == 1) {
      whiteCup1.setLit(false);
      blackCup1.setLit(true);
    } else {
      whiteCup1.setLit(true);
      blackCup1.setLit(false);
    }

  }

  int ageIndex = 1;

  boolean insideBrowse = false;

  // IMPORT FILE BROWSE BACK
  void importBrowseBack() {

    if (((String) gamesLM.elementAt(0)).indexOf("<html><b>(" + 1
        + ")") != -1) {
      return;
    }

    processedPGNFile = false;

    for (int i = 0; i <= gamesLM.size() - 1; i++) {
      pgnImport = ((PGNGame) pgnGameStack.pop()).pgnImport;
    }

    PGNGame ref = (PGNGame) pgnGameStack.peek();

    gamesLM.clear();
    positions.clear();

    indexWhite = ref.indexWhite;
    indexBlack = ref.indexBlack;
    indexResult = ref.indexResult;
    firstI = ref.firstI;
    secondI = ref.secondI;
    playerW = ref.playerW;
    playerB = ref.playerB;
    gameResult = ref.gameResult;
    gameStartIndex = ref.gameStartIndex;
    gameEndIndex = ref.gameEndIndex;

    for (int i = 0; i <= ref.gamesLM.size() - 1; i++) {
      gamesLM.addElement(((String) ref.gamesLM
          .elementAt(i)));
      positions.addElement(((Dimension) ref.positions
          .elementAt(i)));
    }

    String firstS = (String) gamesLM.elementAt(0);
    String lastS = (String) gamesLM.elementAt(gamesLM.size() - 1);
    firstGameNumber = firstS.substring(firstS.indexOf("(") + 1,
        firstS.indexOf(")"));
    lastGameNumber = lastS.substring(lastS.indexOf("(") + 1,
        lastS.indexOf(")"));

    PGNPageString = (("Displaying games " + firstGameNumber) + " to ")
        + lastGameNumber;
    Object[] message = {
        "<html><b>Select from list : </b></html>", listScrollPane, previous,
        PGNPageString, next};
    jOptionPane.setMessage(message);

    pgnPageIndex--;

  }

  // IMPORT FILE BROWSE FORWARD
  void importBrowseForward() {

    if ((pgnImport.indexOf("White ") != -1)
        && (pgnImport.indexOf("Black ") != -1)
        && (pgnImport.indexOf("Result ") != -1)) {

    } else {

      return;
    }

    processedPGNFile = false;

    gamesLM.clear();
    positions.clear();
    while ((gamesLM.size() < 7) && (indexWhite >= 0)
        && (indexBlack >= 0) && (indexResult >= 0)) {

      indexWhite = pgnImport.indexOf("White ");
      indexBlack = pgnImport.indexOf("Black ");
      indexResult = pgnImport.indexOf("Result ");

      if ((indexWhite >= 0) && (indexBlack >= 0)
          && (indexResult >= 0)) {

        firstI = pgnImport.indexOf("\"", indexWhite);

        secondI = pgnImport.indexOf("\"", firstI + 1);

        if ((firstI < pgnImport.length())
            && (secondI < pgnImport.length())
            && (firstI >= 0) && (secondI >= 0)
            && (firstI < secondI)) {
          // process white
          playerW = pgnImport.substring(firstI + 1, secondI);
        }

        firstI = pgnImport.indexOf("\"", indexBlack);

        secondI = pgnImport.indexOf("\"", firstI + 1);

        if ((firstI < pgnImport.length())
            && (secondI < pgnImport.length())
            && (firstI >= 0) && (secondI >= 0)
            && (firstI < secondI)) {
          // process black
          playerB = pgnImport.substring(firstI + 1, secondI);
        }

        firstI = pgnImport.indexOf("\"", indexResult);

        secondI = pgnImport.indexOf("\"", firstI + 1);

        if ((firstI < pgnImport.length())
            && (secondI < pgnImport.length())
            && (firstI >= 0) && (secondI >= 0)
            && (firstI < secondI)) {
          // process result
          gameResult = pgnImport.substring(firstI + 1, secondI);
        }

        gamesLM
            .addElement(("<html><b>("
                + (gamesLM.size() + 1 + 7 * pgnPageIndex)
                + ") "
                + playerW
                + "  vs.  "
                + playerB
                + " ["
                + gameResult
                + "]") + "</b></html>");

        gameStartIndex = pgnImport.indexOf("1.", indexResult);
        gameEndIndex = pgnImport.indexOf(gameResult, gameStartIndex);
        positions.addElement(new Dimension(gameStartIndex,
            gameEndIndex));

        DefaultListModel gamesLMTemp = new DefaultListModel<>();
        DefaultListModel positionsTemp = new DefaultListModel<>();

        for (int i = 0; i <= gamesLM.size() - 1; i++) {
          gamesLMTemp.addElement(((String) gamesLM
              .elementAt(i)));
          positionsTemp.addElement(((Dimension) positions
              .elementAt(i)));
        }

        pgnGameStack.push(new PGNGame(pgnImport, indexWhite,
            indexBlack, indexResult, firstI, secondI,
            playerW, playerB, gameResult, gameStartIndex,
            gameEndIndex, gamesLMTemp, positionsTemp));

        pgnImport = pgnImport.substring(0, indexWhite)
            + "------"
            + pgnImport.substring(indexWhite + 6);
        pgnImport = pgnImport.substring(0, indexBlack)
            + "------"
            + pgnImport.substring(indexBlack + 6);
        pgnImport = pgnImport.substring(0, indexResult)
            + "-------"
            + pgnImport.substring(indexResult + 7);

      }

    } // end while
    pgnString = pgnImport;
    if ((indexWhite < 0) || (indexBlack < 0)
        || (indexResult < 0)) {

      processedPGNFile = true;
    }

    String firstS = (String) gamesLM.elementAt(0);
    String lastS = (String) gamesLM.elementAt(gamesLM.size() - 1);
    firstGameNumber = firstS.substring(firstS.indexOf("(") + 1,
        firstS.indexOf(")"));
    lastGameNumber = lastS.substring(lastS.indexOf("(") + 1,
        lastS.indexOf(")"));

    PGNPageString = (("Displaying games " + firstGameNumber) + " to ")
        + lastGameNumber;
    Object[] message = {
        "<html><b>Select from list : </b></html>", listScrollPane, previous,
        PGNPageString, next};
    jOptionPane.setMessage(message);

    pgnPageIndex++;

  }

  void browseUpdate() {

    if ((ageIndex > 1) || insideReset) {

      String moveText = "";

      insideReset = false;

      if (algebraic.isSelected() == true) {
        moveText = (String) algebraicMoves.elementAt(ageIndex - 1);
        if (moveText.indexOf("\n") != -1) {
          moveText = moveText.substring(0, moveText.indexOf("\n"));
        }
      } else {
        if (shortAlgebraic.isSelected() == true) {

          moveText = (String) shortAlgMoves.elementAt(ageIndex - 1);
          if (moveText.indexOf("\n") != -1) {
            moveText = moveText.substring(0, moveText.indexOf("\n"));
          }
        } else {
          if (english.isSelected() == true) {

            moveText = (String) englishMoves.elementAt(ageIndex - 1);
            if (moveText.indexOf("\n") != -1) {
              moveText = moveText.substring(0, moveText.indexOf("\n"));
            }
          } else {
            if (international.isSelected() == true) {

              moveText = (String) internationalMoves
                  .elementAt(ageIndex - 1);
              if (moveText.indexOf("\n") != -1) {
                moveText = moveText
                    .substring(0, moveText.indexOf("\n"));
              }
            }
          }
        }
      }

      String moveCommentsText = "";

      try {
        commentsDoc = commentsText.getDocument();

        moveCommentsText = commentsDoc.getText(0, commentsDoc
            .getLength());

      } catch (BadLocationException bl) {

      }

      commentsStack.set(ageIndex - 1, moveCommentsText);

      String boardLabelText = "";

      if ((ageIndex + 1) % 2 == 0) {

        boardLabelText = ((ageIndex / 2) + ". ... ") + moveText;
      } else {

        boardLabelText = ((ageIndex / 2) + ". ") + moveText
            + " ... ";
      }

      movesBrowse.setText(boardLabelText);
    }

  }


} // End DryChess class
