/*
 * Panel that paints one horizon line image at its top-left corner, loading it on the first paint
 * from a path built with the game's file separator. Its minimum and preferred size are both 0 by
 * 0, so its visible area comes only from the layout that holds it.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

class DryChessHorizonLine extends JPanel {
    
    boolean loaded;
    
    Toolkit toolkit;
    Image image;
    
    private final DryChess chess;
    DryChessHorizonLine(DryChess CHESS) {
	chess = CHESS;
        loaded = false;
        toolkit = Toolkit.getDefaultToolkit();
    }
    
    public void load() {
        image = toolkit.getImage("DC_images" + chess.fileSeparator + "horizon_line.gif");
    }
    
     public void paintComponent(Graphics g) {
        super.paintComponent(g);
        update(g);
    }
    
    public void update(Graphics g) {
        if(!loaded){
            load();
            loaded = true;
        }
        g.drawImage(image, 0, 0, this);
    }
                
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }
    
    public Dimension getPreferredSize() {
    	return getMinimumSize();
    }
}
