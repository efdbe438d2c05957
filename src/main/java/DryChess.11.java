import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.util.Calendar;
import java.util.Stack;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener, WindowFocusListener, SInterface {

JCheckBoxMenuItem shortAlgebraic = new JCheckBoxMenuItem("Short Algebraic");
JCheckBoxMenuItem algebraic = new JCheckBoxMenuItem("Algebraic");
JCheckBoxMenuItem english = new JCheckBoxMenuItem("English");
JCheckBoxMenuItem international = new JCheckBoxMenuItem("International");

public Universe game = new Universe(this);
private Stack gameStack = new Stack();
BoardCanvas boardCanvas = new BoardCanvas(game);
String fileSeparator = File.separator;

int turn = 1;
TextPanel textPanel1 = new TextPanel(440, new Color(64, 153, 105)); //Green
TextPanel textPanel2 = new TextPanel(440, new Color(206, 24, 41));  //Red
String PGNResult = "";

CupCanvasWhite whiteCup1 = new CupCanvasWhite();
CupCanvasBlack blackCup1 = new CupCanvasBlack();

public String QPlayer = "Player1";
public String KPlayer = "Player2";

int ageIndex = 1;
boolean insideBrowse = false;

public void rotateBoard() {
	game.swapView();
	game.initRange();
	String tempTextPanel = textPanel1.panelText;
	boolean tempMarked = textPanel1.marked;
	textPanel1.setText(textPanel2.panelText, textPanel2.marked);
	textPanel2.setText(tempTextPanel, tempMarked);
	boardCanvas.changedState(true);

	if (turn == 1 && Universe.firstRow == 1) {
		whiteCup1.setLit(true);
		blackCup1.setLit(false);
		setTimeTextW();
		setTimeTextB();
		positionalBoardCopy();
		return;
	} else if (turn != 1 && Universe.firstRow !=1) {
		whiteCup1.setLit(true);
		blackCup1.setLit(false);
	} else {
		if (turn == 1) {
			whiteCup1.setLit(false);
			blackCup1.setLit(true);
		} else {
			whiteCup1.setLit(false);
			blackCup1.setLit(true);
		}
	}
	setTimeTextW();
	setTimeTextB();
    positionalBoardCopy();
}

public void exportToHTML() {

	String str = "";

	File workingDirectory = new File(System.getProperty("user.dir"));
		String directoryPath = new StringBuffer().append(workingDirectory.getPath()).append(fileSeparator).append("saved_games").append(fileSeparator).toString();

	String styleTop = "<html><head><META content=\"DryChess 1.07\" name=GENERATOR></head><body " +
      "background=\"" + "background.gif" + "\">";

	JFileChooser fs = new JFileChooser(new StringBuffer().append(System.getProperty("user.dir")).append(fileSeparator).append("saved_games").append(fileSeparator).toString());
	ExampleFileFilter filter = new ExampleFileFilter();
     filter.addExtension("html");
     filter.setDescription("HTML files");
	fs.addChoosableFileFilter(filter);
     int returnVal = fs.showDialog(DryChess.this, "Export");
	if (returnVal != JFileChooser.APPROVE_OPTION) {
		return;
	}
	String suggestedFilename = "";
	if (returnVal == JFileChooser.APPROVE_OPTION) {
		suggestedFilename = fs.getSelectedFile().getName();
		if ( suggestedFilename.toUpperCase().indexOf(".HTML") == -1 )
			suggestedFilename = new StringBuffer().append( suggestedFilename ).append( ".html" ).toString();
		HTMLFileName = new StringBuffer().append( directoryPath ).append( suggestedFilename ).toString();

		File tempFile = new File(HTMLFileName);
		String message = new String("");
		JFrame frame2 = new JFrame("Replace confirmation");

		int n = -1;

		if (tempFile.exists()) {
			message = new StringBuffer().append(HTMLFileName).append(" already exists.\n").append("Do you want to replace the existing file?").toString();
			frame2.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
			n = ACOptionPane.showConfirmDialog(frame2, message, "Replace confirmation", 0);
			if (n != 0) return;
		}

		Calendar D = Calendar.getInstance();

		String Year = new StringBuffer().append("").append(D.get(Calendar.YEAR)).toString();
		String Month = new StringBuffer().append("").append(D.get(Calendar.MONTH) + 1).toString();
		String Day = new StringBuffer().append("").append(D.get(Calendar.DATE)).toString();

		if (Month.length() == 1)
			Month = new StringBuffer().append("0").append(Month).toString();

		if (Day.length() == 1)
			Day = new StringBuffer().append("0").append(Day).toString();

		String yymmdd = new StringBuffer().append(Year).append("/").append(Month).append("/").append(Day).toString();

		//checking for header comments
		String eTagInfo = new StringBuffer().append("Event : DryChess Online Game\nServer : ").append(RCClient.getServer()).append("\n").append("Date (year/month/day) : ").append(yymmdd).append("\n").append("White : ").append(QPlayer).append("\n"). append("Black : ").append(KPlayer).append("\n").append("Result : ").append(PGNResult).append("\n").toString();
		JTextArea textArea = new JTextArea(eTagInfo);
		Object[] message2 = {"Header comments", textArea};
		Object[] options = {"Confirm", "Cancel"};
		JFrame frame = new JFrame("Confirm header comments");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
		n = ACOptionPane.showOptionDialog(frame,
			message2,
			"Confirm header comments",
			0,
			-1,
			null,
			options,
			options[0]);
		if (n == 1) return;

		//flatten the body and feed it to the "eTagInfo" variable
		eTagInfo = textArea.getText();
		while (eTagInfo.indexOf("\n") != -1) {
			//replace all "returns" with <br>, as HTML's way of flattening a body
			eTagInfo = replaceIgnoreCase(eTagInfo, "\n", "<br>");
		}

		//place this after an opening <p><b>
		eTagInfo = new StringBuffer().append(styleTop).append("<p><b>").append(eTagInfo).toString();

		String endHTML = new StringBuffer().append(eTagInfo).append("<br>").append("This page was generated by <a href=\"http://www.boardgame.example\">DryChess 1.07</a><br>").toString();

		ProgressFrame pf = new ProgressFrame("Generating HTML...");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		ProgressPanel progressPanel = new ProgressPanel(this,endHTML, str, gameStack.size() - 1);
		progressPanel.setOpaque(true);
		frame.setContentPane(progressPanel);
		pf.pack();
		pf.setVisible(false);
	}
	ProgressPanel.setProgress(ProgressPanel.processCompleted);
}

public String boardStatus() {

	File workingDirectory = new File(System.getProperty("user.dir"));
	Unit[][] boardArray = (Unit[][])null;
	Piece piece = new Piece();
	String horizontal_label = "";
	String vertical_label = "";
	String boardCorner = "";
	String piecesPath = new StringBuffer().append("file:\\").append(workingDirectory.getPath()).append(fileSeparator).append("DC_images").append(fileSeparator).toString();
	String color = "";
	String pieceString = "";
	String cellDark = "";

	int stackSize = gameStack.size() - 1;

	if (insideBrowse) stackSize = ageIndex - 1;

	String tempTransport = "";
	boardArray = (Unit[][])gameStack.elementAt(stackSize);
	if (shortAlgebraic.isSelected()) {
		tempTransport = new StringBuffer().append(tempTransport).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "horizontal_label.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "horizontal_labelR.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	} else if (algebraic.isSelected()) {
		tempTransport = new StringBuffer().append(tempTransport).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "horizontal_label.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "horizontal_labelR.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	}
	else if (english.isSelected()) {
		tempTransport = new StringBuffer().append(tempTransport).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "englishh_label.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "englishh_labelR.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	}
	else if (international.isSelected()) {
		tempTransport = new StringBuffer().append(tempTransport).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "internh_label.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "internh_labelR.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	}

    tempTransport = new StringBuffer().append(tempTransport).append("<td>").toString();
	String tileA = "tile_a.gif";
	String tileB = "tile_b.gif";

	for (int j = 0; j <= 7; j++) {
		for (int i = 0; i <= 7; i++) {
			if ((i + j) % 2 == 0) cellDark = "White";
			else cellDark = "Black";
			if (Universe.firstRow == 1)
				piece = (Piece)boardArray[i][7 - j].unitStack.peek();
			else
				piece = (Piece)boardArray[7 - i][j].unitStack.peek();

			if (piece.side.equalsIgnoreCase("void")) {
				if (cellDark.equals("White"))
					tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"40\" height=\"40\" src=\"").append(piecesPath).append(tileA).append("\">").toString();
				else
					tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"40\" height=\"40\" src=\"").append(piecesPath).append(tileB).append("\">").toString();
			} else {
				tempTransport = new StringBuffer().append(tempTransport).append("<img width=\"40\" height=\"40\" src=\"").append(piecesPath).append(piece.name.toLowerCase()).append(piece.side).append(cellDark).append(".gif\">").toString();
			}
		}
		tempTransport = new StringBuffer().append(tempTransport).append("<!br>").toString();
	}
	if (shortAlgebraic.isSelected()) {
		if (Universe.firstRow == 1)
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	} else if (algebraic.isSelected()) {
		if (Universe.firstRow == 1)
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	} else if (english.isSelected()) {
		// the right-hand rank label is the opposite of the left-hand one
		if (Universe.firstRow == 1)
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append("vertical_label.gif").append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append("vertical_labelR.gif").append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	} else if (international.isSelected()) {
		if (Universe.firstRow == 1)
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			tempTransport = new StringBuffer().append(tempTransport).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	}
	tempTransport = new StringBuffer().append(tempTransport).append("</table></font>").toString();
	return tempTransport;
}

String processedtoHTML = "";
String HTMLFileName = "";

}
