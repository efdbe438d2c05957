/*
 * A fixed-size panel that draws a banner image, loaded on its first paint. When pressed, it
 * launches an external program with a local tutorial page. addEditorPane places editorPane
 * directly on this panel.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class BannerCanvas extends JPanel implements MouseListener {
  Toolkit toolkit = Toolkit.getDefaultToolkit();
  boolean loaded = false;
  boolean newWindow = false;
  Image image;
  JEditorPane editorPane = new JEditorPane();
  JFrame editorFrame = new JFrame();
  JEditorPane pane = new JEditorPane();

  JScrollPane editorScroll = new JScrollPane(editorPane);

  public void load() {
    image = toolkit.getImage("DC_images/ad_banner.gif");
  }

  public void addEditorPane() {
    add(editorPane);
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    update(g);
  }

  public void update(Graphics g) {
    // loaded ensures the image is requested only once, not on every repaint.
    if (loaded == false) {
      load();
      loaded = true;
    }
    g.drawImage(image, 0, 0, this);
  }

  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {
    try {
      // The first element is the program to run and the second is its single argument.
      String[] text = {"C:/Program files/Internet explorer/IEXPLORE",
                       "file://C:/WINDOWS/Desktop/tutorial/index.html"} ;
      // If the program cannot be started, the IOException is swallowed, so the press does nothing.
      Runtime.getRuntime().exec(text);
    }
    catch (IOException exception) {
    }

  }

  public void mouseReleased(MouseEvent e) {}
  /**
   * The fixed size of 440 by 60 pixels matches the area the banner is drawn into at the origin.
   */
  public Dimension getMinimumSize() {return new Dimension(440,60);}
  public Dimension getPreferredSize() {return getMinimumSize();}
}
