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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.util.Enumeration;
import javax.swing.JLabel;
import org.quanoren.chatengine.ChannelFrame;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import javax.swing.JRadioButton;
import javax.swing.text.BadLocationException;
import org.quanoren.chatengine.SCEditorPane;
import java.util.StringTokenizer;
import java.util.Calendar;
import javax.swing.JFileChooser;
import java.io.FileWriter;
import javax.swing.JCheckBox;
import java.awt.event.WindowAdapter;
import org.quanoren.chatengine.ExampleFileFilter;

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

	/**
	 * Four records of the same moves, one per notation, kept in step: entry k of each is move k.
	 */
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
	/**
	 * One board snapshot per position, with entry 0 the initial one; browsing and HTML export read
	 * from it.
	 */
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
	/**
	 * 1 is White to move and 2 is Black.
	 */
	int turn=1;
	boolean newTurn = true;

	String finalText = "";

	TextPanel textPanel1 = new TextPanel(440, new Color(64,153,105));
	TextPanel textPanel2 = new TextPanel(440, new Color(206,24,41));

	JTextField movesTextField = new JTextField("Example : Ng1-f3 (Algebraic) or Nf3 (Short Algebraic) or N-KB3 (English)", 10);

	/**
	 * Clock times stored per move, timesText1 for White (Q) and timesText2 for Black (K).
	 */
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
	/**
	 * 1 plus the number of moves played.
	 */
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

	/**
	 * The square of the last board click, which the positional setup items act on.
	 */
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
	/**
	 * Index 2, "5 mins", is the default in challengePlayer.
	 */
	public String[] timeChoices = {"1 mins", "2 mins","5 mins","7 mins","10 mins", "15 mins","20 mins","30 mins","40 mins","60 mins","72 mins"};
	public Stack serverPorts = new Stack();

	public DefaultListModel vC = new DefaultListModel();
	JList challengesList = new JList(vC);
	public DefaultListModel vS = new DefaultListModel();
	JList sendChalList = new JList(vS);
	/**
	 * Steps of $1.50 from $15.00 (index 0) to $300.00 (index 190), followed by "...".
	 */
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
			// Runs at once and then every 1000 ms. Each run counts one second, whatever time has
			// actually passed. new Timer() starts its own non-daemon thread for this.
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
				// 2592001 is 30 * 24 * 60 * 60 + 1, the same cap updateLocalData applies before
				// saving.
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
		// Only the first challenge after the header row is selected automatically; later ones
		// leave the selection alone.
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
			
			// -1 means no rating was sent, so the opponent rating kept so far stays.
			if (rating!=-1){
				RCClient.opponentRating=rating;
			}

			offerTime = time;
			// An empty side keeps the previous one.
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
		// QPlayer is White's name and KPlayer is Black's; offerSide is this player's side.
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
  

	boolean creatingGame = false;

  /**
   * Reason and winner codes share one value space in endGame: RESIGN 0, CHECKMATE 1, DISCONNECTED
   * 2, OUT_OF_TIME 3, DRAWN_TIME 4, DRAWN 5, ONE_WON 6, TWO_WON 7, DRAWN_REPETITION 55, ABORT -1,
   * NA -2. DRAWN, DRAWN_REPETITION and DRAWN_TIME are also passed as the winner, so every value
   * has to stay distinct.
   */
  public int OUT_OF_TIME = 3;
  public int ONE_WON = 6;
  public int TWO_WON = 7;
  

  
  	public void setFinalTimeLeftQ()
	{
		timesText1.push(timeLeftQ.getTime());
	}

	public void setFinalTimeLeftK()
	{
		timesText2.push(timeLeftK.getTime());
	}
  
  	/**
  	 * Returns the text after "Time remaining : " in the lower time area. That area shows White's
  	 * clock only when firstRow is 1.
  	 */
  	public String getDisplayedTimeQ()
	{
		String text = TimeTextAreaWhite.getText();
		return text.substring(text.indexOf("Time remaining : ") + "Time remaining : ".length());
	}

	public String getDisplayedTimeK()
	{
		String text = TimeTextAreaBlack.getText();
		return text.substring(text.indexOf("Time remaining : ") + "Time remaining : ".length());
	}


  
  public String getResult()
  {
    return result;
  }
  
  public void opponentsTime(String time, String nick)
	{
    
		if (nick.equals(sIRC.opponentNick))
		{
			// This client plays White, so the time received is Black's clock, timeLeftK.
			if (offerSide.equals("White"))
			{
				/*
				 * A black move has ended
				 *
				 */
				if (result.indexOf("-") != -1)
				{
					timeLeftK.pause();
					if (timesText2.size() > 0)
						timesText2.setElementAt(time, timesText2.size() - 1);
				}
          timeLeftK.setTime(time);  
				
				/*
				 * timeout? (only as-long-as no result posted yet)
				 */
				if ((result.indexOf("-") == -1) && time.equals("00:00"))
				{
					timeLeftQ.pause();
          getClient().endGame(OUT_OF_TIME, ONE_WON, QPlayer, KPlayer);
           
				}
			}
			else if (offerSide.equals("Black"))
			{
				/*
				 * A white move has ended
				 *
				 */
				if (result.indexOf("-") != -1)
				{
					timeLeftQ.pause();
				}
  				timeLeftQ.setTime(time);
				
				/*
				 * timeout? (only as-long-as no result posted yet)
				 */
				if ((result.indexOf("-") == -1) && time.equals("00:00"))
				{
          timeLeftK.pause();
          getClient().endGame(OUT_OF_TIME, TWO_WON, QPlayer, KPlayer);
           
				}
			}
		}
	}
  
  public boolean insideOpponentsMove = false;
  
	public void opponentsMove(String move, String nick)
	{
    
		/*
		 * A move of "-" is not played
		 */
		if (!move.equals("-"))
		{
		if (nick.equals(sIRC.opponentNick) && !creatingGame)
		{
			// insideOpponentsMove lets processAlgMouseMove play the move on the board, which is
			// disabled during the opponent's turn.
			insideOpponentsMove = true;
			boardCanvas.setEnabled(false);

      		// The move is mirrored exactly when the board's first row does not match this player's
      		// side (first row 1 and Black, or first row 2 and White). This is the same test the
      		// sender applies before sending at the end of processAlgMouseMove.
      		if (!((Universe.firstRow == 1) && offerSide.equals("Black")))
			if (!((Universe.firstRow == 2) && offerSide.equals("White")))
				processMovesTextIntern(move);
			else
			{
				String rotatedMove = rotateInternMoves(move);
				processMovesTextIntern(rotatedMove);
			}
			else
			{
				String rotatedMove = rotateInternMoves(move);
				processMovesTextIntern(rotatedMove);
			}
			
			boardCanvas.setEnabled(true);
			insideOpponentsMove = false;
			return;
		}
		}
		
		/*
		 * While a game is being created the move is only stored, not played
		 */
		if (creatingGame)
		{
			RCClient.firstMove = move;
		}
	}
  
  
  /*
   * Rotates a move by mirroring each of its four digits (9 - digit),
   * keeping any "=" suffix
   */
  public String rotateInternMoves(String moves)
  {
    // Example: "5254=Q" becomes "4745=Q". The four characters before any "=" must be digits.
    int index = moves.indexOf("=");
    String suffix = "";
    
    /*
     * Umwandeln der Zahlen
     */
    if (index != -1)
    {
      suffix = moves.substring(index);
      moves = moves.substring(0, index);
    }
    int c1 = Integer.parseInt(moves.substring(0, 1));
    int c2 = Integer.parseInt(moves.substring(1, 2));
    int c3 = Integer.parseInt(moves.substring(2, 3));
    int c4 = Integer.parseInt(moves.substring(3, 4));
    
    /*
     * Rotieren
     */
    c1 = 9 - c1;
    c2 = 9 - c2;
    c3 = 9 - c3;
    c4 = 9 - c4;
    
    moves = "" + c1 + c2 + c3 + c4 + suffix;
    
    return moves;
  }
  
  
  /**
   * Shrinks boardStatus() HTML by replacing each fixed fragment with a two-character code. ":0" to
   * ":5" are the label headers, ":6" and ":7" the empty squares, ":8" to ":V" the pieces, ":X" the
   * row breaks, and ":W", ":%", ":Y", ":Z", ":!" and ":#" the endings. A fragment only matches
   * when path and markup are built exactly as in boardStatus, so the two methods must change
   * together.
   */
  public String htmlToCompact(String html)
	{
		// html verarbeiten (Beschriftungen, Bilder)
		String html2 = html;
		File aFile = new File(System.getProperty("user.dir"));
		// This must be the same prefix as piecesPath in boardStatus; a different one would leave
		// the HTML unshortened.
		String path = "file:\\" + aFile.getPath() + File.separator + "DC_images" + File.separator;

		/*
		 * Beschriftungen
		 */
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "horizontal_label.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" +
			"\"></td><td>", ":0");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "horizontal_labelR.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" +
			"\"></td><td>", ":1");
		// English labels pair englishh_label with vertical_labelR, the reverse of the algebraic
		// pairing, because that is how boardStatus writes them.
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "englishh_label.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" +
			"\"></td><td>", ":2");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "englishh_labelR.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" +
			"\"></td><td>", ":3");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "internh_label.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" +
			"\"></td><td>", ":4");
		html2 = replaceAllIgnoreCase(html2, "<table><tr><td><img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" +
			"\"><img width=\"320\" height=\"19\" src=\"" + path + "internh_labelR.gif" +
			"\"></td></tr></table><table><tr><td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" +
			"\"></td><td>", ":5");
		
		/*
		 * Felder 
		 */
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "tile_a.gif" + "\">", ":6");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "tile_b.gif" + "\">", ":7");

		/*
		 * Steine 
		 */
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnWhiteWhite.gif" + "\">", ":8");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnWhiteBlack.gif" + "\">", ":9");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnBlackWhite.gif" + "\">", ":A");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "pawnBlackBlack.gif" + "\">", ":B");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookWhiteWhite.gif" + "\">", ":C");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookWhiteBlack.gif" + "\">", ":D");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookBlackWhite.gif" + "\">", ":E");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "rookBlackBlack.gif" + "\">", ":F");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightWhiteWhite.gif" + "\">", ":G");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightWhiteBlack.gif" + "\">", ":H");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightBlackWhite.gif" + "\">", ":I");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "knightBlackBlack.gif" + "\">", ":J");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopWhiteWhite.gif" + "\">", ":K");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopWhiteBlack.gif" + "\">", ":L");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopBlackWhite.gif" + "\">", ":M");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "bishopBlackBlack.gif" + "\">", ":N");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenWhiteWhite.gif" + "\">", ":O");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenWhiteBlack.gif" + "\">", ":P");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenBlackWhite.gif" + "\">", ":Q");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "queenBlackBlack.gif" + "\">", ":R");

		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingWhiteWhite.gif" + "\">", ":S");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingWhiteBlack.gif" + "\">", ":T");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingBlackWhite.gif" + "\">", ":U");
		html2 = replaceAllIgnoreCase(html2, "" + "<img width=\"40\" height=\"40\" " + "src=\"" + path + "kingBlackBlack.gif" + "\">", ":V");
		
		/*
		 * Board endings
		 */

		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "horizontal_label.gif" + "\">" +
			"<br></table></font>"
			, ":W");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "horizontal_labelR.gif" + "\">" +
			"<br></table></font>"
			, ":%");

		// "<!br>" separates board rows in boardStatus. The endings above use "<br>", so neither
		// replacement touches the other.
		html2 = replaceAllIgnoreCase(html2, "<!br>", ":X");
		
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "englishh_label.gif" + "\">" +
			"<br></table></font>"
			, ":Y");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "englishh_labelR.gif" + "\">" +
			"<br></table></font>"
			, ":Z");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_label.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "internh_label.gif" + "\">" +
			"<br></table></font>"
			, ":!");
		html2 = replaceAllIgnoreCase(html2, "" +
			"<td><img width=\"19\" height=\"320\" src=\"" + path + "vertical_labelR.gif" + "\"></td></tr></table>" + 
			"<img width=\"19\" height=\"19\" src=\"" + path + "boardCorner.gif" + "\">" +
			"<img width=\"320\" height=\"19\" src=\"" + path + "internh_labelR.gif" + "\">" +
			"<br></table></font>"
			, ":#");
		
		return html2;
	}
  
  
  /**
   * Replaces every case-insensitive occurrence, searching again from the start after each one.
   * replaceWhat must not be empty, and replaceBy must not contain it (ignoring case), or the loop
   * never ends. Strings equal ignoring case are returned as they are.
   */
  public String replaceAllIgnoreCase(String source, String replaceWhat, String replaceBy)
	{
		if (replaceWhat.equalsIgnoreCase(replaceBy))
			return source;
			
		while (source.toUpperCase().indexOf(replaceWhat.toUpperCase()) != -1)
			source = replaceIgnoreCase(source, replaceWhat, replaceBy);
		return source;
	} 
  
  


  /*
   * Connection status
   */
  public boolean isConnected()
  {
    return (chatStatusWindow != null && chatStatusWindow.isConnected());
  }
  
  public void setConnected(boolean b)
	{
      if (connect != null)
		  	connect.setEnabled(!b);
      if (disconnect != null)
        disconnect.setEnabled(b);
      if (joinRoom != null)
        joinRoom.setEnabled(b);
	}

  public boolean isPlaying()
	{
		return playing && chatStatusWindow != null && chatStatusWindow.isConnected(); 
	}
  

  
  /**
   * The lower time area shows White (Q) when firstRow is 1 and Black (K) otherwise. setTimeTextB
   * does the reverse for the upper area.
   */
  public void setTimeTextW()
	{
	  if (Universe.firstRow == 1)
		{
      TimeTextAreaWhite.setBackground(new Color(173,181,198));
      TimeTextAreaWhite.setText(" Player (White): " + QPlayer + "\n"
            + " Time remaining : " + timeLeftQ.getTime());
		}
		else
		{
      TimeTextAreaWhite.setBackground(new Color(198,173,165));
      TimeTextAreaWhite.setText(" Player (Black): " + KPlayer + "\n"
            + " Time remaining : " + timeLeftK.getTime());
		}
	}
	
	public void setTimeTextB()
	{
	  if (Universe.firstRow == 1)
		{
      TimeTextAreaBlack.setBackground(new Color(198,173,165));
      TimeTextAreaBlack.setText(" Player (Black): " + KPlayer + "\n"
            + " Time remaining : " + timeLeftK.getTime());
		}
		else
		{
      TimeTextAreaBlack.setBackground(new Color(173,181,198));
      TimeTextAreaBlack.setText(" Player (White): " + QPlayer + "\n"
            + " Time remaining : " + timeLeftQ.getTime());
		}
	}
  
  





  /**
   * A popup trigger on the board shows the positional setup popup
   * while positional setup is selected
   */
  static class BoardSetupPopupListener extends MouseAdapter
  {
    private final DryChess chess;

    BoardSetupPopupListener(DryChess chess)
    {
      super();
      this.chess = chess;
    }

    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e)
    {
      if (chess.positionalSetup.isSelected() && e.isPopupTrigger())
        chess.positionalSetupPopup.show(e.getComponent(), e.getX(), e.getY());
    }
  }


  /**
   * A popup trigger on the comment textarea shows the cut/copy popup
   */
  
  static class PopupListener extends MouseAdapter
  {

    private final DryChess chess;
    PopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    private void maybeShowPopup(MouseEvent e)
    {
      if (e.isPopupTrigger())
      {
        chess.commentsCut.setEnabled(chess.commentsText.getSelectedText() != null);
        chess.commentsCopy.setEnabled(chess.commentsText.getSelectedText() != null);
        chess.commentsPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

/**
 * Popup-Listener showing the name paste popup
 */
  static class NamePopupListener extends MouseAdapter
  {

    private final DryChess chess;
    NamePopupListener (DryChess chess)
    {
      super();
     this.chess = chess;
    }
    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    private void maybeShowPopup(MouseEvent e)
    {
      if (e.isPopupTrigger())
      {
        chess.namePaste.setEnabled(true);
        chess.namePopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

/**
 * Popup-Listener showing the registration paste popup
 */
   static class RegPopupListener extends MouseAdapter
  {

    private final DryChess chess;
    RegPopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    private void maybeShowPopup(MouseEvent e)
    {
      if (e.isPopupTrigger())
      {
        chess.regPaste.setEnabled(true);
        chess.regPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

/**
 * Popup-Listener for PlayerStats;
 */
   static class StatsPopupListener extends MouseAdapter
  {

    private final DryChess chess;
    StatsPopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    private void maybeShowPopup(MouseEvent e)
    {
      if (e.isPopupTrigger())
      {
        chess.playerStatsCopy.setEnabled(chess.playerStatsText.getSelectedText() != null);
        chess.playerStatsPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }


   /**
	* Popup-Listener for sAlg
	*/

    static class SAlgPopupListener extends MouseAdapter
  {

    private final DryChess chess;
    SAlgPopupListener (DryChess chess)
    {
      super();
      this.chess = chess;
    }
    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }
    private void maybeShowPopup(MouseEvent e)
    {
	    if (e.isPopupTrigger())
      {
        chess.sAlgCopy.setEnabled(chess.movesText.getSelectedText() != null);
        chess.sAlgPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

	public DryChess() {

		// Closing the window only runs the window listeners, because DO_NOTHING_ON_CLOSE keeps
		// Swing from hiding or disposing the frame.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new ACWindowAdapter(this));
		File fileOfUserDir = new File(System.getProperty("user.dir"));
		String tempStrng = fileOfUserDir.getPath() + this.fileSeparator
				+ "settings" + this.fileSeparator;
		C_db obj = new C_db();
		obj.setPath(tempStrng);
		// Entry 0 of stacks 6 to 9 holds the rating, wins, losses and draws written by
		// updateRating. Without the file, RCClient keeps its own values.
		PlayersDatabase player = (PlayersDatabase) obj
				.retrieveGame("Id12.dat");
		int index = 0;
		if (player != null) {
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
		}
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
		// The initial position must exist before boardCopy below stores it as gameStack entry 0.
		this.game.bigBang();
		this.retrieveLocalData();
		boardCanvas.setConnectedEnabled(this.isConnected());
		this.addWindowFocusListener(this);
		timeLeftQ.setTime("--:--");
		timeLeftK.setTime("--:--");
		// Each clock stack starts with one "--:--" entry, so peek and elementAt(0) work before any
		// move.
		timesText1.push(timeLeftQ.getTime());
		timesText2.push(timeLeftK.getTime());
		this.setForeground(new Color(0, 0, 0));
		this.setBackground(Color.black);
		// There are 53 keys, and each value from 0 to 52 is used once: "A" to "I" are 1 to 9, "a"
		// to "z" are 10 to 35, "J" to "Y" are 36 to 51, "Z" is 0 and the space is 52.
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
		// Every move list starts with an empty entry, so entry k is move k and entry 0 stands for
		// the initial position. commentsStack and gameStack share that numbering.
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
		// A pawn's label in pieceLabel is " ", which becomes "P" in English notation.
		algebraicToEnglish.put(" ", "P");
		englishToAlgebraic.put("QR", "a");
		englishToAlgebraic.put("QN", "b");
		englishToAlgebraic.put("QB", "c");
		englishToAlgebraic.put("Q", "d");
		englishToAlgebraic.put("K", "e");
		englishToAlgebraic.put("KB", "f");
		englishToAlgebraic.put("KN", "g");
		englishToAlgebraic.put("KR", "h");
		// International notation numbers files 1 to 8, so "g" gives 7 and the square g1 is "71".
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
		prizeText.setText("\n Name : Player1" + "\n Rating : " + RCClient.rating);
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
		// Checked to match turn, which is 1 for White and 2 for Black.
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
		JPanel topTimePanel = new JPanel();
		topTimePanel.setLayout(new BorderLayout());
		topTimePanel.add(this.TimeTextAreaBlack, "Center");
		blackCup1.setLit(false);
		this.boardPanel.add(topTimePanel, "North");
		this.boardPanel.add(this.boardCanvas, "Center");
		this.TimeTextAreaWhite.setSize(440, 44);
		this.TimeTextAreaWhite.setEditable(false);
		this.TimeTextAreaWhite.setForeground(Color.black);
		this.TimeTextAreaWhite.setFont(this.movesFont);
		this.setTimeTextW();
		JPanel bottomTimePanel = new JPanel();
		bottomTimePanel.setLayout(new BorderLayout());
		bottomTimePanel.add(this.TimeTextAreaWhite, "Center");
		whiteCup1.setLit(true);
		this.boardPanel.add(bottomTimePanel, "South");
		this.movesTextField.setEditable(true);
		this.movesTextField.setBackground(Color.white);
		this.movesTextField.setFont(this.movesFont);
		choicesPanel.add("North", this.mouseOnBoard.labelsChoice);
		choicesPanel.add("Center", this.mouseOnBoard.buttonsChoice);
		choicesPanel.add("South", this.mouseOnBoard.inputChoice);
		this.prizeMoneyPanel = new PrizeMoneyPanel();
		prizeMoneyPanel.addMouseListener(prizeMoneyPanel);
		JPanel opponentPanel = new JPanel();
		opponentPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 3, 0));
		opponentPanel.add("West", choicesPanel);
		opponentPanel.add("Center", prizeMoneyPanel);
		prizeText.setText("\n Name : Player1"
				+ "\n Rating : " + RCClient.rating);
		this.prizeScrollpane.setPreferredSize(new Dimension(136, 63));
		opponentPanel.add("East", prizeScrollpane);
		boolean textPanel1Marked = !this.boardCanvas.turnChanged;
		this.textPanel1.setText(QPlayer + " vs. "
				+ KPlayer, textPanel1Marked);
		this.textPanel2.setText("", !textPanel1Marked);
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
		// Tab order (Moves display 0, Challenges 1, Player stats 2) is what
		// setSelectedMovesDisplay, setSelectedChallenges and setSelectedPlayerStats select by
		// number.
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
		// Row 0 of each challenge list is this header. The handlers skip index 0, and
		// removeDefault drops it.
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
		buPanel1.add(withdrawButton);
		pChallenge.add(buPanel1);
		this.tabbedPane.addTab("Challenges", pChallenge);
		JPanel pStats = new JPanel();
		this.pScrollpane.setPreferredSize(new Dimension(296, 400));
		pStats.add(this.pScrollpane);
		this.tabbedPane.addTab("Player stats", pStats);

		// 756 is the frame width from getMinimumSize and 440 is the board panel width, leaving 316
		// for the tabs.
		this.tabbedPane.setPreferredSize(new Dimension(756 - 440, 450));
		this.getContentPane().add(this.tabbedPane, "East");

		addWindowListener(new DryChessClosure(this));

	}

	/**
	 * Order matters here. The move field and notation items are tested first. Help menu items are
	 * caught by emoticonCodes and helpText before the command-string tests, so Help > Game >
	 * "Import from PGN..." shows its help, while the Game menu and popup items with the same text
	 * reach importPGN by command.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		String command = e.getActionCommand();

		if (source == movesTextField)
		{
			String text = movesTextField.getText().trim();
			if (text.equals(""))
				return;
			shortAlgReplace = "";
			// Castling goes through movesWithCastling, with any check sign removed, whatever
			// notation is chosen. In algebraic notation every other move goes there too and is
			// passed on unchanged.
			if (text.toUpperCase().startsWith("O-O") || algebraic.isSelected())
			{
				if (text.toUpperCase().startsWith("O-O"))
					movesTextField.setText(text.replaceAll("[+#]", ""));
				movesWithCastling();
			}
			else if (shortAlgebraic.isSelected())
				processMovesTextShortAlg(text);
			else if (english.isSelected())
				processMovesTextEnglish(text);
			else if (international.isSelected())
				processMovesTextIntern(text);
		}
		else if (source == shortAlgebraic)
			notationUpdate(shortAlgMoves, "Short Algebraic");
		else if (source == algebraic)
			notationUpdate(algebraicMoves, "Algebraic");
		else if (source == english)
			notationUpdate(englishMoves, "English");
		else if (source == international)
			notationUpdate(internationalMoves, "International");
		else if (source == saveFile)
			saveGame();
		else if (source == openFile)
			openGame();
		else if (source == exit)
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		else if (addPieceWhite.isMenuComponent((Component) source))
			setupSquare(boardClickedX, boardClickedY, "White", command);
		else if (addPieceBlack.isMenuComponent((Component) source))
			setupSquare(boardClickedX, boardClickedY, "Black", command);
		else if (source == removePiece)
			setupSquare(boardClickedX, boardClickedY, null, null);
		else if (source == removeAll)
		{
			// Empties all squares one at a time, so each king removed is also taken off its
			// position list.
			for (int x = 0; x < Universe.boardSize; x++)
				for (int y = 0; y < Universe.boardSize; y++)
					setupSquare(x, y, null, null);
		}
		else if (source == whiteToMove || source == blackToMove)
		{
			turn = source == whiteToMove ? 1 : 2;
			// whiteCup1 is lit exactly when "turn == 1" and "firstRow == 1" are both true or both
			// false; otherwise blackCup1 is lit.
			whiteCup1.setLit((turn == 1) == (game.firstRow == 1));
			blackCup1.setLit((turn == 1) != (game.firstRow == 1));
		}
		else if (source == exportHTML)
			exportToHTML();
		else if (source == reset)
			resetBoard();
		else if (source == positionalSetup)
		{
			if (positionalSetup.isSelected())
				positionSetup();
		}
		else if (source == mouseOnBoard.labelsChoice)
			boardCanvas.setShowLabels(mouseOnBoard.labelsChoice.isSelected());
		else if (source == mouseOnBoard.buttonsChoice)
			boardCanvas.setButtonsEnabled(mouseOnBoard.buttonsChoice.isSelected());
		else if (source == mouseOnBoard.inputChoice)
			movesTextField.setEnabled(mouseOnBoard.inputChoice.isSelected());
		else if (source == commentsCut)
			commentsText.cut();
		else if (source == commentsCopy)
			commentsText.copy();
		else if (source == commentsPaste)
			commentsText.paste();
		else if (source == namePaste)
			nameInput.paste();
		else if (source == regPaste)
			registrationInput.paste();
		else if (source == sAlgCopy)
			movesText.copy();
		else if (source == playerStatsCopy)
			playerStatsText.copy();
		else if (source == previous)
			importBrowseBack();
		else if (source == next)
			importBrowseForward();
		else if (emoticonCodes(source) != null)
			showEmoticons(source);
		else if (helpText(source) != null)
			showHelp(source);
		else if (command.equals("Registration Code"))
			registrationCode();
		else if (command.equals("About DryChess"))
			aboutDryChess();
		else if (command.equals("Import from PGN..."))
			importPGN();
		else if (command.equals("Export to PGN..."))
			exportPGN();
		else if (command.equals("Import Comments..."))
			importComments();
		else if (command.equals("Export Comments..."))
			exportComments();
		else if (command.equals("Rotate"))
			rotateBoard();
		else if (source == connect || source == exampleConnectButton)
			connectToServer();
		else if (source == disconnect)
			RCClient.processMessage("/exit", "");
		else if (source == joinRoom)
			enterRoom();
		else if (source == newGame)
			challengePlayer();
		else if (command.equals("Accept"))
			acceptChallenge();
		else if (command.equals("Decline"))
			declineChallenge();
		else if (command.equals("Withdraw"))
			withdrawChallenge();
	}

	// Redraws the moves list in the chosen notation, laid out as MouseUse appends the moves
	void notationUpdate(Stack moves, String notation)
	{
		movesText.setText("");
		// Entry 0 is the empty start entry. Odd entries are White's moves, numbered (i + 1) / 2,
		// and even entries are Black's and end the line: i = 1 gives "1. Nf3", and i = 2 adds "
		// Nf6" and a newline.
		for (int i = 1; i < moves.size(); i++)
		{
			if (i % 2 == 0)
				movesText.append("  " + moves.elementAt(i) + "\n");
			else
				movesText.append(((i + 1) / 2) + ". " + moves.elementAt(i));
		}
		mouseOnBoard.movesDisplay.setText(notation + " Notation", false);
		browseUpdate();
	}

	// Positional setup: puts a piece of the side named on square x, y, or empties it when side is null
	void setupSquare(int x, int y, String side, String name)
	{
		// King positions are kept in whitePos1 for White and whitePos2 for Black. Removing or
		// placing a king must update them, because the check and castling code reads them.
		Piece old = (Piece) game.board[x][y].unitStack.peek();
		if (old.name.equals("King"))
			(old.side.equals("White") ? game.whitePos1 : game.whitePos2).removePos(x, y);
		if (side == null)
			game.board[x][y] = game.blank;
		else
		{
			game.board[x][y] = new Unit(new Piece(side, name));
			if (name.equals("King"))
				(side.equals("White") ? game.whitePos1 : game.whitePos2).addPos(x, y);
		}
		game.initRange();
		change = true;
		// Replaces the latest snapshot instead of adding one, so setup edits do not count as
		// moves.
		positionalBoardCopy();
		boardCanvas.changedState(true, game);
	}

	// A file chooser in saved_games/ for the files of one extension; null when the user cancels
	File chooseFile(String extension, String description, boolean save)
	{
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir") + fileSeparator + "saved_games" + fileSeparator);
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension(extension);
		filter.setDescription(description);
		chooser.addChoosableFileFilter(filter);
		int returnVal = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (returnVal != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		// The extension counts as present anywhere in the name, so "game.pgn.txt" is kept as it
		// is.
		if (save && file.getName().toUpperCase().indexOf("." + extension.toUpperCase()) == -1)
			file = new File(file.getPath() + "." + extension);
		return file;
	}

	// Reads a saved object (a game or comments) with C_db; null after a message when it can't
	Object retrieveFile(File file)
	{
		C_db lc_db = new C_db();
		lc_db.setPath(file.getParent() + File.separatorChar);
		Object o = lc_db.retrieveGame(file.getName());
		if (o == null)
			ACOptionPane.showMessageDialog(this, "Could not read " + file, "Message", -1);
		return o;
	}

	// Game > Open saved game: the inverse of saveGame(), the game shows and goes on
	void openGame()
	{
		File file = chooseFile("dry", "DryChess Saved Games", false);
		if (file == null)
			return;
		Object o = retrieveFile(file);
		if (!(o instanceof MovesDatabase))
			return;
		MovesDatabase db = (MovesDatabase) o;
		// Clears first everything the file does not restore.
		resetBoard();
		QPlayer = db.getPlayerQ();
		KPlayer = db.getPlayerK();
		timesText1 = db.getTimesQ();
		timesText2 = db.getTimesK();
		shortAlgMoves = db.getShortAlgMoves();
		algebraicMoves = db.getAlgebraicMoves();
		englishMoves = db.getEnglishMoves();
		internationalMoves = db.getInternationalMoves();
		game = db.getGame();
		Universe.firstRow = db.getFirstRow();
		age = db.getAge();
		// ageIndex points at the newest position, as it does after a move.
		ageIndex = age;
		turn = db.getTurn();
		gameStack = db.getGameStack();
		result = db.getResult();
		commentsStack = db.getCommentsStack();
		commentsText.setText((String) commentsStack.peek());
		timeLeftQ.setTime((String) timesText1.peek());
		timeLeftK.setTime((String) timesText2.peek());
		setTimeTextW();
		setTimeTextB();
		textPanel1.setText(QPlayer + " vs. " + KPlayer, !boardCanvas.turnChanged);
		whiteToMove.setSelected(turn == 1);
		blackToMove.setSelected(turn == 2);
		whiteCup1.setLit((turn == 1) == (game.firstRow == 1));
		blackCup1.setLit((turn == 1) != (game.firstRow == 1));
		boardCanvas.changedState(true, game);
		if (shortAlgebraic.isSelected())
			notationUpdate(shortAlgMoves, "Short Algebraic");
		else if (algebraic.isSelected())
			notationUpdate(algebraicMoves, "Algebraic");
		else if (english.isSelected())
			notationUpdate(englishMoves, "English");
		else if (international.isSelected())
			notationUpdate(internationalMoves, "International");
		mouseOnBoard.movesDisplay.setText(db.getMovesDisplay(), false);
	}

	// Game > Import from PGN...: the file's games listed 7 a page; the chosen one is replayed
	void importPGN()
	{
		File file = chooseFile("pgn", "PGN files", false);
		if (file == null)
			return;
		try
		{
			pgnImport = new String(java.nio.file.Files.readAllBytes(file.toPath()));
		}
		catch (IOException e)
		{
			ACOptionPane.showMessageDialog(this, "Could not read " + file, "Import from PGN", -1);
			return;
		}
		// This is the untouched copy, because importBrowseForward overwrites tags in pgnImport as
		// it goes.
		pgnImportStore = pgnImport;
		pgnGameStack.removeAllElements();
		pgnPageIndex = 0;
		indexWhite = 0;
		indexBlack = 0;
		indexResult = 0;
		gamesLM.clear();
		JList gamesList = new JList(gamesLM);
		gamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listScrollPane = new JScrollPane(gamesList);
		String[] options = {"Replay", "Cancel"};
		jOptionPane = new JOptionPane("", JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
		// Fills the first page before the dialog is shown. An empty list means no game had all
		// three tags.
		importBrowseForward();
		if (gamesLM.isEmpty())
		{
			ACOptionPane.showMessageDialog(this, "No games found in " + file, "Import from PGN", -1);
			return;
		}
		jOptionPane.createDialog(this, "Import from PGN").show();
		if (!options[0].equals(jOptionPane.getValue()) || gamesList.getSelectedIndex() == -1)
			return;
		// width and height are the start and end offsets stored by importBrowseForward. They are
		// applied to pgnImportStore because pgnImport has had its tags dashed out.
		Dimension moves = (Dimension) positions.elementAt(gamesList.getSelectedIndex());
		resetBoard();
		processPGNImport(pgnImportStore.substring(moves.width, moves.height));
	}

	// Game > Export to PGN...: the tags of the HTML export, the numbered short algebraic moves and the result
	void exportPGN()
	{
		File file = chooseFile("pgn", "PGN files", true);
		if (file == null)
			return;
		// "*" stands for a game without a result.
		String pgnResult = result.trim().equals("") ? "*" : result.trim();
		String pgn = "[Event \"DryChess Game\"]\n[White \"" + QPlayer + "\"]\n[Black \"" + KPlayer + "\"]\n[Result \""
				+ pgnResult + "\"]\n\n";
		for (int i = 1; i < shortAlgMoves.size(); i++)
		{
			// trim also drops the leading space of pawn moves. A result stored after the move,
			// following a newline or two spaces, is cut off.
			String move = ((String) shortAlgMoves.elementAt(i)).trim();
			if (move.indexOf("\n") != -1)
				move = move.substring(0, move.indexOf("\n"));
			if (move.indexOf("  ") != -1)
				move = move.substring(0, move.indexOf("  "));
			// Odd entries are White's moves and get the move number, e.g. "1. Nf3 Nf6 2. ...".
			pgn = pgn + (i % 2 == 1 ? ((i + 1) / 2) + ". " : "") + move + " ";
		}
		pgn = pgn + pgnResult + "\n";
		try
		{
			FileWriter out = new FileWriter(file);
			out.write(pgn);
			out.close();
		}
		catch (IOException e)
		{
			ACOptionPane.showMessageDialog(this, "Could not write " + file, "Export to PGN", -1);
		}
	}

	// Game > Export Comments...: the comments per move, written as saveGame writes a game
	void exportComments()
	{
		File file = chooseFile("dcm", "DryChess Comments", true);
		if (file == null)
			return;
		// Stores the text being edited first, or the latest change would be lost.
		commentsStack.set(ageIndex - 1, commentsText.getText());
		C_db lc_db = new C_db();
		lc_db.setPath(file.getParent() + File.separatorChar);
		lc_db.saveGame(commentsStack, file.getName(), false);
	}

	// Game > Import Comments...: the comments per move read back, one for each position of the game
	void importComments()
	{
		File file = chooseFile("dcm", "DryChess Comments", false);
		if (file == null)
			return;
		Object o = retrieveFile(file);
		if (!(o instanceof Stack))
			return;
		Stack comments = (Stack) o;
		// Keeps one entry per position: extra imported entries are dropped and missing ones become
		// "".
		for (int i = 0; i < commentsStack.size(); i++)
			commentsStack.set(i, i < comments.size() ? comments.elementAt(i) : "");
		commentsText.setText((String) commentsStack.elementAt(ageIndex - 1));
	}

	// Chat > Connect to server: the connect dialog, then the status window and "/connect server port"
	void connectToServer()
	{
		if (nickInput == null)
			loadServerDatabase();
		Object[] message = {"Nickname :", nickInput, "Alternative nickname :", nickAltInput,
			"User name :", userInput, "Full name :", fullInput,
			"Server :", servChoices, "Server description :", descChoices, "Port :", sPInput};
		Object[] options = {"Connect", "Cancel"};
		JFrame frame = new JFrame("Connect to server");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
		int n = ACOptionPane.showOptionDialog(frame, message, "Connect to server",
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		if (n != 0)
			return;

		String server = servChoices.getEditor().getItem().toString().trim();
		String description = descChoices.getEditor().getItem().toString().trim();
		int port = -1;
		try {
			port = Integer.parseInt(sPInput.getText().trim());
		} catch (NumberFormatException e) {}
		nickname = nickInput.getText().trim();
		nicknameAlt = nickAltInput.getText().trim();
		username = userInput.getText().trim();
		fullname = fullInput.getText().trim();
		// A nickname is required, the nicknames and server may not contain spaces, and the port
		// must be a positive number. A port that cannot be read counts as -1.
		if (nickname.equals("") || nickname.indexOf(" ") != -1 || nicknameAlt.indexOf(" ") != -1
				|| server.equals("") || server.indexOf(" ") != -1 || port <= 0) {
			ACOptionPane.showMessageDialog(frame, "Please enter a nickname (no spaces), a server and its port.",
				"Connect to server", JOptionPane.PLAIN_MESSAGE);
			return;
		}
		if (nicknameAlt.equals(""))
			nicknameAlt = nickname + "_";

		// keep the server in the lists and everything in settings/Servers.dat
		int selected = sNList.indexOf(server);
		// sNList, sDList and serverPorts are parallel lists with one index per server, and they
		// must grow and change together.
		if (selected == -1) {
			sNList.addElement(server);
			sDList.addElement(description);
			serverPorts.push("" + port);
			descChoices.addItem(description);
			servChoices.addItem(server);
			selected = sNList.size() - 1;
		} else {
			sDList.set(selected, description);
			serverPorts.set(selected, "" + port);
		}
		String[] sN = new String[sNList.size()];
		String[] sD = new String[sDList.size()];
		sNList.copyInto(sN);
		sDList.copyInto(sD);
		C_db db = new C_db();
		db.setPath(System.getProperty("user.dir") + fileSeparator + "settings" + fileSeparator);
		db.saveGame(new ServerDatabase(sN.length, nickname, nicknameAlt, username, fullname,
			sN, sD, serverPorts, selected), "Servers.dat", true);

		if (chatStatusWindow == null)
			chatStatusWindow = new sIRC(this);
		else
			chatStatusWindow.setVisible(true);
		RCClient.setNick(nickname);
		RCClient.setAltNick(nicknameAlt);
		RCClient.setUserName(username);
		RCClient.setFullName(fullname);
		RCClient.setServer(server);
		RCClient.processMessage("/connect " + server + " " + port, "");
	}

	// Builds the connect dialog's fields with the values last saved in settings/Servers.dat
	void loadServerDatabase()
	{
		C_db db = new C_db();
		db.setPath(System.getProperty("user.dir") + fileSeparator + "settings" + fileSeparator);
		int selected = 0;
		Object o = db.retrieveGame("Servers.dat");
		if (o instanceof ServerDatabase) {
			ServerDatabase sd = (ServerDatabase) o;
			nickname = sd.getNickname();
			nicknameAlt = sd.getNicknameAlt();
			username = sd.getUsername();
			fullname = sd.getFullname();
			for (int i = 0; i < sd.getListServerSize(); i++) {
				sNList.addElement(sd.getSN()[i]);
				sDList.addElement(sd.getSD()[i]);
			}
			serverPorts = sd.getServerPorts();
			selected = sd.getSelected();
		}
		nickInput = new JTextField(nickname, 20);
		nickAltInput = new JTextField(nicknameAlt, 20);
		userInput = new JTextField(username, 20);
		fullInput = new JTextField(fullname, 20);
		servChoices = new JComboBox(sNList.toArray());
		servChoices.setEditable(true);
		descChoices = new JComboBox(sDList.toArray());
		descChoices.setEditable(true);
		// 6667 stays unless a saved server is selected below.
		sPInput = new JTextField("6667", 6);
		// A saved index beyond the list is ignored.
		if (selected < sNList.size()) {
			servChoices.setSelectedIndex(selected);
			descChoices.setSelectedIndex(selected);
			sPInput.setText((String) serverPorts.elementAt(selected));
		}
		// choosing a known server shows its description and port
		servChoices.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i = servChoices.getSelectedIndex();
				if (i != -1 && i < sDList.size()) {
					descChoices.setSelectedIndex(i);
					sPInput.setText((String) serverPorts.elementAt(i));
				}
			}
		});
	}

	// Chat > Enter a room: asks for the room, then "/join #room"
	void enterRoom()
	{
		if (!isConnected()) {
			mouseOnBoard.movesDisplay.setText("Not connected", false);
			return;
		}
		JTextField roomInput = new JTextField("#", 20);
		Object[] message = {"Room name :", roomInput};
		Object[] options = {"Enter", "Cancel"};
		JFrame frame = new JFrame("Enter a room");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
		int n = ACOptionPane.showOptionDialog(frame, message, "Enter a room",
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		String room = roomInput.getText().trim();
		// The preset "#" alone, an empty name or a name with spaces is not sent.
		if (n == 0 && !room.equals("") && !room.equals("#") && room.indexOf(" ") == -1)
			RCClient.processMessage("/join " + room, "");
	}

	// Game > Challenge player: opponent, side, time and rated, then sendChallenge
	void challengePlayer()
	{
		if (!isConnected()) {
			mouseOnBoard.movesDisplay.setText("Not connected", false);
			return;
		}
		JFrame frame = new JFrame("Challenge player");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
		if (isPlaying() || creatingGame) {
			ACOptionPane.showMessageDialog(frame, "You are already playing a game.",
				"Challenge player", JOptionPane.PLAIN_MESSAGE);
			return;
		}
		// the DryChess players (cup icon) of my rooms, as listed: "nick (rating)"
		Vector players = new Vector();
		Vector nicks = new Vector();
		for (Enumeration e = RCClient.channels.elements(); e.hasMoreElements();) {
			ChannelFrame cf = (ChannelFrame) e.nextElement();
			for (int i = 0; i < cf.channelInterface.getUserCount(); i++) {
				String entry = cf.channelInterface.mNElementAt(i);
				String name = entry.substring(entry.indexOf("<b>") + 3, entry.indexOf("</b>"));
				// Each nick is listed once, compared without case, and this player is left out.
				if (name.startsWith("@"))
					name = name.substring(1);
				String nick = RCClient.nickWithoutRating(name);
				if (entry.indexOf("<img") != -1 && !nick.equalsIgnoreCase(RCClient.getNick())
						&& !nicks.contains(nick.toUpperCase())) {
					nicks.addElement(nick.toUpperCase());
					players.addElement(name);
				}
			}
		}
		if (players.isEmpty()) {
			ACOptionPane.showMessageDialog(frame, "There are no other DryChess players in your rooms.",
				"Challenge player", JOptionPane.PLAIN_MESSAGE);
			return;
		}
		JComboBox opponentChoices = new JComboBox(players);
		JComboBox sideBox = new JComboBox(sideChoices);
		JComboBox timeBox = new JComboBox(timeChoices);
		// Index 2 is "5 mins".
		timeBox.setSelectedIndex(2);
		JCheckBox ratedBox = new JCheckBox("Rated game", true);
		Object[] message = {"Opponent :", opponentChoices, "Your side :", sideBox,
			"Time limit :", timeBox, ratedBox};
		Object[] options = {"Challenge", "Cancel"};
		int n = ACOptionPane.showOptionDialog(frame, message, "Challenge player",
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		if (n != 0)
			return;
		String name = (String) opponentChoices.getSelectedItem();
		RCClient.opponentRating = -1;
		if (name.indexOf(" (") != -1)
			RCClient.opponentRating = Integer.parseInt(name.substring(name.indexOf(" (") + 2, name.indexOf(")")));
		RCClient.RATED = ratedBox.isSelected();
		// the challenge carries the side of the one challenged
		int side = sideBox.getSelectedIndex();
		// Side index 0 is White, 1 Black and 2 Random. 1 - side swaps White and Black, and Random
		// stays 2.
		getClient().sendChallenge(side == 2 ? 2 : 1 - side, timeBox.getSelectedIndex(), RCClient.nickWithoutRating(name));
	}

	// Challenges tab > Accept: the selected received challenge starts a game
	void acceptChallenge()
	{
		int i = challengesList.getSelectedIndex();
		// Index 0 is the header row.
		if (!isConnected() || isPlaying() || creatingGame || i < 1)
			return;
		// "challenger [rating], T mins, <my side>, Rated": a Random side is drawn here
		String selected = (String) vC.elementAt(i);
		String opponent = selected.substring(0, selected.indexOf(" ["));
		// 6 is the length of "mins, ", so sideFrom is where the side starts.
		int sideFrom = selected.indexOf("mins, ") + 6;
		String side = selected.substring(sideFrom, selected.indexOf(", ", sideFrom));
		chatStatusWindow.setSide(side);
		offerSide = chatStatusWindow.getSide();
		// The reply repeats the challenge with this player's nick and the side inverted, then adds
		// "~" and the inverse of the side drawn here.
		String data = RCClient.getNick() + selected.substring(selected.indexOf(" ["), sideFrom)
			+ RCClient.inverseSide(side) + selected.substring(selected.indexOf(", ", sideFrom))
			+ "~" + RCClient.inverseSide(offerSide);
		chatStatusWindow.sendServerMessage("PRIVMSG " + opponent + "_q :" + RCClient.challengeAccepted + data);
		playing = true;
		// creatingGame makes opponentsMove store an incoming move instead of playing it until the
		// game is set up.
		creatingGame = true;
		tabbedPane.setSelectedIndex(0);
		movesBrowse.setText("Please wait...Starting game...");
		new CreateGameProgress(this, CreateGameProgress.ACCEPTED, opponent, data);
	}

	// The emoticon codes of a Chat > Show emoticons item, or null for any other source.
	// The codes are those SCEditorPane.appendText turns into pictures, grouped by their names.
	String[] emoticonCodes(Object source)
	{
		if (source == showBoard)
			return new String[] {"[board]"};
		if (source == showWhitePieces)
			return new String[] {"[WK]", "[White King]", "[WQ]", "[White Queen]", "[WR]", "[White Rook]",
				"[WB]", "[White Bishop]", "[WN]", "[White Knight]", "[WP]", "[White Pawn]"};
		if (source == showBlackPieces)
			return new String[] {"[BK]", "[Black King]", "[BQ]", "[Black Queen]", "[BR]", "[Black Rook]",
				"[BB]", "[Black Bishop]", "[BN]", "[Black Knight]", "[BP]", "[Black Pawn]"};
		if (source == showGeneral)
			return new String[] {"[goldbird]", "[golddino]", "[goldpointer]", "[goldm]", "[goldf]", "[*]", "[yinyan]"};
		if (source == showFlowers)
			return new String[] {"[rose]", "[yellowrose]", "[orangeflower]", "[redflower]", "[yellowflower]"};
		if (source == showBlushTeeth)
			return new String[] {"[blush]", "[teeth]", ":-D", "[yellowteeth]", "[redteeth]", "[blueteeth]",
				"[greenteeth]", "[purpleteeth]", "[violetteeth]", "[grayteeth]"};
		if (source == showHappyFaces)
			return new String[] {"[smiles]", ":-)", ":)", "[yellowsmiles]", "[redsmiles]", "[bluesmiles]",
				"[greensmiles]", "[purplesmiles]", "[violetsmiles]", "[graysmiles]"};
		if (source == showSadFaces)
			return new String[] {"[sad]", ":-(", ":(", "[yellowsad]", "[redsad]", "[bluesad]",
				"[greensad]", "[purplesad]", "[violetsad]", "[graysad]"};
		if (source == showTongues)
			return new String[] {"[tongue]", ":-P", "[yellowtongue]", "[redtongue]", "[bluetongue]",
				"[greentongue]", "[purpletongue]", "[violettongue]", "[graytongue]"};
		if (source == showWinks)
			return new String[] {"[wink]", ";-)", ";)", "[yellowwink]", "[redwink]", "[bluewink]",
				"[greenwink]", "[purplewink]", "[violetwink]", "[graywink]"};
		if (source == showFood)
			return new String[] {"[apple]", "[icecream]", "[juice]", "[cherries]", "[sweets]", "[sandwich]",
				"[fruits]", "[pizza]", "[drinks]", "[pumpkin]", "[knife]", "[plate]", "[fork]"};
		if (source == showNight)
			return new String[] {"[sleeping]", "[goldenmoon]", "[goldenstar]"};
		if (source == showFlight)
			return new String[] {"[griffon]", "[owl]", "[flying]"};
		if (source == showWater)
			return new String[] {"[redfish]", "[swan]", "[snowflake]", "[horsefish]", "[ship]"};
		if (source == showEntertainment)
			return new String[] {"[camerafilm]", "[cd]", "[star]", "[film]", "[speaker]", "[music]"};
		if (source == showRomantic)
			return new String[] {"[cupid]", "[heartm]", "[heartf]", "[giftheart]", "[gifts]", "[heart]",
				"[envelop]", "[twohearts]"};
		if (source == showTools)
			return new String[] {"[screwdriver]", "[compass]", "[wrench]", "[construct]", "[sparkplug]"};
		if (source == showGlass)
			return new String[] {"[lavalamp]", "[search]", "[lightbulb]", "[glasses]", "[sunglassesA]", "[sunglassesB]"};
		if (source == showTime)
			return new String[] {"[hourglass]", "[goldensun]"};
		if (source == showAncient)
			return new String[] {"[ancientbutton]", "[aquareye]", "[greenreye]", "[purplereye]", "[pyramids]",
				"[sphinx]", "[passage]"};
		if (source == showAntique)
			return new String[] {"[mirror]", "[vaseA]", "[vaseB]", "[dragon]"};
		if (source == showClocks)
			return new String[] {"[clockA]", "[clockB]", "[clockC]", "[clockD]", "[clockE]"};
		// the zodiac signs (Aries.gif ...) and their symbols (Ariess.gif ...)
		if (source == showSignsSet1)
			return new String[] {"[aquarius]", "[aries]", "[cancer]", "[capricorn]"};
		if (source == showSignsSet2)
			return new String[] {"[gemini]", "[pisces]", "[libra]", "[leo]"};
		if (source == showSignsSet3)
			return new String[] {"[taurus]", "[sagittarius]", "[scorpio]", "[virgo]"};
		if (source == showSymbolsSet1)
			return new String[] {"[aquariuss]", "[ariess]", "[cancers]", "[capricorns]", "[geminis]", "[piscess]"};
		if (source == showSymbolsSet2)
			return new String[] {"[libras]", "[leos]", "[tauruss]", "[sagittariuss]", "[scorpios]", "[virgos]"};
		return null;
	}

	// Chat > Show emoticons > ...: the item's group of codes beside their pictures
	void showEmoticons(Object source)
	{
		String[] codes = emoticonCodes(source);
		EmoticonPanel panel;
		if (source == showBoard)
			panel = new EmoticonPanel(480, 560, showBoard.getText());
		else
			panel = new EmoticonPanel(340, 520, ((JMenuItem) source).getText());
		for (int i = 0; i < codes.length; i++)
			panel.writeString("", codes[i], "Black");
		panel.scrollToStart();
	}

	// The explanation of a Help menu entry, or null for any other source
	String helpText(Object source)
	{
		if (source == challengeItem)
			return "Challenges a player to a game. Choose the opponent,\n" +
				"your side, the time limit and whether the game is rated.\n" +
				"The challenge is listed in the Challenges tab until the\n" +
				"opponent accepts or declines it, or you withdraw it.\n" +
				"You must be connected to a server to challenge a player.";
		if (source == openItem)
			return "Opens a game saved with \"Save current game\" (a .dry file\n" +
				"in the saved_games folder). The moves, comments and\n" +
				"times come back, and the game can be played on.";
		if (source == saveItem)
			return "Saves the current game with its moves, comments and\n" +
				"times as a .dry file in the saved_games folder.";
		if (source == exportHTMLItem)
			return "Writes the current game to an HTML page: the board\n" +
				"after each move, with the moves and their comments.";
		if (source == importPGNItem)
			return "Reads the games of a PGN file. The games are listed\n" +
				"7 a page; use Previous and Next to browse them.\n" +
				"The game chosen is replayed on the board.";
		if (source == exportPGNItem)
			return "Writes the current game, with its header and moves,\n" +
				"to a PGN file.";
		if (source == importCommentsItem)
			return "Reads the comments of the current game from a file\n" +
				"into \"Comments per move\".";
		if (source == exportCommentsItem)
			return "Writes the comments of the current game (\"Comments\n" +
				"per move\") to a file.";
		if (source == exitItem)
			return "Saves your stats and ends DryChess. If you are\n" +
				"connected, you are disconnected from the server first.";
		if (source == resetItem)
			return "Sets up the board for a new game: the pieces go back\n" +
				"to their squares and the moves, comments and times\n" +
				"are cleared.";
		if (source == rotateItem)
			return "Turns the board around, so that the other side is\n" +
				"shown at the bottom.";
		if (source == positionItem)
			return "While \"Positional setup\" is checked, right-click on a\n" +
				"square of the board to add a white or black piece,\n" +
				"remove a piece or all pieces, and choose whether\n" +
				"White or Black is to move.";
		if (source == shortAlgebraicItem)
			return "Short Algebraic Notation : the piece label and the\n" +
				"destination square, e.g. Nf3, exd5, O-O.\n" +
				"Pawn moves have no piece label, e.g. e4.\n" +
				"Moves typed in the field under the board are read\n" +
				"in the notation checked in the Notation menu.";
		if (source == algebraicItem)
			return "Algebraic Notation : the piece label, the square the\n" +
				"piece leaves and its destination square,\n" +
				"e.g. Ng1-f3 or e2-e4.\n" +
				"Moves typed in the field under the board are read\n" +
				"in the notation checked in the Notation menu.";
		if (source == englishItem)
			return "English Notation : the piece label and the destination\n" +
				"square, counted from each player's own side,\n" +
				"e.g. N-KB3 or P-K4; a capture is typed as PxQ6.\n" +
				"Moves typed in the field under the board are read\n" +
				"in the notation checked in the Notation menu.";
		if (source == internationalItem)
			return "International Notation : four digits, the file and rank\n" +
				"of the square the piece leaves, then those of its\n" +
				"destination square (a=1 ... h=8), e.g. 7163 for Ng1-f3.\n" +
				"Moves typed in the field under the board are read\n" +
				"in the notation checked in the Notation menu.";
		// the commands RCClient lists for /commands
		if (source == commandsItem)
			return "Basic commands :\n" +
				"  /commands : lists these commands\n" +
				"  /motd : shows the server's message of the day\n" +
				"  /join  #roomname : enters a room\n" +
				"  /connect  server <port> : connects to a server\n" +
				"  /me  does  some  action... : shows your action\n" +
				"  /whois  nickname : shows who a user is\n" +
				"  /msg  nickname  message... : a private message\n" +
				"  /say  message... : says a message in the room\n" +
				"  /color  color  message... : a message in a colour\n" +
				"  /part  #roomname : leaves a room\n" +
				"  /ping : shows how fast the server replies\n" +
				"  /exit : disconnects from the server\n" +
				"Room operator commands :\n" +
				"  /kick  #roomname  nickname  reason\n" +
				"  /ban  #roomname  hostmask\n" +
				"  /removeban  #roomname  hostmask";
		if (source == joinRoomItem)
			return "Enters a chat room. A room window opens with its list\n" +
				"of users; DryChess players are marked with their ratings.\n" +
				"You must be connected to a server.";
		if (source == emoticonItem)
			return "Shows the emoticon codes beside their pictures.\n" +
				"Type a code such as [rose] or :-) in a room or a private\n" +
				"chat and it is shown as its picture; [board] shows the\n" +
				"current board.";
		if (source == connectItem)
			return "Connects to a chat server. Enter your nickname, an\n" +
				"alternative nickname, your user name and full name,\n" +
				"the server and its port; they are kept for next time.\n" +
				"The Connect button beside the board does the same.";
		if (source == disconnectItem)
			return "Leaves your rooms and disconnects from the server.\n" +
				"A player who disconnects during a game loses it.";
		// the rule endGame(int,int,String,String) applies
		if (source == ratingItem)
			return "Only rated games change your DryChess rating.\n\n" +
				"In your first 5 rated games your new rating is\n" +
				"4/5 of your rating + 1/5 of your opponent's rating,\n" +
				"+80 for a win, -80 for a loss and +0 for a draw;\n" +
				"a win never lowers it and a loss never raises it.\n\n" +
				"From your 6th rated game on, with\n" +
				"d = (opponent's rating - your rating) / 25 :\n" +
				"  win  : +21 + d, a gain of 2 to 41 points\n" +
				"  loss : -21 + d, a loss of 2 to 41 points\n" +
				"  draw : +d";
		return null;
	}

	// Help > Game, Board, Notation, Chat and Rating System entries
	void showHelp(Object source)
	{
		String title = ((JMenuItem) source).getText();
		JFrame parent = new JFrame(title);
		parent.setIconImage(Toolkit.getDefaultToolkit().getImage(
			"DC_images/SCIcon.gif"));
		ACOptionPane.showOptionDialog(parent, helpText(source),
			title, JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE, null,
			new String[]{"Ok"}, "Ok");
	}

	// Help > Registration Code: no code is ever accepted, so the stored name,
	// RCClient.registered and the trial counter stay as they are
	void registrationCode()
	{
		nameInput = new JTextField(RCClient.name, 20);
		registrationInput = new JTextField("", 20);
		nameInput.addMouseListener(new NamePopupListener(this));
		registrationInput.addMouseListener(new RegPopupListener(this));
		JFrame parent = new JFrame("Registration Code");
		parent.setIconImage(Toolkit.getDefaultToolkit().getImage(
			"DC_images/SCIcon.gif"));
		int n = ACOptionPane.showOptionDialog(parent,
			new Object[]{"Name", nameInput, "Registration Code", registrationInput},
			"Registration Code", JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE, null,
			new String[]{"Ok", "Cancel"}, "Ok");
		if (n != 0)
			return;
		ACOptionPane.showOptionDialog(parent,
			"The registration code was not accepted.\n" +
			"This copy of DryChess accepts no registration codes;\n" +
			"nothing has been changed.",
			"Registration Code", JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE, null,
			new String[]{"Ok"}, "Ok");
	}

	// Help > About DryChess
	void aboutDryChess()
	{
		JFrame parent = new JFrame("About DryChess");
		parent.setIconImage(Toolkit.getDefaultToolkit().getImage(
			"DC_images/SCIcon.gif"));
		ACOptionPane.showOptionDialog(parent,
			DESCRIPTION + "\n\n" + TITLE + "\nVersion date : " + VERDATE,
			"About DryChess", JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE, null,
			new String[]{"Ok"}, "Ok");
	}

    public int NA = -2;
    public int ABORT = -1;
    public int RESIGN = 0;
    public int DRAWN = 5;

    Component makeTextPanel(String text) {
        JPanel panel = new JPanel(false);
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.CENTER);
        panel.setLayout(new GridLayout(1, 1));
        panel.add(label);
        return panel;
    } //makeTextPanel

    void startLoadingSounds() {
        String soundsDirectory = new StringBuffer().append(fileSeparator).append("DC_sounds").append(fileSeparator).toString();
        try {
            codeBase = new URL(new StringBuffer().append("file:").append(System.getProperty("user.dir")).append(soundsDirectory).toString());
        } catch (MalformedURLException e) {
            System.err.println(e.getMessage());
        }
        soundList = new SoundList(codeBase);
        soundList.startLoading("beep.au");
        soundList.startLoading("sword.au");
        soundList.startLoading("connecting.au");
        soundList.startLoading("connected.au");
        soundList.startLoading("bellsbirds1.au");
    } //startLoadingSounds

    public void mouseClicked(MouseEvent event) {}

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event) {}

    public void mousePressed(MouseEvent event) {}

    public void mouseReleased(MouseEvent event) {}

    /**
     * On gaining or losing focus, open dialogs and progress frames are raised again so the main
     * frame does not hide them.
     */
    public void windowGainedFocus(WindowEvent event) {
        setFrontFrame();
    }

    public void windowLostFocus(WindowEvent event) {
        setFrontFrame();
    }

    /**
     * Checks this player's own clock. White at 00:00 loses (TWO_WON), Black at 00:00 loses
     * (ONE_WON), and the opponent gets "00:00--m---" on its name with "_q" appended.
     */
    public void endGame() {
        if (offerSide.equals("White")) {
            if (getTimeLeftQ().equals("00:00")) {
                getClient().endGame(OUT_OF_TIME, TWO_WON, QPlayer, KPlayer);
                RCClient.sendServerMessage(new StringBuffer().append("PRIVMSG ").append(KPlayer).append("_q").append(" :").append("00:00--m---").toString());
                initializeTimeLeftQ();
            }
        } else {
            if (offerSide.equals("Black")) {
                if (getTimeLeftK().equals("00:00")) {
                    getClient().endGame(OUT_OF_TIME, ONE_WON, QPlayer, KPlayer);
                    RCClient.sendServerMessage(new StringBuffer().append("PRIVMSG ").append(QPlayer).append("_q").append(" :").append("00:00--m---").toString());
                    initializeTimeLeftK();
                }
            }
        }
    } //endGame

    public void opponentRequestedAbort() {
        String opponentLetter = new String("");
        int availableSquares = -1;
        String abortPrompt = new StringBuffer().append(chatStatusWindow.opponentNick).append(" wants to abort this game.\n").append("Do you want to abort this game?\n").toString();
        JFrame frame = new JFrame("Abort confirmation");
        frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
        int selectionResult = ACOptionPane.showConfirmDialog(frame, abortPrompt, "Abort confirmation", JOptionPane.YES_NO_OPTION);
        if (selectionResult == JOptionPane.YES_OPTION) {
            if (isPlaying()) {
                chatStatusWindow.sendServerMessage(new StringBuffer().append("PRIVMSG ").append(chatStatusWindow.opponentNick).append("_q").append(" :").append(" a-c-c-e-p-t-e-d a-b-o-r-t.").toString());
            }
            RCClient.sendMessage("~~ ", "You have accepted the offer to abort.");
            getClient().endGame(ABORT, NA, QPlayer, KPlayer);
        } else {
            chatStatusWindow.sendServerMessage(new StringBuffer().append("PRIVMSG ").append(chatStatusWindow.getOpponentNick()).append("_q").append(" :").append(" d-e-c-l-i-n-e-d a-b-o-r-t.").toString());
            RCClient.sendMessage("~~ ", "You have declined the offer to abort.");
        }
    } //opponentRequestedAbort

    public void opponentAcceptedAbort() {
        abortAccepted = true;
        newBegining = true;
        getClient().endGame(ABORT, NA, QPlayer, KPlayer);
    } //opponentAcceptedAbort

    public void opponentDeclinedAbort() {
        abortAccepted = false;
        abortOffered = false;
        abortOfferSent = true;
        RCClient.sendMessage("~~ ", new StringBuffer().append(chatStatusWindow.opponentNick).append(" has declined your request to abort.").toString());
    } //opponentDeclinedAbort

    public void opponentRequestedDraw() {
        String opponentLetter = new String("");
        int availableSquares = -1;
        String drawPrompt = new StringBuffer().append(chatStatusWindow.opponentNick).append(" has offered you a draw.\n").append("Do you want to accept this offer?\n").toString();
        JFrame frame = new JFrame("Draw confirmation");
        frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
        int selectionResult = ACOptionPane.showConfirmDialog(frame, drawPrompt, "Draw confirmation", JOptionPane.YES_NO_OPTION);
        if (selectionResult == JOptionPane.YES_OPTION) {
            if (isPlaying()) {
                chatStatusWindow.sendServerMessage(new StringBuffer().append("PRIVMSG ").append(chatStatusWindow.opponentNick).append("_q").append(" :").append(" a-c-c-e-p-t-e-d d-r-a-w.").toString());
            }
            RCClient.sendMessage("~~ ", "You have accepted the offer to draw.");
            getClient().endGame(DRAWN, DRAWN, QPlayer, KPlayer);
        } else {
            chatStatusWindow.sendServerMessage(new StringBuffer().append("PRIVMSG ").append(chatStatusWindow.getOpponentNick()).append("_q").append(" :").append(" d-e-c-l-i-n-e-d d-r-a-w.").toString());
            RCClient.sendMessage("~~ ", "You have declined the offer to draw.");
        }
    } //opponentRequestedDraw

    public void opponentAcceptedDraw() {
        drawAccepted = true;
        newBegining = true;
        getClient().endGame(DRAWN, DRAWN, QPlayer, KPlayer);
    } //opponentAcceptedDraw

    public void opponentDeclinedDraw() {
        drawAccepted = false;
        drawOffered = false;
        drawOfferSent = true;
        RCClient.sendMessage("~~ ", new StringBuffer().append(chatStatusWindow.opponentNick).append(" has declined your offer to draw.").toString());
    } //opponentDeclinedDraw

    public void opponentResigned() {
        timeLeftQ.pause();
        timeLeftK.pause();
        // The opponent resigned, so this side wins; as White that is ONE_WON.
        if (offerSide.equals("White")) {
            getClient().endGame(RESIGN, ONE_WON, QPlayer, KPlayer);
        } else {
            getClient().endGame(RESIGN, TWO_WON, QPlayer, KPlayer);
        }
        playing = false;
        reset.setEnabled(true);
        positionalSetup.setEnabled(true);
        abortOfferSent = false;
        drawOfferSent = false;
    } //opponentResigned

//......................................................................................
    boolean aboutToDisconnect = false;
    int UPDATE_RATING = 0;
    int UPDATE_OPP_RATING = 1;
    int ADD_DOLLARS_WIN = 3;
    int ADD_DOLLARS_DRAW = 4;
    int SET_UPDATE_READY = 5;
    int SET_UPDATE_NOT_READY = 6;

    /**
     * Runs updateRating on its own thread, so the caller, e.g. endGame, does not wait for the
     * settings file. For UPDATE_RATING, insideEndGame is passed as doRefresh.
     */
    static class FileAccessThread extends Thread {
        int methodID;
        int rating;
        boolean insideEndGame;

        File f;
        String path;

        private final DryChess owner;

        public FileAccessThread(DryChess chess, int methodID, int rating, boolean insideEndGame) {
            owner = chess;
            this.insideEndGame = false;

            f = new File(System.getProperty("user.dir"));
            path = new StringBuffer().append(f.getPath()).append(owner.fileSeparator).append("settings").append(owner.fileSeparator).toString();

            this.methodID = methodID;
            this.rating = rating;
            this.insideEndGame = insideEndGame;
        }//FileAccessThread

        public void run() {
            if (methodID == owner.UPDATE_RATING) {
                owner.updateRating(insideEndGame);
            }

            if (methodID == owner.UPDATE_OPP_RATING) {}

            if (methodID == owner.SET_UPDATE_READY || methodID == owner.SET_UPDATE_NOT_READY) {
                File f = new File(new StringBuffer().append(path).append("temp3").toString());
                f.deleteOnExit();

                C_db temp = new C_db();
            }
        }//run

    } //FileAccessThread

    void updateRatingThread(boolean insideEndGame) {
        new FileAccessThread(this, UPDATE_RATING, 0, insideEndGame).start();
    }//updateRatingThread

    void updateOpponentRatingThread(int rating) {
        new FileAccessThread(this, UPDATE_OPP_RATING, rating, true).start();
    }//updateOpponentRatingThread

    // Who the database update is reported for: the player or the server
    int PLAYER_UPDATE = 0;
    int SERVER_UPDATE = 1;

    // Brings the frame to the front and shows the side buttons with the plain cursor while logging out
    public void loggingOutMessage() {
        toFront();
        setSelectedMovesDisplay();
        sideButtonsPlain();
    }

    // Restores the cursors after logging out was cancelled
    public void loggingOutCancelMessage() {
        setCursorReset();
        movesBrowse.setText("");
        sideButtonsReset();
    }

    public void sideButtonsPlain() {
        BoardCanvas.connectButton.setCursor(null);
        BoardCanvas.abortButton.setCursor(null);
        BoardCanvas.drawButton.setCursor(null);
        BoardCanvas.resignButton.setCursor(null);
        BoardCanvas.challengeButton.setCursor(null);
        prizeMoneyPanel.setCursor(null);
    }

    public void sideButtonsReset() {
        BoardCanvas.connectButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        BoardCanvas.resignButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        BoardCanvas.challengeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        BoardCanvas.drawButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        BoardCanvas.abortButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        prizeMoneyPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void updateReady() {
        setSelectedMovesDisplay();
        loggingOutMessage();

        if (RCClient.setUpdateReady) {
            setCursorReset();
            movesBrowse.setText("Logged out");
        } else {
            RCClient.setUpdateReady = true;
            movesBrowse.setText("Logged out");
            sideButtonsReset();
        }
    } //updateReady

    public void updateNotReady() {
    }

    public boolean updateCheck() {
        C_db enter = new C_db();
        return false;
    }

    public void setConnectedEnabled(boolean connected) {
        boardCanvas.setConnectedEnabled(connected);
    } //setConnectedEnabled

    public static boolean equals(char char1[], String str1) {
        return (new String(char1).equals(str1));
    } //equals

    public void chatStatusWindowClose() {
        if (chatStatusWindow != null) {
            if (chatStatusWindow.rcclient._engine != null) {
                if (chatStatusWindow.rcclient._engine.isConnected() ||
                        chatStatusWindow.rcclient._engine.isConnecting()) {
                    // The logout goes through the status window's input, as if "/exit Update" had
                    // been typed.
                    chatStatusWindow.userinterface.textfield.setText("/exit Update");
                    chatStatusWindow.userinterface.actionPerformed(
                        new ActionEvent(chatStatusWindow.userinterface.textfield,
                        ActionEvent.ACTION_PERFORMED,
                        "Log out"));
                }

                RCClient.disconnectConfirmed = false;
                chatStatusWindowExit();
                sideButtonsReset();
                setSelectedMovesDisplay();
                movesBrowse.setText("Logged out");
            }
        }
    } //chatStatusWindowClose


    public void chatStatusWindowExit() {
        if (chatStatusWindow != null) {
            chatStatusWindow.setVisible(false);
            mouseOnBoard.movesDisplay.setText("Not connected", false);
            boardCanvas.setConnectedEnabled(false);
            // After this, isConnected() returns false.
            chatStatusWindow = null;
        }
    } //chatStatusWindowExit

    public void cSWTextfieldSetEnabled(boolean enabled) {
        if (chatStatusWindow != null) {
            chatStatusWindow.userinterface.textfield.setEnabled(enabled);
        }
        BoardCanvas.connectButton.setBEnabled(enabled);
    }

    public void setCursorWaiting() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setCursorReset() {
        setCursor(null);
    }

    /**
     * Tells the user that the databases are being updated. When connected and
     * disconnecting (or the game did not start), leaves all channels, tells the
     * opponent and quits the server.
     */
    public void databaseUpdate(int user, boolean connected, boolean disconnecting, boolean gameNotStarted) {
        String input = "";
        String partOfStatement = "";

        if (user == PLAYER_UPDATE) {
            partOfStatement = "Your";
        } else if (user == SERVER_UPDATE) {
            partOfStatement = "The";
        }

        if (!connected) {
            input = new StringBuffer().append(partOfStatement).append("  DryChess  databases  are  currently  being  updated.\n").append("The  databases  are  offline  and  will  be  back  online\n").append("as  soon  as  possible.").toString();
            ACOptionPane.showOptionDialog(new JFrame("Updating databases"),
                    new Object[]{input},
                    "Updating databases",
                    0, -1, null, new String[]{"Ok"}, "Ok");
            updateReady();
        } else {
            if (disconnecting || gameNotStarted) {
                if (disconnecting) {
                    input = new StringBuffer().append("Disconnecting  from  server...\n\n").append(partOfStatement).append("  DryChess  databases  are  currently  being  updated.\n").append("The  databases  are  offline  and  will  be  back  online\n").append("as  soon  as  possible.  All  your  stats.  including  those\n").append("after  your  most  recent  game  have  been  saved!").toString();
                } else if (gameNotStarted) {
                    input = new StringBuffer().append("Game  not  started.\n\nDisconnecting  from  server...\n\n").append(partOfStatement).append("  DryChess  databases  are  currently  being  updated.\n").append("The  databases  are  offline  and  will  be  back  online\n").append("as  soon  as  possible.  All  your  stats.  including  those\n").append("after  your  most  recent  game  have  been  saved!").toString();
                }

                if (chatStatusWindow == null) {
                    mouseOnBoard.movesDisplay.setText("Not connected", false);
                    boardCanvas.setConnectedEnabled(false);
                } else {
                    String str = "";
                    String channelName = "";
                    // Hashtable.keys() is not fail-fast, so removing entries while enumerating
                    // does not throw. Both tables are replaced with empty ones afterwards.
                    Enumeration channelNames = RCClient.channels.keys();

                    while (channelNames.hasMoreElements()) {
                        channelName = (String) channelNames.nextElement();
                        ChannelFrame channelFrame = (ChannelFrame) RCClient.channels.get(channelName.toLowerCase());
                        if (RCClient.channels.containsKey(channelName.toLowerCase())) {
                            RCClient.channels.remove(channelName.toLowerCase());
                            RCClient.channelReference.remove(channelName.toLowerCase());
                            if (RCClient._engine != null) {
                                RCClient.sendServerMessage(new StringBuffer().append("PART ").append(channelName).toString());
                            }
                        }
                        if (channelFrame != null) {
                            channelFrame.setVisible(false);
                            channelFrame = null;
                        }
                    }
                    RCClient.channels = new Hashtable();
                    RCClient.channelReference = new Hashtable();

                    ACOptionPane.showOptionDialog(new JFrame("Updating databases"),
                            new Object[]{input},
                            "Updating databases",
                            0, -1, null, new String[]{"Ok"}, "Ok");


                    if (chatStatusWindow.opponentNick.equals("Player_") == false) {
                        chatStatusWindow.sendServerMessage(new StringBuffer().append("PRIVMSG ").append(chatStatusWindow.opponentNick).append("_q").append(" :").append(" h-a-s a-b-o-r-t-e-d.").toString());
                    }

                    chatStatusWindow.setVisible(false);
                    chatStatusWindow = null;
                    if (!RCClient.playingNotified.isEmpty()) {
                        RCClient.playingNotified.clear();
                    }
                    if (!RCClient.ratingNotified.isEmpty()) {
                        RCClient.ratingNotified.clear();
                    }
                    setSelectedMovesDisplay();

                    game.setConnection(false);
                    boardCanvas.setConnectedEnabled(false);
                    // QUIT goes last, after the channels are parted and the status window is gone.
                    RCClient.processMessageCommand("QUIT", "Update", "");
                }
            }
        }
    } //databaseUpdate
	
    /**
     * Writes the current rating and the won, lost and drawn counts into entry 0 of stacks 6 to 9
     * of settings/Id12.dat, the same entries the constructor reads back. With doRefresh, it then
     * rewrites this player's entry in every channel's user list with the new rating. Every
     * exception is swallowed.
     */
    void updateRating(boolean doRefresh){
		
		try{
			File file = new File(System.getProperty("user.dir"));
			String settingsDir = file.getPath() + fileSeparator + "settings"+fileSeparator;
		   
		    C_db c_db=new C_db(); 
			c_db.setPath(settingsDir);
			        
			//Retrieve GameData
			PlayersDatabase playersDatabase=null;
			
			
			for (int i=0; i<=3 && playersDatabase==null; i++)
				playersDatabase = (PlayersDatabase)c_db.retrieveGame("Id12.dat");

			if (playersDatabase==null){ 
        		return;
			}
            
			Vector chessStack1 = playersDatabase.getChessStack1();
		    Vector chessStack2 = playersDatabase.getChessStack2();
		    Vector chessStack3 = playersDatabase.getChessStack3();
			Vector chessStack4 = playersDatabase.getChessStack4();
			Vector chessStack5 = playersDatabase.getChessStack5();
			Vector chessStack6 = playersDatabase.getChessStack6();
			Vector chessStack7 = playersDatabase.getChessStack7();
			Vector chessStack8 = playersDatabase.getChessStack8();
			Vector chessStack9 = playersDatabase.getChessStack9();
			Vector chessStack10=playersDatabase.getChessStack10();
			
			int i=0;

			chessStack6.set(0,RCClient.convertS(""+chatStatusWindow.rcclient.rating));
			chessStack7.set(0,RCClient.convertS(""+chatStatusWindow.rcclient.gamesWon));
			chessStack8.set(0,RCClient.convertS(""+chatStatusWindow.rcclient.gamesLost));
			chessStack9.set(0,RCClient.convertS(""+chatStatusWindow.rcclient.gamesDrawn));
				
			//Save gameData
			c_db=new C_db(); 
			c_db.setPath(settingsDir);
			c_db.saveGame(new PlayersDatabase(
	    			chessStack1,
					chessStack2,
					chessStack3,
					chessStack4,
					chessStack5,
					chessStack6,
					chessStack7,
					chessStack8,
					chessStack9,
					chessStack10),"Id12.dat",true);
				
Object channelFrame=null;
ChannelFrame channelFrame2;
String channelName="";
String nickPassed = "";
			
				//Refresh the player's rating shown in each channel's user list
		    	Enumeration enumeration = chatStatusWindow.rcclient.channels.keys();
				while (doRefresh==true && enumeration.hasMoreElements()) {
					channelName=(String)enumeration.nextElement();
						
					 	channelFrame2 = (ChannelFrame)chatStatusWindow.rcclient.
						channels.get(channelName.toLowerCase());
					if (!(channelFrame2.channelInterface
						.contains(chatStatusWindow.rcclient.nick))){
							continue
						;}
						
						int position = 
							channelFrame2.channelInterface.indexOf(
							chatStatusWindow.rcclient.nick);
						 
						nickPassed = (String)channelFrame2.channelInterface
						.mN.elementAt(position);

						nickPassed = nickPassed.substring(
							nickPassed.indexOf("<b>")+"<b>".length(),
							nickPassed.indexOf("</b>"));
							
						if (nickPassed.substring(0,1).equals("@"))
							nickPassed = nickPassed.substring(1);

						// For example, "nick (1500)" becomes "nick (1521)". An entry without a
						// rating is left as it is.
						if (!(nickPassed.indexOf(" (")==-1) && !(nickPassed.indexOf(")")==-1))
							nickPassed=nickPassed.substring(0,nickPassed.indexOf(" (")+2)+
								chatStatusWindow.rcclient.rating+")"
								;

						// An operator keeps the "@" in front.
						if (channelFrame2.channelInterface.containsWithOPs("@"+
							chatStatusWindow.rcclient.nick
							)){
							channelFrame2.channelInterface.removeUser(
								chatStatusWindow.rcclient.nick);
							channelFrame2.channelInterface.addUser("@"+nickPassed,true,false);
						}else{
							channelFrame2.channelInterface.removeUser(
								chatStatusWindow.rcclient.nick);
							channelFrame2.channelInterface.addUser(nickPassed,true,false);
						}
						 
						channelFrame2.channelInterface.quickSort();
						}	
				
		}catch (Exception e){
			
		}
	}
	    
    public void updateTotalData(String resultString){
    	
    	File file = new File(System.getProperty("user.dir"));
		String settingsDir = file.getPath() + fileSeparator + "settings"+fileSeparator;
	 
    	C_db c_db=new C_db(); 
		c_db.setPath("");
		        
		DataAC dataAC=null;
		
		for (int i=0; i<=3 && dataAC==null; i++){
		}
		
		if (dataAC==null)
			return;  
	
		Vector dataStack1 = dataAC.getDataStack1();

	    dataStack1.set(0,(String[])chatStatusWindow.rcclient
	    .convertS(addDollars(chatStatusWindow.rcclient
	    .convertB((String[])dataStack1.elementAt(0)),resultString)));
			
		new C_db().setPath(settingsDir);
        new DataAC(dataStack1);
		c_db.setPath(settingsDir);
		
	}
    
    public void updateLocalData(){
    	
    	File file = new File(System.getProperty("user.dir"));
		String settingsDir = file.getPath() + fileSeparator + "settings"+fileSeparator;
	    
    	C_db c_db=new C_db(); 
		c_db.setPath(settingsDir);
		        
		//Retrieve GameData
		PlayersDatabase playersDatabase=null;
		
		// Up to four reads are tried before giving up.
		for (int i=0; i<=3 && playersDatabase==null; i++)
			playersDatabase = (PlayersDatabase)c_db.retrieveGame("Id12.dat");

		if (playersDatabase==null){ 
    		return;
		}
		
		Vector chessStack1 = playersDatabase.getChessStack1();
	    Vector chessStack2 = playersDatabase.getChessStack2();
	    Vector chessStack3 = playersDatabase.getChessStack3();
		Vector chessStack4 = playersDatabase.getChessStack4();
		Vector chessStack5 = playersDatabase.getChessStack5();
		Vector chessStack6 = playersDatabase.getChessStack6();
		Vector chessStack7 = playersDatabase.getChessStack7();
		Vector chessStack8 = playersDatabase.getChessStack8();
		Vector chessStack9 = playersDatabase.getChessStack9();
		Vector chessStack10=playersDatabase.getChessStack10();
		
		// Only the default name "Player Name 1" gets its seconds written. The file is saved again
		// below in every case.
		if (chatStatusWindow.rcclient.convertB((String[])chessStack1
		.elementAt(0)).equals("Player Name 1")){
			
			c_db=new C_db(); 
			
			// Stored seconds are capped at 30 days plus one second (2592001), matching the
			// Counter's cap.
			if (chatStatusWindow.rcclient.totalCount>
			30*24*60*60+1){
				
    			chessStack2.set(0,chatStatusWindow.rcclient.convertS(30*24*60*60+1+""));
			}else{
    				
		    	chessStack2.set(0,
    			chatStatusWindow.rcclient.convertS(
    			chatStatusWindow.rcclient.totalCount+""));
		    	
    		}
			
    		c_db.setPath(settingsDir);
    		c_db.saveGame(new PlayersDatabase(
    		chessStack1,
    		chessStack2,
    		chessStack3,
    		chessStack4,
    		chessStack5,
    		chessStack6,
    		chessStack7,
    		chessStack8,
    		chessStack9,
    		chessStack10),"Id12.dat",true);
		}
		
		
		c_db=new C_db(); 
		c_db.setPath(settingsDir);
		c_db.saveGame(new PlayersDatabase(
		chessStack1,
		chessStack2,
		chessStack3,
		chessStack4,
		chessStack5,
		chessStack6,
		chessStack7,
		chessStack8,
		chessStack9,
		chessStack10),"Id12.dat",true);
	    
    }
	    
    public void initialiseLocalData(){
	
	}
    
        public void initialiseLocalDC(){
    	
    	File file = new File(System.getProperty("user.dir"));
		String settingsDir = file.getPath() + fileSeparator + "settings"+fileSeparator;
        
        C_db c_db=null;
			
			 	c_db=new C_db(); 
		     c_db.setPath(settingsDir);
		     
			Vector list = new Vector();
			list.add((String[])chatStatusWindow.rcclient.convertS("0")); 
			c_db.saveGame((Object)new DataAC(list),"DC.dat",true);
   
    }
       
	public void retrieveLocalData(){
    	
    	try{
    	File file = new File(System.getProperty("user.dir"));
		String settingsDir = file.getPath() + fileSeparator + "settings" + fileSeparator;
	    
    	C_db c_db=new C_db(); 
		c_db.setPath(settingsDir);
		        
		//Retrieve GameData
		PlayersDatabase playersDatabase=null;

		for (int i=0; i<=3 && playersDatabase==null; i++)
			playersDatabase = (PlayersDatabase)c_db.retrieveGame("Id12.dat");
		
		if (playersDatabase==null){ 
    		return;
		}

		Vector chessStack1 = playersDatabase.getChessStack1();
	    Vector chessStack2 = playersDatabase.getChessStack2();
	    Vector chessStack3 = playersDatabase.getChessStack3();
		Vector chessStack4 = playersDatabase.getChessStack4();
		Vector chessStack5 = playersDatabase.getChessStack5();
		Vector chessStack6=playersDatabase.getChessStack6();
		Vector chessStack7=playersDatabase.getChessStack7();
		Vector chessStack8=playersDatabase.getChessStack8();
		Vector chessStack9=playersDatabase.getChessStack9();
		Vector chessStack10=playersDatabase.getChessStack10();
		
    	String name=chatStatusWindow.rcclient.convertB(
        	(String[])chessStack1.elementAt(0));

    	// Entry 0 of stack 2 holds the stored second count; spaces are removed before parsing.
    	int totalSeconds = 
    	Integer.parseInt(removeSpace(
        chatStatusWindow.rcclient.convertB(
        (String[])chessStack2
        .elementAt(0))));
       	
        //The default name marks an unregistered player
        if (name.equals("Player Name 1")){
       		
       		chatStatusWindow.rcclient.registered=false;

       		// The counter carries RCClient.totalCount on from the stored value, adding one per
       		// second.
       		Counter counter=new Counter(this);

    		chatStatusWindow.rcclient.totalCount=totalSeconds;
       		
       	}else{
       		
    			chatStatusWindow.rcclient.registered=true;
    			chatStatusWindow.rcclient.name=name;
       		
       	}
		
		int[] parValues={0,0,0,0};
		
		//*** Set status text display begin
		
		prizeText.setText(
		"\n Name : "+chatStatusWindow.rcclient.nick+
		"\n Rating : "+chatStatusWindow.rcclient.rating);
		
		//*** Set status text display end
		
	}catch (Exception e){
    	initialiseLocalData();
    	
    	//*** Set status text display begin
		prizeText.setText(
		"\n Name : "+chatStatusWindow.rcclient.nick+
		"\n Rating : "+chatStatusWindow.rcclient.rating);
		//*** Set status text display end
    }
	    
   }
    	
	public void updateFromData(){
    	
    	File file = new File(System.getProperty("user.dir"));
		String settingsDir = file.getPath() + fileSeparator + "settings"+fileSeparator;
	
    	C_db c_db=new C_db(); 
		c_db.setPath("");
		        
		PlayersDatabase playersDatabase=null;
		
		for (int i=0; i<=3 && playersDatabase==null; i++){
		}

		if (playersDatabase==null) 
    		return;
	
		DataAC dataAC;
		
	        File file3=new File(settingsDir+"temp3");
	        file3.deleteOnExit();
			dataAC=null;
	        Vector dataStack1;
	        int i;
	        
	        if (file3.exists()){
	        	
	        	returnOnce:
	        	try{
		 			        		
		        	FileInputStream fileInputStream = new FileInputStream(settingsDir+"temp3");
		        	ObjectInputStream objectInputStream=new ObjectInputStream(fileInputStream); 
		        	
		        	
		        	try{
						dataAC=(DataAC)objectInputStream.readObject();
						fileInputStream.close();
					}catch (ClassNotFoundException classNotFoundException){break returnOnce;}
			        
	        	}catch(IOException ioException){dataAC=null;}
	        }
        
	        if (dataAC!=null){
	        dataStack1 = dataAC.getDataStack1();
	        
	        if (RCClient
				.contains(
				dataStack1,
				(String[])RCClient.convertS("9346646773385969872425689737"))){
				chatStatusWindow.rcclient.playerUpdating=true;
	        	return;
	        }else 
	        	if (RCClient
				.contains(
				dataStack1,
				(String[])RCClient.convertS("2136289491286219872432458721"))){
					chatStatusWindow.rcclient.playerUpdating=false;
	        	}
	        	
        }
	        File file5=new File(settingsDir+"temp5");
	        file5.deleteOnExit();
	        
			dataAC=null;
			
	        if (file5.exists()){
	        	
       		returnOnce2:
       		try{
		
		        	FileInputStream fileInputStream = new FileInputStream(settingsDir+"temp5");
		        	ObjectInputStream objectInputStream=new ObjectInputStream(fileInputStream); 
		        	
		        	try{
						dataAC=(DataAC)objectInputStream.readObject();
						fileInputStream.close();
						
					}catch (ClassNotFoundException classNotFoundException){break returnOnce2;}
			        
	        	}catch(IOException ioException){dataAC=null;}
 	        }
	        	
	      	if (dataAC!=null){
	      		
	      	dataStack1 = dataAC.getDataStack1();
		        
		        if (RCClient
				.contains(
				dataStack1,
				(String[])RCClient.convertS("4721964291091409129428716891"))){
				databaseUpdate(SERVER_UPDATE,false,false,false);
				chatStatusWindow.rcclient.serverUpdating=true;
	        	}else if (RCClient
				.contains(
				dataStack1,
				(String[])RCClient.convertS("3567376475784674873748935795"))){
					chatStatusWindow.rcclient.serverUpdating=false;
	        	}
	        }
		
	 Vector chessStack2 = playersDatabase.getChessStack2();
	 Vector chessStack3 = playersDatabase.getChessStack3();	
	 
    int found=0;
    	
    String sNickname="";
        	
    for (i=0; found==0 && i<=chessStack3.size()-1; i++){
        		
   	sNickname = chatStatusWindow.rcclient.convertB(
    (String[])chessStack3.elementAt(i));
   	
        	//Strip a " 30" or " year" suffix
    	if (sNickname.indexOf(" 30")!=-1)
            sNickname=sNickname.substring(0,sNickname.indexOf(" 30"));
    	else
    		if (sNickname.indexOf(" year")!=-1)
            	sNickname=sNickname.substring(0,sNickname.indexOf(" year"));
        	
		if (sNickname.equals(chatStatusWindow.rcclient.chessID)){
       			chatStatusWindow.rcclient.prize = chatStatusWindow.rcclient.convertB(
    			(String[])chessStack2
    		    .elementAt(i));
       			found=1;
    	} 	
          	
    } 
	
    }
    
    
    public synchronized String addDollarsAbort(String string1,String string2){
		
		return addDollars(string1,string2);
		
	}
    
    /**
     * Adds two amounts written as whole.cents. The part after the dot is read as a whole number of
     * cents, so both amounts need two digits there: "0.75" + "0.50" gives 75 + 50 = 125 cents,
     * i.e. "1.25". If either string has no dot, string1 comes back unchanged.
     */
    public static String addDollars(String string1,String string2){
    	
    	if (string1.indexOf(".")==-1)
      		return string1;
      		
    	if (string2.indexOf(".")==-1)
      		return string1;
      		
    	String sum1= ""+(Integer.parseInt(string1.substring(0,string1.indexOf(".")))+
		Integer.parseInt(string2.substring(0,string2.indexOf("."))));
		
       	String fractionString1=string1.substring(string1.indexOf(".")+1);
 		String fractionString2=string2.substring(string2.indexOf(".")+1);
 		
 		String sum2="";
 		int sum3=(Integer.parseInt(fractionString1)+Integer.parseInt(fractionString2))%100;
 		
 		if (sum3>=10) sum2=""+sum3;
 		else sum2="0"+sum3;
 		
 		String carry=""+(Integer.parseInt(fractionString1)+
 		Integer.parseInt(fractionString2))/100;
 		
 		return ""+(Integer.parseInt(sum1)+Integer.parseInt(carry))+
 		"."+sum2
 		;
 
    }
    
    public void setStatsText(){
    	
    	String s;
    	s=playerStatsText.getText();
    	
    	String name=s.substring(s.indexOf("Name : ")
    			+"Name : ".length(),s.indexOf("\n",0)); 
    			
		playerStatsText
		.setText("Name : "+name+"\n"+
		"DryChess Rating : "+
		chatStatusWindow.rcclient.rating+"\n"+
		"Wins : "+
		chatStatusWindow.rcclient.gamesWon+"\n"+
		"Losses : "+
		chatStatusWindow.rcclient.gamesLost+"\n"+
		"Draws : "+
		chatStatusWindow.rcclient.gamesDrawn+"\n");
		
		prizeText.setText(
		"\n Name : "+chatStatusWindow.rcclient.nick+
		"\n Rating : "+chatStatusWindow.rcclient.rating);
    	
    }
    
	/**
	 * Only starts the rating update thread; no amount is added here.
	 */
	public synchronized void addDollars(){
			
       updateRatingThread(true);
		
	}	
	    public int CHECKMATE=1;
	    public int DISCONNECTED=2;
	    public int DRAWN_TIME=4;
	    public int DRAWN_REPETITION=55;

	public void endGame(int reason, int winner, String whiteNick, String blackNick)
	{
		// Nothing happens unless a game is being played online. playing is set false at the end,
		// so a second call for the same game does nothing.
		if (!isPlaying()) return;
		String reasonText="";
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
				positionalBoardCopy();
					getClient().sendNotice("##GaMeoVer##"+
						"The game between <font color=tile_a>"+
						whiteNick+"</font> and <font color=tile_b>"+
						blackNick+"</font> was aborted.");
				}

			// Black sends the notice only to channels its opponent is not in; White's notice goes
			// through sendNotice.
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
			// An aborted game puts back the prize held before it.
			RCClient.prize=RCClient.prevPrize;

String statsText=playerStatsText.getText();
String name=statsText.substring(statsText.indexOf("Name : ")+"Name : ".length(),statsText.indexOf("\n",0));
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
			reasonText = "resigned";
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
			reasonText = "was checkmated";
		}

		else if (reason == DISCONNECTED)
		{
			reasonText = "has disconnected";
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
			reasonText = "ran out of time";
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
			reasonText = "Both players ran out of time";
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
				// ONE_WON means White (QPlayer) won, and offerSide says which side this client
				// plays, so here White is a win and Black a loss. The same rating rules are
				// repeated in every branch below and must be changed together with the Rating
				// System text in helpText.
				if (offerSide.equals("White"))
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesWon++;
					// The win or loss counter has already been increased, so more than 5 means
					// this is at least the 6th rated game. Example: 1500 beating 1600 gives d =
					// (1600 - 1500) / 25 = 4, and 1500 + 21 + 4 = 1525. Beating 2600 gives 21 + 44
					// = 65, which is cut to the maximum of 41. Beating 500 gives 21 - 40 = -19,
					// which is raised to the minimum of 2.
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							RCClient.rating=RCClient.rating+21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((RCClient.rating-oldRating)<2 ) RCClient.rating=oldRating+2;
							if ((RCClient.rating-oldRating)>41) RCClient.rating=oldRating+41;
						}
					else
						{
							// rating / 5 is truncated before the multiplication. Example: 1503
							// beating 1600 gives 4 * 300 + 320 + 80 = 1600. A new rating below the
							// old one is raised back to it.
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5+80;
							if ((RCClient.rating-oldRating)<0) RCClient.rating=oldRating;
						}

					setStatsText();
					}

					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
					endingGame = true;
				}
				else
				{
					if (RCClient.RATED==true)
					{
					RCClient.gamesLost++;
					if (RCClient.gamesWon+RCClient.gamesLost+RCClient.gamesDrawn>5)
						{
							// A loss mirrors the win. 1500 losing to 1600 gives 1500 - 21 + 4 =
							// 1483, and the drop is held between 2 and 41 points.
							RCClient.rating=RCClient.rating-21+(RCClient.opponentRating-RCClient.
											rating)/25;
							if ((oldRating-RCClient.rating)<2 ) RCClient.rating=oldRating-2;
							if ((oldRating-RCClient.rating)>41) RCClient.rating=oldRating-41;
						}
					else
						{
							// In the first 5 games, 1500 losing to 1000 gives 4 * 300 + 200 - 80 =
							// 1320. A result above the old rating is lowered back to it.
							RCClient.rating=(4*(RCClient.rating/5))+
								RCClient.opponentRating/5-80;
							if ((oldRating-RCClient.rating)< 0) RCClient.rating=oldRating;
						}
					setStatsText();
					}
					new GameProgressMonitor(LOST_DISCONNECTED, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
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
					new GameProgressMonitor(LOST_DISCONNECTED, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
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
					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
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
					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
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
					new GameProgressMonitor(LOST, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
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
					new GameProgressMonitor(LOST, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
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
					new GameProgressMonitor(WON, j, whiteNick, blackNick, reason, reasonText, oldRating, this);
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
						// Draws have no bounds: 1500 drawing with 1600 gains 4. Java division
						// truncates toward zero, so drawing with 1460 gives (1460 - 1500) / 25 =
						// -1.
						RCClient.rating=RCClient.rating+0+(RCClient.opponentRating-RCClient.rating)/25;
					}
				else
					{
						// In the first 5 games, 1500 drawing with 1600 gives 4 * 300 + 320 = 1520.
						RCClient.rating=(4*(RCClient.rating/5))+RCClient.opponentRating/5+0;
					}
				setStatsText();
				}
				new GameProgressMonitor(DRAW, j, whiteNick, blackNick, reason, reasonText, oldRating, this);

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
				new GameProgressMonitor(DRAW_REPETITION, j, whiteNick, blackNick, reason, reasonText, oldRating, this);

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
				new GameProgressMonitor(DRAW_TIME, j, whiteNick, blackNick, reason, reasonText, oldRating, this);

				endingGame = true;
			}
			
			// The result is added only once. With White to move (turn 1), the last entry is
			// Black's move, which ends its line, so the result goes on a new line. After White's
			// move the result follows on the same line after two spaces, matching the layout
			// notationUpdate uses.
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
			// Redraws the moves list in the current notation. The notation action rewrites the
			// label above the list, so its earlier text is put back afterwards.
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

	/**
	 * These are outcome codes for GameProgressMonitor, separate from the reason and winner codes.
	 */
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

			// The position is found in an upper-cased copy and then used on str, which assumes
			// upper-casing keeps the length.
			String ustr = str.toUpperCase();
			if (ustr.indexOf(strToBeRepld.toUpperCase())!=-1)
			{
				int posi = ustr.indexOf(strToBeRepld.toUpperCase());
				strBefore = str.substring(0,posi);
				strAfter = str.substring(posi+strToBeRepld.length());
				String upper = strBefore.toUpperCase()+repl.toUpperCase()+strAfter.toUpperCase();
				s = strBefore+repl+strAfter;
			}
			// Only the first occurrence is replaced. If anything throws, the text comes back
			// unchanged.
			return s;

		}catch(Exception e)
		{
		return s;
		}

	}

	public void opponentAlreadyPlaying(String g, String p)
	{
		int j = vS.indexOf(p);
		// j > 0 also keeps the header in row 0.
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

    boolean insideMovesWithCastling = false;

    public void opponentAccepted(String nick, String typeMatch) {
        // Nothing happens unless a challenge was sent, i.e. the list holds more than the header.
        if (vS.size() > 1) {
            playing = true;
            tabbedPane.setSelectedIndex(0);
            movesBrowse.setText("Please wait...Starting game...");
            RCClient.insideOpponentAccepted = true;

            creatingGame = true;
            new CreateGameProgress(this, CreateGameProgress.OPPONENT_ACCEPTED, nick, typeMatch);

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
                if (!formattedPlayersMsg.equals("<html><b><i>Player [rating], time limit, my side, game type</i></b></html>")) {

                    if ((!vC.isEmpty()) && (index != -1)) {
                        vC.remove(index);

                        //	e.g. declineMsg = "<nick> [2000] 5 mins, Black, Human Match";
                        String declineMsg = "";
                        // "White" and "Black" are 5 characters, hence + 11 (6 for "mins, " plus
                        // 5); "Random" needs + 12.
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

                        sendChalList.setSelectedIndex(vS.getSize() - 1);
                    }
                }
            }
    }

    public void withdrawChallenge() {

        int index = sendChalList.getSelectedIndex();
        String formattedPlayersMsg = "";
        String myMsg = "";
        String chosenPlayer = "";
        String mySide = "";
        int boardNum1 = -1;
        try {
            if (index != -1)
                if ((String) vS.getElementAt(index) != "<html><b><i>Player [rating], time limit, my side, game type</i></b></html>")
                    if ((!vS.isEmpty()) && (index != -1)) {
                        formattedPlayersMsg = (String) vS.getElementAt(index);

                        chosenPlayer = formattedPlayersMsg.substring(0, formattedPlayersMsg.indexOf(" ["));

                        mySide = formattedPlayersMsg.substring(formattedPlayersMsg.indexOf("mins, ") + 6, formattedPlayersMsg.indexOf(", ", formattedPlayersMsg.indexOf("mins, ") + 6));
                        formattedPlayersMsg.indexOf(mySide);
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


    /**
     * Plays a move typed as "Ng1-f3", "Ng1xf3" or "e2-e4" by clicking its two squares through
     * MouseUse. Returns false only when the text cannot be read; a move the game refuses still
     * returns true.
     */
    public boolean processMovesTextAlg(String origMoveAlgebraic) {
        String moveAlgebraic = "";
        String separator = "";
        String algFrom = "";
        String toString = "";
        String algTo = "";
        String tempStr = "";
        int fromRank = 0;
        int toRank = 0;
        int fromRaStr = 0;
        int toRaStr = 0;

        int from_finumInt = 0;
        int from_ranumInt = 0;
        int to_finumInt = 0;
        int to_ranumInt = 0;

        boolean ok = true;

        try {

            // A letter as second character after a piece letter means a piece move ("Ng1-f3"), and
            // a digit means a pawn move ("e2-e4"). Anything else, e.g. "O-O", leaves moveAlgebraic
            // empty, so the substring below throws and false is returned.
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
            fromRank = Integer.parseInt(moveAlgebraic.substring(1, 2));
            separator = moveAlgebraic.substring(2, 3);
            algTo = moveAlgebraic.substring(3, 4);
            toRank = Integer.parseInt(moveAlgebraic.substring(4, 5));

            from_finumInt = Integer.parseInt((String) algebraicToInternational.get(algFrom)) - 1;
            from_ranumInt = fromRank - 1;
            to_finumInt = Integer.parseInt((String) algebraicToInternational.get(algTo)) - 1;
            to_ranumInt = toRank - 1;
        } catch (RuntimeException error) {
            return false;
        }

        // Squares are turned into board indexes and mirrored when the board is rotated. Castling
        // from movesWithCastling arrives in board indexes already, so a two-file king move made
        // there is not mirrored a second time.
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
            // Knight and King both start with "K", so a knight must be written "N".
            if (!tileFrom.name.equals("Knight"))
                ok = origMoveAlgebraic.substring(0, 1).equals(tileFrom.name.substring(0, 1));
            else
                ok = origMoveAlgebraic.substring(0, 1).equals("N");
        }

        if (!separator.equals("-")) {
            // for capture, OK if there is a piece on the target tile
            // or for a pawn's diagonal capture (en passant), which game.movable decides
            if (!((separator.equals("x")) && (!tileTo.side.equals("Void") || (tileFrom.name.equals("Pawn") && from_finumInt != to_finumInt))))
                ok = false;
        }

        if (ok) {
            // This is the pixel point of the square for processAlgMouseMove, which maps it back
            // with (x - 19) / 40 and 7 - (y - 19) / 40. For example, e2 at indexes (4, 1) gives
            // (179, 259).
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
            else // a refused move: the source is clicked again, so it is no longer selected
                mouseOnBoard.processAlgMouseMove(from_finumInt1, from_ranumInt1);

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

        // "B" must match case, because "b" is a file: "bxc3" is a pawn capture. Lowercase r, n, q
        // and k are not files, so they are accepted too.
        return ((str.equalsIgnoreCase("R")) ||
                (str.equalsIgnoreCase("N")) ||
                (str.equals("B")) ||
                (str.equalsIgnoreCase("Q")) ||
                (str.equalsIgnoreCase("K")));
    }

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
        // moveType 1 is a piece move (first letter is a piece label), and 2 is a pawn move (first
        // letter is a file).
        if (isPieceLabel(movesStringParam.substring(0, 1))) {
            moveType = 1;
        }

        boolean knightLabel = false;
        String moveString = "";
        String srcFileString = "";
        String pieceString = "";
        int matchNum = 0;
        try {
            if (moveType == 1) {
                int xMove = movesStringParam.indexOf("x");
                if (xMove > 0) {
                    // Found an 'x' move, strip it
                    moveString = movesStringParam.substring(0, xMove) + movesStringParam.substring(xMove + 1);
                } else {
                    moveString = movesStringParam;
                }

                // Only one trailing "+" is removed; "#" is not.
                if (moveString.substring(moveString.length() - 1).equals("+")) {
                    moveString = moveString.substring(0, moveString.length() - 1);
                }

                // Find the piece label, and identify subsequent character(s)
                // A full source and target square (e.g. Ng1f3) is passed on as Ng1-f3
                pieceString = moveString.substring(1);
                // With the "x" removed, five characters name both squares, so "Ng1f3" is played as
                // "Ng1-f3".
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

                // A file or rank between the label and the target is kept for the search: "Ndf3"
                // gives file d and "N1f3" gives rank 1.
                if (Character.isLetter(pieceStringAsChar[0]) && Character.isLetter(digitCharFromPieceString[0])) {
                    srcFileString = new String(pieceStringAsChar);
                }
                if (Character.isDigit(pieceStringAsChar[0]) && Character.isLetter(digitCharFromPieceString[0])) {
                    rowPosString = new String(pieceStringAsChar);
                }
                if ((!srcFileString.equals("")) || (!rowPosString.equals(""))) {
                    pieceString = pieceString.substring(1);
                }

                pieceNameString = movesStringParam.substring(0, 1);
                knightLabel = pieceNameString.equals("N");
            } else {
                // "exd5" gives source file e and target d5.
                if (movesStringParam.substring(1, 2).equals("x")) {
                    char[] pieceStringAsChar = movesStringParam.substring(0, 1).toCharArray();
                    if (!isPieceLabel(movesStringParam.substring(0, 1)) && Character.isLetter(pieceStringAsChar[0])) {
                        srcFileString = movesStringParam.substring(0, 1);
                    } else if (Character.isDigit(pieceStringAsChar[0])) {
                        rowPosString = movesStringParam.substring(0, 1);
                    }
                    moveString = "x";
                    pieceString = movesStringParam.substring(2);
                } else {
                    // "e2e4" names both squares and is played as "e2-e4".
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
            // For example, "f3" gives xDest 5 and yDest 2.
            xDest = Integer.parseInt((String) algebraicToInternational.get(destString)) - 1;
            yDest = Integer.parseInt(destRankString) - 1;

            // Source file given, rank unknown, e.g. Ndf3
            if ((!srcFileString.equals("")) && (rowPosString.equals(""))) {
                if (!moveString.equals("x")) {
                    // The record keeps the typed form with its disambiguation.
                    shortAlgReplace = pieceNameString + srcFileString + destString + destRankString;
                } else {
                    shortAlgReplace = pieceNameString + srcFileString + "x" + destString + destRankString;
                }

                Stack matchRowList = new Stack();
                xSrc = Integer.parseInt((String) algebraicToInternational.get(srcFileString)) - 1;
                for (int j = 0; j <= (game.boardSize - 1); j++) {
                    ySrc = j;
                    Piece pos = (Piece) ((game.board[xSrc][ySrc]).unitStack.elementAt(0));
                    // A piece matches by its first letter, except that "K" never matches a knight.
                    // "N" matches only knights, and pawn moves match pawns. Ranges are found only
                    // for matching pieces of the side to move and are cleared after each square.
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
                    processMovesTextAlg(srcFileString + srcPosString + moveString + destString + destRankString);
                    insideShortAlg = false;
                    return true;
                }

                if (matchNum > 1) {
                    String[] matchMovesAlg = new String[16];
                    String[] matchMovesEng = new String[16];
                    ButtonGroup bgroup = new ButtonGroup();
                    // Room for one label plus at most 16 candidate buttons.
                    Object[] radioButtons = new Object[17];
                    int idx = 0;
                    radioButtons[idx++] = "Select one :";

                    for (int k = 0; k <= (matchRowList.size() - 1); k++) {
                        srcPosString = (String) matchRowList.elementAt(k);
                        matchMovesAlg[k] = srcFileString + srcPosString + moveString + destString + destRankString;
                        if (moveType == 1 || moveString.equals("x")) {
                            matchMovesAlg[k] = pieceNameString + matchMovesAlg[k];
                        }
                        JRadioButton rb = null;
                        // we need to print the notation out in English
                        // notation of Move list.
                        // Rather messy..
                        matchMovesEng[k] = algebraicToEnglish.get(srcFileString) + srcPosString +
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
                    jf.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));

                    int vote = -1; // chosen option button
                    // When sourcePieceString is set, no dialog is shown. Instead, the candidate
                    // whose English form has that letter second is taken.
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
                    // Cancel or a closed dialog plays nothing, and the method ends in the false
                    // return at the end.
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
            else if (srcFileString.equals("") && (!rowPosString.equals(""))) {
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
                    jf.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));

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
            else if (srcFileString.equals("") && rowPosString.equals("")) {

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
                    jf.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));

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
                                    // Drops the separator, so "Nb1-d2" is recorded as "Nb1d2".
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
        } catch (RuntimeException e) {
            insideShortAlg = false;
            return false;
        }

        insideShortAlg = false;
        return false;
    }

    /**
     * King positions come from the board, so the move is built in board indexes. For example, a
     * White king on e1 (4, 0) with O-O gives "e1-g1". On a rotated board the same king sits at (3,
     * 7), and O-O gives "d8-b8".
     */
    public void movesWithCastling() {
        int xSrc;
        int ySrc;
        int xDest = 0;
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
                xDest = xSrc + 2;
            }
            if (xSrc == 3) {
                xDest = xSrc - 2;
            }
            // increase rank to return it to rank representation
            ++ySrc;
            tmpString = algebraicLabel[xSrc] + ySrc + "-" + algebraicLabel[xDest] + ySrc;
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
                xDest = xSrc - 2;
            }
            if (xSrc == 3) {
                xDest = xSrc + 2;
            }
            // increase rank to return it to rank representation
            ++ySrc;
            tmpString = algebraicLabel[xSrc] + ySrc + "-" + algebraicLabel[xDest] + ySrc;
        }

        if (!tmpString.equals("")) {
            // Tells processMovesTextAlg not to mirror the king's two-file move again.
            insideMovesWithCastling = true;
            processMovesTextAlg(tmpString);
            insideMovesWithCastling = false;
        } else {
            // Any other text is read as algebraic notation.
            processMovesTextAlg(movesTextField.getText());
        }
    }

  boolean insideProcessPGN = false;

  /**
   * Reads English notation such as "N-KB3" or "PxQ6" and passes it on as short algebraic. Text
   * without a final rank digit only shows the help text. For example, White's "N-KB3" becomes
   * "Nf3".
   */
  public void processMovesTextEnglish(String moveSet) {

    int hyphenIndex = moveSet.indexOf("-"); // move entered is in
    // the format
    // (Piece label)-(Destination square)

    if ((hyphenIndex != -1) || (moveSet.indexOf("x") != -1)) {

      if (!Character
          .isDigit(moveSet
              .substring(moveSet.length() - 1)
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

        String thisPieceLabel = moveSet.substring(0, 1);

        String theseDisambiguation = "";

        String originUnambSquare = "";

        int separatorposition = moveSet.indexOf("-");

        String captureMarker = "";

        // When more than one character comes before the separator, the part after the label is a
        // file used to tell pieces apart: "RQR-Q1" gives "a".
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

        String thisDestSquare = moveSet.substring(
            separatorposition + 1, moveSet.length() - 1);
        String englishRank = moveSet
            .substring(moveSet.length() - 1);

        // "K" and "Q" alone name the e and d files. "R", "B" and "N" alone need a side chosen
        // below.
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
                + thisDestSquare + englishRank);
            JRadioButton rB2 = new JRadioButton(thisPieceLabel + "-Q"
                + thisDestSquare + englishRank);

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

        String destRank;

        // Ranks are counted from each player's own side, so Black's "P-K4" is rank 9 - 4 = 5, i.e.
        // e5.
        if (turn != 1) {
          destRank = "" + (9 - Integer.parseInt(moveSet
              .substring(moveSet.length() - 1)));
        } else {
          destRank = moveSet.substring(moveSet
              .length() - 1);
        }

        if (thisPieceLabel.equalsIgnoreCase("P")) {

          // A pawn move is passed on as its target square only; White's "P-K4" becomes "e4".
          thisPieceLabel = "";
          captureMarker = "";
        }

        processMovesTextShortAlg(thisPieceLabel + theseDisambiguation
            + captureMarker + thisDestSquare + destRank);

      } catch (RuntimeException e) {

        return;
      }
    }
  }

  /**
   * An empty string counts as letters and digits.
   */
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
    // Expects four digits, file then rank of each square, each 1 to 8; "7163" is g1-f3. An "="
    // followed by a piece letter sets the promotion piece. Shorter text is ignored.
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
      if (!isPieceLabel(promotePiece)) {
        promotePiece = "";
      }
    }

    // Squares outside 1 to 8 are ignored.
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

  /**
   * Replaces every occurrence, case-sensitively. argFrom must be non-empty and must not be
   * contained in argTo, or the loop never ends.
   */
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

  /**
   * Adds a snapshot in one fixed orientation: on a rotated board each square is stored at (7 - x,
   * 7 - y). The array is new, but it holds the same Unit objects as game.board.
   */
  public void boardCopy() {
    Unit newBoard[][] = new Unit[Universe.boardSize][Universe.boardSize];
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

    // During PGN import the chat board HTML is not rebuilt for every move.
    if (insideProcessPGN == false) {

      SCEditorPane.boardHTMLUpdated = htmlToCompact(boardStatus());
      SCEditorPane.QPlayer = QPlayer;
      SCEditorPane.KPlayer = KPlayer;
    }
  }

  /**
   * Like boardCopy, but replaces the latest snapshot instead of adding one.
   */
  public void positionalBoardCopy() {
    Unit newBoard[][] = new Unit[Universe.boardSize][Universe.boardSize];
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

    // insideReset makes browseUpdate run once at ageIndex 1.
    insideReset = true;

    insideBrowse = false;

    newTurn = true;
    change = true;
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
    timesText1.push("--:--");
    timesText2.push("--:--");
    // The snapshot of the new initial position becomes gameStack entry 0.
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
        // This player resigns, so the other side wins.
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

  /**
   * The position shown, where 1 is the initial position. It equals age when the newest position is
   * shown.
   */
  int ageIndex = 1;

  boolean insideBrowse = false;

  // IMPORT FILE BROWSE BACK
  void importBrowseBack() {

    // On the first page there is nothing to go back to, because entries are numbered from "(1)".
    if (((String) gamesLM.elementAt(0)).indexOf("<html><b>(" + 1
        + ")") != -1) {
      return;
    }

    processedPGNFile = false;

    // One snapshot is pushed per listed game. Popping as many as the page shows leaves pgnImport
    // as it was before this page's first game was read. The snapshot left on top is the last game
    // of the previous page, and its lists are that page.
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

    // Keeps the numbering of the next importBrowseForward in step, since it adds 7 per page.
    pgnPageIndex--;

  }

  // IMPORT FILE BROWSE FORWARD
  void importBrowseForward() {

    // Text without all three tag names is not read at all, and the list stays as it was.
    if ((pgnImport.indexOf("White ") != -1)
        && (pgnImport.indexOf("Black ") != -1)
        && (pgnImport.indexOf("Result ") != -1)) {

    } else {

      return;
    }

    processedPGNFile = false;

    gamesLM.clear();
    positions.clear();
    // A page holds at most 7 games. Once a tag is missing the index fields stay negative, which
    // ends this pass and every later one.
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

        // The game text runs from the first "1." after its Result tag up to where the result text
        // appears again, so the result itself is left out. positions stores that pair as a
        // Dimension, with width as the start and height as the end.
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

        // The snapshot holds pgnImport as it was before this game's tags are dashed out, together
        // with the lists as they stand with this game added. importBrowseBack relies on both.
        pgnGameStack.push(new PGNGame(pgnImport, indexWhite,
            indexBlack, indexResult, firstI, secondI,
            playerW, playerB, gameResult, gameStartIndex,
            gameEndIndex, gamesLMTemp, positionsTemp));

        // Each tag name is overwritten with the same number of dashes. "White " and "Black " are 6
        // characters and "Result " is 7. The next indexOf then finds the next game, and every
        // offset stays valid in pgnImportStore, where importPGN cuts the chosen game out.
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

    // Runs only beyond the initial position, or once after a reset, and stores the comment text
    // for the position shown.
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

      // An odd ageIndex follows Black's move, so 3 gives "1. ... Nf6". An even one follows White's
      // move, so 2 gives "1. Nf3 ... ".
      if ((ageIndex + 1) % 2 == 0) {

        boardLabelText = ((ageIndex / 2) + ". ... ") + moveText;
      } else {

        boardLabelText = ((ageIndex / 2) + ". ") + moveText
            + " ... ";
      }

      movesBrowse.setText(boardLabelText);
    }

  }

	void browseBack()
	{
		if (algebraicMoves.size() <= 1)
		{
			return;
		}
		int i = 0;
		insideBrowse = true;
		String notation = "";
		if (ageIndex > 1)
		{
			ageIndex--;
			if (!isPlaying())
			{
				timeLeftQ.pause();
				timeLeftK.pause();
			}
			int timeIndex;
			// The clock entry shown is ageIndex / 2 - 2, never below 0; for example, ageIndex 7
			// gives entry 1.
			if (ageIndex / 2 - 2 < 0)
			{
				timeIndex = 0;
			}
			else
			{
				timeIndex = ageIndex / 2 - 2;
			}
			timeLeftQ.setTime((String) timesText1.elementAt(timeIndex));
			timeLeftK.setTime((String) timesText2.elementAt(timeIndex));
			String movesText = "";
			if (algebraic.isSelected())
			{
				movesText = (String) algebraicMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Algebraic Notation";
			}
			else if (shortAlgebraic.isSelected())
			{
				movesText = (String) shortAlgMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Short Algebraic Notation";
			}
			else if (english.isSelected())
			{
				movesText = (String) englishMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "English Notation";
			}
			else if (international.isSelected())
			{
				movesText = (String) internationalMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "International Notation";
			}
			//remember comments, set previous text
			String currentCommentsText = "";
			try
			{
				commentsDoc = commentsText.getDocument();
				currentCommentsText = commentsDoc.getText(0, commentsDoc.getLength());
			}
			catch (BadLocationException e)
			{
			}
			// After the decrement, ageIndex is the position being left, so its comment is stored
			// there before the earlier one is loaded.
			commentsStack.set(ageIndex, currentCommentsText);
			commentsText.setText((String) commentsStack.elementAt(ageIndex - 1));
			String boardLabelText = "";
			if ((ageIndex + 1) % 2 == 0)
			{
				boardLabelText = new StringBuffer().append(ageIndex / 2).append(". ... ").append(movesText).toString();
				// "+" is tested first, so "#" is reported only for a move without "+".
				if (boardLabelText.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checked!", false);
					finalText = "White is Checked!";
				}
				else if (boardLabelText.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checkmated!", false);
					finalText = "White is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			else
			{
				boardLabelText = new StringBuffer().append(ageIndex / 2).append(". ").append(movesText).append(" ... ").toString();
				if (boardLabelText.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checked!", false);
					finalText = "Black is Checked!";
				}
				else if (boardLabelText.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checkmated!", false);
					finalText = "Black is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			movesBrowse.setText(boardLabelText);
			boardCanvas.changedState(true, (Unit[][]) gameStack.elementAt(ageIndex - 1));
			// The sound played is that of the move being taken back, the one after the position
			// now shown.
			movesText = (String) algebraicMoves.elementAt(ageIndex);
			if (movesText.indexOf("x") == -1)
			{
				beep = soundList.getClip("beep.au");
			}
			else
			{
				swordSound = soundList.getClip("sword.au");
			}
			if (beep != null && movesText.indexOf("x") == -1)
			{
				beep.play();
			}
			if (swordSound != null && movesText.indexOf("x") != -1)
			{
				swordSound.play();
			}
			if (turn == 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			else if (turn == 1 && Universe.firstRow != 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else if (turn != 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			setTimeTextW();
			setTimeTextB();
		}
		if (!insideProcessPGN)
		{
			SCEditorPane.boardHTMLUpdated = htmlToCompact(boardStatus());
		}
	}

	void browseForward()
	{
		int i = 0;
		insideBrowse = true;
		String notation = "";
		if (ageIndex >= algebraicMoves.size() - 1)
		{
			//finished
			insideBrowse = false;
		}
		// ageIndex can reach algebraicMoves.size(); its board is then gameStack entry size - 1,
		// the last one.
		if (ageIndex < algebraicMoves.size())
		{
			ageIndex++;
			if (!isPlaying())
			{
				timeLeftQ.pause();
				timeLeftK.pause();
			}
			int timeIndex;
			if (ageIndex / 2 - 2 < 0)
			{
				timeIndex = 0;
			}
			else
			{
				timeIndex = ageIndex / 2 - 2;
			}
			timeLeftQ.setTime((String) timesText1.elementAt(timeIndex));
			timeLeftK.setTime((String) timesText2.elementAt(timeIndex));
			String movesText = "";
			if (algebraic.isSelected())
			{
				movesText = (String) algebraicMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Algebraic Notation";
			}
			else if (shortAlgebraic.isSelected())
			{
				movesText = (String) shortAlgMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "Short Algebraic Notation";
			}
			else if (english.isSelected())
			{
				movesText = (String) englishMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "English Notation";
			}
			else if (international.isSelected())
			{
				movesText = (String) internationalMoves.elementAt(ageIndex - 1);
				if (movesText.indexOf("\n") != -1)
				{
					movesText = movesText.substring(0, movesText.indexOf("\n"));
				}
				notation = "International Notation";
			}
			//remember comments, set next text
			String currentCommentsText = "";
			try
			{
				commentsDoc = commentsText.getDocument();
				currentCommentsText = commentsDoc.getText(0, commentsDoc.getLength());
			}
			catch (BadLocationException e)
			{
			}
			// ageIndex - 2 is the position being left.
			commentsStack.set(ageIndex - 2, commentsText.getText());
			commentsText.setText((String) commentsStack.elementAt(ageIndex - 1));
			String boardLabelText = "";
			if ((ageIndex + 1) % 2 == 0)
			{
				boardLabelText = new StringBuffer().append(ageIndex / 2).append(". ... ").append(movesText).toString();
				if (boardLabelText.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checked!", false);
					finalText = "White is Checked!";
				}
				else if (boardLabelText.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("White is Checkmated!", false);
					finalText = "White is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			else
			{
				boardLabelText = new StringBuffer().append(ageIndex / 2).append(". ").append(movesText).append(" ... ").toString();
				if (boardLabelText.indexOf("+") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checked!", false);
					finalText = "Black is Checked!";
				}
				else if (boardLabelText.indexOf("#") != -1)
				{
					mouseOnBoard.movesDisplay.setText("Black is Checkmated!", false);
					finalText = "Black is Checkmated!";
				}
				else
				{
					mouseOnBoard.movesDisplay.setText(notation, false);
				}
			}
			movesBrowse.setText(boardLabelText);
			boardCanvas.changedState(true, (Unit[][]) gameStack.elementAt(ageIndex - 1));
			movesText = (String) algebraicMoves.elementAt(ageIndex - 1);
			if (movesText.indexOf("x") == -1)
			{
				beep = soundList.getClip("beep.au");
			}
			else
			{
				swordSound = soundList.getClip("sword.au");
			}
			if (beep != null && movesText.indexOf("x") == -1)
			{
				beep.play();
			}
			if (swordSound != null && movesText.indexOf("x") != -1)
			{
				swordSound.play();
			}
			if (turn == 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			else if (turn == 1 && Universe.firstRow != 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else if (turn != 1 && Universe.firstRow == 1)
			{
				whiteCup1.setLit(false);
				blackCup1.setLit(true);
			}
			else
			{
				whiteCup1.setLit(true);
				blackCup1.setLit(false);
			}
			setTimeTextW();
			setTimeTextB();
		}
		if (!insideProcessPGN)
		{
			SCEditorPane.boardHTMLUpdated = htmlToCompact(boardStatus());
		}
	}

	public void processPGNImport(String pgn)
	{
		// Suppresses the per-move HTML and the end-of-game message in processAlgMouseMove.
		insideProcessPGN = true;
		String remainder = pgn;
		StringTokenizer tokens = new StringTokenizer(pgn);
		int allShortAlg = -1;
		int allAlg = -1;
		int allEnglish = -1;
		int allInternational = -1;
		// remember the selected notation; the moves are read as short algebraic
		if (shortAlgebraic.isSelected())
		{
			allShortAlg = 5;
		}
		else if (algebraic.isSelected())
		{
			allAlg = 5;
		}
		else if (english.isSelected())
		{
			allEnglish = 5;
		}
		else if (international.isSelected())
		{
			allInternational = 5;
		}
		// Moves are read as short algebraic. The notation chosen before is restored and the list
		// redrawn at the end.
		shortAlgebraic.setSelected(true);
		while (tokens.hasMoreTokens())
		{
			String tmp = tokens.nextToken();
			// Tokens without a dot are moves. "12.Nf3" is read after its dot, and "12." alone is
			// skipped.
			if (tmp.indexOf(".") == -1)
			{
				movesTextField.setText(tmp);
				actionPerformed(new ActionEvent(movesTextField, ActionEvent.ACTION_PERFORMED, "Process PGN"));
				movesTextField.setText("");
			}
			else
			{
				if (!(tmp.substring(tmp.length() - 1).equals(".")))
				{
					movesTextField.setText(tmp.substring(tmp.indexOf(".") + 1));
					actionPerformed(new ActionEvent(movesTextField, ActionEvent.ACTION_PERFORMED, "Process PGN"));
					movesTextField.setText("");
				}
			}
		}
		if (allShortAlg == 5)
		{
			shortAlgebraic.setSelected(true);
			actionPerformed(new ActionEvent(shortAlgebraic, ActionEvent.ACTION_PERFORMED, "Short Algebraic"));
		}
		else if (allAlg == 5)
		{
			algebraic.setSelected(true);
			actionPerformed(new ActionEvent(algebraic, ActionEvent.ACTION_PERFORMED, "Algebraic"));
		}
		else if (allEnglish == 5)
		{
			english.setSelected(true);
			actionPerformed(new ActionEvent(english, ActionEvent.ACTION_PERFORMED, "English"));
		}
		else if (allInternational == 5)
		{
			international.setSelected(true);
			actionPerformed(new ActionEvent(international, ActionEvent.ACTION_PERFORMED, "International"));
		}
		insideProcessPGN = false;
	}

	public boolean cantMoveWParent(int player, Stack posStack)
	{
		int i = 0;
		return cantMove(player,
			((Dimension) posStack.elementAt(0)).width,
			((Dimension) posStack.elementAt(0)).height);
	}

	/**
	 * Returns true when no piece of side type (1 White, 2 Black) has a move; this is used for
	 * checkmate when in check and for stalemate otherwise. row and col are not used, and every
	 * piece of the side is tried. game.range is saved and put back because findRange overwrites
	 * it.
	 */
	public boolean cantMove(int type, int row, int col)
	{
		int[][] temp = new int[8][8];
		int[][] oldRange = new int[8][8];
		for (int i = 0; i <= 7; i++)
		{
			for (int j = 0; j <= 7; j++)
			{
				temp[i][j] = game.range[i][j];
			}
		}
		for (int i = 0; i <= 7; i++)
		{
			for (int j = 0; j <= 7; j++)
			{
				Piece tmp2 = (Piece) game.board[i][j].unitStack.peek();
				if (tmp2.type == type && tmp2.type != 0)
				{
					if (cantMovePiece(i, j) != true)
					{
						for (int ii = 0; ii <= 7; ii++)
						{
							for (int jj = 0; jj <= 7; jj++)
							{
								game.range[ii][jj] = temp[ii][jj];
							}
						}
						return false;
					}
				}
			}
		}
		for (int i = 0; i <= 7; i++)
		{
			for (int j = 0; j <= 7; j++)
			{
				game.range[i][j] = temp[i][j];
			}
		}
		game.initRange();
		return true;
	}

	public boolean cantMovePiece(int i, int j)
	{
		game.findRange(i, j, false, false, true, false, true);
		for (int ii = 0; ii <= 7; ii++)
		{
			for (int jj = 0; jj <= 7; jj++)
			{
				// 7 marks a square the piece cannot move to; any other value is a move.
				if (game.range[ii][jj] != 7)
				{
					return false;
				}
			}
		}
		return true;
	}

	public void updateCheckW()
	{
		if (game.whitePos1.posStack.size() == 0)
		{
			return;
		}
		Stack pixelCoords = new Stack();
		int kingCol = ((Dimension) game.whitePos1.posStack.elementAt(0)).width;
		int kingRow = ((Dimension) game.whitePos1.posStack.elementAt(0)).height;
		Piece kingPiece = (Piece) game.board[kingCol][kingRow].unitStack.peek();
		game.findSafeSquares();
		// The king is in check when its square is not safe in the layer indexed 2 - type, which is
		// 1 for a white king.
		if (game.insideBoard(kingCol, kingRow) && game.safeSquare[kingCol][kingRow][2 - kingPiece.type] != true)
		{
			inCheck[turn - 1] = true;
			movesPanelSetText("White is Checked!");
			finalText = "White is Checked!";
			if (cantMoveWParent(turn, game.whitePos1.posStack) == true)
			{
				timeLeftQ.pause();
				timesText1.push(timeLeftQ.getTime());
				timeLeftK.pause();
				timesText2.push(timeLeftK.getTime());
				mouseOnBoard.movesDisplay.setText("White is Checkmated!", false);
				finalText = "White is Checkmated!";
				checkmated = true;
				if (chatStatusWindow != null && chatStatusWindow.isConnected() && isPlaying())
				{
					getClient().endGame(CHECKMATE, TWO_WON, QPlayer, KPlayer);
				}
				newBegining = true;
			}
		}
	}

	public void updateCheckB()
	{
		if (game.whitePos2.posStack.size() == 0)
		{
			return;
		}
		Stack pixelCoords = new Stack();
		int kingCol = ((Dimension) game.whitePos2.posStack.elementAt(0)).width;
		int kingRow = ((Dimension) game.whitePos2.posStack.elementAt(0)).height;
		Piece kingPiece = (Piece) game.board[kingCol][kingRow].unitStack.peek();
		game.findSafeSquares();
		if (game.insideBoard(kingCol, kingRow) && game.safeSquare[kingCol][kingRow][2 - kingPiece.type] != true)
		{
			inCheck[turn - 1] = true;
			mouseOnBoard.movesDisplay.setText("Black is Checked!", false);
			finalText = "Black is Checked!";
			if (cantMoveWParent(turn, game.whitePos2.posStack) == true)
			{
				timeLeftQ.pause();
				timesText1.push(timeLeftQ.getTime());
				timeLeftK.pause();
				timesText2.push(timeLeftK.getTime());
				mouseOnBoard.movesDisplay.setText("Black is Checkmated!", false);
				finalText = "Black is Checkmated!";
				checkmated = true;
				if (chatStatusWindow != null && chatStatusWindow.isConnected() && isPlaying())
				{
					getClient().endGame(CHECKMATE, ONE_WON, QPlayer, KPlayer);
				}
				newBegining = true;
			}
		}
	}

	/**
	 * Removes every space, e.g. " 1 500" becomes "1500" before Integer.parseInt.
	 */
	public String removeSpace(String s1)
	{
		String s2 = s1;
		while ((s2.indexOf(" ")) != -1)
		{
			s2 = replaceIgnoreCase(s2, " ", "");
		}
		return s2;
	}

public void rotateBoard() {
	game.swapView();
	game.initRange();
	// The name panels swap along with the view.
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
		HTMLFileName = new StringBuffer().append( fs.getSelectedFile().getParent() ).append( fileSeparator ).append( suggestedFilename ).toString();

		File tempFile = new File(HTMLFileName);
		String message = new String("");
		JFrame frame2 = new JFrame("Replace confirmation");

		int n = -1;

		if (tempFile.exists()) {
			message = new StringBuffer().append(HTMLFileName).append(" already exists.\n").append("Do you want to replace the existing file?").toString();
			frame2.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
			n = ACOptionPane.showConfirmDialog(frame2, message, "Replace confirmation", JOptionPane.YES_NO_OPTION);
			if (n != JOptionPane.YES_OPTION) return;
		}

		// Stores the comment being edited before the pages are generated.
		commentsStack.set(ageIndex - 1, commentsText.getText());

		Calendar D = Calendar.getInstance();

		String Year = new StringBuffer().append("").append(D.get(Calendar.YEAR)).toString();
		// Calendar months start at 0, hence + 1. Month and day are padded to two digits, so month
		// 3 becomes "03".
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
			JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE,
			null,
			options,
			options[0]);
		// 1 is Cancel.
		if (n == 1) return;

		//flatten the body and feed it to the "eTagInfo" variable
		eTagInfo = textArea.getText();
		// Line breaks in the header become <br>.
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
	Unit[][] boardArray = null;
	Piece piece = new Piece();
	String horizontal_label = "";
	String vertical_label = "";
	String boardCorner = "";
	String piecesPath = new StringBuffer().append("file:\\").append(workingDirectory.getPath()).append(fileSeparator).append("DC_images").append(fileSeparator).toString();
	String color = "";
	String pieceString = "";
	String squareColor = "";

	// Uses the latest snapshot, or the one browsed to.
	int stackSize = gameStack.size() - 1;

	if (insideBrowse) stackSize = ageIndex - 1;

	String boardHtml = "";
	boardArray = (Unit[][])gameStack.elementAt(stackSize);
	if (shortAlgebraic.isSelected()) {
		boardHtml = new StringBuffer().append(boardHtml).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "horizontal_label.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "horizontal_labelR.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	} else if (algebraic.isSelected()) {
		boardHtml = new StringBuffer().append(boardHtml).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "horizontal_label.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "horizontal_labelR.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	}
	else if (english.isSelected()) {
		boardHtml = new StringBuffer().append(boardHtml).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "englishh_label.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "englishh_labelR.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	}
	else if (international.isSelected()) {
		boardHtml = new StringBuffer().append(boardHtml).append("<table><tr><td><img width=\"19\" height=\"19\" src=\"").append(piecesPath).append("boardCorner.gif").append("\">").toString();
		if (Universe.firstRow == 1) {
			horizontal_label = "internh_label.gif";
			vertical_label = "vertical_label.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		} else {
			horizontal_label = "internh_labelR.gif";
			vertical_label = "vertical_labelR.gif";
			boardCorner = "boardCorner.gif";
			boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\">").append("</td></tr></table>").append("<table><tr><td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td>").toString();
		}
	}

    boardHtml = new StringBuffer().append(boardHtml).append("<td>").toString();
	String tileA = "tile_a.gif";
	String tileB = "tile_b.gif";

	for (int j = 0; j <= 7; j++) {
		for (int i = 0; i <= 7; i++) {
			// Row j = 0 is the top of the picture. An even (i + j) is named "White" in the image
			// file name.
			if ((i + j) % 2 == 0) squareColor = "White";
			else squareColor = "Black";
			if (Universe.firstRow == 1)
				piece = (Piece)boardArray[i][7 - j].unitStack.peek();
			else
				piece = (Piece)boardArray[7 - i][j].unitStack.peek();

			if (piece.side.equalsIgnoreCase("void")) {
				if (squareColor.equals("White"))
					boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"40\" height=\"40\" src=\"").append(piecesPath).append(tileA).append("\">").toString();
				else
					boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"40\" height=\"40\" src=\"").append(piecesPath).append(tileB).append("\">").toString();
			} else {
				boardHtml = new StringBuffer().append(boardHtml).append("<img width=\"40\" height=\"40\" src=\"").append(piecesPath).append(piece.name.toLowerCase()).append(piece.side).append(squareColor).append(".gif\">").toString();
			}
		}
		boardHtml = new StringBuffer().append(boardHtml).append("<!br>").toString();
	}
	if (shortAlgebraic.isSelected()) {
		if (Universe.firstRow == 1)
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	} else if (algebraic.isSelected()) {
		if (Universe.firstRow == 1)
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	} else if (english.isSelected()) {
		// the right-hand rank label is the opposite of the left-hand one
		if (Universe.firstRow == 1)
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append("vertical_label.gif").append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append("vertical_labelR.gif").append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	} else if (international.isSelected()) {
		if (Universe.firstRow == 1)
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
		else
			boardHtml = new StringBuffer().append(boardHtml).append("<td><img width=\"19\" height=\"320\" src=\"").append(piecesPath).append(vertical_label).append("\"></td></tr></table>").append("<img width=\"19\" height=\"19\" src=\"").append(piecesPath).append(boardCorner).append("\"><img width=\"320\" height=\"19\" src=\"").append(piecesPath).append(horizontal_label).append("\"><br>").toString();
	}
	boardHtml = new StringBuffer().append(boardHtml).append("</table></font>").toString();
	return boardHtml;
}

String processedtoHTML = "";
String HTMLFileName = "";

	public String outputHTML (String html)
	{
		File file = new File(System.getProperty("user.dir"));
		Unit boardArray[][] = null;
		Piece squareContent = new Piece();
		String displayTurn = "";
		String displayTurn2 = "";
		String fileTurn = "";
		String linkPrefix = file.getPath()+fileSeparator+"DC_images"+
							fileSeparator+"board"+fileSeparator;
		String linkSuffix = "";
		String vLabel = "";
		String cornerLabel = "";
		String hLabel = "";

		for(int h = 0; h <= gameStack.size()-1; h ++)
		{
			String tempPEMove = (String) englishMoves.elementAt(h);

			String tempPIMove = (String) internationalMoves.elementAt(h);

			if(h > 0)
			{
				// Odd h is White's move ("1. Nf3 ..."), even h is Black's ("1 ... Nf6"), and h 0
				// is the initial board.
				displayTurn = ((h+1)/2)+". ";

				// Odd entries get the move number followed by a trailing ellipsis,
				// even entries get the "n ... " prefix.
				if(h%2 != 0)
				{
					fileTurn = " ...";
				}

				else
				{
					displayTurn = ((h+1)/2)+" ... ";

					fileTurn = "";
				}
			}
			else
			{
				//There is no move to display, only the initial board position
				displayTurn = "Initial position of board.";
			}
			ProgressPanel.updateProcessText();
			// Math.max(1, ...) keeps a game with only the initial position from dividing by zero;
			// 5 of 10 shows 50%.
			ProgressPanel.setNote("Generating HTML... ("+((h*100)/Math.max(1, gameStack.size()-1))+"%)");
			if (ProgressPanel.progressMonitor.isCanceled())
			{
				ProgressPanel.setProgress(ProgressPanel.processCompleted);
				Object[] title = {"HTML file not generated."};
				ACOptionPane.showOptionDialog(new JFrame("HTML output canceled"),
				title,
				"HTML output canceled",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null,
				new String[]{"Ok"},"Ok");
				// Cancelling writes nothing and returns "".
				return "";
			}
			else
			{
				ProgressPanel.setProgress(h);
				LongTask.setCurrent(h);
			}

			html = html + "<p align=\"left\">";
			if(!(displayTurn.equals("Initial position of board.")))
			{
				if(shortAlgebraic.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn + shortAlgMoves.elementAt(h) +fileTurn+"<br>"+ "<br>";
				}
				else if(algebraic.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn +algebraicMoves.elementAt(h)+fileTurn+"<br>"+ "<br>";
				}
				else if(english.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn +englishMoves.elementAt(h)+fileTurn+"<br>"+"<br>";
					
				}
				else if(international.isSelected())
				{
					html = html + "<br>"+"<br>"+displayTurn +internationalMoves.elementAt(h)+fileTurn+"<br>"+"<br>";
				}
							
			}
			// Comments for this position
			String temp = (String)commentsStack.elementAt(h);
			while((temp.indexOf("\n")) != -1)
			{
				temp = replaceIgnoreCase(temp, "\n", "<br>");
			}
			if(!(commentsStack.elementAt(h).equals("")))
				html = html + temp + "<br>";
				  
			// End of comments
			html = html + "</p>";
			boardArray = (Unit[][]) gameStack.elementAt(h);

			if(shortAlgebraic.isSelected())
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
					  linkPrefix+"boardCorner.gif" +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				
				}
		
		}
			else if(algebraic.isSelected())
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
				linkPrefix+"boardCorner.gif" + linkSuffix +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"horizontal_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				}
			}
			else if(english.isSelected()) 
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
				linkPrefix+"boardCorner.gif" + linkSuffix +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"englishh_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix +	"\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"englishh_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				}
			}
			else if(international.isSelected())
			{
				html = html + "<center><img width=\"19\" height=\"19\" src=\"" +
				linkPrefix+"boardCorner.gif" + linkSuffix +	"\">";
				if(game.firstRow == 1)
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"internh_label.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_label.gif" + linkSuffix + "\"></td>";
				}
				else
				{
					html = html + "<img width=\"320\" height=\"19\" src=\"" +
					linkPrefix+"internh_labelR.gif" + linkSuffix + "\">" +
					"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix+"boardCorner.gif" + linkSuffix + "\"></center>"+
					"<center>"+"<table>"+"<tr>"+"<td>"+"<img width=\"19\" height=\"320\" src=\"" +
					linkPrefix+"vertical_labelR.gif" + linkSuffix + "\"></td>";
				}
			}

			html = html + "<td>";
			for(int j = 0; j <= 7; j++)
			{
				for(int k = 0; k <= 7; k++)
				{
					String linkColor = "";
					if((j+k)%2 == 0)
						linkColor = "White";
					else
						linkColor = "Black";

					if (game.firstRow == 1)
					 squareContent = (Piece) boardArray[k][7-j].unitStack.peek();
				 	else
				 	 squareContent = (Piece) boardArray[7 - k][j].unitStack.peek();
					if(squareContent.side.equalsIgnoreCase("void"))
					{
						if (linkColor.equals("White"))
						{
							html = html + "<" +"img width=\"40\" height=\"40\" src=\"" +
								"DC_images"+  fileSeparator +"tile_a.gif" + "\">";
						}
						else if(linkColor.equals("Black"))
						{
							html = html + "<" +"img width=\"40\" height=\"40\" src=\"" +
								"DC_images"+  fileSeparator +"tile_b.gif" + "\">";
						}
					}
					else
						html = html + "<" +
						 "img width=\"40\" height=\"40\" src=\""+
						"DC_images" + fileSeparator + (squareContent.name).toLowerCase() +
						(squareContent.side)+linkColor+".gif" + "\">";
				}
				html = html + "<br>";

			}
			html = html + "</td>";
//Add to description the same as was added to right (horizontal)
			if(shortAlgebraic.isSelected())
			{
			if(game.firstRow == 1)
			{
				html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
					"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
					"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
					"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
					"horizontal_label.gif" + linkSuffix + "\">"+
					"</center>" + "<br>";
			}
			else
			{
			html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
				"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
				"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
				linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
				"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
				"horizontal_labelR.gif" + linkSuffix + "\">"+
				"</center>" + "<br>";
			}
			}
			else if(algebraic.isSelected())
			{
			if(game.firstRow == 1)
			{
				html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
					"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
					"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
					"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
					"horizontal_label.gif" + linkSuffix + "\">"+
					"</center>" + "<br>";
			}
			else
			{
			html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
				"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
				"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
				linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
				"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
				"horizontal_labelR.gif" + linkSuffix + "\">"+
				"</center>" + "<br>";
			}
			}
			else if(english.isSelected())
			{
			if(game.firstRow == 1)
			{
				html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
				"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
				"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
				linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
				"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
				"englishh_label.gif" + linkSuffix + "\">"+
				"</center>" + "<br>";
			}
			else
			{
			html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
			"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
			"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
			linkPrefix +"boardCorner.gif" + linkSuffix + "\">"+
			"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
			"englishh_labelR.gif" + linkSuffix + "\">"+
			"</center>" + "<br>";
			}
			}
			else if(international.isSelected())
			{
				if(game.firstRow == 1)
				{
					html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
						"vertical_label.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
						"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
						linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
						"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
						"internh_label.gif" + linkSuffix + "\">"+
						"</center>" + "<br>";
				}
				else
				{
					html = html + "<td>" + "<img width=\"19\" height=\"320\" src=\"" + linkPrefix +
					"vertical_labelR.gif"+ linkSuffix + "\"></td>"+"</tr>"+"</table>" +
					"</center>" + "<center>"+"<img width=\"19\" height=\"19\" src=\"" +
					linkPrefix +	"boardCorner.gif" + linkSuffix + "\">"+
					"<img width=\"320\" height=\"19\" src=\"" + linkPrefix +
					"internh_labelR.gif" + linkSuffix + "\">"+
					"</center>" + "<br>";
				}
			}
			html = html + "<br>";
		}

		html = html + "<br>"+"<br>" +
					"</b>" +
					"</p>" +
					"</body>"+
					"</html>";

		try
		{
			FileWriter out = new FileWriter(HTMLFileName);
      		out.write(html, 0, html.length());
		    out.close();
      		
			Object[] title1 = {"Generated HTML file "+HTMLFileName};
			ACOptionPane.showOptionDialog(new JFrame("HTML output completed"),
			title1,
			"HTML output completed",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE,
			null,
			new String[]{"Ok"},"Ok");
		}
		catch (IOException e)
		{
			ACOptionPane.showMessageDialog(this, "Could not write " + HTMLFileName, "Message", -1);
		}
		
		return html;
	}

	public void saveGame()
	{
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir")+
												fileSeparator+
												"saved_games"+
												fileSeparator);

		String kPlayer = "", qPlayer = "";
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("dry");
		filter.setDescription("DryChess Saved Games");
		chooser.addChoosableFileFilter(filter);

		C_db lc_db = new C_db();

		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			String st = chooser.getSelectedFile().getName();
			if (st.toUpperCase().indexOf(".DRY") == -1)
				st = st + ".dry";

			String directory = chooser.getCurrentDirectory().toString()+File.separatorChar;
			lc_db.setPath(directory);			
			
			// The clock entry of the side to move is replaced by its current time.
			if(turn == 1)
			{
				if(timesText1.size() > 0)
				timesText1.pop();
				timesText1.push(timeLeftQ.getTime());
			}
			else
			{
				if(timesText2.size() > 0)
				timesText2.pop();
				timesText2.push(timeLeftK.getTime());
			}
			
				String tempWrite = "";
				
				try
				{				
					commentsDoc = commentsText.getDocument();
					tempWrite = commentsDoc.getText(0,commentsDoc.getLength());
				}
				catch (BadLocationException exception)
				{
					JFrame alert=new JFrame("Message");
					Image icon = Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif");
					alert.setIconImage(icon);				
					ACOptionPane.showMessageDialog(alert,"BadLocationException : Error loading text\n"+
					"from your DryChess Comments text area!");
				}
			//End of saving comments procedure
			//Adding comments to the commentsStack position
			
			commentsStack.set(ageIndex - 1, tempWrite);
			
			lc_db.saveGame
			(
				new MovesDatabase(
					QPlayer, 
					KPlayer, 
					timesText1, 
					timesText2, 
					mouseOnBoard.movesDisplay.getText(), 
					shortAlgMoves, 
					algebraicMoves, 
					englishMoves, 
					internationalMoves, 
					game,
					age,
					turn,
					game.firstRow,					
					gameStack,
					result,
					commentsStack),
				st,false
			);
			JFrame qs=new JFrame("Saved current game");
			Image saveicon = Toolkit.getDefaultToolkit().getImage("DC_images"+fileSeparator+"SCIcon.gif");
			qs.setIconImage(saveicon);				
			
			Object[] title1 = {"The current game has saved to file : \n"+directory+st};
			ACOptionPane.showOptionDialog(qs,
			title1,
			"Saved current game",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE,
			null,
			new String[]{"Ok"},"Ok");			
		}
	}
	
	public static void main( String args[] )
	{


	}

	// Clears the check flag for the given side.
	public void notInCheck(int side)
	{
		inCheck[side] = false;
	}

//	inner class MouseUse

	static class MouseUse extends MouseAdapter
	{
		/**
		 * Handles board clicks in two steps: a click on a piece selects it and marks its range,
		 * and a second click on a target moves it. Typed moves are played through
		 * processAlgMouseMove with the same two pixel points.
		 */
		TextPanel movesDisplay;

		TextPanel commentsLabel;

		JCheckBox labelsChoice;
		JCheckBox buttonsChoice;
		JCheckBox inputChoice;
		int lastX,lastY,lastColor,lastType,width,height;
		String lastSide;
		boolean unitMoved,unitPopped,objectCreated, objectDestroyed;
		boolean lastParent,selectSwitch,lastxyKing,marked,firstMove,pop;
		String coord1 = "",coord2 = "" ;
		Piece sourcePiece = null,targetPiece = null;
		String sourceToTarget = "",moveReinforced = "";
		Piece p = new Piece();
		int state = 2;
		int temp;
		String move;

		boolean insideProcessAlgMouseMove = false;
		
		boolean insideMousePressed = false;
		
		private final DryChess chess;

	  MouseUse (DryChess chess)
	  {
	  	this.chess = chess;
	  	
	    movesDisplay = new TextPanel (200, new Color (72, 174, 43));
	    commentsLabel = new TextPanel (200, new Color (72, 174, 43));
	    labelsChoice = new JCheckBox ("Labels", true);
	    buttonsChoice = new JCheckBox ("Buttons", true);
	    inputChoice = new JCheckBox ("Input field", true);
	    lastSide = "";
	    firstMove = true;
	    coord1 = "";
	    coord2 = "" ;
	    sourcePiece = null;
	    targetPiece = null;
	    sourceToTarget = "";
	    moveReinforced = "";
	    p = new Piece();
	    state = 2;
	    insideProcessAlgMouseMove = false;
	    insideMousePressed = false;
	  }


		public int max(int a, int b)
		{
			if(a > b)
			  return a;
			else
			  return b;
		}

		public int mergeRanges (int a, int b) 
		{ 
			if ( (a>6) && (b>6) )
			 return max (a,b); 
			 
			else if (a>6)
			 return b;
			 
			else if (b>6)
			 return a;
			
			else if ((a<6) && (b<6))
			 return a;
			 
			return a; 
		}

        public synchronized void processAlgMouseMove(int x, int y)
        {
            // Java division truncates toward zero, so the 19-pixel border (x or y from 0 to 18)
            // gives column 0 or row 7 and passes this check.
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

            if ((type == 0 && color == 0 && range == 7) || (chess.result.equals("") == false && chess.insideProcessPGN == false))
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
                        // In an online game only this player's pieces get a range, except while
                        // the opponent's move is being replayed.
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
                    // Online, a move is made only on this player's turn or while the opponent's
                    // move is replayed.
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
                    // Uses digits 1 to 8, as in international notation.
                    moveReinforced = "" + (lastX + 1) + "" + (lastY + 1) + "" + (col + 1) + "" + (row + 1);
                }

                // change flips on every click, so the range shown after a selecting click is
                // cleared by the next one.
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

                        // The mover's clock stops and its time is stored. From the third move on,
                        // the other clock resumes.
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

                    // Swaps 1 and 2.
                    chess.turn = 3 - chess.turn;

                    chess.whiteToMove.setSelected(chess.turn == 1);
                    chess.blackToMove.setSelected(chess.turn == 2);

                    // Online, the board is disabled while the opponent is to move.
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
                            // pieceLabel is indexed by the piece's color field. A pawn's label is
                            // " ", so pawn moves begin with a space, e.g. " e4", and pawn captures
                            // are written with the file, e.g. "exd5".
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
                                // A typed move without "x" that did capture gets the "x" put
                                // before its target square.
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

                            // Produces, e.g., "Ng1-f3", or " e2-e4" for a pawn. A promotion drops
                            // that leading space and adds "=Q".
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

                            // turn has already changed, so turn != 1 means White just moved and
                            // the rank is counted from White's side. After Black's move the rank
                            // is 9 - rank, so Black's e7-e5 is "P-K4".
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
                                // Captures name the captured piece, e.g. "PxN". An empty target
                                // (en passant) counts as a pawn.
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

                            // For example, g1-f3 is "7163".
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

                            // The comment typed so far is kept for the position just left, and an
                            // empty one is added for the new position.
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
                            // On a rotated board, indexes are mirrored with 7 - x so the record
                            // uses the real squares.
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

                        // Clocks start late. White's clock starts after Black's first reply (age
                        // 2, White to move), and Black's after White's second move (age 3).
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

                        // The side to move is in check and has no move, which is checkmate, won by
                        // the side that just moved. turn 1 (White to move) gives "0-1".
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
                            // A king moving two files from e (index 4) toward h is O-O, as is one
                            // moving from d (index 3) toward a on a rotated board. The other
                            // direction is O-O-O.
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

                                    // Padded to 6 characters, the width of "Ng1-f3": "O-O" gets
                                    // three spaces and "O-O-O" gets one.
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

                            // A snapshot is added, then age grows. ageIndex ends equal to the new
                            // age, which is the newest position.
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
                            // Puts the check mark before a stalemate result that was added without
                            // it.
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

                    // A result forces the list to be redrawn, and the final text shown before is
                    // put back.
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

                    // Without a move, this click becomes the selection.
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
            // Clicks are ignored while the frame shows the wait cursor.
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
            // 375 - 20 + 56 + 42 - 60 = 393, plus five field heights; with a 20-pixel field the
            // size is 756 by 493.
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

        /**
         * When connected, this quits with "Update", marks the logout as ready and saves the local
         * data. The window stays open.
         */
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
