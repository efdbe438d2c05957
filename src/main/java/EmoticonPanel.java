/*
 * Window showing a scrollable text pane that is filled through writeString and appendString and
 * then shown by scrollToStart. scrollToStart wraps the pane in a scroll pane, packs the window and
 * queues run on the event thread; run shows the window and scrolls back to the top. Closing hides
 * the window and drops the pane.
 */
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.quanoren.chatengine.SCEditorPane;

class EmoticonPanel extends JFrame implements Runnable{
	int initialHeight,initialWidth;
    	int width,height;
	SCEditorPane textpanel = new SCEditorPane();
	JScrollPane scrollpane = null;

	Rule    columnView = new Rule(Rule.HORIZONTAL, true);
    	Rule    rowView = new Rule(Rule.VERTICAL, true);

	 public void run() {
                show();
                // Scroll to start instead of end
                Rectangle startRect = textpanel.getVisibleRect();
                // Only y is reset, so the horizontal position and the size of the visible area
                // stay as they are.
                startRect.y = 0;
                textpanel.scrollRectToVisible(startRect);
         }
	
		public EmoticonPanel(){
		}

		public EmoticonPanel(int width, int height, String s) {
			super(s);
			addWindowListener(new panelWindowAdapter(this));
			initialHeight = textpanel.getHeight();
			initialWidth = textpanel.getWidth();
			this.width = width;
			this.height = height;
			setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));
		}

		public void writeString(String s, String style, String c) { 
			textpanel.writeProcessText(s, style, c);
		}

		public void appendString(String s) { 
			textpanel.appendString
			("<html>"+
			s +"</html>");
		}
		
		public void scrollToStart() {
			scrollpane = new JScrollPane(textpanel);
			getContentPane().add(scrollpane);
			pack();
                	EventQueue.invokeLater(this);
		}

		private static class panelWindowAdapter extends WindowAdapter {
			private final EmoticonPanel panel;
			private panelWindowAdapter(EmoticonPanel PANEL) { panel = PANEL;}
			/**
			 * Both references become null here, so writeString, appendString and scrollToStart
			 * must not be used on this instance after the window closes.
			 */
			public void windowClosing(WindowEvent e) {
				panel.setVisible(false);
				panel.scrollpane = null;
				panel.textpanel = null;
			}
		}


	        /**
	         * The width and height given to the constructor serve as both the minimum and the
	         * preferred size, and pack sizes the window from the preferred size.
	         */
	        public Dimension getMinimumSize() 	{ return new Dimension(width,height);}
    		public Dimension getPreferredSize() 	{ return getMinimumSize();}
}
