package org.quanoren.chatengine;

import java.util.Timer;
import java.util.TimerTask;

public class TimeElapsed {
   private String time = "00:00";
   private boolean pause = true;

   public Timer timer = null;
   public void start() {
      pause = false;
      timer = new Timer();
      // the first tick runs 1000ms after this method is called.
      timer.schedule(new RemindTask(this), (long)1000);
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
      private final TimeElapsed parent;

      RemindTask(TimeElapsed tE) { parent = tE; }

      public void run() {
         if (parent.pause) {
            parent.timer.cancel();
         } else {
            // keeps on rescheduling itself on the original Timer.
            parent.timer.schedule(
               new RemindTask(parent),
               (long)1000); // every second
            parent.pause=false;
         }
         if (!parent.pause)
            parent.increaseSecondsBy(1);
      }
   }

   public void decreaseSecondsBy(int secs) {
      if(time.equals("--:--") || time.equals("00:00")) {
         return;
      }
      int minutes = Integer.parseInt(time.substring(0,2));
      int seconds = Integer.parseInt(time.substring(3,5));
      int useMinutes = secs/60;
      int useSeconds = secs%60;
      if (seconds-useSeconds<0) {
         minutes -= useMinutes+1;
         seconds = seconds+60-useSeconds;
      } else if(minutes-useMinutes<0) {
         minutes = 0;
         seconds = 0;
      } else {
         minutes -= useMinutes;
         seconds -= useSeconds;
      }
      if (minutes>=10 && seconds>=10)
         time=minutes+":"+seconds;
      else if (minutes<10 && seconds>=10)
         time="0"+minutes+":"+seconds;
      else if (minutes>=10 && seconds<10)
         time=minutes+":0"+seconds;
      else if (minutes<10 && seconds<10)
         time="0"+minutes+":0"+seconds;
   }

   public void increaseSecondsBy(int secs) {
      int minutes = Integer.parseInt(time.substring(0,2));
      int seconds = Integer.parseInt(time.substring(3,5));
      int useMinutes = secs/60;
      int useSeconds = secs%60;
      if (seconds+useSeconds>59) {
         minutes += useMinutes+1;
         seconds = (seconds+useSeconds)%60;
      } else {
         minutes += useMinutes;
         seconds += useSeconds;
      }
      if (minutes>=10 && seconds>=10)
         time=minutes+":"+seconds;
      else if (minutes<10 && seconds>=10)
         time="0"+minutes+":"+seconds;
      else if (minutes>=10 && seconds<10)
         time=minutes+":0"+seconds;
      else if (minutes<10 && seconds<10)
         time="0"+minutes+":0"+seconds;
   }

   public void setTime(String s) {
      time = s;
   }

   public String getTime() {
      return time;
   }

}
