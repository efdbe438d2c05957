import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import org.quanoren.chatengine.ChannelFrame;
import org.quanoren.chatengine.RCClient;
import org.quanoren.chatengine.SInterface;

public class DryChess extends JFrame implements ActionListener,MouseListener,WindowFocusListener,SInterface{
	
	public static sIRC chatStatusWindow=null;
	 
	String fileSeparator = File.separator; 
	JTextArea playerStatsText=new JTextArea("",18,1);
	JTextArea prizeText=new JTextArea("",4,20);
	
	public static class Counter {
	    Toolkit toolkit;
	    Timer timer;
	    private final DryChess owner;

		public Counter(DryChess chess) {
			owner = chess;
	        toolkit = Toolkit.getDefaultToolkit();
	        timer = new Timer();
	        timer.schedule(new RemindTask(this),
	                       0,        //initial delay
	                       1 * 1000);  //subsequent rate
	    }
	    
		static class RemindTask extends TimerTask {
			private final Counter counter;

			RemindTask(Counter counter) {
				this.counter = counter;
			}

		        public void run() {
		        	RCClient.totalCount++;
		        	
		        	//Cap the count at 30 days of seconds plus one
		        	if (RCClient.totalCount>30*24*60*60+1) 
				    			RCClient.totalCount=30*24*60*60+1;
		        }
		    
	    }
	    
	}	
	
	int SERVER_UPDATE=1;
	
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
String switchString="";
String nickPassed = "";
			
				//Refresh the player's rating shown in each channel's user list
		    	Enumeration enumeration = chatStatusWindow.rcclient.channels.keys();
				while (doRefresh==true && enumeration.hasMoreElements()) {
					switchString=(String)enumeration.nextElement();
						
					 	channelFrame2 = (ChannelFrame)chatStatusWindow.rcclient.
						channels.get(switchString.toLowerCase());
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

						if (!(nickPassed.indexOf(" (")==-1) && !(nickPassed.indexOf(")")==-1))
							nickPassed=nickPassed.substring(0,nickPassed.indexOf(" (")+2)+
								chatStatusWindow.rcclient.rating+")"
								;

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
		
		if (chatStatusWindow.rcclient.convertB((String[])chessStack1
		.elementAt(0)).equals("Player Name 1")){
			
			c_db=new C_db(); 
			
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

    	int totalSeconds = 
    	Integer.parseInt(removeSpace(
        chatStatusWindow.rcclient.convertB(
        (String[])chessStack2
        .elementAt(0))));
       	
        //The default name marks an unregistered player
        if (name.equals("Player Name 1")){
       		
       		chatStatusWindow.rcclient.registered=false;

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
    
	public synchronized void addDollars(){
			
       updateRatingThread(true);
		
	}	
	
	    //Constants	
		
		public int NA=-2;
		public int ABORT=-1;
		public int RESIGN=0;
	    public int CHECKMATE=1;
	    public int DISCONNECTED=2;
	    public int OUT_OF_TIME=3;
	    public int DRAWN_TIME=4;
	    public int DRAWN=5;
	    public int DRAWN_REPETITION=55;
	    public int ONE_WON=6;
	    public int TWO_WON=7;
		
}
//End of DryChess class
