/*
 * Displays one line of centered text in a fixed 305 by 20 strip, with four navigation buttons
 * wired to the DryChess owner: MovesInitial and MovesButtonBack on the left, MovesButtonForward
 * and MovesFinal on the right. Setup is lazy. The first paint calls load, which sets up the
 * buttons and layout, creates the offscreen image and takes font metrics from it. After that, each
 * setText remeasures the text so that update can center it in the offscreen image before copying
 * the image to the screen.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

class BrowseText extends JPanel
{
    /**
     * Width in pixels of the strip and of its offscreen image; update centers text against it, and
     * the drawn border (304 by 19) stays one pixel inside it.
     */
    int            size = 305;
    Color          textColor;
    DryChess       C = null;
    MovesInitial   movesInitial = null;
    MovesFinal     movesFinal = null;
    MovesButtonBack movesBack = null;
    MovesButtonForward movesForward = null;


    public BrowseText(Object owner)
    {
        C = (DryChess) owner;
        movesInitial = new MovesInitial(C);
        movesFinal = new MovesFinal(C);
        movesBack = new MovesButtonBack(C);
        movesForward = new MovesButtonForward(C);
        textColor = Color.black;
        setBackground(Color.gray);
    }

    String         panelText = "";
    Font           font = new Font("Monospaced", Font.BOLD, 12);
    FontMetrics    fontMetrics;
    int            width;
    boolean        marked = false;
    /**
     * Set true by update after the first load; until then setText only stores the text, and the
     * width is measured on the first paint.
     */
    boolean        loaded = false;
    Toolkit        toolkit = Toolkit.getDefaultToolkit();

    Image          tile, 
                   marker, 
                   markervoid, 
                   image;

    Graphics       offImage;


    public void setText(String _panelText)
    {
        panelText = _panelText;
        // Remeasuring needs fontMetrics, which stays null until the first load, so before the
        // first paint only the text is stored.
        if (loaded) 
            load();
        repaint();
    }


    public String getText()
    {
        return panelText;
    }


    public void setColor(Color c)
    {
        // Does not repaint; the new color is used on the next paint.
        textColor = c;
    } 


    public void load()
    {
        // One-time setup: cursors, mouse listeners, the two side panels and the offscreen image.
        if (!loaded)
        {
            movesInitial.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            movesFinal.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            movesBack.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            movesForward.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            movesInitial.addMouseListener(movesInitial);
            movesFinal.addMouseListener(movesFinal);
            movesBack.addMouseListener(movesBack);
            movesForward.addMouseListener(movesForward);

            setLayout(new BorderLayout());
            JPanel panel1 = new JPanel();
            JPanel panel2 = new JPanel();
            panel1.setLayout(new BorderLayout());
            panel2.setLayout(new BorderLayout());
            panel2.add(movesForward, BorderLayout.WEST);
            panel2.add(movesFinal, BorderLayout.EAST);
            panel1.add(movesInitial, BorderLayout.WEST);
            panel1.add(movesBack, BorderLayout.EAST);
            add(panel1, BorderLayout.WEST);
            add(panel2, BorderLayout.EAST);
            revalidate();

            // createImage needs a displayable component; that holds here because load first runs
            // from painting.
            image = createImage(size, 20);
            offImage = image.getGraphics();
            offImage.setFont(font);
            fontMetrics = offImage.getFontMetrics();
        }
        
        // Runs on every call, so each new text gets a fresh width for centering.
        width = fontMetrics.stringWidth(panelText);
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        update(g);
    }
 
    public void update(Graphics g)
    {
        // load runs while loaded is still false, so its one-time branch executes exactly once.
        if (!loaded)
        {
            load();
            loaded = true;
        }

        offImage.clearRect(0, 0, size, 20);
        offImage.setColor(textColor);
        g.drawImage(image, 0, 0, this);
        // Centers horizontally: text 100 pixels wide gives x = 152 - 50 = 102. y = 15 is the
        // baseline inside the 20-pixel strip.
        offImage.drawString(panelText, (size) / 2 - width / 2, 15);
        g.drawImage(image, 0, 0, this);
        g.drawRect(0, 0, 304, 19);
    }


    public Dimension getMinimumSize()
    {
        return new Dimension(size, 20);
    }

    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }
}
