/*
 * Keeps a clock as an MM:SS string that a java.util.Timer advances by one second each second while
 * it is not paused; callers can also shift it by a number of seconds or overwrite it. The time,
 * the pause flag and the timer are read and written under the object's monitor, which the timer
 * task also takes, so ticks and calls from other threads do not interleave. Pausing does not stop
 * the Timer at once: the next tick sees the flag, cancels the Timer and clears the field.
 */
package org.quanoren.chatengine;

import java.util.Timer;
import java.util.TimerTask;

public class TimeElapsed {
   private String time = "00:00";
   private boolean pause = true;

   /**
    * Null before start and after a paused tick has cancelled it; restart uses that null to decide
    * whether to call start.
    */
   public Timer timer = null;
   public synchronized void start() {
      pause = false;
      timer = new Timer();
      // the first tick runs 1000ms after this method is called.
      timer.schedule(new RemindTask(this), (long)1000);
   }

   public synchronized boolean isPaused() {
      return pause;
   }
   public synchronized void pause() {
      pause = true;
   }
   // a tick that found the clock paused has cancelled the Timer: start a new one.
   public synchronized void restart() {
      pause = false;
      if (timer == null)
         start();
   }

   static class RemindTask extends TimerTask {
      private final TimeElapsed parent;

      RemindTask(TimeElapsed tE) { parent = tE; }

      /**
       * Runs on the Timer's thread. A paused tick cancels and drops the Timer and adds no second.
       */
      public void run() {
         synchronized (parent) {
            if (parent.pause) {
               parent.timer.cancel();
               parent.timer = null;
            } else {
               // keeps on rescheduling itself on the original Timer.
               parent.timer.schedule(
                  new RemindTask(parent),
                  (long)1000); // every second
               parent.pause=false;
            }
            // False here only when the task has just rescheduled, so each live tick adds exactly
            // one second.
            if (!parent.pause)
               parent.increaseSecondsBy(1);
         }
      }
   }

   /**
    * Subtracts secs and floors the result at 00:00; "--:--" and "00:00" are left as they are.
    * Example: 01:05 minus 70 gives useMinutes 1 and useSeconds 10; 5 - 10 < 0, so minutes becomes
    * -1 and the clamp below sets 00:00.
    */
   public synchronized void decreaseSecondsBy(int secs) {
      if(time.equals("--:--") || time.equals("00:00")) {
         return;
      }
      // Reads fixed positions, so time must be exactly MM:SS; any other layout makes parseInt
      // throw NumberFormatException.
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
      if (minutes<0) {
         minutes = 0;
         seconds = 0;
      }
      // Pads each part to two digits, for example 5 minutes and 7 seconds gives 05:07.
      if (minutes>=10 && seconds>=10)
         time=minutes+":"+seconds;
      else if (minutes<10 && seconds>=10)
         time="0"+minutes+":"+seconds;
      else if (minutes>=10 && seconds<10)
         time=minutes+":0"+seconds;
      else if (minutes<10 && seconds<10)
         time="0"+minutes+":0"+seconds;
   }

   /**
    * Carries into minutes when seconds pass 59: 00:58 plus 3 gives minutes 1 and seconds 61 % 60 =
    * 1, so 01:01.
    */
   public synchronized void increaseSecondsBy(int secs) {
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

   /**
    * Stores s unchecked; both arithmetic methods parse it as MM:SS, and only decreaseSecondsBy
    * accepts "--:--".
    */
   public synchronized void setTime(String s) {
      time = s;
   }

   public synchronized String getTime() {
      return time;
   }

}
