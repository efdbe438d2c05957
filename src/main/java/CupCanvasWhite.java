/*
 * Renders a fixed 43-by-43 cup picture, picking the lit or plain image from a class-wide flag.
 * Both images load on first paint, and setLit triggers the redraw.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

class CupCanvasWhite extends JPanel {
    public static boolean lit=false;
    boolean loaded = false;
    boolean newWindow = false;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Image image;
    Image imageLit;

    public void setLit(boolean lit){
    	// The flag is static, so every CupCanvasWhite follows this call, while CupCanvasBlack
    	// keeps its own flag.
    	this.lit=lit;
    	repaint();
    }

    public void load() {
	image = toolkit.getImage("DC_images/board/cup.gif");
	imageLit = toolkit.getImage("DC_images/board/cupLit.gif");
    }

    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	update(g);

    }

    public void update(Graphics g) {

	if (!loaded) {
	    load();
	    loaded = true;
	}
	    // With this as observer, the panel repaints when the Toolkit image finishes loading.
	    if (lit)
	g.drawImage(imageLit, 0, 0, this);
	    else
	g.drawImage(image, 0,0, this);

    }

    public Dimension getMinimumSize() {
	return new Dimension(43,43);
    }

    public Dimension getPreferredSize() {
	return getMinimumSize();
    }

}// CupCanvasWhite
