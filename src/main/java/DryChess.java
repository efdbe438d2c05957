import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;
import org.quanoren.chatengine.UserInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener,WindowFocusListener,SInterface{

	/**
	* A string containing version number.
	*/
	private static final String VERSION = "1.07";

	/**
	* A string containing date of version update in the format: yyyy.mm.dd
	*/
	private static final String VERDATE = "2005.01.7";

	/**
	* A string containing the version number with the word "DryChess".
	*/
	private static final String TITLE = "DryChess "+VERSION;

	/**
	* A string containing the word "DryChess".
	*/
	private static final String DESCRIPTION = "DryChess";

	/**
	* A string array containing all algebraic (vertical) labels.
	* Ex. "a"
	*/
	public static String[] algebraicLabel = {"a","b","c","d","e","f","g","h"};

	/**
	* A string array containing all piece labels.
	* Ex. "R"
	*/
	public static String[] pieceLabel = {" ","Q","R","B","N","K"};

	/**
	* An string array containing all english (horizontal) labels.
	* Ex. "QR" Notation same as algebraic but replaces letters with side and piece.
	*/
	public static String[] englishLabel = {"QR","QN","QB","Q","K","KB","KN","KR"};

	/**
	* A Hashtable to convert from Algebraic to English notation.
	*/
	private Hashtable algebraicToEnglish = new Hashtable(9);

	/**
	* A Hashtable to convert from English to Algebraic notation.
	*/
	private Hashtable englishToAlgebraic = new Hashtable(9);

	/**
	* A Hashtable to convert from Algebraic to International notation.
	*/
	private Hashtable algebraicToInternational = new Hashtable(8);

	/**
	* A check box menu item when checked switches notation to short
	* algebraic (Nbc6).
	*/
	JCheckBoxMenuItem shortAlgebraic = new JCheckBoxMenuItem("Short Algebraic");

	/**
	* A check box menu item when checked switches notation to algebraic
	* (Bd7-c6).
	*/
	JCheckBoxMenuItem algebraic = new JCheckBoxMenuItem("Algebraic");

	/**
	* A check box menu item when checked switches notation to English
	* (QN-QB6).
	*/
	JCheckBoxMenuItem english = new JCheckBoxMenuItem("English");

	/**
	* A check box menu item when checked switches notation to International
	* (N2-B6).
	*/
	JCheckBoxMenuItem international = new JCheckBoxMenuItem("International");

	public static Hashtable alphabetCodes = new Hashtable();

	ButtonGroup notationGroup = new ButtonGroup();

	Stack shortAlgMoves = new Stack();
	Stack algebraicMoves = new Stack();
	Stack englishMoves = new Stack();
	Stack internationalMoves = new Stack();

	Stack pgnGameStack = new Stack();
	Stack commentsStack = new Stack();

	Document commentsDoc;

	Font movesFont = new Font("Monospaced", Font.BOLD, 16);
	Dimension dimension = null;

	public static sIRC chatStatusWindow = null;

	public Universe game = new Universe(this); //creates the game
	private Stack gameStack = new Stack();

	BoardCanvas boardCanvas = new BoardCanvas(game);
	JTextArea TimeTextAreaWhite = new JTextArea("", 2, 18);
	JTextArea TimeTextAreaBlack = new JTextArea("", 2, 18);

	SoundList soundList = new SoundList();
	URL codeBase;

	AudioClip beep;
	AudioClip swordSound;

	AudioClip connecting;
	AudioClip connected;

	AudioClip bells1;

	JPanel boardPanel = new JPanel();
	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();

	String fileSeparator = File.separator;

	JTabbedPane tabbedPane = new JTabbedPane();

	KeysCanvas keysCanvas = new KeysCanvas();
	GeerCanvas geerCanvas = new GeerCanvas();
	BannerCanvas bannerCanvas = new BannerCanvas();

	boolean firstT = true;
	boolean newBegining = false;
	boolean []inCheck = new boolean[2];
	boolean checkmated = false;
	boolean check = false;
	int turn=1;
	boolean newTurn = true;

	String finalText = "";

	TextPanel textPanel1 = new TextPanel(440, new Color(64,153,105));
	TextPanel textPanel2 = new TextPanel(440, new Color(206,24,41));

	JTextField movesTextField = new JTextField("Example : Ng1-f3 (Algebraic) or Nf3 (Short Algebraic) or N-KB3 (English)", 10);

	Stack timesText1 = new Stack();
	Stack timesText2 = new Stack();

	JTextArea movesText = new JTextArea("", 18,1);
	JScrollPane mScrollpane = new JScrollPane(movesText);

	JTextArea commentsText = new JTextArea("", 18, 1);
	JScrollPane cScrollpane = new JScrollPane(commentsText);

	JTextArea playerStatsText = new JTextArea("", 18, 1);
	JScrollPane pScrollpane = new JScrollPane(playerStatsText);

	JTextArea prizeText = new JTextArea("", 4, 20);
	JScrollPane prizeScrollpane = new JScrollPane(prizeText);
	PrizeMoneyPanel prizeMoneyPanel = null;

	JScrollPane boardScrollpane = new JScrollPane(leftPanel);
	JEditorPane editorPane = new JEditorPane();
	JFrame editorFrame = new JFrame();

	Font mFont = new Font("Monospaced", Font.BOLD, 16);

	MouseUse mouseOnBoard = new MouseUse(this);
	MouseUse mouseOnPanel = new MouseUse(this);

	JPanel panel = new JPanel();

	boolean inApplet = true;
	boolean change = true;
	public int age = 1;

	public int ageInstance = -5;

	public boolean resigned = false;
	public String tmptext;

	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Image tile;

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
	JMenuItem showBlackPieces = new JMenuItem("Black Pieces");

	JMenuItem showBoard = new JMenuItem("Show Board");

	int boardClickedX=-1;
	int boardClickedY=-1;

	JPopupMenu positionalSetupPopup = new JPopupMenu();
	JMenu addPieceSubMenu = null;
	JMenu addPieceWhite = null;
	JMenu addPieceBlack = null;
	JMenuItem addWhitePawn = null;
	JMenuItem addWhiteRook = null;
	JMenuItem addWhiteKnight = null;
	JMenuItem addWhiteBishop = null;
	JMenuItem addWhiteQueen = null;
	JMenuItem addWhiteKing = null;
	JMenuItem addBlackPawn = null;
	JMenuItem addBlackRook = null;
	JMenuItem addBlackKnight = null;
	JMenuItem addBlackBishop = null;
	JMenuItem addBlackQueen = null;
	JMenuItem addBlackKing = null;
	JMenuItem removePiece = null;
	JMenuItem removeAll = null;
	JCheckBoxMenuItem whiteToMove = null;
	JCheckBoxMenuItem blackToMove = null;
	ButtonGroup turnGroup = new ButtonGroup();
	JPopupMenu commentsPopup = new JPopupMenu();
	JMenuItem commentsCut = null;
	JMenuItem commentsCopy = null;
	JMenuItem commentsPaste = null;
	JPopupMenu namePopup = new JPopupMenu();
	JMenuItem namePaste = null;
	JTextField nameInput = null;
	JTextField registrationInput = null;
	JPopupMenu regPopup = new JPopupMenu();
	JMenuItem regPaste = null;
	JPopupMenu playerStatsPopup = new JPopupMenu();
	JMenuItem playerStatsCopy = null;
	JPopupMenu sAlgPopup = new JPopupMenu();
	JMenuItem sAlgCopy = null;
	Stack importedGames = new Stack();

	long initialTime = System.currentTimeMillis();

	JMenu gameMenu = new JMenu("Game");
	JMenuItem challengeItem = new JMenuItem("Challenge player");
	JMenuItem openItem = new JMenuItem("Open saved game");
	JMenuItem saveItem = new JMenuItem("Save current game");
	JMenuItem exportHTMLItem = new JMenuItem("Export to HTML...");
	JMenuItem importPGNItem = new JMenuItem("Import from PGN...");
	JMenuItem exportPGNItem = new JMenuItem("Export to PGN...");
	JMenuItem importCommentsItem = new JMenuItem("Import comments...");
	JMenuItem exportCommentsItem = new JMenuItem("Export comments...");
	JMenuItem exitItem = new JMenuItem("Exit");

	JMenu boardMenu = new JMenu("Board");
	JMenuItem resetItem = new JMenuItem("Reset");
	JMenuItem rotateItem = new JMenuItem("Rotate");
	JMenuItem positionItem = new JMenuItem("Positional setup");

	JMenu notationMenu = new JMenu("Notation");
	JMenuItem shortAlgebraicItem = new JMenuItem("Short Algebraic");
	JMenuItem algebraicItem = new JMenuItem("Algebraic");
	JMenuItem englishItem = new JMenuItem("English");
	JMenuItem internationalItem = new JMenuItem("International");


	JMenu chatMenu = new JMenu("Chat");
	JMenuItem commandsItem = new JMenuItem("Commands");
	JMenuItem joinRoomItem = new JMenuItem("Enter a room");
	JMenuItem emoticonItem = new JMenuItem("Show emoticons");
	JMenuItem connectItem = new JMenuItem("Connect to server");

	JButton exampleConnectButton = new JButton("Example : Connect to server");

	JMenuItem disconnectItem = new JMenuItem("Disconnect");
	JMenuItem ratingItem = new JMenuItem("Rating System");
	JMenuItem prizemoneyItem = new JMenuItem("Prize-money");

	TimeLeft timeLeftQ = new TimeLeft(this);
	TimeLeft timeLeftK = new TimeLeft(this);

	String result="";
	String PGNResult="";
	String shortAlgReplace="";
	String englishReplace="";
	String sourcePieceString="";
	boolean processedPGNFile = false;

	String pgnImport = "";
	String pgnImportStore = "";
	JScrollPane listScrollPane = null;
	JOptionPane jOptionPane = null;
	String firstGameNumber = "";
	String lastGameNumber = "";

	ImportPGNBrowseText importPGNBrowse = new ImportPGNBrowseText(this);
	BrowseText movesBrowse = new BrowseText(this);
	MovesFinal updateBoard = new MovesFinal(this);

	public String[] sideChoices = {"White","Black","Random"};
	public String[] timeChoices = {"1 mins", "2 mins","5 mins","7 mins","10 mins", "15 mins","20 mins","30 mins","40 mins","60 mins","72 mins"};
	public Stack serverPorts = new Stack();

	public DefaultListModel vC = new DefaultListModel();
	JList challengesList = new JList(vC);
	public DefaultListModel vS = new DefaultListModel();
	JList sendChalList = new JList(vS);
	String [] prizeChoices = {"$15.00", "$16.50","$18.00","$19.50","$21.00","$22.50","$24.00","$25.50","$27.00","$28.50","$30.00","$31.50","$33.00","$34.50","$36.00","$37.50","$39.00","$40.50","$42.00","$43.50","$45.00","$46.50","$48.00","$49.50","$51.00","$52.50","$54.00","$55.50","$57.00","$58.50","$60.00","$61.50","$63.00","$64.50","$66.00","$67.50","$69.00","$70.50","$72.00","$73.50","$75.00","$76.50","$78.00","$79.50","$81.00","$82.50","$84.00","$85.50","$87.00","$88.50","$90.00","$91.50","$93.00","$94.50","$96.00","$97.50","$99.00","$100.50","$102.00","$103.50","$105.00","$106.50","$108.00","$109.50","$111.00","$112.50","$114.00","$115.50","$117.00","$118.50","$120.00","$121.50","$123.00","$124.50","$126.00","$127.50","$129.00","$130.50","$132.00","$133.50","$135.00","$136.50","$138.00","$139.50","$141.00","$142.50","$144.00","$145.50","$147.00","$148.50","$150.00","$151.50","$153.00","$154.50","$156.00","$157.50","$159.00","$160.50","$162.00","$163.50","$165.00","$166.50","$168.00","$169.50","$171.00","$172.50","$174.00","$175.50","$177.00","$178.50","$180.00","$181.50","$183.00","$184.50","$186.00","$187.50","$189.00","$190.50","$192.00","$193.50","$195.00","$196.50","$198.00","$199.50","$201.00","$202.50","$204.00","$205.50","$207.00","$208.50","$210.00","$211.50","$213.00","$214.50","$216.00","$217.50","$219.00","$220.50","$222.00","$223.50","$225.00","$226.50","$228.00","$229.50","$231.00","$232.50","$234.00","$235.50","$237.00","$238.50","$240.00","$241.50","$243.00","$244.50","$246.00","$247.50","$249.00","$250.50","$252.00","$253.50","$255.00","$256.50","$258.00","$259.50","$261.00","$262.50","$264.00","$265.50","$267.00","$268.50","$270.00","$271.50","$273.00","$274.50","$276.00","$277.50","$279.00","$280.50","$282.00","$283.50","$285.00","$286.50","$288.00","$289.50","$291.00","$292.50","$294.00","$295.50","$297.00","$298.50","$300.00","..."};
	JComboBox prizeChoicesList = new JComboBox(prizeChoices);
	JComboBox descChoices = null;
	JComboBox servChoices = null;
	public DefaultListModel sNList = new DefaultListModel();
	public DefaultListModel sDList = new DefaultListModel();
	public JTextField nickInput = null;
	public JTextField nickAltInput = null;
	public JTextField userInput = null;
	public JTextField fullInput = null;
	public JTextField sPInput = null;
	public String nickname = "";
	public String nicknameAlt = "";
	public String username = "";
	public String fullname = "";
	JMenuItem reset = null;
	JCheckBoxMenuItem positionalSetup = null;
	JMenuItem joinRoom = new JMenuItem("Enter a room");
	JMenuItem connect = new JMenuItem("Connect to server");
	JMenuItem disconnect = new JMenuItem("Disconnect");
	JMenuItem newGame = new JMenuItem("Challenge player");
	JMenuItem openFile = new JMenuItem("Open saved game");
	JMenuItem saveFile = new JMenuItem("Save current game");
	JMenuItem exportHTML = new JMenuItem("Export to HTML...");
	JMenuItem importPGN = new JMenuItem("Import from PGN...");
	JMenuItem exportPGN = new JMenuItem("Export to PGN...");
	JMenuItem importComments = new JMenuItem("Import Comments...");
	JMenuItem exportComments = new JMenuItem("Export Comments...");
	JMenuItem exit = new JMenuItem("Exit");

	CupCanvasWhite whiteCup1 = new CupCanvasWhite();
	CupCanvasWhite whiteCup2 = new CupCanvasWhite();
	CupCanvasBlack blackCup1 = new CupCanvasBlack();
	CupCanvasBlack blackCup2 = new CupCanvasBlack();

	static boolean abortOfferSent = false;
	static boolean abortOffered = false;
	static boolean abortAccepted = false;
	static boolean abortDeclined = false;

	static boolean drawOfferSent = false;
	static boolean drawOffered = false;
	static boolean drawAccepted = false;
	static boolean drawDeclined = false;

	static String promotePiece = "";
	static String promoteReplace = "";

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
	DefaultListModel gamesLM = new DefaultListModel();

	DefaultListModel positions = new DefaultListModel();

	int pgnPageIndex = 0;
	String pgnString = new String("");
	JButton previous = new JButton("Previous");
	JButton next = new JButton("Next");

	String PGNPageString = new String("");

//----------------------------------------------------------------------
// Inner class for Blitz Counter
//----------------------------------------------------------------------

	/**
	* A class which creates the Blitz Counter.
	* It starts the Blitz Counter.
	*/
    	public static class Counter {
        	Toolkit toolkit;
        	Timer timer;
        	private final DryChess chess;

    		public Counter(DryChess chess) {
			this.chess = chess;
			toolkit = Toolkit.getDefaultToolkit();
			timer = new Timer(); 	
			timer.schedule(new RemindTask(this), 0, 1000);
    		}

	    	static class RemindTask extends TimerTask {

			private final Counter counter;

			RemindTask(Counter counter) {
				this.counter=counter;
			}

			// Counts seconds, capped at 2592001
			public void run() {
				RCClient.totalCount++;
				if (RCClient.totalCount >= 2592001){
					RCClient.totalCount=2592001;
				}
			}
		}
	}

//----------------------------------------------------------------------
// End of Inner class for Blitz Counter
//----------------------------------------------------------------------


	public void connectingSound(){
		connecting = soundList.getClip("connecting.au");
		if (connecting!=null){
			connecting.play();
		}
	}

	public void connectingSoundStop(){
		if (connecting!=null){
			connecting.stop();
		}
	}

	public void connectedSound(){
		connected = soundList.getClip("connected.au");
		if (connected!=null){
			connected.play();
		}
	}

	public void connectedSoundStop(){
		if (connected!=null){
			connected.stop();
		}
	}

	public String getSideChoices(int i){
		return sideChoices[i];
	}

	public String getTimeChoices(int i){
		return timeChoices[i];
	}

	public void promotionMove(String s){
		processMovesTextShortAlg(s);
	}

	public void addToVectorC(String s){
		vC.addElement(s);
		if (vC.getSize()==2){
			challengesList.setSelectedIndex(vC.getSize()-1);
		}
	}

	public void addToVectorS(String s){
		vS.addElement(s);
		sendChalList.setSelectedIndex(vS.getSize()-1);
	}

	public boolean vectorCContains(String s){
		return vC.contains(s);
	}

	public boolean vectorSContains(String s){
		return vS.contains(s);
	}

	public Universe getGame(){
		return game;
	}

	public RCClient getClient(){
		return sIRC.rcclient;
	}

	public void setSelectedMovesDisplay(){
		tabbedPane.setSelectedIndex(0);
	}	

	public void setSelectedChallenges(){
		tabbedPane.setSelectedIndex(1);
	}

	public void setSelectedPlayerStats(){
		tabbedPane.setSelectedIndex(2);
	}

	public void movesPanelSetText(String s){
		mouseOnBoard.movesDisplay.setText(s,false);
	}

	public UserInterface getUserInterface(){
		return sIRC.userinterface;
	}

	public void setFrontFrame(){
		ACOptionPane.setDialogToFront();
		RCClient.ProgressMonitorUpdateToFront();
		if (ProgressUpdate.frame!=null){
			ProgressUpdate.frame.toFront();
		}
		if (CreateGameProgress.frame!=null){
			CreateGameProgress.frame.toFront();
		}
	}

	public String QPlayer = "Player1";
	public String KPlayer = "Player2";

	public String winningPrizeMoney="";

	public String offerSender = "";
	public int offerRating;
	public int offerTime;
	public String offerSide = "";
	public String lastOfferSide = "White";
	public boolean playing = false;

	public void setOffer(String sender, int rating, int time, String side){
		try{
			offerSender = sender;
			offerRating = rating;
			
			if (rating!=-1){
				RCClient.opponentRating=rating;
			}

			offerTime = time;
			if (!side.equals("")){
				offerSide = side;
			}
			turn = 1;
			RCClient.offerSide=offerSide;
		}
		catch(Exception e){
		}
	}

	public void setPlaying(boolean b){
		playing = b;
		if (!playing){
			reset.setEnabled(true);
			positionalSetup.setEnabled(true);
			abortOfferSent = false;
			drawOfferSent = false;
			boardCanvas.setEnabled(true);
		}
	}

	public String getNick(){
		if (offerSide.equals("White")){
			return QPlayer;
		}
		else{
			return KPlayer;
		}
	}

	public String getOpponentNick(){
		if (offerSide.equals("White")){
			return KPlayer;
		}
		else{
			return QPlayer;
		}
	}

	public String getOfferSide(){
		return offerSide;
	}

	public String getTimeLeftQ(){
		return timeLeftQ.getTime();
	}

	public String getTimeLeftK(){
		return timeLeftK.getTime();
	}

	public void pauseTimeLeftQ(){
		timeLeftQ.pause();
	}

	public void pauseTimeLeftK(){
		timeLeftK.pause();
	}

	public void initializeTimeLeftQ(){
		timeLeftQ.setTime("00:00");
	}

	public void initializeTimeLeftK(){
		timeLeftK.setTime("00:00");
	}

}
