/*
 * Counts a player's clock down as an "MM:SS" string. start creates a Timer and schedules a
 * one-shot RemindTask. While a DryChess is attached and the time is not "00:00", each run
 * schedules the next run a second later, takes a second off if not paused, and rewrites both
 * players' time areas. At "00:00" the timer is cancelled and the game is ended if still playing.
 * pause and restart only flip a flag, so ticks keep running and simply stop changing the time.
 */
import java.util.Timer;
import java.util.TimerTask;

public class TimeLeft {
	
	public TimeLeft() {
		super();
	}
	
	public TimeLeft(Object chess) {
		C=(DryChess)chess;
	}
	
	//the time remaining as a string in the format ("MM:SS")
	private String time = "--:--";
	/**
	 * Static, so the game passed to any constructor is shared by every TimeLeft; while it is null,
	 * a tick takes the standalone branch below.
	 */
	private static DryChess C = null;
	/**
	 * Starts true, so a new clock does not change until start or restart clears it.
	 */
	private boolean pause = true;
	
	public Timer timer = null;
	
	public void start() {
		pause = false;
		timer = new Timer();
		timer.schedule( new RemindTask(this), 1000);  //1 Second
	}
	
	
	public boolean isPaused() {
		return pause;
	}
	
	public void pause() {
		pause = true;
	}
	
	public void restart() {
		pause = false;
	}
	
	
	static class RemindTask extends TimerTask {
		@Override
		public void run() {
			
			if ( C == null ) {
				if ( timeLeft.pause == false )
					this.timeLeft.increaseSecondsBy(1);
				return;
			}
			
			if( this.timeLeft.getTime().equals("00:00") ) {
				this.timeLeft.pause();
				this.timeLeft.timer.cancel(); this.timeLeft.timer = null; // the next game starts a new one
				if( C.isPlaying() )
					C.endGame();
				return;
			}
			else {
				// Rescheduled before the playing and pause checks, so ticks continue between games
				// and while paused.
				timeLeft.timer.schedule( new RemindTask(timeLeft), 1000);  //1 Second
			}
			
			if ( !C.isPlaying() ) {
				return;
			}
			
			if( timeLeft.pause == false ) {
						
				this.timeLeft.decreaseSecondsBy(1);
				
				
				// firstRow only decides which text area shows which clock; the Q clock is always
				// labelled White and the K clock Black.
				if (C.game.firstRow == 1) {
					C.TimeTextAreaWhite.setText(	" Player (White): " + C.QPlayer + "\n" +
												" Time remaining : " + C.timeLeftQ.getTime());		
					C.TimeTextAreaBlack.setText(	" Player (Black): " + C.KPlayer + "\n"  +
												" Time remaining : " + C.timeLeftK.getTime());
				}
				else {
					C.TimeTextAreaBlack.setText(	" Player (White): " + C.QPlayer + "\n" +
												" Time remaining : " + C.timeLeftQ.getTime());		
					C.TimeTextAreaWhite.setText(	" Player (Black): " + C.KPlayer + "\n"  +
												" Time remaining : " + C.timeLeftK.getTime());					
				}
				
				
			}
		}
		
		 RemindTask(TimeLeft timeLeft) {
			this.timeLeft = timeLeft;
		}
		
		private final TimeLeft timeLeft;
	};
	
	
	/**
	 * Leaves "--:--" and "00:00" untouched. Example: "05:00" minus 1 gives 0 - 1 < 0, so a minute
	 * is borrowed: 4 minutes and 59 seconds, padded to "04:59".
	 */
	public void decreaseSecondsBy (int secondsDecrease) {
		if( time.equals("--:--") || time.equals("00:00") )
			return;
		
		//string assumed to be in format MM:SS
		int minutes = Integer.parseInt(time.substring(0,2));
		int seconds = Integer.parseInt(time.substring(3,5));

		int Mdecrease = secondsDecrease/60;
		int Sdecrease = secondsDecrease%60;
		
		int Mleft;
		int Sleft;
		
		if( seconds-Sdecrease < 0 ) { //not enough seconds left, borrow a minute
			Mleft = minutes-(Mdecrease+1);
			Sleft = 60+seconds-Sdecrease;
		}
		else
			if( minutes-Mdecrease < 0 ) {  //if time reached 00:00
				Mleft = 0;
				Sleft = 0;
			}
			else {		//some time still remaining
				Mleft=minutes-Mdecrease;
				Sleft=seconds-Sdecrease;
			}
		
		// Pads each part under 10 with a leading zero, keeping the fixed positions the parsing
		// reads.
		if( Mleft < 10 ) {
			if( Sleft < 10)  //Mleft < 10  and  Sleft < 10
				time = "0"+Mleft+":"+"0"+Sleft;
			else  //Mleft < 10
				time = "0"+Mleft+":"+Sleft;
		}
		else {
			if( Sleft < 10 )  //Sleft < 10
				time = Mleft+":"+"0"+Sleft;
			else
				time = Mleft+":"+Sleft;
		}		
		
	}
	
	
	/**
	 * Adds with carry. Example: "04:59" plus 1 gives 59 + 1 = 60 > 59, so minutes become 5 and
	 * seconds 60 % 60 = 0, giving "05:00". Unset and expired clocks are left as they are.
	 */
	public void increaseSecondsBy (int secondsIncrease) {
		if( time.equals("--:--") || time.equals("00:00") )
			return;

		//string assumed to be in format MM:SS
		int minutes = Integer.parseInt(time.substring(0,2));
		int seconds = Integer.parseInt(time.substring(3,5));
		
		int Mincrease = secondsIncrease/60;
		int Sincrease = secondsIncrease%60;
		
		int Mleft;
		int Sleft;
		
		if( seconds+Sincrease > 59 ) {
			Mleft = minutes+(Mincrease+1);
			Sleft = (seconds+Sincrease)%60;
		}
		else{
			Mleft=minutes+Mincrease;
			Sleft=seconds+Sincrease;
		}
		
		if( Mleft < 10 ) {
			if( Sleft < 10)  //Mleft < 10  and  Sleft < 10
				time = "0"+Mleft+":"+"0"+Sleft;
			else  //Mleft < 10
				time = "0"+Mleft+":"+Sleft;
		}
		else {
			if( Sleft < 10 )  //Sleft < 10
				time = Mleft+":"+"0"+Sleft;
			else
				time = Mleft+":"+Sleft;
		}		
			
	}
	
	
	
	/**
	 * Stored as given; the other methods parse characters 0-2 and 3-5, so it should be "MM:SS" or
	 * "--:--".
	 */
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getTime() {
		return this.time;
	}

}
