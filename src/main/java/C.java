/*
 * Launches the client. It tries to install a skin look and feel from a gtkrc file under
 * aquathemepack and keeps the default look if that throws. It then builds and configures the
 * DryChess frame, starts loading sounds, and hands the showing of the frame to the event dispatch
 * thread through a C instance whose run calls show.
 */
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Main class to launch the chess client 
 */
public class C implements Runnable
{
    static String[] skinlf = new String[2]; 
    DryChess window = null;

    public C()
    {
    }

    public C(DryChess c)
    {
        window = c;
    }

    public void run()
    {
        // Requires window to be set, so instances used as the launcher must come from the
        // one-argument constructor.
        window.show();
    }

    public static final void main(String[] args)
    {
        DryChess C = null;
        skinlf[0] = "aquathemepack" + File.separatorChar + "gtk" + 
                        File.separatorChar + "gtkrc";
        try
        {
            SkinLookAndFeel.setSkin(SkinLookAndFeel.loadSkin(skinlf[0]));
            // Any failure in either step lands in the empty catch, leaving the platform default
            // look and feel.
            UIManager.setLookAndFeel(new com.l2fprod.gui.plaf.skin.SkinLookAndFeel());
		}
        catch (Exception e)
        {
        }
    
        C = new DryChess();
        
        C.setResizable(false);
        // Clicking the close button alone neither hides the frame nor exits.
        C.setDefaultCloseOperation(
            JFrame.DO_NOTHING_ON_CLOSE);

        C.inApplet = false;
        C.setTitle("D r y C h e s s  [1 . 0 7]");
        C.setIconImage(Toolkit.getDefaultToolkit().getImage(
            "DC_images/SCIcon.gif"));
        // Sizes the frame to its components' preferred sizes before it is shown.
        C.pack();
        C.setBackground(Color.white);
        C.startLoadingSounds();
        // Showing the frame is queued on the event dispatch thread rather than done on the main
        // thread.
        java.awt.EventQueue.invokeLater(new C(C));
    }
}
