import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

/**
 Main window; builds the menus, panels and listeners.
 */
public class DryChess extends JFrame implements ActionListener,
		MouseListener, WindowFocusListener, SInterface {

	private Hashtable algebraicToEnglish = new Hashtable(9);

	private Hashtable englishToAlgebraic = new Hashtable(9);

	private Hashtable algebraicToInternational = new Hashtable(8);

	JCheckBoxMenuItem shortAlgebraic = new JCheckBoxMenuItem(
			"Short Algebraic");

	JCheckBoxMenuItem algebraic = new JCheckBoxMenuItem("Algebraic");

	JCheckBoxMenuItem english = new JCheckBoxMenuItem("English");

	JCheckBoxMenuItem international = new JCheckBoxMenuItem("International");

	public static Hashtable alphabetCodes = new Hashtable();

	ButtonGroup notationGroup = new ButtonGroup();

	Stack shortAlgMoves = new Stack();

	Stack algebraicMoves = new Stack();

	Stack englishMoves = new Stack();

	Stack internationalMoves = new Stack();

	Stack commentsStack = new Stack();

	Font movesFont = new Font("Monospaced", Font.BOLD, 16);

	public static sIRC chatStatusWindow = null;

	public Universe game = new Universe(this);

    private Stack gameStack = new Stack();

	BoardCanvas boardCanvas = new BoardCanvas(game);

	JTextArea TimeTextAreaWhite = new JTextArea("", 2, 18);

	JTextArea TimeTextAreaBlack = new JTextArea("", 2, 18);

	JPanel boardPanel = new JPanel();

	JPanel leftPanel = new JPanel();

	JPanel rightPanel = new JPanel();

	String fileSeparator = File.separator;

	JTabbedPane tabbedPane = new JTabbedPane();

	BannerCanvas bannerCanvas = new BannerCanvas();

	int turn = 1;

	TextPanel textPanel1 = new TextPanel(440, new Color(64, 153,
			105));

	TextPanel textPanel2 = new TextPanel(440, new Color(206,
			24, 41));

	JTextField movesTextField = new JTextField(
			"Example : Ng1-f3 (Algebraic) or Nf3 (Short Algebraic) or N-KB3 (English)",
			10);

	Stack timesText1 = new Stack();

	Stack timesText2 = new Stack();

	JTextArea movesText = new JTextArea("", 18, 1);

	JScrollPane mScrollpane = new JScrollPane(movesText);

	JTextArea commentsText = new JTextArea("", 18, 1);

	JScrollPane cScrollpane = new JScrollPane(commentsText);

	JTextArea playerStatsText = new JTextArea("", 18, 1);

	JScrollPane pScrollpane = new JScrollPane(playerStatsText);

	JTextArea prizeText = new JTextArea("", 4, 20);

	JScrollPane prizeScrollpane = new JScrollPane(prizeText);

	PrizeMoneyPanel prizeMoneyPanel = null;

	MouseUse mouseOnBoard = new MouseUse(this);

	JPanel panel = new JPanel();

	JMenuBar menuB = new JMenuBar();

	JMenu showEmoticons = null;

	JMenuItem showFlowers = new JMenuItem("Show Flowers");

	JMenuItem showGeneral = new JMenuItem("Show General");

	JMenu showFaces = new JMenu("Show Faces");

	JMenuItem showBlushTeeth = new JMenuItem("Blush and teeth");

	JMenuItem showHappyFaces = new JMenuItem("Happy Faces");

	JMenuItem showTongues = new JMenuItem("Tongues");

	JMenuItem showWinks = new JMenuItem("Winks");

	JMenuItem showSadFaces = new JMenuItem("Sad Faces");

	JMenuItem showFood = new JMenuItem("Show Food");

	JMenuItem showNight = new JMenuItem("Show Night Related");

	JMenuItem showFlight = new JMenuItem("Show Flight Related");

	JMenuItem showWater = new JMenuItem("Show Water Related");

	JMenuItem showEntertainment = new JMenuItem("Show Entertainment");

	JMenuItem showRomantic = new JMenuItem("Show Romantic");

	JMenuItem showTools = new JMenuItem("Show Tools");

	JMenuItem showGlass = new JMenuItem("Show Glass Objects");

	JMenuItem showTime = new JMenuItem("Show Time Related");

	JMenuItem showAncient = new JMenuItem("Show Ancient");

	JMenuItem showAntique = new JMenuItem("Show Antique");

	JMenuItem showClocks = new JMenuItem("Show Clocks");

	JMenu showZodiac = new JMenu("Show Zodiac");

	JMenuItem showSignsSet1 = new JMenuItem("Signs Set 1");

	JMenuItem showSignsSet2 = new JMenuItem("Signs Set 2");

	JMenuItem showSignsSet3 = new JMenuItem("Signs Set 3");

	JMenuItem showSymbolsSet1 = new JMenuItem("Symbols Set 1");

	JMenuItem showSymbolsSet2 = new JMenuItem("Symbols Set 2");

	JMenu showPieces = new JMenu("Show Pieces");

	JMenuItem showWhitePieces = new JMenuItem("White Pieces");

	JMenuItem removePiece = null;

	public DryChess() {

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new ACWindowAdapter(this));
		File fileOfUserDir = new File(System.getProperty("user.dir"));
		String tempStrng = fileOfUserDir.getPath() + this.fileSeparator
				+ "settings" + this.fileSeparator;
		C_db obj = new C_db();
		obj.setPath(tempStrng);
		PlayersDatabase player = (PlayersDatabase) obj
				.retrieveGame("Id12.dat");
		int index = 0;
		Vector ratingStack = player.getChessStack6();
		Vector wonStack = player.getChessStack7();
		Vector lostStack = player.getChessStack8();
		Vector drawnStack = player.getChessStack9();
		RCClient.rating = Integer.parseInt(this.removeSpace(RCClient
				.convertB((String[]) ratingStack.elementAt(index))));
		RCClient.gamesWon = Integer.parseInt(this.removeSpace(RCClient
				.convertB((String[]) wonStack.elementAt(index))));
		RCClient.gamesLost = Integer.parseInt(this.removeSpace(RCClient
				.convertB((String[]) lostStack.elementAt(index))));
		RCClient.gamesDrawn = Integer.parseInt(this.removeSpace(RCClient
				.convertB((String[]) drawnStack.elementAt(index))));
		playerStatsText.setText("Name : Player1"
				+ "\n"
				+ "DryChess Rating : "
				+ RCClient.rating
				+ "\n"
				+ "Wins : "
				+ RCClient.gamesWon
				+ "\n"
				+ "Losses : "
				+ RCClient.gamesLost
				+ "\n"
				+ "Draws : "
				+ RCClient.gamesDrawn
				+ "\n");
		prizeText.setText("\n Name : Player1"
				+ "\n Rating : " + RCClient.rating);
		this.game.bigBang();
		this.retrieveLocalData();
		boardCanvas.setConnectedEnabled(this.isConnected());
		this.addWindowFocusListener(this);
		timeLeftQ.setTime("--:--");
		timeLeftK.setTime("--:--");
		timesText1.push(timeLeftQ.getTime());
		timesText2.push(timeLeftK.getTime());
		this.setForeground(new Color(0, 0, 0));
		this.setBackground(Color.black);
		alphabetCodes.put("A", new Integer(1));
		alphabetCodes.put("B", new Integer(2));
		alphabetCodes.put("C", new Integer(3));
		alphabetCodes.put("D", new Integer(4));
		alphabetCodes.put("E", new Integer(5));
		alphabetCodes.put("F", new Integer(6));
		alphabetCodes.put("G", new Integer(7));
		alphabetCodes.put("H", new Integer(8));
		alphabetCodes.put("I", new Integer(9));
		alphabetCodes.put("a", new Integer(10));
		alphabetCodes.put("b", new Integer(11));
		alphabetCodes.put("c", new Integer(12));
		alphabetCodes.put("d", new Integer(13));
		alphabetCodes.put("e", new Integer(14));
		alphabetCodes.put("f", new Integer(15));
		alphabetCodes.put("g", new Integer(16));
		alphabetCodes.put("h", new Integer(17));
		alphabetCodes.put("i", new Integer(18));
		alphabetCodes.put("j", new Integer(19));
		alphabetCodes.put("k", new Integer(20));
		alphabetCodes.put("l", new Integer(21));
		alphabetCodes.put("m", new Integer(22));
		alphabetCodes.put("n", new Integer(23));
		alphabetCodes.put("o", new Integer(24));
		alphabetCodes.put("p", new Integer(25));
		alphabetCodes.put("q", new Integer(26));
		alphabetCodes.put("r", new Integer(27));
		alphabetCodes.put("s", new Integer(28));
		alphabetCodes.put("t", new Integer(29));
		alphabetCodes.put("u", new Integer(30));
		alphabetCodes.put("v", new Integer(31));
		alphabetCodes.put("w", new Integer(32));
		alphabetCodes.put("x", new Integer(33));
		alphabetCodes.put("y", new Integer(34));
		alphabetCodes.put("z", new Integer(35));
		alphabetCodes.put("J", new Integer(36));
		alphabetCodes.put("K", new Integer(37));
		alphabetCodes.put("L", new Integer(38));
		alphabetCodes.put("M", new Integer(39));
		alphabetCodes.put("N", new Integer(40));
		alphabetCodes.put("O", new Integer(41));
		alphabetCodes.put("P", new Integer(42));
		alphabetCodes.put("Q", new Integer(43));
		alphabetCodes.put("R", new Integer(44));
		alphabetCodes.put("S", new Integer(45));
		alphabetCodes.put("T", new Integer(46));
		alphabetCodes.put("U", new Integer(47));
		alphabetCodes.put("V", new Integer(48));
		alphabetCodes.put("W", new Integer(49));
		alphabetCodes.put("X", new Integer(50));
		alphabetCodes.put("Y", new Integer(51));
		alphabetCodes.put("Z", new Integer(0));
		alphabetCodes.put(" ", new Integer(52));
		gameStack.removeAllElements();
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
		algebraic.setSelected(true);
		this.boardCopy();
		this.browseUpdate();
		algebraicToEnglish.put("a", "QR");
		algebraicToEnglish.put("b", "QN");
		algebraicToEnglish.put("c", "QB");
		algebraicToEnglish.put("d", "Q");
		algebraicToEnglish.put("e", "K");
		algebraicToEnglish.put("f", "KB");
		algebraicToEnglish.put("g", "KN");
		algebraicToEnglish.put("h", "KR");
		algebraicToEnglish.put(" ", "P");
		englishToAlgebraic.put("QR", "a");
		englishToAlgebraic.put("QN", "b");
		englishToAlgebraic.put("QB", "c");
		englishToAlgebraic.put("Q", "d");
		englishToAlgebraic.put("K", "e");
		englishToAlgebraic.put("KB", "f");
		englishToAlgebraic.put("KN", "g");
		englishToAlgebraic.put("KR", "h");
		algebraicToInternational.put("a", "1");
		algebraicToInternational.put("b", "2");
		algebraicToInternational.put("c", "3");
		algebraicToInternational.put("d", "4");
		algebraicToInternational.put("e", "5");
		algebraicToInternational.put("f", "6");
		algebraicToInternational.put("g", "7");
		algebraicToInternational.put("h", "8");
		playerStatsText.setEditable(false);
		playerStatsText.setLineWrap(true);
		playerStatsText.setFont(this.movesFont);
		playerStatsText.setForeground(Color.black);
		playerStatsText.setBackground(Color.white);
		commentsText.setEditable(true);
		commentsText.setLineWrap(true);
		commentsText.setFont(this.movesFont);
		commentsText.setForeground(Color.black);
		commentsText.setBackground(Color.white);
		movesText.setEditable(false);
		movesText.setLineWrap(false);
		movesText.setFont(this.movesFont);
		movesText.setForeground(Color.black);
		movesText.setBackground(Color.white);
		prizeText.setText("\n Name : Player1" + "\n Rating : 1600");
		prizeText.setEditable(false);

		notInCheck(0);
		notInCheck(1);
		
		
		JMenu gameTopMenu = new JMenu("Game");

		JMenu boardTopMenu = new JMenu("Board");

		reset = new JMenuItem("Reset");

		reset.setEnabled(true);

		JMenuItem rotateMenuItem = new JMenuItem("Rotate");

		positionalSetup = new JCheckBoxMenuItem("Positional setup",
				false);

		positionalSetup.setEnabled(true);

		JMenu notationTopMenu = new JMenu("Notation");

		notationGroup.add(shortAlgebraic);
		notationGroup.add(algebraic);
		notationGroup.add(english);
		notationGroup.add(international);		
		
		JMenu chatTopMenu = new JMenu("Chat");

		showEmoticons = new JMenu("Show emoticons");
		showEmoticons.add(showBoard);
		showPieces.add(showWhitePieces);
		showPieces.add(showBlackPieces);
		showEmoticons.add(showPieces);
		showEmoticons.add(showGeneral);
		showEmoticons.add(showFlowers);
		this.showFaces.add(showBlushTeeth);
		this.showFaces.add(showHappyFaces);
		this.showFaces.add(showSadFaces);
		this.showFaces.add(showTongues);
		this.showFaces.add(showWinks);
		showEmoticons.add(showFaces);
		showEmoticons.add(showFood);
		showEmoticons.add(showNight);
		showEmoticons.add(showFlight);
		showEmoticons.add(showWater);
		showEmoticons.add(showEntertainment);
		showEmoticons.add(showRomantic);
		showEmoticons.add(showTools);
		showEmoticons.add(showGlass);
		showEmoticons.add(showTime);
		showEmoticons.add(showAncient);
		showEmoticons.add(showAntique);
		showEmoticons.add(showClocks);

		showZodiac.add(showSignsSet1);
		showZodiac.add(showSignsSet2);
		showZodiac.add(showSignsSet3);
		showZodiac.add(showSymbolsSet1);
		showZodiac.add(showSymbolsSet2);
		showEmoticons.add(showZodiac);

		chatTopMenu.add(joinRoom);
		chatTopMenu.add(showEmoticons);
		chatTopMenu.addSeparator();
		chatTopMenu.add(connect);
		chatTopMenu.add(disconnect);

		JMenu helpMenu = new JMenu("Help");

		JMenuItem registrationCodeItem = new JMenuItem("Registration Code");
		JMenuItem aboutItem = new JMenuItem("About DryChess");

		playerStatsCopy = new JMenuItem("Copy");
		playerStatsCopy.addActionListener(this);
		playerStatsPopup.add(playerStatsCopy);

		prizeChoicesList.setSelectedIndex(0);

		prizeChoicesList.setActionCommand("Prize-money chosen");

		prizeChoicesList.addActionListener(this);

		addPieceSubMenu = new JMenu("Add piece");
		addWhitePawn = new JMenuItem("Pawn", new ImageIcon(
				"DC_images/board/pawn1.gif"));
		addWhiteRook = new JMenuItem("Rook", new ImageIcon(
				"DC_images/board/rook1.gif"));
		addWhiteKnight = new JMenuItem("Knight", new ImageIcon(
				"DC_images/board/knight1.gif"));
		addWhiteBishop = new JMenuItem("Bishop", new ImageIcon(
				"DC_images/board/bishop1.gif"));
		addWhiteQueen = new JMenuItem("Queen", new ImageIcon(
				"DC_images/board/queen1.gif"));
		addWhiteKing = new JMenuItem("King", new ImageIcon(
				"DC_images/board/king1.gif"));
		addBlackPawn = new JMenuItem("Pawn", new ImageIcon(
				"DC_images/board/pawn2.gif"));
		addBlackRook = new JMenuItem("Rook", new ImageIcon(
				"DC_images/board/rook2.gif"));
		addBlackKnight = new JMenuItem("Knight", new ImageIcon(
				"DC_images/board/knight2.gif"));
		addBlackBishop = new JMenuItem("Bishop", new ImageIcon(
				"DC_images/board/bishop2.gif"));
		addBlackQueen = new JMenuItem("Queen", new ImageIcon(
				"DC_images/board/queen2.gif"));
		addBlackKing = new JMenuItem("King", new ImageIcon(
				"DC_images/board/king2.gif"));
		addPieceWhite = new JMenu("White");
		addPieceBlack = new JMenu("Black");
		addPieceSubMenu.add(addPieceWhite);
		addPieceSubMenu.add(addPieceBlack);
		addPieceWhite.add(addWhitePawn);
		addPieceWhite.add(addWhiteRook);
		addPieceWhite.add(addWhiteKnight);
		addPieceWhite.add(addWhiteBishop);
		addPieceWhite.add(addWhiteQueen);
		addPieceWhite.add(addWhiteKing);
		addPieceBlack.add(addBlackPawn);
		addPieceBlack.add(addBlackRook);
		addPieceBlack.add(addBlackKnight);
		addPieceBlack.add(addBlackBishop);
		addPieceBlack.add(addBlackQueen);
		addPieceBlack.add(addBlackKing);
		removePiece = new JMenuItem("Remove piece");
		removeAll = new JMenuItem("Remove all");
		whiteToMove = new JCheckBoxMenuItem("White to move",
				turn == 1);
		blackToMove = new JCheckBoxMenuItem("Black to move",
				turn == 2);
		turnGroup.add(whiteToMove);
		turnGroup.add(blackToMove);
		positionalSetupPopup.add(addPieceSubMenu);
		positionalSetupPopup.add(removePiece);
		positionalSetupPopup.add(removeAll);
		positionalSetupPopup.addSeparator();
		positionalSetupPopup.add(whiteToMove);
		positionalSetupPopup.add(blackToMove);
		removePiece.addActionListener(this);
		removeAll.addActionListener(this);
		whiteToMove.addActionListener(this);
		blackToMove.addActionListener(this);
		addWhitePawn.addActionListener(this);
		addWhiteRook.addActionListener(this);
		addWhiteKnight.addActionListener(this);
		addWhiteBishop.addActionListener(this);
		addWhiteQueen.addActionListener(this);
		addWhiteKing.addActionListener(this);
		addBlackPawn.addActionListener(this);
		addBlackRook.addActionListener(this);
		addBlackKnight.addActionListener(this);
		addBlackBishop.addActionListener(this);
		addBlackQueen.addActionListener(this);
		addBlackKing.addActionListener(this);
		commentsCut = new JMenuItem("Cut");
		commentsCut.addActionListener(this);
		commentsPopup.add(commentsCut);
		commentsCopy = new JMenuItem("Copy");
		commentsCopy.addActionListener(this);
		commentsPopup.add(commentsCopy);
		commentsPaste = new JMenuItem("Paste");
		commentsPaste.addActionListener(this);
		commentsPopup.add(commentsPaste);
		commentsPopup.addSeparator();
		namePaste = new JMenuItem("Paste");
		regPaste = new JMenuItem("Paste");
		namePopup.add(namePaste);
		regPopup.add(regPaste);
		namePaste.addActionListener(this);
		regPaste.addActionListener(this);
		JMenuItem importCommentsPopupItem = new JMenuItem(
				"Import Comments...");
		importCommentsPopupItem.addActionListener(this);
		commentsPopup.add(importCommentsPopupItem);
		JMenuItem exportCommentsPopupItem = new JMenuItem(
				"Export Comments...");
		exportCommentsPopupItem.addActionListener(this);
		commentsPopup.add(exportCommentsPopupItem);
		BoardSetupPopupListener boardSetupPopupListener = new BoardSetupPopupListener(
				this);
		this.boardCanvas.addMouseListener(boardSetupPopupListener);
		PopupListener popupListener = new PopupListener(this);
		commentsText.addMouseListener(popupListener);
		StatsPopupListener spopupListener = new StatsPopupListener(
				this);
		playerStatsText.addMouseListener(spopupListener);
		previous.addActionListener(this);
		next.addActionListener(this);
		sAlgCopy = new JMenuItem("Copy");
		sAlgCopy.addActionListener(this);
		sAlgPopup.add(sAlgCopy);
		sAlgPopup.addSeparator();
		JMenuItem importPgnPopupItem = new JMenuItem(
				"Import from PGN...");
		importPgnPopupItem.addActionListener(this);
		sAlgPopup.add(importPgnPopupItem);
		JMenuItem exportPgnPopupItem = new JMenuItem(
				"Export to PGN...");
		exportPgnPopupItem.addActionListener(this);
		sAlgPopup.add(exportPgnPopupItem);
		SAlgPopupListener sAlgPopupListener = new SAlgPopupListener(
				this);
		movesText.addMouseListener(sAlgPopupListener);
		updateBoard.setCursor(Cursor
				.getPredefinedCursor(Cursor.HAND_CURSOR));
		updateBoard.addMouseListener(updateBoard);
		joinRoom.addActionListener(this);
		connect.addActionListener(this);
		disconnect.addActionListener(this);
		showGeneral.addActionListener(this);
		showFlowers.addActionListener(this);
		showFood.addActionListener(this);
		showNight.addActionListener(this);
		showFlight.addActionListener(this);
		showWater.addActionListener(this);
		showEntertainment.addActionListener(this);
		showRomantic.addActionListener(this);
		showTools.addActionListener(this);
		showGlass.addActionListener(this);
		showTime.addActionListener(this);
		showAncient.addActionListener(this);
		showAntique.addActionListener(this);
		showClocks.addActionListener(this);
		showSignsSet1.addActionListener(this);
		showSignsSet2.addActionListener(this);
		showSignsSet3.addActionListener(this);
		showSymbolsSet1.addActionListener(this);
		showSymbolsSet2.addActionListener(this);
		showBlushTeeth.addActionListener(this);
		showHappyFaces.addActionListener(this);
		showTongues.addActionListener(this);
		showWinks.addActionListener(this);
		showSadFaces.addActionListener(this);
		showWhitePieces.addActionListener(this);
		showBlackPieces.addActionListener(this);
		showBoard.addActionListener(this);
		
		newGame.addActionListener(this);
		openFile.addActionListener(this);
		saveFile.addActionListener(this);
		exportHTML.addActionListener(this);
		importPGN.addActionListener(this);
		exportPGN.addActionListener(this);
		importComments.addActionListener(this);
		exportComments.addActionListener(this);
		exit.addActionListener(this);
		reset.addActionListener(this);
		rotateMenuItem.addActionListener(this);
		positionalSetup.addActionListener(this);
		challengeItem.addActionListener(this);
		openItem.addActionListener(this);
		saveItem.addActionListener(this);
		exportHTMLItem.addActionListener(this);
		importPGNItem.addActionListener(this);
		exportPGNItem.addActionListener(this);
		importCommentsItem.addActionListener(this);
		exportCommentsItem.addActionListener(this);
		exitItem.addActionListener(this);
		resetItem.addActionListener(this);
		rotateItem.addActionListener(this);
		positionItem.addActionListener(this);
		notationMenu.addActionListener(this);
		shortAlgebraicItem.addActionListener(this);
		algebraicItem.addActionListener(this);
		englishItem.addActionListener(this);
		internationalItem.addActionListener(this);
		chatMenu.addActionListener(this);
		commandsItem.addActionListener(this);
		joinRoomItem.addActionListener(this);
		emoticonItem.addActionListener(this);
		connectItem.addActionListener(this);
		exampleConnectButton.addActionListener(this);
		disconnectItem.addActionListener(this);
		ratingItem.addActionListener(this);
		prizemoneyItem.addActionListener(this);
		registrationCodeItem.addActionListener(this);
		aboutItem.addActionListener(this);
		
		movesTextField.addActionListener(this);

		shortAlgebraic.addActionListener(this);

		algebraic.addActionListener(this);

		english.addActionListener(this);

		international.addActionListener(this);

		gameTopMenu.add(newGame);
		gameTopMenu.add(openFile);
		gameTopMenu.add(saveFile);
		gameTopMenu.add(exportHTML);
		gameTopMenu.addSeparator();
		gameTopMenu.add(importPGN);
		gameTopMenu.add(exportPGN);
		gameTopMenu.addSeparator();
		gameTopMenu.add(importComments);
		gameTopMenu.add(exportComments);
		gameTopMenu.addSeparator();
		gameTopMenu.add(exit);
		
		boardTopMenu.add(reset);
		boardTopMenu.add(rotateMenuItem);
		boardTopMenu.addSeparator();
		boardTopMenu.add(positionalSetup);
		
		notationTopMenu.add(shortAlgebraic);
		notationTopMenu.add(algebraic);
		notationTopMenu.add(english);
		notationTopMenu.add(international);
		
		gameMenu.add(challengeItem);
		gameMenu.add(openItem);
		gameMenu.add(saveItem);
		gameMenu.add(exportHTMLItem);
		gameMenu.addSeparator();
		gameMenu.add(importPGNItem);
		gameMenu.add(exportPGNItem);
		gameMenu.addSeparator();
		gameMenu.add(importCommentsItem);
		gameMenu.add(exportCommentsItem);
		gameMenu.addSeparator();
		gameMenu.add(exitItem);
		helpMenu.add(gameMenu);
		
		boardMenu.add(resetItem);
		boardMenu.add(rotateItem);
		boardMenu.addSeparator();
		boardMenu.add(positionItem);
		helpMenu.add(boardMenu);
		
		notationMenu.add(shortAlgebraicItem);
		notationMenu.add(algebraicItem);
		notationMenu.add(englishItem);
		notationMenu.add(internationalItem);
		helpMenu.add(notationMenu);
		
		chatMenu.add(commandsItem);
		chatMenu.add(joinRoomItem);
		chatMenu.add(emoticonItem);
		chatMenu.addSeparator();
		chatMenu.add(connectItem);
		chatMenu.add(disconnectItem);
		helpMenu.add(chatMenu);
		
		helpMenu.add(ratingItem);
		helpMenu.addSeparator();
		helpMenu.add(registrationCodeItem);
		helpMenu.add(aboutItem);

		menuB.add(gameTopMenu);
		menuB.add(boardTopMenu);
		menuB.add(notationTopMenu);
		menuB.add(chatTopMenu);
		menuB.add(helpMenu);
		this.setJMenuBar(menuB);

		JPanel buttonsPanel = new JPanel();
		JPanel bannerPanel = new JPanel();
		JPanel choicesPanel = new JPanel();
		choicesPanel.setLayout(new GridLayout(3, 1));
		this.getContentPane().setLayout(new BorderLayout());
		GridBagLayout gridbag = new GridBagLayout();
		GridBagLayout gridcup = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		GridBagConstraints cup = new GridBagConstraints();
		leftPanel.setLayout(new BoxLayout(leftPanel,
				BoxLayout.Y_AXIS));
		rightPanel.setLayout(new BoxLayout(rightPanel,
				BoxLayout.Y_AXIS));
		this.boardCanvas.addMouseListener(this.mouseOnBoard);
		this.mouseOnBoard.labelsChoice.addActionListener(this);
		this.mouseOnBoard.buttonsChoice.addActionListener(this);
		this.mouseOnBoard.inputChoice.addActionListener(this);
		this.boardPanel.setLayout(new BorderLayout());
		this.boardCanvas.setBackground(Color.white);
		JPanel boardCont1 = new JPanel();
		boardCont1.setLayout(new BorderLayout());
		this.TimeTextAreaBlack.setSize(440, 44);
		this.TimeTextAreaBlack.setEditable(false);
		this.TimeTextAreaBlack.setForeground(Color.black);
		this.TimeTextAreaBlack.setFont(this.movesFont);
		this.setTimeTextB();
		JPanel pTemp1 = new JPanel();
		pTemp1.setLayout(new BorderLayout());
		pTemp1.add(this.TimeTextAreaBlack, "Center");
		blackCup1.setLit(false);
		this.boardPanel.add(pTemp1, "North");
		this.boardPanel.add(this.boardCanvas, "Center");
		this.TimeTextAreaWhite.setSize(440, 44);
		this.TimeTextAreaWhite.setEditable(false);
		this.TimeTextAreaWhite.setForeground(Color.black);
		this.TimeTextAreaWhite.setFont(this.movesFont);
		this.setTimeTextW();
		JPanel pTemp2 = new JPanel();
		pTemp2.setLayout(new BorderLayout());
		pTemp2.add(this.TimeTextAreaWhite, "Center");
		whiteCup1.setLit(true);
		this.boardPanel.add(pTemp2, "South");
		this.movesTextField.setEditable(true);
		this.movesTextField.setBackground(Color.white);
		this.movesTextField.setFont(this.movesFont);
		choicesPanel.add("North", this.mouseOnBoard.labelsChoice);
		choicesPanel.add("Center", this.mouseOnBoard.buttonsChoice);
		choicesPanel.add("South", this.mouseOnBoard.inputChoice);
		this.prizeMoneyPanel = new PrizeMoneyPanel();
		JPanel opponentPanel = new JPanel();
		opponentPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 3, 0));
		opponentPanel.add("West", choicesPanel);
		opponentPanel.add("Center", prizeMoneyPanel);
		prizeText.setText("\n Name : Player1"
				+ "\n Rating : 1600");
		opponentPanel.add("East", prizeScrollpane);
		boolean tempBoolean = !this.boardCanvas.turnChanged;
		this.textPanel1.setText(QPlayer + " vs. "
				+ KPlayer, tempBoolean);
		this.textPanel2.setText("", !tempBoolean);
		c.gridwidth = 17;
		c.anchor = GridBagConstraints.NORTH;
		this.bannerCanvas.addMouseListener(this.bannerCanvas);
		this.bannerCanvas.setCursor(Cursor
				.getPredefinedCursor(Cursor.HAND_CURSOR));
		c.anchor = GridBagConstraints.SOUTH;
		this.leftPanel.add("Center", this.boardPanel);
		c.gridheight = GridBagConstraints.RELATIVE;
		this.getContentPane().add(this.leftPanel, "West");
		this.movesTextField.setColumns(10);
		this.getContentPane().add(this.movesTextField, "South");
		JPanel componentsPanel = new JPanel();
		componentsPanel.setLayout(new GridLayout(1, 1));
		componentsPanel.setSize(200, 20);
		componentsPanel.add(this.movesBrowse);
		this.panel.setLayout(new GridLayout(1, 1));
		this.panel.setSize(200, 20);
		this.panel.setBackground(Color.white);
		this.mouseOnBoard.commentsLabel.setText("Comments per move",
				false);
		if (shortAlgebraic.isSelected()) {
			this.mouseOnBoard.movesDisplay.setText(
					"Short Algebraic Notation", false);
		} else if (algebraic.isSelected()) {
			this.mouseOnBoard.movesDisplay.setText(
					"Algebraic Notation", false);
		} else if (english.isSelected()) {
			this.mouseOnBoard.movesDisplay.setText(
					"English Notation", false);
		} else if (international.isSelected()) {
			this.mouseOnBoard.movesDisplay.setText(
					"International Notation", false);
		}
		this.rightPanel.add(this.mouseOnBoard.commentsLabel);
		this.rightPanel.add(this.cScrollpane);
		this.rightPanel.add(componentsPanel);
		this.rightPanel.add(this.mouseOnBoard.movesDisplay);
		this.rightPanel.add(this.mScrollpane);
		this.rightPanel.add(opponentPanel);
		this.tabbedPane.addTab("Moves display", this.rightPanel);
		this.tabbedPane.setSelectedIndex(0);
		JPanel pChallenge = new JPanel();
		pChallenge.setLayout(new BoxLayout(pChallenge, BoxLayout.Y_AXIS));
		pChallenge.add(new TextPanel("Challenges Received"));
		challengesList.setPrototypeCellValue("1234567891 [1600], time limit, my side");
		challengesList.setVisibleRowCount(10);
		challengesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jspaneChallenge = new JScrollPane(challengesList);
		pChallenge.add(jspaneChallenge);
		vC.addElement("<html><b><i>Player [rating], time limit, my side, game type</i></b></html>");
		JPanel buPanel = new JPanel();
		JButton acceptButton = new JButton("Accept");
		JButton declineButton = new JButton("Decline");
		acceptButton.addActionListener(this);
		declineButton.addActionListener(this);
		buPanel.add(acceptButton, BorderLayout.EAST);
		buPanel.add(declineButton, BorderLayout.WEST);
		pChallenge.add(buPanel);
		pChallenge.add(new TextPanel("Challenges Send"));
		sendChalList.setPrototypeCellValue("1234567891 [1600], time limit, my side");
		sendChalList.setVisibleRowCount(10);
		sendChalList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jspaneChallenge1 = new JScrollPane(sendChalList);
		pChallenge.add(jspaneChallenge1);
		vS.addElement("<html><b><i>Player [rating], time limit, my side, game type</i></b></html>");
		JPanel buPanel1 = new JPanel();
		JButton withdrawButton = new JButton("Withdraw");
		withdrawButton.addActionListener(this);
		pChallenge.add(buPanel1);
		this.tabbedPane.addTab("Challenges", pChallenge);
		JPanel pStats = new JPanel();
		this.pScrollpane.setPreferredSize(new Dimension(296, 400));
		pStats.add(this.pScrollpane);
		this.tabbedPane.addTab("Player stats", pStats);

		this.getContentPane().add(this.tabbedPane, "East");

		addWindowListener(new DryChessClosure(this));

	}

}
