/*
 * A plain JFrame that can take a title. It registers a window listener whose closing handler does
 * nothing, so the close button does whatever the frame's default close operation says.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ProgressFrame extends JFrame {
    static String title = "";

    public ProgressFrame() 
    {
        super();
        addWindowListener(new FrameWindowAdapter(this));
    }

    public ProgressFrame(String s) 
    {
        super();
        setTitle(s);
        addWindowListener(new FrameWindowAdapter(this));
    }

    private static class FrameWindowAdapter extends WindowAdapter {
        private final ProgressFrame frame;

        private FrameWindowAdapter(ProgressFrame frame) {
            this.frame = frame;
        }

        public void windowClosing(WindowEvent e) {
        }
    }
}
