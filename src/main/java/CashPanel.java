/*
 * Paints the picture cash.jpg, loaded from DC_images/board relative to the working directory, in a
 * fixed 120 by 120 panel. The image is loaded on the first setText or paint. Loading blocks on a
 * MediaTracker until the picture is ready. setText stores its text and flag and repaints, but
 * update draws only the picture.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JPanel;

class CashPanel extends JPanel
{
    String      panelText = "";
    Font        font = new Font("Monospaced", Font.BOLD, 16);
    FontMetrics fontMetrics;
    int         width;
    boolean     marked = false;
    boolean     loaded = false;
    Toolkit     toolkit = Toolkit.getDefaultToolkit();
    File        f = new File(System.getProperty("user.dir"));
    String      imagesPath = "DC_images" + File.separator + "board" + 
                                           File.separator;

    Image       cash;

    /**
     * Tracks loading of the picture; this panel is the image observer.
     */
    MediaTracker mT = new MediaTracker(this);


    public CashPanel()
    {
    }


    public void setText(String _panelText, boolean _marked)
    {
        panelText = _panelText;
        marked = _marked;
        // Only update sets loaded, so a later first paint calls load once more; the MediaTracker
        // waits on the same picture again.
        if (!loaded) 
            load();
        repaint();
    }


    public String getText()
    {
        return panelText;
    }


    public void load()
    {

        if (!loaded)
        {
            cash = toolkit.getImage(imagesPath + "cash.jpg");

            mT.addImage(cash, 1);
            try
            {
                // Blocks the calling thread, which is the event dispatch thread when called from
                // painting, until the picture is loaded or fails. An interrupt is ignored, so the
                // picture may then be incomplete.
                mT.waitForAll();
            }
            catch (InterruptedException e) {}
        }
    }


    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        update(g);
    }

 
    public void update(Graphics g)
    {
        if (!loaded)
        {
            load();
            loaded = true;
        }

        // Drawn unscaled at the top-left corner; any part outside 120 by 120 is clipped.
        g.drawImage(cash, 0, 0, this);
    }


    public Dimension getMinimumSize()
    {
        return new Dimension(120, 120);
    }


    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }
}
