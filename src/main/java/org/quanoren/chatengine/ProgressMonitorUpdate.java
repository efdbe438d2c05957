/*
 * Walks a token list of nicks for one channel, adds each new nick to the channel's user panel,
 * records nicks marked "_q" in RCClient.players, and sends this client's rating to players not yet
 * notified. The three-argument constructor does all of this synchronously through start, which
 * creates a second instance with the no-argument constructor to serve as the panel holding the bar
 * and label. frame, pbar and label are static, so one progress window exists at a time, and
 * finaliseProgress clears them. The calling thread sleeps 100 ms per nick and 2 s per rating
 * message.
 */
package org.quanoren.chatengine;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressMonitorUpdate
   extends JPanel
{
    /**
     * Static, so all instances share a single window, bar and label; setFrameToFront and
     * finaliseProgress reach them without an instance.
     */
    public static ProgressFrame frame = null;
    static JProgressBar pbar;
    static JLabel label;
    
    final int sizeX = 200;
    final int sizeY = 50;
    
    long currentTime = System.currentTimeMillis();
    long previousTime = System.currentTimeMillis();
    String updateMessage = "Updating Stats...";
    /**
     * Appended to the rating message while a game is in progress.
     */
    public String isInGame="i-s-P-l-a-y-i-n-g";
    StringTokenizer toker;
    ChannelFrame cf;
    String chans;
    int count = 0;
    int tokerCount;
    int maxCount = 100;
    String clientInfoUpdating = " U-p-d-a-t-i-n-g C-l-i-e-n-t I-n-f-o...";
    String inGame = " I-n G-a-m-e...";
    /**
     * Starts each rating message, followed by chans, two spaces and RCClient.rating.
     */
    String updatingRating = "U-p-d-a-t-i-n-g R-a-t-i-n-g...";
    String user, nick;
    boolean player = false;
    String channelName="";
    
    /**
     * Returns only after start has processed every token and closed the window.
     */
    public ProgressMonitorUpdate(StringTokenizer toker, ChannelFrame cf, 
                                 String chans)
    {
       this.toker = toker;
       this.cf = cf;
       this.chans = chans;
       start();
    }
   
    /**
     * A panel-only instance; it replaces the static bar and label each time it is created.
     */
    public ProgressMonitorUpdate()
    {
        pbar = new JProgressBar();
        pbar.setMinimum(0);
        pbar.setMaximum(100);
        label = new JLabel("Updating stats...0% completed");
        add(label);
        add(pbar);
    }
    
    /**
     * Records the previous and current send times, sends the command, then pauses 2 s; an
     * interruption ends the pause early and is ignored.
     */
    public void sendCommand(String command)
    {
       previousTime = currentTime;
       currentTime = System.currentTimeMillis();
            
       RCClient.sendServerMessage(command);
       
       try
       {
         Thread.sleep(2000); 
       }
       catch(InterruptedException ie)
       {
       }              
    }

    /**
     * The null checks matter because finaliseProgress sets the bar and label to null.
     */
    public void updateBar(int newValue) 
    {
        if(label != null)
           label.setText("Updating stats..."+newValue+"% completed");
        if(pbar != null)
           pbar.setValue(newValue);
        if(frame != null)
           frame.toFront();
    }
    
    /**
     * After a 2 s pause, hides the window, resets the cursor, drops the static bar and label, then
     * disposes of the frame; frame must be non-null when this is called.
     */
    static void finaliseProgress()
    {
      try
      {
        Thread.sleep(2000);
      }
      catch(InterruptedException e)
      {
      }
   
      frame.setVisible(false);
      RCClient.SCI.setCursorReset();  
      pbar = null;
      label = null;       
      frame.dispose();
      frame = null;
    }
    
    public void start()
    {           
       final ProgressMonitorUpdate monitor = 
          new ProgressMonitorUpdate();
                   
       frame = new ProgressFrame("Updating stats...");
       // The user cannot close the window while the update runs.
       frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);              
       frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif")); 
       frame.setContentPane(monitor);
       frame.setResizable(false);
       frame.pack();
       Toolkit tk = Toolkit.getDefaultToolkit();
       // Centres the window using the fixed sizeX and sizeY rather than the packed size.
       frame.setLocation((tk.getScreenSize().width/2)-(sizeX/2), 
                            (tk.getScreenSize().height/2)-(sizeY/2));      
       frame.setVisible(true);
      
       // The count is taken before any token is consumed, so the loop runs once per nick.
       tokerCount = toker.countTokens();
              
       int lastPercent = 0; 
       
       RCClient.SCI.setCursorWaiting();
       
       try
       { 
           for(int k=0; k<=tokerCount-1; k++)
           {
               double a = new Integer(tokerCount).doubleValue();
               double b = new Integer(k).doubleValue();
            
               // The percentage truncates k/count; for example, four tokens give 0, 25, 50 and 75,
               // so the loop never reaches 100.
               double result = ((b/a)*100);
               final int percent = (int)result;
               lastPercent = percent;
           
               user = toker.nextToken();
               
               nick = user;
               player = false;
            
               if(user.length() > 2)
                  if(user.substring(user.length()-2).equals("_q"))
                  {                                     
                     player = true;
                     nick = user.substring(0,user.length()-2);
                  }                     
                          
	       // Only nicks that are not yet listed and are not this client's own nick, with or
	       // without "@", are added.
	       if(!cf.channelInterface.contains(nick) && !RCClient.nick.equals(nick) &&
	          !("@"+RCClient.nick).equals(nick))
	       {
                  cf.channelInterface.addUser(nick, false, false);
                  
                  if(!RCClient.players.contains(nick.substring(nick.startsWith("@") ? 1 : 0).toUpperCase()) && player)
                  {
		     RCClient.players.addElement(nick.substring(nick.startsWith("@") ? 1 : 0).toUpperCase());             
                  }  
                  
                  player = false;
                  
                  // A player's entry is replaced by the raw "_q" form of the nick.
                  if(user.length() > 2)
                  if(user.substring(user.length()-2).equals("_q"))
                  {            
                     cf.channelInterface.removeUser(user);
                     cf.channelInterface.addUser(user, true,false);
                     
                     // Send the player this client's rating once.
                     if(!RCClient.ratingNotified.contains(nick.toUpperCase()))
                     {
		        if(user.substring(0,1).equals("@"))
		        {
		          if(RCClient.SCI.isPlaying())
		            sendCommand("PRIVMSG "+user.substring(1)+" :"+
                                 updatingRating+
                                 chans+"  "+
                                 RCClient.rating+isInGame);
		          else
		            sendCommand("PRIVMSG "+user.substring(1)+" :"+
                                 updatingRating+
                                  chans+"  "+
                                 RCClient.rating);
		        }		   
		        else
		        {
                          if(RCClient.SCI.isPlaying())
                            sendCommand("PRIVMSG "+user+" :"+
                                 updatingRating+
                                 chans+"  "+
                                 RCClient.rating+isInGame);
                          else
                            sendCommand("PRIVMSG "+user+" :"+
                                 updatingRating+
                                  chans+"  "+
                                 RCClient.rating);
		        }
                     }
                  }           
	       }
	       else if(RCClient.nick.equals(nick) || ("@"+RCClient.nick).equals(nick))
	       {
		 if(RCClient.SCI.isPlaying())
		   cf.channelInterface.addUser(RCClient.nickWithoutRating(
		                             user)+
		                             " ("+RCClient.rating+")",
		                             true, true);
		 else
		   cf.channelInterface.addUser(RCClient.nickWithoutRating(
		                             user)+
		                             " ("+RCClient.rating+")",
		                             true, false);
	       }
               
               RCClient.setProgress(nick, k);
               // Register users marked with _q as players.
            
               nick = user;
            
               if(nick.length() > 2)
                  if(nick.substring(nick.length()-2).equals("_q"))
                  {
                     nick = nick.substring(0, nick.length()-2);
		     
		     if(nick.substring(0,1).equals("@"))
		       nick = nick.substring(1);
                  
                     if(!RCClient.players.contains(nick.toUpperCase()))
                     {
		       RCClient.players.addElement(nick.toUpperCase());  
                     }
                  }           
               
               try
               {
                  // The bar update is posted to the event thread; then this thread pauses 100 ms
                  // before the next nick.
                  SwingUtilities.invokeLater(new Runnable () 
                      {
                              public void run() 
                              {
                                 monitor.updateBar(percent);
                              }
                              });
                  Thread.sleep(100); 
               }
               catch(InterruptedException ie)
               {
               }           
            } 
        }
        
        finally
        {
           // This also runs if the loop throws: the bar is forced to 100, the window is closed,
           // and then the user list is sorted.
           if(lastPercent < 100)
           {
              monitor.updateBar(100);
           }
           
           finaliseProgress();
	   cf.channelInterface.quickSort();
        }
    }   
    
    public static void setFrameToFront()
    {
      if(frame != null)
         frame.toFront();
    }
    
    /**
     * A fixed size is used as both the minimum and the preferred size.
     */
    public Dimension getMinimumSize()
    {
        return new Dimension(sizeX, sizeY);
    }
    
    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }        
}
