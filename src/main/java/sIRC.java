/*
 * Opens the status window for the online chat connection and exposes it to the rest of the game
 * through static members. The constructor stores the DryChess in static C, builds a UserInterface
 * panel and an RCClient, then shows the frame. Other classes add or remove users, read nicknames
 * and send messages through static calls that forward to the shared userinterface and rcclient.
 * Closing the window does not dispose it; the adapter sends "/exit" when connected. Any focus
 * change asks the game to bring its frame forward.
 */
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Random;

import javax.swing.JFrame;

import org.quanoren.chatengine.MessageRelay;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;
import org.quanoren.chatengine.UserInterface;

@SuppressWarnings("deprecation")
public class sIRC extends JFrame implements MessageRelay, WindowFocusListener {

  // statics
  private static final String VERSION = "1.0";
  private static final String VERDATE = "2001.05.07";
  private static final String TITLE                  = "DryChess 1.0";
  private static final String DESCRIPTION            = "Online Chess Client";

  public static UserInterface userinterface;
  public static RCClient rcclient;
  public SInterface SCI;
  /**
   * Static and assigned in the constructor, so the most recently built window sets the game that
   * every static method and the adapter use.
   */
  public static DryChess C;
  public static sIRC s;

  /**
   * Kept as statics so any class can read or set the nicknames without a window reference.
   */
  public static String playerNick = "";
  public static String opponentNick = "";
  public String side = "";

  /** ***************************************************
   *  Constructor
   *****************************************************/
  @SuppressWarnings("static-access")
  public sIRC(Object c)         {
    super("D r y C h e s s   [1 . 0 7]   S t a t u s   W i n d o w");
    this.C=(DryChess)c;
    // Closing is left to sIRCWindowAdapter rather than the default frame behaviour.
    this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
    addWindowListener(new sIRCWindowAdapter(this));
    addWindowFocusListener(this);

    this.userinterface=new UserInterface(this);
    // The client gets both the game and this frame, through which messages are relayed back.
    rcclient = new RCClient(C,this);
        this.getContentPane().add(userinterface);
        this.pack();
    // Set after pack, so this fixed size replaces the packed size.
    this.setSize(700,500);
    this.show();
  }

  /*****************************************************
   *   Functions from the ui package to be called from others
   *****************************************************/
  public boolean isConnected()  {
      // _engine is null until a connection exists, so this reports false in that case.
      if(rcclient._engine!=null)
          return rcclient._engine.isConnected();
      else
          return false;
  }

  public static void addUser(String name) {
    userinterface.addUser(name);
  }

  public static void removeUser(String name) {
    userinterface.removeUser(name);
  }

  public static void removeAllUsers() {
    userinterface.removeAllUsers();
  }

  public void receiveChallenge(String nick, String sideChoice) {
    rcclient.receiveChallenge(nick,sideChoice);
  }

  public static void setOpponentNick(String nick) {
    opponentNick=nick;
  }

  public static void setPlayerNick(String nick) {
    playerNick=nick;
  }

  public static String getOpponentNick() {
    return opponentNick;
  }

  public static String getPlayerNick() {
    return playerNick;
  }

  public static String getNick() {
    return rcclient.getNick();
  }

  public static boolean contains(String nick) {
    return userinterface.contains(nick);
  }

  public void setTitle(String Name) {
    super.setTitle(Name);
  }

  public void getRating()       {}

  public String getSide() {
    return side;
  }

  public void setSide(String inComing) {
    side = inComing;
    // "Random" is replaced by one of two choices: nextInt(2) yields index 0 or 1 for
    // getSideChoices.
    if (side.equals("Random")) {
        Random random = new Random();
        int sideIndex = random.nextInt(2);
        side=C.getSideChoices(sideIndex);
    }
  }

  public String getVersion()    {
    return VERSION + " " + VERDATE;
  }

  /**
   * Shows the text with a fixed "Black" setting, whatever colour c is passed.
   */
  public void relayToUserInterface(String from,Color c) {
    userinterface.displayString("",from,"Black");
  }

 private static class sIRCWindowAdapter extends WindowAdapter {
    private final sIRC sirc;

    private sIRCWindowAdapter(sIRC sirc) {
      this.sirc=sirc;
    }

 /**
  * Sends "/exit" only when connected; the game is told to update its ready state only if the
  * client confirmed the disconnect. Any exception is swallowed.
  */
 public void windowClosing(WindowEvent e){
    try { 
    if(rcclient._engine.isConnected()) {
         RCClient.processMessage("/exit", "");
             if(RCClient.disconnectConfirmed) {
	     	C.updateReady();
             }
    }
   	}
   	catch (Exception ex) {}
   	// Reset even after a swallowed exception, so the next close needs a fresh confirmation.
   	RCClient.disconnectConfirmed = false;
    }
  }


  public void sendMessage(String to, String message) {
    rcclient.sendMessage(to,message);
  }

  public void sendServerMessage(String message) {
    rcclient.sendServerMessage(message);
  }

  public String[] getClassVersions() {
     return new String[]{""};
  }

  public void exit()            {

  }


  /**
   * Gaining and losing focus both call the same method.
   */
  public void windowGainedFocus(WindowEvent e) {
    C.setFrontFrame();
  }
  
  public void windowLostFocus(WindowEvent e) {
    C.setFrontFrame();
  }
}
