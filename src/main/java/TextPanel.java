/*
 * Shows a 305 by 39 pixel label image chosen by the panel's text, instead of drawing the text
 * itself. load fetches one image per known text, and update paints the image whose text matches
 * exactly. After the first paint, unknown or empty text draws nothing over the background. The
 * images load in the background through Toolkit.getImage, and passing the panel as the observer to
 * drawImage makes it repaint as they arrive.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

class TextPanel extends JPanel {
    /**
     * Panel width in pixels. The height is fixed at 39 in load and in getMinimumSize.
     */
    int size             = 305;
    Color textColor;
    String panelText = "";
    Font font = new Font("Monospaced", Font.BOLD, 16);
    FontMetrics fontMetrics;
    int width;
    boolean marked = false;
    boolean loaded = false;

    Toolkit          toolkit = Toolkit.getDefaultToolkit();
    Image tile;
    Image marker;
    Image markervoid;
    Image image;
             Image  blankPanel,
                    commentsPanel,

                    cSPanel,
                    cRPanel,

                    sAlgPanel,
                    algebraicPanel,
                    englishPanel,
                    internPanel,
                    gIDPanel,
                    gIAPanel,

                    nCPanel,
                    cPanel,

                    wICPanel,
                    wICMPanel,
                    bICPanel,
                    bICMPanel,
                    sMPanel;
    public TextPanel(int s, Color c) {
        textColor = Color.black;
    }

    /**
     * The text is set before the panel is displayable. load is not run from here because loaded is
     * still false.
     */
    public TextPanel(String s) {
        setText(s, false);
    }

    /**
     * Image loading is left to the first paint. After that, load returns at once because loaded is
     * set, so this call in effect only repaints.
     */
    public void setText(String s, boolean marked) {
        this.panelText = s;
        this.marked = marked;
        if (loaded) load();
        repaint();
    }

    public String getText() {
        return panelText;
    }

    public void setColor(Color c) {
        textColor = c;
    }

    /**
     * Each getImage call returns at once. The pixels arrive later, and the drawImage observer
     * triggers the repaints.
     */
    public void load() {
         if(!loaded) {
            image     = createImage(size,39);
             commentsPanel = toolkit.getImage("DC_images/board/" + "commentsPanel.gif");

             cSPanel = toolkit.getImage("DC_images/board/" + "cSPanel.gif");
             cRPanel = toolkit.getImage("DC_images/board/" + "cRPanel.gif");

             sAlgPanel = toolkit.getImage("DC_images/board/" + "sAlgPanel.gif");
             algebraicPanel = toolkit.getImage("DC_images/board/" + "algebraicPanel.gif");
             englishPanel = toolkit.getImage("DC_images/board/" + "englishPanel.gif");
             internPanel = toolkit.getImage("DC_images/board/" + "internPanel.gif");
             gIDPanel = toolkit.getImage("DC_images/board/" + "gIDPanel.gif");
             gIAPanel = toolkit.getImage("DC_images/board/" + "gIAPanel.gif");

             nCPanel = toolkit.getImage("DC_images/board/" + "nCPanel.gif");
             cPanel = toolkit.getImage("DC_images/board/" + "cPanel.gif");

             wICPanel = toolkit.getImage("DC_images/board/" + "wICPanel.gif");
             wICMPanel = toolkit.getImage("DC_images/board/" + "wICMPanel.gif");
             bICPanel = toolkit.getImage("DC_images/board/" + "bICPanel.gif");
             bICMPanel = toolkit.getImage("DC_images/board/" + "bICMPanel.gif");
             sMPanel = toolkit.getImage("DC_images/board/" + "sMPanel.gif");

             blankPanel = toolkit.getImage("DC_images/board/" + "blankPanel.gif");
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        update(g);
    }

    public void update(Graphics g) {

         // On the first paint, the three title texts draw their own image. Any other text,
         // including empty text, draws every notation and status image in turn with blankPanel
         // last, so blankPanel is on top until the matching image below is drawn over it.
         if(!loaded) {
             load();
             loaded = true;

             if (panelText.equals("Comments per move"))
             g.drawImage(this.commentsPanel, 0, 0, this);

             else if (panelText.equals("Challenges Send"))
             g.drawImage(this.cSPanel, 0, 0, this);
             else if (panelText.equals("Challenges Received"))
             g.drawImage(this.cRPanel, 0, 0, this);
             else {

                 g.drawImage(this.sAlgPanel, 0, 0, this);
                 g.drawImage(this.algebraicPanel, 0, 0, this);
                 g.drawImage(this.englishPanel, 0, 0, this);
                 g.drawImage(this.internPanel, 0, 0, this);
                 g.drawImage(this.gIDPanel, 0, 0, this);
                 g.drawImage(this.gIAPanel, 0, 0, this);

                 g.drawImage(this.nCPanel, 0, 0, this);
                 g.drawImage(this.cPanel, 0, 0, this);

                 g.drawImage(this.wICPanel, 0, 0, this);
                 g.drawImage(this.wICMPanel, 0, 0, this);
                 g.drawImage(this.bICPanel, 0, 0, this);
                 g.drawImage(this.bICMPanel, 0, 0, this);
                 g.drawImage(this.sMPanel, 0, 0, this);

                 g.drawImage(this.blankPanel, 0, 0, this);

             }
         }


        // The first clause is true for every string, because no text equals all three titles at
        // once. So this chain runs for any non-empty text, and the three titles match none of its
        // branches; they are drawn by the chain after it.
        if ((!panelText.equals("Comments per move") || !panelText.equals("Challenges Send") || !panelText.equals("Challenges Received")) && !panelText.equals("")) {
            // Each text maps to one image; for example, "Black is Checked!" draws bICPanel. Text
            // outside this list draws nothing here.
            if (panelText.equals("Short Algebraic Notation"))
            g.drawImage(this.sAlgPanel, 0, 0, this);
            else if (panelText.equals("Algebraic Notation"))
            g.drawImage(this.algebraicPanel, 0, 0, this);
            else if (panelText.equals("English Notation"))
            g.drawImage(this.englishPanel, 0, 0, this);
            else if (panelText.equals("International Notation"))
            g.drawImage(this.internPanel, 0, 0, this);
            else if (panelText.equals("Game is Drawn!"))
            g.drawImage(this.gIDPanel, 0, 0, this);
            else if (panelText.equals("Game is Aborted!"))
            g.drawImage(this.gIAPanel, 0, 0, this);
            else if (panelText.equals("Not connected"))
            g.drawImage(this.nCPanel, 0, 0, this);
            else if (panelText.equals("Connected"))
            g.drawImage(this.cPanel, 0, 0, this);
            else if (panelText.equals("White is Checked!"))
            g.drawImage(this.wICPanel, 0, 0, this);
            else if (panelText.equals("White is Checkmated!"))
            g.drawImage(this.wICMPanel, 0, 0, this);
            else if (panelText.equals("Black is Checked!"))
            g.drawImage(this.bICPanel, 0, 0, this);
            else if (panelText.equals("Black is Checkmated!"))
            g.drawImage(this.bICMPanel, 0, 0, this);
            else if (panelText.equals("Stalemate!"))
            g.drawImage(this.sMPanel, 0, 0, this);
        }
        // Title images for the comments and challenge lists. They are drawn on every paint,
        // including the first, where the block above has already drawn them once.
        if (panelText.equals("Comments per move"))
           g.drawImage(this.commentsPanel, 0, 0, this);
        else if (panelText.equals("Challenges Send"))
           g.drawImage(this.cSPanel, 0, 0, this);
        else if (panelText.equals("Challenges Received"))
           g.drawImage(this.cRPanel, 0, 0, this);
    }

    /**
     * Fixed size. The preferred size reuses it, so layouts keep the panel at size by 39, which is
     * 305 by 39 by default.
     */
    public Dimension getMinimumSize() {
        return new Dimension(size, 39);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
}
