/*
 * Declares what the engine needs from the client's front end: sound cues while connecting,
 * reactions to an opponent's abort, draw and resign messages, challenge handling, move and clock
 * updates, two sets of time-left operations, and cursor, window and button state. It holds no
 * code, so the implementing class decides what each call does. getClient and getUserInterface hand
 * back the RCClient and UserInterface objects the implementation works with.
 */
package org.quanoren.chatengine;

public interface SInterface {

   public UserInterface getUserInterface();

   public String boardStatus();
   public void boardCopy();

   public void movesPanelSetText(String movesText);

   public boolean isConnected();

   public void connectingSound();

   public void connectingSoundStop();

   public void connectedSound();

   public void connectedSoundStop();

   public void setSelectedChallenges();

   public void opponentRequestedAbort();
   public void opponentAcceptedAbort();
   public void opponentDeclinedAbort();

   public void opponentRequestedDraw();
   public void opponentAcceptedDraw();
   public void opponentDeclinedDraw();

   public void opponentResigned();

   public String getSideChoices(int i);
   public String getTimeChoices(int i);

   /**
    * The two add methods are paired with vectorCContains and vectorSContains, which query the same
    * two collections.
    */
   public void addToVectorC(String s);
   public void addToVectorS(String s);

   public boolean vectorCContains(String s);
   public boolean vectorSContains(String s);

   public void setOffer(String s1,int i1,int i2,String s2);

   public void opponentsMove(String moves, String oppnick2);
   public void opponentsTime(String oppTimeLeft, String oppnick2);

   public boolean isPlaying();

   public void oppAlreadyReceivedChal(String oppnick);
   public void opponentAlreadyPlaying(String requestednick, String offernick);
   public void opponentWithdrawn(String requestednick, String offernick);
   public void opponentAccepted(String requestednick, String offernick);
   public void declineChallenge();
   public void withdrawChallenge();
   public void opponentDeclined(String oppnick, String notifynick);

   public boolean changeInState();

   public RCClient getClient();

   public void setPlaying(boolean playingbool);
   public void endGame(int q, int k, String whiteNick, String blackNick);

   public String getNick();
   public String getOpponentNick();
   public String getOfferSide();
   public String getTimeLeftQ();
   public String getTimeLeftK();
   public String getResult();

   public void pauseTimeLeftQ();
   public void pauseTimeLeftK();
   public void initializeTimeLeftQ();
   public void initializeTimeLeftK();
   public void setFinalTimeLeftQ();
   public void setFinalTimeLeftK();

   /**
    * Declared as two setters and a boolean query over one ready state.
    */
   public void updateReady();
   public void updateNotReady();
   public boolean updateCheck();

   public void setConnectedEnabled(boolean setBool);

   public void chatStatusWindowExit();

   public void setFrontFrame();

   public void setCursorWaiting();
   public void setCursorReset();

   public void loggingOutMessage();
   public void loggingOutCancelMessage();

   public void chatStatusWindowClose();

   public void cSWTextfieldSetEnabled(boolean b);

   public void sideButtonsReset();

}
