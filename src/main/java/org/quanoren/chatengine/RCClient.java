/*
 * Connects a chess game interface, reached through the static SInterface SCI, to an IRC-style chat
 * engine held in the static _engine. Text the user types enters processMessage. Slash commands go
 * first to processMessageCommand and then to processMessageCommandClient, and plain text becomes a
 * PRIVMSG to the current channel; every outgoing line passes through sendServerMessage. Most state
 * is static and shared by every caller: open channel frames in channels and channelReference,
 * keyed by lower-cased name, plus nick, rating and a one-slot pending move. The constructor starts
 * a "Moves" thread that sends whatever sendMove stored about once a second. Two nested Thread
 * classes rebuild nick entries in channel user lists after a game starts or ends, or after a
 * rating change.
 */
package org.quanoren.chatengine;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RCClient implements ChatEngineListener, Runnable
{	
	private static final String VERSION = "1.07";
	private static final String VERDATE = "2005.1.1";
	private	static final boolean DEBUG = false;
	/**
	 * Upper bound on the spaces processMessageCommandClient looks for; argv has exactly this many
	 * slots, so the last argument takes the rest of the line.
	 */
	private static final int MAXARGC = 16;
	/**
	 * sendMessage and sendsMessage turn these prefixes into display colours: SERVERPREFIX blue,
	 * SIRCMESSAGE green, ONCHANNEL orange and SIRCHELP purple, while NONE gives black; any other
	 * prefix, DEBUGPREFIX included, is passed on as the colour name itself.
	 */
	public	static final String SERVERPREFIX = "** ";
	public	static final String SIRCMESSAGE = "~~ ";
	public	static final String ONCHANNEL = "-- ";
	public	static final String SIRCHELP = "^^ ";
	public	static final String DEBUGPREFIX = "!! ";
	public	static final String NONE = "";
	private static final byte NOTCONNECTED = 0;
	private static final byte CONNECTING = 1;
	private static final byte CONNECTED = 2;
	private	static final byte DISCONNECTING = 3;

	/**
	 * Set by the constructor; EXIT calls exit() on it after disconnecting from the server.
	 */
	public  static MessageRelay messagerelay;
	public	static String welcomeMessageLine1 = "Welcome to DryChess! :-)\n";
	public	static String welcomeMessageLine2 = "";
	public	static String welcomeMessageLine3 = "";
	public	static String welcomeMessageLine4 = "";
	public	static String welcomeMessageLine5 = "";
	public	static String welcomeMessageLine6 = "";
	public	static String registrationType = "";
	public	static boolean insideAcceptChallenge = false;
	public	static boolean insideOpponentAccepted = false;
	private	byte clientStatus = NOTCONNECTED;
	private	static String _server = "";
	/**
	 * Port used by /connect or /server when the command gives only a host.
	 */
	private static int _port = 6667;
	private	String localHost = "";
	public  static boolean RATED = true;
	private	static String userName = "";
	private	static String fullName = "";
	public static boolean serverUpdating = false;
	public static boolean playerUpdating = false;
	public	static String name = "";
	public	static boolean registered = false;
	/**
	 * Local nick; connect registers it with "_q" appended, and private messages to chess players
	 * are addressed to name+"_q". /msg permanently strips a trailing "_q" from this field.
	 */
	public	static String nick = "Player";
	public	static String altNick = "AltPlayer";
	/**
	 * QUIT and EXIT treat the value "Player_" as having no opponent, and only send the disconnect
	 * marker to other values while a game is playing.
	 */
	public	static String opponentNick = "Player_";
	public	static boolean nickProcessed = false;

	/**
	 * Marker text sent privately to the opponent when leaving mid-game; QUIT and EXIT each build a
	 * local variable with the same text.
	 */
	public	static String discNotified = "D-i-s-c-n-o-t-i-f-i-e-d";
	// to the challenger: "B [rating], T mins, <challenger's side or Random>, Rated|Unrated~<challenger's side>"
	public	static String challengeAccepted = " h-a-s a-c-c-e-p-t-e-d y-o-u-r c-h-a-l-l-e-n-g-e. ";

	public	static int totalCount;
	public	static String chessID = "";
	public	static String prize = "";
	public	static String prevPrize = "";
	/**
	 * Stays -1 until set elsewhere; it is embedded in outgoing challenges and in the rating line
	 * sent after a game start.
	 */
	public	static int rating = -1;
	public	static int gamesWon = -1;
	public	static int gamesLost = -1;
	public	static int gamesDrawn = -1;
	public	static String opponentChessID = "";
	public	static int opponentRating = -1;
	public	static String offerSide = "";
	public  static boolean insideMOTD = false;
	public  static String firstMove = "";
	private	Channel channel = null;
	private	String channelName = "";
	/**
	 * channels maps a lower-cased channel name to its ChannelFrame; channelReference maps a
	 * channel name to the Channel that onChannelJoin reported, which /me needs in order to send
	 * actions.
	 */
	public	static Hashtable channels = new Hashtable();
	public	static Hashtable channelReference = new Hashtable();
	/**
	 * Progress values keyed by lower-cased name; setProgress and getProgress both lower-case the
	 * key, so lookups ignore case.
	 */
	public  static Hashtable updateMonitor = new Hashtable();
    public  static int progressValue;
    private	static String appName = "DryChess";
	private	static String appVersion = VERSION;
	/**
	 * Stays null until connect runs; sendServerMessage and most commands check it, so nothing
	 * reaches the server before a connection attempt.
	 */
	public	static IChatEngine _engine;
    public static boolean connectingAborted = false;
    public  static boolean setUpdateReady = false;
    public static String updatingRating = "U-p-d-a-t-i-n-g R-a-t-i-n-g...";
    public static String isInGame = "i-s-P-l-a-y-i-n-g";
	private Socket socket;
	private BufferedReader reader;
	private DataOutputStream writer;
	private Thread thread;
	public static SInterface SCI;
	private Thread movesThread = null;
	/**
	 * One-slot handoff between sendMove and the Moves thread; a second sendMove before the next
	 * poll overwrites the first move.
	 */
	private static String movesText = "";
	private static String movesNick = "";
	/**
	 * Holds upper-cased names; KICK, WHOIS and MSG append "_q" to a target found here.
	 */
	public static DefaultListModel players = new DefaultListModel();
	public static DefaultListModel playingNotified = new DefaultListModel();
	public static DefaultListModel ratingNotified = new DefaultListModel();
	public static boolean disconnectConfirmed = false;
	/**
	 * End reasons and outcomes passed to endGame: NA through DRAW_REPETITION describe how the game
	 * ended, and ONE_WON or TWO_WON give the winning side.
	 */
	public static int NA = -2;
	public static int ABORT= -1;
	public static int RESIGN = 0;
	public static int CHECKMATE = 1;
	public static int DISCONNECTED = 2;
	public static int OUT_OF_TIME = 3;
	public static int DRAWN_TIME = 4;
	public static int DRAW = 5;
	public static int DRAW_REPETITION = 55;
	public static int ONE_WON = 6;
	public static int TWO_WON = 7;

    /**
     * Codes handed to ListUpdateThread; GAME_STARTED marks the two players as playing, and
     * GAME_OVER clears that flag.
     */
    public static int GAME_OVER = 0;
    public static int GAME_STARTED = 1;

	/**
	 * Stores the relay and interface in static fields, so every static helper reaches them and a
	 * later RCClient replaces them for all callers. movesThread is an instance field and still
	 * null here, so each construction starts its own Moves thread running this.run.
	 */
	public  RCClient (Object SCInterface, MessageRelay msgrelay)
	{
		messagerelay=msgrelay;
		SCI = (SInterface)SCInterface;	
		if (movesThread == null) {
			movesThread = new Thread(this, "Moves");
			movesThread.start();
		}
	}

	// Splits a number of seconds into days, hours, minutes and seconds; anything above 30 days is reported as 31 days.
	public static int[] Count(int totalsec){
		int[] array={0,0,0,0};
		// Worked example: 90061 seconds gives {1,1,1,1}, because 90061/86400 is 1,
		// 90061%86400/3600 is 1, 90061%3600/60 is 1 and 90061%60 is 1. Exactly 30 days (2592000)
		// still takes the normal path and gives {30,0,0,0}.
		if (totalsec > 30*86400){
			array[0]=31;
			return array;
		}
		int d = totalsec/86400;
		array[0] = d;
		int h = totalsec%86400/3600;
		array[1] = h;
		int m = totalsec%3600/60;
		array[2] = m;
		int s = totalsec%60;
		array[3] = s;
		return array;
	}

	/**
	 * Recomputes the editor height of the main text pane and then of each open channel frame,
	 * skipping keys whose frame is null.
	 */
	public static void updateHeights() {
		UserInterface ui = SCI.getUserInterface();
		ui.textpane.updateEditorHeight();
		ChannelFrame cf = null;
		Enumeration eS = channels.keys();
		while (eS.hasMoreElements()) {
			cf = (ChannelFrame) channels.get((String) eS.nextElement());
			if (cf != null){
				cf.channelInterface.textpane.updateEditorHeight();
			}
		}
	}
	
	/**
	 * Runs until movesThread refers to another thread. Each pass sends any pending move to
	 * movesNick+"_q" as the local clock, then "--m--", then the move text, and sleeps one second.
	 */
	public void run() {
		Thread thisThread = Thread.currentThread();
		while (movesThread == thisThread) {
			if (!movesText.equals("") && !movesNick.equals("")) {
					// Playing White, the local clock is the Q timer. If no result is recorded yet
					// (no "-" in it) and that clock reads 00:00, the K timer is paused and the
					// game ends out of time with TWO_WON.
					if (SCI.getOfferSide().equals("White")) {
						sendServerMessage("PRIVMSG "+movesNick+"_q"+" :"+SCI.getTimeLeftQ()+"--m--"+movesText);
						if (SCI.getResult().indexOf("-") == -1 && SCI.getTimeLeftQ().equals("00:00")) {
							SCI.pauseTimeLeftK();
							SCI.endGame(OUT_OF_TIME, TWO_WON, nick, opponentNick);
						}
					}
					else if (SCI.getOfferSide().equals("Black")) {
						sendServerMessage("PRIVMSG "+movesNick+"_q"+" :"+SCI.getTimeLeftK()+"--m--"+movesText);
						if (SCI.getResult().indexOf("-") == -1 && SCI.getTimeLeftK().equals("00:00")){
							SCI.pauseTimeLeftQ();
							SCI.endGame(OUT_OF_TIME, ONE_WON, opponentNick, nick);
						}
					}
				// The slot is cleared only after sending, so a move stored during this pass may be
				// wiped without being sent.
				movesText = "";
				movesNick = "";
			}
			try {
				// The one-second sleep bounds how long a move waits before it is sent; an
				// interrupt only shortens that wait.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	public static String expireDate = "";

	/**
	 * Builds "<day><suffix> <month name> <year>". Day 22 has last digit 2 and tens digit 2, so it
	 * gets "nd". Day 12 has tens digit 1, so it gets "th", and day 4 has last digit above 3, so it
	 * gets "th". Calendar.MONTH is zero-based, which matches the index into the months array.
	 */
	public static String getDate(Calendar calendar) {
		String myDate = "";
		String[] suffix = new String[] {"th", "st", "nd", "rd"};
		int temp = calendar.get(calendar.DAY_OF_MONTH);
		int lastDigit = temp % 10;
		int tensDigit = temp / 10;
		String[] months = new String[]
			{
			"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
			};
		if (tensDigit == 1 || lastDigit > 3) {
			myDate = calendar.get(calendar.DAY_OF_MONTH) + suffix[0] + " " + months[calendar.get(calendar.MONTH)] + " " + calendar.get(calendar.YEAR);
		} else {
			myDate = calendar.get(calendar.DAY_OF_MONTH) + suffix[lastDigit] + " " + months[calendar.get(calendar.MONTH)] + " " + calendar.get(calendar.YEAR);
		}

		return myDate;
	}

	/**
	 * Reverses getDate's format. The day is the text before the first of "th", "st", "nd" or "rd",
	 * checked in that order. The month is the first full name found with a trailing space, and the
	 * year is everything after it. The time is fixed at 23:59:59, and an unmatched month leaves
	 * month 0 and year 0.
	 */
	public static Calendar createCalendar(String expireDt) {
		int day = 0;
		int month = 0;
		int year = 0;
		int hour = 23;
		int min = 59;
		int sec = 59;
		if (expireDt.indexOf("th") != -1) {
			day = Integer.parseInt(expireDt.substring(0, expireDt.indexOf("th")));
		} else if (expireDt.indexOf("st") != -1) {
			day = Integer.parseInt(expireDt.substring(0, expireDt.indexOf("st")));
		} else if (expireDt.indexOf("nd") != -1) {
			day = Integer.parseInt(expireDt.substring(0, expireDt.indexOf("nd")));
		} else if (expireDt.indexOf("rd") != -1) {
			day = Integer.parseInt(expireDt.substring(0, expireDt.indexOf("rd")));
		}

		if (expireDt.indexOf("January ") != -1) {
			month = 0;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("January ") + "January ".length()));
		} else if (expireDt.indexOf("February ") != -1) {
			month = 1;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("February ") + "February ".length()));
		} else if (expireDt.indexOf("March ") != -1) {
			month = 2;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("March ") + "March ".length()));
		} else if (expireDt.indexOf("April ") != -1) {
			month = 3;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("April ") + "April ".length()));
		} else if (expireDt.indexOf("May ") != -1) {
			month = 4;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("May ") + "May ".length()));
		} else if (expireDt.indexOf("June ") != -1) {
			month = 5;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("June ") + "June ".length()));
		} else if (expireDt.indexOf("July ") != -1) {
			month = 6;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("July ") + "July ".length()));
		} else if (expireDt.indexOf("August ") != -1) {
			month = 7;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("August ") + "August ".length()));
		} else if (expireDt.indexOf("September ") != -1) {
			month = 8;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("September ") + "September ".length()));
		} else if (expireDt.indexOf("October ") != -1) {
			month = 9;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("October ") + "October ".length()));
		} else if (expireDt.indexOf("November ") != -1) {
			month = 10;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("November ") + "November ".length()));
		} else if (expireDt.indexOf("December ") != -1) {
			month = 11;
			year = Integer.parseInt(expireDt.substring(expireDt.indexOf("December ") + "December ".length()));
		}

		// Raw offset 36000000 ms is +10 hours. By SimpleTimeZone's rules, daylight time runs from
		// the last Sunday of October to the last Sunday of March, switching at 7200000 ms (02:00).
		// set() leaves the millisecond field as getInstance gave it.
		Calendar calendar = Calendar.getInstance(new SimpleTimeZone(36000000, "GMT+10:00", 9, -1, 1, 7200000, 2, -1, 1, 7200000));
		calendar.set(year, month, day, hour, min, sec);
		return calendar;
	}

	public static int stackIndex = -1;

	/**
	 * Compares string arrays by joining the first byte of each element through convertB. On the
	 * first match it records the index in the static stackIndex and stops; with no match,
	 * stackIndex keeps its previous value.
	 */
	public static boolean contains(Vector mWS, String[] mainWinStr) {
		boolean isContains = false;
		String element = "";
		String designValue = convertB(mainWinStr);
		for (int i = 0; isContains == false && i <= mWS.size() -1; i++) {
			element = convertB((String[]) mWS.elementAt(i));
			if (element.equals(designValue)) {
				stackIndex = i;
				isContains = true;
			}
		}
		return isContains;
	}
	
	/**
	 * Measures only the local sendServerMessage call; no server reply is awaited before the
	 * elapsed seconds are displayed.
	 */
	public static void SendPing(String text) {
		long begin = System.currentTimeMillis();
		sendServerMessage("PING "+ text);
		long end = System.currentTimeMillis();
		sendsMessage(SIRCHELP, "Your PING Reply "+((end-begin)/1000.0) + " seconds");
	}
	
	public String getVersion() {
		return VERSION + " " + VERDATE;
	}

	public static String getServer() { return _server; }	
	
	public static String getNick() { return nick; }	

	public static String getAltNick() { return altNick; }

	/**
	 * Exchanges nick and altNick through a temporary variable; calling it twice restores the
	 * original pair.
	 */
	public static void swapNickAltNick() {
		String sNick = altNick;
		altNick = nick;
		nick = sNick;
	}
	
	public static void setServer(String server) { _server = server; }
	
	public static void setNick(String nickname) { nick = nickname; }
	
	public static void setAltNick(String altnickname) { altNick = altnickname; }
	
	public static void setUserName(String uname) { userName = uname; }
	
	public static void setFullName(String fname) { fullName = fname; }
	
	public String getChannel() { return channelName; }

	/**
	 * Splits a string into one-element strings, one for each byte of the platform-default
	 * encoding, so a multi-byte character becomes several entries; convertB rejoins them, so "ab"
	 * becomes {"a","b"} and back to "ab".
	 */
	public static String[] convertS (String str) {
	byte[] temp = str.getBytes();
	String[] inputvalue1 = new String[temp.length];
	byte[] sB = new byte[1];
	for (int i = 0; i <= temp.length-1; i++) {
		sB[0] = temp[i];
		inputvalue1[i] = new String(sB);
	}
	return inputvalue1;
	}

	public static String convertB (String[] str) {
	String string1 = new String("");
	byte[] sbb = new byte[1];
	for (int i = 0; i <= str.length-1; i++) {
		sbb[0] = str[i].getBytes()[0];
		string1 = string1 +new String(sbb);
	}
	return string1;
	}

	/**
	 * Strips a trailing "_q" and a " (rating)" suffix. "bob_q" gives "bob". "bob_q (1200)" is cut
	 * at " (" of the original string to "bob_q", and then its "_q" is removed, giving "bob".
	 */
	public static String nickWithoutRating(String nickName) {
	String sNick = nickName;
	String retVal = nickName;
	if (nickName.length() > 2 && nickName.substring(nickName.length() - 2).equals("_q")) {
		retVal = nickName.substring(0, nickName.length() -2);
	}
	if (retVal.indexOf(" (") != -1 && retVal.indexOf(")") != -1) {
		sNick =  nickName.substring(0, nickName.indexOf(" ("));
		if (sNick.length() > 2 && sNick.substring(sNick.length() - 2).equals("_q")) {
			sNick = sNick.substring(0, sNick.length() -2);
		}
		retVal = sNick;
	}

	return retVal;
	}

	/**
	 * replaceIgnoreCase replaces only the first match, so the loop repeats until no space remains;
	 * removeSpace_ does the same, turning each " </" into "</".
	 */
	public static String removeSpace (String s1) {
		String s2 = s1;
		while (s2.indexOf(" ") != -1) {
			s2 = replaceIgnoreCase(s2, " ", "");
		}
		return s2;
	}

	public static String removeSpace_ (String s1) {
		String s2 = s1;
		while (s2.indexOf(" </") != -1) {
			s2 = replaceIgnoreCase(s2, " </", "</");
		}
		return s2;
	}

	/**
	 * Finds the first case-insensitive match and replaces only that one, keeping the original case
	 * elsewhere: ("a B b", "b", "x") gives "a x b". When search equals replacement ignoring case,
	 * the text comes back unchanged.
	 */
	public static String replaceIgnoreCase(String text, String search, String replacement) {
	    int x = -1;
	    String end = text;
	    if (search.equalsIgnoreCase(replacement)) { return end;}
	    String textUpper = text.toUpperCase();
	    if(textUpper.indexOf(search.toUpperCase()) != -1) {
		    x = textUpper.indexOf(search.toUpperCase());
		    String st=text.substring(0,x).toUpperCase() + replacement.toUpperCase()
		    		+text.substring(x+search.length()).toUpperCase();
		    end = text.substring(0,x) + replacement + text.substring(x+search.length());
		}
	    return end;
	  }

	/**
	 * Builds "--chal--" plus the side digit plus two-digit minutes, so side 1 at 5 minutes gives
	 * "--chal--105", followed by the own rating and Rated or Unrated. receiveChallenge reads fixed
	 * offsets 8, 9-10 and 12 onward, so the side must stay one digit and the time two.
	 */
	public void sendChallenge (int mySides, int tMinute, String nickname) {

		String command = "--chal--"+mySides;

		if (tMinute < 10)
			command += "0"+tMinute;
		else
			command += tMinute;

		String rated = "Rated";
		if (!RATED) { rated = "Unrated"; }

		sendServerMessage("PRIVMSG "+nickname+"_q"+" :"+command+" "+rating+" "+rated);


		SCI.setSelectedChallenges();
		String time = SCI.getTimeChoices(tMinute);
		String side = SCI.getSideChoices(mySides);
		// The local list stores the side as the opponent will see it; the entry is added, and the
		// notice shown, only if the same text is not already listed.
		side = inverseSide(side);

		if (!SCI.vectorSContains(nickname+" ["+opponentRating+"]"+", "+time+", "+side+", "+rated)) {
			SCI.addToVectorS(nickname+" ["+opponentRating+"]"+", "+time+", "+side+", "+rated);
			sendMessage(SIRCMESSAGE, "Send challenge to "+nickname);
		}

	}

	/**
	 * Parses the side at offset 8, the minutes at 9-10 and the rating from the first word starting
	 * at offset 12. A malformed challenge is printed and dropped. The local opponentRating shadows
	 * the static field.
	 */
	public static void receiveChallenge(String str, String nickname) {

		String time = "";
		String side = "";
		String newchallenger = "";
		String rated = "";
		int opponentRating = 1001;

	    try {
	    	int i = 0;
	    	i += 8;
			int sideChoice = Integer.parseInt(str.substring(0+i, 1+i));
			int myTime = Integer.parseInt(str.substring(1+i, 3+i));

			time = SCI.getTimeChoices(myTime);
			// Keeps only the text before the first space of the time choice, because " mins" is
			// appended when the list entry is built.
			time = time.substring(0, time.indexOf(" "));
			side = SCI.getSideChoices(sideChoice);

			opponentRating = Integer.parseInt(str.substring(12).split(" ")[0]);

			rated = "Rated";
			if (str.indexOf("Unrated") != -1) { rated = "Unrated"; }
	    }
	    catch (NumberFormatException nfe) {
	        System.out.println("NumberFormatException : " + nfe.getMessage());
	        return;
	    }

		// A listed challenge appears once, however often it arrives; while a game is running, the
		// challenger instead gets a busy notice that echoes the challenge details.
		if (!SCI.isPlaying()) {
			if (!SCI.vectorCContains(nickname+" ["+opponentRating+"], "+time+" mins, "+side+", "+rated)) {
				SCI.addToVectorC(nickname+" ["+opponentRating+"], "+time+" mins, "+side+", "+rated);

				sendMessage(SIRCMESSAGE, "You were challenged by "+nickname);
				SCI.setSelectedChallenges();
			}
		}
		else {
			sendServerMessage("PRIVMSG "+nickname+"_q"+" :" +
							  " i-s c-u-r-r-e-n-t-l-y i-n-v-o-l-v-e-d i-n a-n-o-t-h-e-r g-a-m-e. " +
							  nickname+" ["+opponentRating+"], "+time+" mins, "+side);
		}
	}
	
	/**
	 * Only fills the one-slot buffer; the Moves thread sends it within about a second.
	 */
	public static void sendMove(String text, String nick) {
		movesText = text;
		movesNick = nick;
	}

	public static void receiveMove(String text, String nickname) {
		SCI.opponentsMove(text, nickname);
	}

	public static void opponentsTime(String text, String nickname) {
		SCI.opponentsTime(text, nickname);
	}



	/**
	 * Swaps "White" and "Black"; any other text is returned unchanged.
	 */
	public static String inverseSide(String str){
		String side = str;
		if (side.equals("White"))
			side = "Black";
		else if (side.equals("Black"))
			side = "White";
		return side;
	}

	public static void ProgressMonitorUpdateToFront() {
		if (ProgressMonitorUpdate.frame != null) {
			ProgressMonitorUpdate.frame.toFront();
		}
	}
		
	/**
	 * Does nothing while an existing engine is still connecting. Otherwise it replaces _engine
	 * with a new one registered as nick+"_q" (alternate altNick+"_q"), with SCI's client as the
	 * event listener.
	 */
	private static void connect(String server, int port) {
		if (_engine != null && !_engine.isConnected() && _engine.isConnecting()) return;


		_engine = new ChatEngine(server, port, nick+"_q", altNick+"_q", userName, fullName);
		_engine.setAppName(appName);
		_engine.setAppVersion(appVersion);
		_engine.addChatEngineListener(SCI.getClient());
		_engine.connect();
	}
	
	
	public static void setProgress(String string, int value) {
		updateMonitor.put(string.toLowerCase(), new Integer(value));
	}

	public static int getProgress(String string) {
		// Unboxes the stored Integer, so a name never passed to setProgress throws
		// NullPointerException.
		return (Integer)updateMonitor.get(string.toLowerCase());
	}

	/**
	 * Remembers the last joined channel name and maps the name, as the event reports it, to its
	 * Channel; /me and PART later look it up lower-cased.
	 */
	public void onChannelJoin(ChatEngineEvent event) {
		channelName = event.getChannel().getName();
		channelReference.put(channelName, event.getChannel());
	}

	/**
	 * Only disconnects the Channel object; frames and map entries are removed by the PART, QUIT,
	 * EXIT and connect paths.
	 */
	public void onChannelPart(ChatEngineEvent event) {
		if (event.getChannel() != null) {
			event.getChannel().disconnect();
		}
	}
	
	/**
	 * The event's colour code, when present, is used as the prefix; sendsMessage treats an unknown
	 * prefix as a colour name.
	 */
	public void onStatus(ChatEngineEvent event) {
		String code = event.getColorCode();
		if (code != null) {
			sendsMessage(code, event.getMessage());
		} else {
			sendsMessage(SERVERPREFIX, event.getMessage());
		}
	}
	
	public void onConnection(ChatEngineEvent event) {
	}

	public void onDisconnection(ChatEngineEvent event) {
	}

	private static void disconnect() {
		if (_engine != null) _engine.disconnect(); 
	}

	public static void processMessage (String str, String channel) {
		if (str.equals("")) return;
		String command = "";
		boolean cmdDone;
		// The command word runs from after the '/' to the first space, or to the end when there is
		// no space, which indexOf signals as -1 and which triggers the exception branch.
		if (str.charAt(0) == '/') {
			try {
				command = str.substring(1, str.indexOf((int) ' '));
			} catch (StringIndexOutOfBoundsException e) {
				command = str.substring(1);
			}
			cmdDone = processMessageCommand (command, str, channel);
			if (!cmdDone) {
				cmdDone = processMessageCommandClient (command, str, channel);
			}
			// Both handlers returning false, including when a handler rejects too few arguments,
			// produces the unknown-command notice.
			if (!cmdDone) sendMessage(SIRCMESSAGE, "Unknown Command : " + command);
		}

 		// Slash lines never reach this block; plain text is sent only with an engine and a
 		// non-empty channel.
 		if (_engine != null && !channel.equals("") && !str.substring(0, 1).equals("/")) {
			// Game markers are 12 and 15 characters long. They are cut off before sending, and
			// game-over text gets the board tag after boardCopy refreshes it.
			if (str.length() >= 12 && (str.substring(0, 12).equals("##GaMeoVer##") || 
				str.length() >= 15 && str.substring(0, 15).equals("##GaMesTaRtEd##"))) {
				String boardFlag = "";
				if (str.substring(0, 12).equals("##GaMeoVer##")) {
					SCI.boardCopy();
					if (SCEditorPane.boardHTMLUpdated != null) {
						boardFlag = " [board "+SCEditorPane.boardHTMLUpdated+"]";
					}
					sendServerMessage("PRIVMSG " + " " + channel + " :" + str.substring(12) + boardFlag);
				} else if (str.substring(0, 15).equals("##GaMesTaRtEd##")) {
					sendServerMessage("PRIVMSG " + " " + channel + " :" + str.substring(15));
				}
			} else {
				// Everything after "[board]" is dropped: "see [board] now" becomes "see [board
				// X]", where X is the current board value.
				if (SCEditorPane.boardHTMLUpdated != null && str.indexOf("[board]") != -1) {
					str = str.substring(0, str.indexOf("[board]")) + "[board "+SCEditorPane.boardHTMLUpdated+"]";
				}
				sendMessage(NONE, "["+nick+"] " + str);
				sendServerMessage("PRIVMSG " + " " + channel + " :" + str);
			}
 		}
	}

	public static boolean processMessageCommand (String command, String str, String channel) {
 	boolean cmdDone = false;
	// Takes the text after the first space. With no space, indexOf gives -1, so the whole line
	// comes back; "/motd" then equals "/"+command and is cleared to empty.
	String argument = str.substring(str.indexOf((int) ' ') + 1);
	if (argument.equals("/"+command)) argument = "";
	// With an engine, only server commands are handled here. Without one, only NICK and SAY are,
	// and everything else falls through to processMessageCommandClient.
	if (_engine != null) {
 		if (command.equalsIgnoreCase("KICK")) {
			if (!argument.equals("")) {
				for(int i=0; i<=players.size() -1; i++) {
				}
				try {
					int pos = argument.indexOf(" ", argument.indexOf(" ", 0));
					String channelname = "";
					String targetName = "";
					String comment = "";
					// Expects channel, target and an optional reason; the reason is everything
					// after the target, prefixed with ":".
					StringTokenizer st = new StringTokenizer(argument, " ");
					int cT = st.countTokens();
					if (cT < 2) return false;
					channelname = st.nextToken(" ");
					targetName = st.nextToken(" ");
					if (cT > 2) comment = ":"+argument.substring(argument.indexOf(targetName)+targetName.length()+1);
					if (players.contains(targetName.toUpperCase())) {
						sendServerMessage("KICK "+channelname+" "+targetName+"_q"+" "+comment);
					} else {
						sendServerMessage("KICK "+channelname+" "+targetName+" "+comment);
					}
				} catch (StringIndexOutOfBoundsException e) {
					sendServerMessage("KICK "+argument);
				}
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("JOIN")) {
			if (argument.equals("")){
				if (channels.size() == 0) {
					sendMessage(SIRCMESSAGE, "You're not in a room.");
				} else {
					// Names are collected with a leading ", ", so substring(1) leaves a leading
					// space before the first name.
					String channelNames = "";
					Enumeration eC = channels.keys();
					while (eC.hasMoreElements()) {
						String channelName = (String) eC.nextElement();
						channelNames = channelNames + ", " + channelName;
					}
					if (channels.size() < 2) {
						sendMessage(SIRCHELP, "You're currently in room : " + channelNames.substring(1) +".");
					} else {
						sendMessage(SIRCHELP, "You're currently in rooms : " + channelNames.substring(1) +".");
					}
				}
			} else {
				// A missing "#" is added. The frame is registered before the join is sent, and a
				// room already open is not joined again.
				if (! argument.substring(0, 1).equals("#")) argument = "#" + argument;
				if (! channels.containsKey(argument.toLowerCase())) {
					ChannelFrame cf = new ChannelFrame(argument);
					channels.put(argument.toLowerCase(), cf);
					_engine.sendJoin(argument);
				}
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("MOTD")) {
			insideMOTD = false;
			sendServerMessage("MOTD");
			cmdDone = true;
		} else if (command.equalsIgnoreCase("PING")) {
			SendPing("~~~~~~~~~");
			cmdDone = true;
		} else if (command.equalsIgnoreCase("PART")) {
			if (!argument.equals("")){
				if (channels.containsKey(argument.toLowerCase())) {
					if (_engine != null) {
						sendServerMessage("PART " + argument);
					}

					// Removes the frame and Channel entries under the lower-cased name and hides
					// the frame after PART is sent.
					ChannelFrame cf = (ChannelFrame) channels.remove(argument.toLowerCase());
					channelReference.remove(argument.toLowerCase());
					if ( cf != null) {
						cf.setVisible(false);
						cf = null;
					}

				} else {
					sendMessage(SIRCMESSAGE, "You're currently not in room " + argument);
				}
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("BAN")) {
			if (!argument.equals("")){
				String channelname = "";
				String targetMask = "";
				StringTokenizer st = new StringTokenizer(argument, " ");
				if (st.countTokens() < 2) return false;
				channelname = st.nextToken(" ");
				targetMask = st.nextToken(" ");
				sendServerMessage("MODE "+channelname+" +b "+targetMask);
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("REMOVEBAN")) {
			if (!argument.equals("")){
				String channelname = "";
				String targetMask = "";
				StringTokenizer st = new StringTokenizer(argument, " ");
				if (st.countTokens() < 2) return false;
				channelname = st.nextToken(" ");
				targetMask = st.nextToken(" ");
				sendServerMessage("MODE "+channelname+" -b "+targetMask);
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("WHOIS")) {
			// Only a single-word argument is sent; anything with a space is silently ignored.
			if (!argument.equals("") && argument.indexOf(" ") == -1) {
				if (players.contains(argument.toUpperCase())) {
					sendServerMessage("WHOIS "+ argument + "_q");
				} else {
					sendServerMessage("WHOIS " + argument);
				}
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("MSG")) {
			if (!SCI.isConnected()){
				sendMessage(SIRCHELP, "Not connected to server");
			} else {
				// The first word is the target and the rest is the message, which is sent and then
				// echoed into a private-chat window.
				if (!argument.equals("") && argument.indexOf(" ", 0) != -1) {
					int pos = argument.indexOf(" ", 0);
					String tarName = argument.substring(0, pos);
					String message = argument.substring(pos+1);
					if (players.contains(tarName.toUpperCase())) {
						sendServerMessage("PRIVMSG " + tarName + "_q" + " :" + message);
					} else {
						sendServerMessage("PRIVMSG " + tarName + " :" + message);
					}

					String windowStr = "";
					MsgChatFrame mCF = null;
					boolean ifContains = false;

					if ((tarName.length()) > 2 && (tarName.substring(tarName.length() - 2)).equals("_q")) {
						tarName = tarName.substring(0, tarName.length() - 2);
					}

					// Searches open private windows by title "Private chat : <target>", ignoring
					// case; when a frame has no channelInterface, windowStr keeps the previous
					// frame's title.
					for (int j = 0; ifContains == false && j <= Channel.chatWindowStack.size()-1; j++) {
						mCF = (MsgChatFrame) Channel.chatWindowStack.elementAt(j);
						if (mCF.channelInterface != null) {
							windowStr = mCF.getTitle();
						}
						if (windowStr.equalsIgnoreCase("Private chat : " + tarName)) {
							ifContains = true;
						}
					}

					if (nick.length() > 2 && nick.substring( nick.length() - 2).equals("_q")) {
						nick = nick.substring(0, nick.length() - 2);
					}
					// Without a matching window, a new one is created and pushed onto the shared
					// stack, so the next /msg to the same target reuses it.
					if (ifContains == false) {
						mCF = new MsgChatFrame("Private chat : " + tarName);
						Channel.chatWindowStack.push(mCF);
						mCF.relayTochannelInterface(nick, message, "black");
					} else {
						mCF.relayTochannelInterface(nick, message, "black");
					}
				}
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("ME")) {
			ChannelFrame cf = (ChannelFrame) channels.get(channel.toLowerCase());
			Channel ch = (Channel) channelReference.get(channel.toLowerCase());
			// Needs both the frame and the Channel: the action goes to the server and is shown
			// locally in purple.
			if (cf != null && ch != null && !argument.equals("")) {
				ch.sendAction(argument);
				sendToChannel(channel, nick + " "+argument, "Purple");
			} else if (ch == null) {
				sendMessage(SIRCMESSAGE, "You're not in a channel.");
			} else if (argument.equals("")) {
				sendMessage(ONCHANNEL, "Action not specified for command /me action.");
			}
			cmdDone = true;
		} else if (command.equalsIgnoreCase("QUIT")) {
			int choice = -1;
			String message = "Are  you  sure  you  want  to  disconnect? \n";
			JFrame frame = new JFrame("Disconnect confirmation");
			frame.setIconImage(
								Toolkit.getDefaultToolkit().getImage( "DC_images/SCIcon.gif" )
								);
			// The argument "Update" skips the dialog and counts as confirmed; otherwise the
			// temporary frame only anchors the confirmation dialog and is disposed afterwards.
			if (!argument.equals("Update")) {
				SCI.loggingOutMessage();
				choice = ACOptionPane.showConfirmDialog(frame, message,
													  "Disconnect confirmation",
													  JOptionPane.YES_NO_OPTION
													  );
			}
			frame.dispose();
			if (choice == JOptionPane.YES_OPTION || argument.equals("Update")) {
				disconnectConfirmed = true;
				String discNotified = "D-i-s-c-n-o-t-i-f-i-e-d";

				// Before leaving, the opponent gets the disconnect marker if a game is running.
				// Each room is then parted, its frame hidden, and both maps replaced with empty
				// tables.
				if (!opponentNick.equals("Player_") && SCI.isPlaying()) {
					 sendServerMessage("PRIVMSG "+opponentNick + "_q"
							 			+" :"+discNotified);
				}
				String channelname = "";
				Enumeration eC = channels.keys();
				while (eC.hasMoreElements()) {
					channelname = (String) eC.nextElement();
					ChannelFrame cf = (ChannelFrame) channels.get(channelname.toLowerCase());

					if (channels.containsKey(channelname.toLowerCase())) {
						channels.remove(channelname.toLowerCase());
						channelReference.remove(channelname.toLowerCase());


						if (_engine != null) {
							sendServerMessage("PART " + channelname);
						}
					}
					if (cf != null) { cf.setVisible(false); cf = null; }
				}
				channels = new Hashtable();
				channelReference = new Hashtable();
					// A non-empty argument other than "Update" becomes the QUIT reason.
					// sendServerMessage ends the running game as DISCONNECTED, and this works only
					// because setPlaying(false) comes after the QUIT is sent.
					if (!argument.equals("") && !argument.equals("Update")) {
						 sendServerMessage("QUIT :" + argument);
						 if (!opponentNick.equals("Player_") && SCI.isPlaying()) {
							 sendServerMessage("PRIVMSG "+opponentNick + "_q"
									 			+" :"+discNotified);
						 }
						 SCI.setPlaying(false);
					} else {
						 sendServerMessage("QUIT : exit");
						 if (!opponentNick.equals("Player_") && SCI.isPlaying()) {
							 sendServerMessage("PRIVMSG "+opponentNick + "_q"
								 			+" :"+discNotified);
						 }
						 SCI.setPlaying(false);
					}

					disconnect();

				insideMOTD = false;
				SCI.setConnectedEnabled(false);
				SCI.chatStatusWindowExit();
			} else {
				SCI.loggingOutCancelMessage();
			}			
			SCI.sideButtonsReset();
			cmdDone = true;
		} 
	}
	else
	{
		if (command.equalsIgnoreCase("NICK")) {
			if (argument.equals("")) {
				sendMessage(SIRCMESSAGE, "You're currently known as " + nick);
			} else {
				nick = argument;
				sendMessage(SIRCMESSAGE, "You're now known as " + nick);
			}
			cmdDone = true;
		}
		// "/say red hi there" shows "hi there" in red. A single word such as "/say hello" has no
		// space, so indexOf gives -1, the whole argument is kept, and it is shown in black.
		if (command.equalsIgnoreCase("SAY")) {
			if (!argument.equals("")) {
				StringTokenizer tokenizer = new StringTokenizer(argument, " ");
				String sayArg = argument.substring(argument.indexOf(" ")+1);
				String sayColor = "";
				int cT = tokenizer.countTokens();
				if (cT > 1) {
					sayColor = tokenizer.nextToken(" ");
					UserInterface ui = SCI.getUserInterface();
					ui.displayString(nick, sayArg, sayColor);
				} else {
					UserInterface ui = SCI.getUserInterface();
					ui.displayString(nick, sayArg, "black");
				}
			}
			cmdDone = true;
		}
	}
	return cmdDone;
	}

	private static boolean processMessageCommandClient (String command, String str, String channel) {
	boolean cmdDone = false;
	int index = -1;
	int[] indices = new int[MAXARGC + 1];
	// Locate every space so the command line can be split into arguments.
	do {
		index++;
		if (index == 0) {
			indices[index] = str.indexOf(" ");
		} else {
			indices[index] = str.indexOf(" ", indices[index-1] + 1);
		}
	} while (indices[index] != -1 && index < MAXARGC);

	int argc = index;
	String[] argv = new String[MAXARGC];
	for(int i = 0; i < argc; i++) {
		if (i+1 >= argc) {
			argv[i] = str.substring(indices[i] + 1);
		} else {
			argv[i] = str.substring(indices[i] + 1, indices[i+1]);
		}
	}

	if (command.equalsIgnoreCase("SERVER") || command.equalsIgnoreCase("CONNECT"))	{
		if (nick.equals("")) {
			sendMessage(SIRCMESSAGE, "You cannot connect to a server unless your NICK is set.");
		} else if (argc == 0) {
			sendMessage(SIRCMESSAGE, "Please specify a server to connect to.");
		} else {
			// When already connected, the user must confirm. Every room is then parted and QUIT
			// sent before the new connect; declining returns false.
			if (_engine != null && _engine.isConnected()) {
				JFrame frame = new JFrame("Already Connected");
				int choice = ACOptionPane.showConfirmDialog(frame, "Are you sure you want to disconnect\nand connect to another server?",
													  "Already Connected",
													  JOptionPane.YES_NO_OPTION);
				frame.dispose();
				if (choice != JOptionPane.YES_OPTION) return false;

				String channelname = "";
				Enumeration eC = channels.keys();
				while (eC.hasMoreElements()) {
					channelname = (String) eC.nextElement();
					if (_engine != null) {
						sendServerMessage("PART " + channelname);
					}
					ChannelFrame cf = (ChannelFrame) channels.remove(channelname.toLowerCase());
					channelReference.remove(channelname.toLowerCase());
					if (cf != null) { cf.setVisible(false); cf = null; }
				}
				sendServerMessage("QUIT : exit");
			}

			// insideMOTD is set before connecting. A non-numeric port only prints a notice and
			// makes no connection attempt.
			if (argc == 1) {
				insideMOTD = true;
				connect(argv[0], _port);
				SCI.setConnectedEnabled(true);
			} else {
				try {
					insideMOTD = true;
					connect(argv[0], Integer.parseInt(argv[1]));
					SCI.setConnectedEnabled(true);
				} catch (NumberFormatException e) {
					sendMessage(SIRCMESSAGE, "The Port [" + argv[1] + "]" + " is invalid.");
				}
			}
		}
		cmdDone = true;
	} else if (command.equalsIgnoreCase("EXIT")) {
		// Same teardown as /quit, but always asks, and after disconnecting calls
		// messagerelay.exit(). Any exception is printed, and cmdDone then stays false.
		try {
			int choice = -1;
			String message = "Are  you  sure  you  want  to  disconnect? \n";
			JFrame frame = new JFrame("Disconnect confirmation");
			frame.setIconImage(
				Toolkit.getDefaultToolkit().getImage( "DC_images/SCIcon.gif" )
			);
			SCI.loggingOutMessage();
			choice = ACOptionPane.showConfirmDialog(frame, message,
												  "Disconnect confirmation",
												  JOptionPane.YES_NO_OPTION
												  );
			frame.dispose();
			if (choice == JOptionPane.YES_OPTION) {
				disconnectConfirmed = true;
				String discNotified = "D-i-s-c-n-o-t-i-f-i-e-d";
				if (!opponentNick.equals("Player_") && SCI.isPlaying()) {
					sendServerMessage("PRIVMSG "+opponentNick+ "_q"
										 +" :"+discNotified);
				}
				String channelname = "";
				Enumeration eC = channels.keys();
				while (eC.hasMoreElements()) {
					channelname = (String) eC.nextElement();
					ChannelFrame cf = (ChannelFrame) channels.get(channelname.toLowerCase());
					if (channels.containsKey(channelname.toLowerCase())) {
						channels.remove(channelname.toLowerCase());
						channelReference.remove(channelname.toLowerCase());
						if (_engine != null) {
							sendServerMessage("PART " + channelname);
						}
					}
					if (cf != null) { cf.setVisible(false); cf = null; }
				}
				channels = new Hashtable();
				channelReference = new Hashtable();
					sendServerMessage("QUIT : exit");

				if (_engine != null) disconnect();
				messagerelay.exit();
				
				insideMOTD = false;
				SCI.setConnectedEnabled(false);
				SCI.chatStatusWindowExit();
			} else {
				SCI.loggingOutCancelMessage();
			}			
			SCI.sideButtonsReset();
			cmdDone = true;
		} 
		catch (Exception ex) {
			ex.printStackTrace(System.out);
		}	
	} else if (command.equalsIgnoreCase("COMMANDS") || command.equalsIgnoreCase("HELP")) {
	    sendMessage(SERVERPREFIX, "Basic commands : ");
		sendMessage(SIRCHELP, "  /commands");
		sendMessage(SIRCHELP, "  /motd");
		sendMessage(SIRCHELP, "  /join  #roomname");
		sendMessage(SIRCHELP, "  /connect server <port>");
		sendMessage(SIRCHELP, "  /me  does  some  action...");
		sendMessage(SIRCHELP, "  /whois nickname");
		sendMessage(SIRCHELP, "  /msg  nickname  message...");
		sendMessage(SIRCHELP, "  /say  message...");
		sendMessage(SIRCHELP, "  /color  color  message...");
		sendMessage(SIRCHELP, "  /part  #roomname");
		sendMessage(SIRCHELP, "  /ping");
		sendMessage(SIRCHELP, "  /exit");
	    sendMessage(SERVERPREFIX, "Room operator commands : ");
		sendMessage(SIRCHELP, "  /kick #roomname nickname reason");
		sendMessage(SIRCHELP, "  /ban #roomname hostmask");
		sendMessage(SIRCHELP, "  /removeban #roomname hostmask");
	    sendMessage(SERVERPREFIX, "For more details on each command select the \"<b>Help</b>\" menu,<br>" +
	    							  " select \"<b>Chat</b>\" and then select \"<b>Commands</b>\".");

		cmdDone = true;
	}
	return cmdDone;
	}

	/**
	 * Drops a leading ':' from a server string; an empty string hits the exception and yields "".
	 */
	private String helpExtractIRCString (String str) {
		try
		{
			if (str.charAt(0) != ':')
				return str;
			return str.substring(1);
		} catch (StringIndexOutOfBoundsException e) {
			return "";
		}
	}
		
	public static void sendToAllChannels (String str, String col) {
		sendToAllChannels("", str, col);
	}
		
	/**
	 * Broadcasts to every open frame with the given nick; the two-argument form uses an empty
	 * nick.
	 */
	public static void sendToAllChannels (String nick, String str, String col) {
		String channelname = "";
		Enumeration eC = channels.keys();
		while (eC.hasMoreElements()) {
			channelname = (String) eC.nextElement();
			sendToChannel(channelname, nick, str, col);
		}
	}
		
	public static void sendToChannel (String channel, String str, String col) {
		try {
			sendToChannel(channel, "", str, col);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}

	public static void sendSToChannel (String channel, String str, String col) {
		sendSToChannel(channel, "", str, col);
	}

	/**
	 * Looks up the frame by lower-cased name; an unknown channel is ignored. displayString and
	 * displaySString are the two display routes of the channel interface.
	 */
	public static void sendToChannel (String channel, String nick, String str, String col) {
		ChannelFrame cf = (ChannelFrame) channels.get(channel.toLowerCase());
		if (cf != null) cf.channelInterface.displayString(nick, str, col);		
	}

	public static void sendSToChannel (String channel, String nick, String str, String col) {
		ChannelFrame cf = (ChannelFrame) channels.get(channel.toLowerCase());
		if (cf != null) cf.channelInterface.displaySString(nick, str, col);
	}

	/**
	 * Marker messages are sent to the server unchanged, with markers included; only local display
	 * strips them. Game-over text to a channel whose name contains "CHESS" (any case) also carries
	 * the board tag.
	 */
	public void sendNoticeToChannel (String channel, String message){
		String boardFlag = "";
		if (SCEditorPane.boardHTMLUpdated != null && message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
			boardFlag = " [board "+SCEditorPane.boardHTMLUpdated+"]";
		}
		
		try{
			if ((channel.toUpperCase()).indexOf("CHESS") != -1 && message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
				sendServerMessage("PRIVMSG" + " " + channel + " "+":"+ message + boardFlag);
			} else if (message.indexOf("##GaMesTaRtEd##") == -1) {
				sendServerMessage("PRIVMSG" + " " + channel + " "+":"+ message);
			}
			// A game-start message skipped by the previous else-if branch is sent here, so it goes
			// out exactly once.
			if (message.indexOf("##GaMesTaRtEd##") != -1) {
					sendServerMessage("PRIVMSG" + " " + channel + " "+":"+ message);
			}
			if (message.length() > 15 && message.substring(0, 15).equals("##GaMeStarted##")) {
				sendToChannel(channel, message.substring(15), "Green");
			}
			// Game over: the text is shown without its 12-character marker, and a list thread
			// clears both players' playing flags.
			if (message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
				if ((channel.toUpperCase()).indexOf("CHESS") != -1 && message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
					sendToChannel(channel, message.substring(12) + boardFlag, "Green");
				} else if (message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
					sendToChannel(channel, message.substring(12), "Green");
				}

				ChannelFrame cf = (ChannelFrame) channels.get(channel.toLowerCase());
				updateListThread(GAME_OVER, message, cf);

			} else if (message.length() > 15 && message.substring(0, 15).equals("##GaMesTaRtEd##")) {
				sendToChannel(channel, message.substring(15), "Green");
				ChannelFrame cf = (ChannelFrame) channels.get(channel.toLowerCase());
				updateListThread(GAME_STARTED, message, cf);

				sendServerMessage("PRIVMSG"+" "+channel+" "+":"+updatingRating+channel+"  "+rating+isInGame);
			} else if (message.indexOf("##GaMesTaRtEd##") == -1 && message.indexOf("##GaMeoVer##") == -1) {
				sendToChannel(channel, message, "Green");
			}
		} catch (Exception ex){
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * Applies sendNoticeToChannel's rules to every channel in channels; the board tag is computed
	 * once and reused for each one.
	 */
	public void sendNotice(String message){
		String channelname;
		
		String boardFlag = "";
		if (SCEditorPane.boardHTMLUpdated != null && message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
			boardFlag = " [board "+SCEditorPane.boardHTMLUpdated+"]";
		}
		
		try{
			Enumeration e = channels.keys();
			while (e.hasMoreElements()) {
				channelname = (String) e.nextElement();
				
				if ((channelname.toUpperCase()).indexOf("CHESS") != -1 && message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
					sendServerMessage("PRIVMSG" + " " + channelname + " "+":"+ message + boardFlag);
				} else if (message.indexOf("##GaMesTaRtEd##") == -1) {
					sendServerMessage("PRIVMSG" + " " + channelname + " "+":"+ message);
				}
				if (message.indexOf("##GaMesTaRtEd##") != -1) {
						sendServerMessage("PRIVMSG" + " " + channelname + " "+":"+ message);
				}
				if (message.length() > 15 && message.substring(0, 15).equals("##GaMeStarted##")) {
					sendToChannel(channelname, message.substring(15), "Green");
				}
				if (message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
					if ((channelname.toUpperCase()).indexOf("CHESS") != -1 && message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
						sendToChannel(channelname, message.substring(12) + boardFlag, "Green");
					} else if (message.length() > 12 && message.substring(0, 12).equals("##GaMeoVer##")) {
						sendToChannel(channelname, message.substring(12), "Green");
					}

					ChannelFrame cf = (ChannelFrame) channels.get(channelname.toLowerCase());
					updateListThread(GAME_OVER, message, cf);

				} else if (message.length() > 15 && message.substring(0, 15).equals("##GaMesTaRtEd##")) {
					sendToChannel(channelname, message.substring(15), "Green");
					ChannelFrame cf = (ChannelFrame) channels.get(channelname.toLowerCase());
					updateListThread(GAME_STARTED, message, cf);

					sendServerMessage("PRIVMSG"+" "+channelname+" "+":"+updatingRating+channelname+"  "+rating+isInGame);
				} else if (message.indexOf("##GaMesTaRtEd##") == -1 && message.indexOf("##GaMeoVer##") == -1) {
					sendToChannel(channelname, message, "Green");
				}
			}
		} catch (Exception ex){
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * Maps the prefix to a colour, using any other prefix verbatim as the colour name, shows the
	 * text in the main pane and plays the connected sound on every call.
	 */
	public static void sendMessage (String prefix, String text) {
		String color = "Black";
		if (prefix.equals(""))
			color = "Black";
		else if (prefix.equals("^^ "))
			color = "Purple";
		else if (prefix.equals("~~ "))
			color = "Green";
		else if (prefix.equals("-- "))
			color = "Orange";
		else if (prefix.equals("** "))
			color = "Blue";
		else
			color = prefix;

		UserInterface ui = SCI.getUserInterface();
		ui.displayString("", text, color);
		SCI.connectedSound();
	}

	/**
	 * Same colour mapping as sendMessage, but it shows the text through displaySString.
	 */
	public static void sendsMessage (String prefix, String text) {
		String color = "Black";
		if (prefix.equals(""))
			color = "Black";
		else if (prefix.equals("^^ "))
			color = "Purple";
		else if (prefix.equals("~~ "))
			color = "Green";
		else if (prefix.equals("-- "))
			color = "Orange";
		else if (prefix.equals("** "))
			color = "Blue";
		else
			color = prefix;

		UserInterface ui = SCI.getUserInterface();
		ui.displaySString("", text, color);
		SCI.connectedSound();
	}

	/**
	 * Does nothing without an engine. The string needs at least four characters for the QUIT
	 * check: after a QUIT is sent, a running game ends as DISCONNECTED with the local player
	 * losing, White giving TWO_WON and Black giving ONE_WON with the opponent as White.
	 */
	public static void sendServerMessage(String str) {
		if (_engine != null) {
			_engine.sendCommand(str);
			if ((str.substring(0,4)).equals("QUIT")) {
				if (SCI.isPlaying()) {
					if (SCI.getOfferSide().equals("White"))
						SCI.getClient().endGame(DISCONNECTED, TWO_WON, SCI.getNick(), SCI.getOpponentNick());
					else
						SCI.getClient().endGame(DISCONNECTED, ONE_WON, SCI.getOpponentNick(), SCI.getNick());
				}
			}
		}
	}
	
	public void opponentAccepted(String oppNick, String challengeData) {
		SCI.opponentAccepted(oppNick, challengeData);
	}

	public void withdrawChallenge() {
		SCI.withdrawChallenge();
	}

	public void endGame(int quit, int result, String white, String black) {
		SCI.endGame(quit, result, white, black);
	}
	
	/**
	 * Each call starts a new thread; the lock covers only thread creation, not the list edits the
	 * thread makes.
	 */
	public synchronized void updateListThread(int code, String msg, ChannelFrame cf) {
        ListUpdateThread cm = new ListUpdateThread(this, code, msg, cf);
        cm.start();
    }

    /**
     * Carries one message and frame into a background list update. Codes other than GAME_STARTED
     * leave playing false.
     */
    static class ListUpdateThread extends Thread {
		int methodID;
		String txt = "";
		ChannelFrame cf = null;
		boolean playing = false;
        public ListUpdateThread(RCClient client, int code, String msg, ChannelFrame cf) {
           super();
           methodID = code;
           txt = msg;
           this.cf = cf;

           if (methodID == GAME_STARTED) {
				playing = true;
		   }
	   	   if (methodID == GAME_OVER) {
				playing = false;
		   }
        }

        public void run() {
           String nick1 = "";
           String nick2 = "";
           // Nothing happens unless both tile_a and tile_b font tags and a closing tag are
           // present. "<font color=tile_a>ann</font>... <font color=tile_b>bob</font>" yields
           // nick1 "ann" and nick2 "bob".
           if (txt.indexOf("<font color=tile_a>") != -1 &&
		   		txt.indexOf("<font color=tile_b>") != -1 &&
		   		txt.indexOf("</font>") != -1) {
				nick1 = txt.substring(txt.indexOf("<font color=tile_a>")+"<font color=tile_a>".length(),
										txt.indexOf("</font>", txt.indexOf("<font color=tile_a>")));
				nick2 = txt.substring(txt.indexOf("<font color=tile_b>")+"<font color=tile_b>".length(),
										txt.indexOf("</font>", txt.indexOf("<font color=tile_b>")));

				int index = -1;
				String name = "";

				if (cf != null && ( cf.channelInterface.contains(nick1) ) ) {
					index = cf.channelInterface.indexOf(nick1);

					// The list entry's display name is the text between <b> and </b>, minus any
					// leading "@". The entry is removed and re-added with the new playing flag,
					// keeping the "@" for operators, and the list is re-sorted.
					name = (String) cf.channelInterface.mN.elementAt(index);
					name = name.substring(name.indexOf("<b>") +"<b>".length(), name.indexOf("</b>"));
					if (name.substring(0,1).equals("@")) {
						name = name.substring(1);
					}

					if (cf.channelInterface.containsWithOPs("@" + nick1)) {
						 cf.channelInterface.removeUser(nick1);
						 cf.channelInterface.addUser("@" + name, true, playing);
					} else {
						 cf.channelInterface.removeUser(nick1);
						 cf.channelInterface.addUser(name, true, playing);
					}
				   cf.channelInterface.quickSort();
				}

				if (cf != null && ( cf.channelInterface.contains(nick2) ) ) {
					index = cf.channelInterface.indexOf(nick2);
					name = (String) cf.channelInterface.mN.elementAt(index);
					name = name.substring(name.indexOf("<b>") +"<b>".length(), name.indexOf("</b>"));
					if (name.substring(0,1).equals("@")) {
						name = name.substring(1);
					}

					if (cf.channelInterface.containsWithOPs("@" + nick2)) {
						 cf.channelInterface.removeUser(nick2);
						 cf.channelInterface.addUser("@" + name, true, playing);
					} else {
						 cf.channelInterface.removeUser(nick2);
						 cf.channelInterface.addUser(name, true, playing);
					}
					cf.channelInterface.quickSort();
				}
		   }
        }
	}

    public synchronized void updateListNickThread() {
        ListUpdateNickThread cm = new ListUpdateNickThread(this);
        cm.start();
    }

    /**
     * Its fields are scratch space for run; the constructor ignores the client argument.
     */
    static class ListUpdateNickThread extends Thread {
		String channelName = "";
		String ratedPlayer = "";
		int index;
		ChannelFrame cf = null;
		boolean playing = false;
        public ListUpdateNickThread(RCClient client) {
           super();
        }

        /**
         * For every channel listing the own nick, it rewrites the parenthesised rating with the
         * current one, so "ann (1500)" with rating 1512 becomes "ann (1512)", and re-adds the
         * entry with playing false.
         */
        public void run() {
				Enumeration eC = channels.keys();
				while (eC.hasMoreElements()) {
         	    	channelName = (String) eC.nextElement();
					cf = (ChannelFrame) channels.get(channelName.toLowerCase());

					if (cf != null && ( cf.channelInterface.contains(nick) ) ) {
						index = cf.channelInterface.indexOf(nick);
						ratedPlayer = ((String) cf.channelInterface.mN.elementAt(index));
						ratedPlayer = ratedPlayer.substring(ratedPlayer.indexOf("<b>") +"<b>".length(), ratedPlayer.indexOf("</b>"));
						if (ratedPlayer.substring(0,1).equals("@")) {
							ratedPlayer = ratedPlayer.substring(1);
						}

						if (ratedPlayer.indexOf(" (") != -1 && ratedPlayer.indexOf(")") != -1) {
							ratedPlayer = ratedPlayer.substring(0, ratedPlayer.indexOf(" (")) + " (" + rating + ")";
						}

						if (cf.channelInterface.containsWithOPs("@" + nick)) {
							 cf.channelInterface.removeUser(nick);
							 cf.channelInterface.addUser("@" + ratedPlayer, true, false);
						} else {
							 cf.channelInterface.removeUser(nick);
							 cf.channelInterface.addUser(ratedPlayer, true, false);
						}
						cf.channelInterface.quickSort();
					}
				}
        }
	}
}
