/*
 * A 20 by 20 panel with the Previous tooltip that paints buttonBack.gif, loaded through the
 * default toolkit on its first paint and drawn at the top-left corner. It implements
 * MouseListener, but every handler is empty, so mouse events on it have no effect here.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

class ImportPGNButtonBack extends JPanel implements MouseListener 
{
	
  DryChess C;
  
  public ImportPGNButtonBack(Object prod) 
  {
    C=(DryChess)prod;
    setToolTipText("Previous");
  }
  
  boolean loaded=false;
  Toolkit toolkit =Toolkit.getDefaultToolkit();
  Image image;
  
  public void load() 
  {
    // Toolkit.getImage loads asynchronously; passing this as observer in update lets the panel
    // repaint once the pixels arrive.
    image =toolkit.getImage("DC_images/board/buttonBack.gif");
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
      loaded=true;
    } 
    g.drawImage(image, 0, 0, this);
  }

  public void mouseClicked(MouseEvent e) { }
  public void mouseEntered(MouseEvent e) { }
  public void mouseExited(MouseEvent e){ }
  public void mousePressed(MouseEvent e) { }
  public void mouseReleased(MouseEvent e) { }
  
  public Dimension getMinimumSize() 
  {
    return(new Dimension(20,20));
  }

  public Dimension getPreferredSize() 
  {
    return(getMinimumSize());
  }
}
