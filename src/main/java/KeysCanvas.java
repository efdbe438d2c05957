/*
 * Paints one fixed 200 by 100 image, fetched from qK_images/dkeys.gif through the default toolkit
 * the first time the panel is painted, and draws it at the top-left corner on every paint.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

class KeysCanvas extends JPanel 
{
	boolean loaded=false;
	Toolkit toolkit =Toolkit.getDefaultToolkit();
  Image image;
  
  public void load() 
  {
    image =toolkit.getImage("qK_images/dkeys.gif");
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

  public Dimension getMinimumSize() 
  {
    return(new Dimension(200,100));
  }

  public Dimension getPreferredSize() 
  {
    return(getMinimumSize());
  }
}
