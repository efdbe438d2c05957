/*
 * Panel that animates a gear with four images, loaded on the first paint; rotate steps the frame
 * index forward or back and repaints.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

class GeerCanvas extends JPanel {
	
	boolean loaded = false;
	int frame = 0;
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	 Image[] image = new Image[4];
		
	public void load() {
		for(int i=0; i<=3; i++) 
			image[i] = toolkit.getImage("DC_images/geer" + (i+1) + ".gif");	
	}
	
	public void rotate(boolean dir) {
		// Adding 3 mod 4 steps back one frame without going negative: frame 0 becomes 3, and frame
		// 2 becomes 1.
		if (dir) frame=(frame+1) % 4; else frame=(frame+3) % 4;
		repaint();
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		update(g);
	}

	public void update(Graphics g) {
		if (!loaded) {
			load();
			loaded=true;
			// i runs from 0 to 4, so i % 4 draws every frame once and frame 0 twice before the
			// current frame is drawn on top.
			for(int i=0; i<=4; i++)
				g.drawImage(image[i % 4],0,0,this);
		}
		g.drawImage(image[frame],0,0,this);
	}
	
	public  Dimension getMinimumSize() {
		return new Dimension(200,100);
	}
	
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
}
