/*
 * A JFrame used as the stats progress window; both constructors attach a window adapter whose
 * windowClosing does nothing, so closing is left to the default close operation the caller sets.
 */
package org.quanoren.chatengine;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ProgressFrame
   extends JFrame
{
  static String title = "";    

   private static class FrameWindowAdapter extends WindowAdapter
   {
      private final ProgressFrame owner;

      private FrameWindowAdapter(ProgressFrame owner)
      {
         this.owner = owner;
      }

      public void windowClosing(WindowEvent we)
      {
      }
   }

   public ProgressFrame()
   {
      super();
      addWindowListener(new FrameWindowAdapter(this));
   }

   public ProgressFrame(String title)
   {
      super();
      setTitle(title);
      addWindowListener(new FrameWindowAdapter(this));
   }
}
