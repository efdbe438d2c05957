import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.quanoren.chatengine.ACOptionPane;
import org.quanoren.chatengine.ChannelFrame;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener, MouseListener, WindowFocusListener, SInterface {
    public static sIRC chatStatusWindow = null;
    public Universe game = new Universe(this);
    BoardCanvas boardCanvas = new BoardCanvas(game);
    //...................................................................................
    SoundList soundList = new SoundList();
    URL codeBase;
    String fileSeparator = File.separator;
    //...................................................................................
    boolean newBegining = false;
    PrizeMoneyPanel prizeMoneyPanel = null;
    //...................................................................................
    MouseUse mouseOnBoard = new MouseUse(this);
    TimeLeft timeLeftQ = new TimeLeft(this);
    TimeLeft timeLeftK = new TimeLeft(this);
    BrowseText movesBrowse = new BrowseText(this);
    JMenuItem reset = null;
    JCheckBoxMenuItem positionalSetup = null;

    static boolean abortOfferSent = false;
    static boolean abortOffered = false;
    static boolean abortAccepted = false;
    static boolean drawOfferSent = false;
    static boolean drawOffered = false;
    static boolean drawAccepted = false;

    public String QPlayer = "Player1";
    public String KPlayer = "Player2";
    public String offerSide = "";
    public boolean playing = false;

    public int NA = -2;
    public int ABORT = -1;
    public int RESIGN = 0;
    public int OUT_OF_TIME = 3;
    public int DRAWN = 5;
    public int ONE_WON = 6;
    public int TWO_WON = 7;

    Component makeTextPanel(String text) {
        JPanel panel = new JPanel(false);
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(0);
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

    public void windowGainedFocus(WindowEvent event) {
        setFrontFrame();
    }

    public void windowLostFocus(WindowEvent event) {
        setFrontFrame();
    }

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
        StringBuffer stringBuffer = new StringBuffer();
        String abortPrompt = stringBuffer.append(chatStatusWindow.opponentNick).append(" wants to abort this game.\n").append("Do you want to abort this game?\n").toString();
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
        StringBuffer stringBuffer = new StringBuffer();
        RCClient.sendMessage("~~ ", stringBuffer.append(chatStatusWindow.opponentNick).append(" has declined your request to abort.").toString());
    } //opponentDeclinedAbort

    public void opponentRequestedDraw() {
        String opponentLetter = new String("");
        int availableSquares = -1;
        StringBuffer stringBuffer = new StringBuffer();
        String drawPrompt = stringBuffer.append(chatStatusWindow.opponentNick).append(" has offered you a draw.\n").append("Do you want to accept this offer?\n").toString();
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
        StringBuffer stringBuffer = new StringBuffer();
        RCClient.sendMessage("~~ ", stringBuffer.append(chatStatusWindow.opponentNick).append(" has declined your offer to draw.").toString());
    } //opponentDeclinedDraw

    public void opponentResigned() {
        timeLeftQ.pause();
        timeLeftK.pause();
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
        FileAccessThread f = new FileAccessThread(this, UPDATE_RATING, 0, insideEndGame);
        f.start();
    }//updateRatingThread

    void updateOpponentRatingThread(int rating) {
        FileAccessThread f = new FileAccessThread(this, UPDATE_OPP_RATING, rating, true);
        f.start();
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
                    String uNick = "";
                    Enumeration here = RCClient.channels.keys();

                    while (here.hasMoreElements()) {
                        uNick = (String) here.nextElement();
                        ChannelFrame channelFrame = (ChannelFrame) RCClient.channels.get(uNick.toLowerCase());
                        if (RCClient.channels.containsKey(uNick.toLowerCase())) {
                            RCClient.channels.remove(uNick.toLowerCase());
                            RCClient.channelReference.remove(uNick.toLowerCase());
                            if (RCClient._engine != null) {
                                RCClient.sendServerMessage(new StringBuffer().append("PART ").append(uNick).toString());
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
                    RCClient.processMessageCommand("QUIT", "Update", "");
                }
            }
        }
    } //databaseUpdate
} //DryChess
