/*
 * Shows one centered line of bold monospaced text in a 305 by 20 strip, drawn through an offscreen
 * image, with a back and a forward image button placed at its west and east sides. Nothing is
 * built until the first paint. That paint runs load(), which lays out the buttons and creates the
 * offscreen buffer and font metrics; later paints draw panelText. setText stores the text and,
 * once the panel is loaded, measures it again so the centering stays right.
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

class ImportPGNBrowseText extends JPanel 
{
  //gets reference and redraw 
	  DryChess C=null;
  //Holds the icons for buttons
  ImportPGNButtonBack movesBack = null;        
  ImportPGNButtonForward movesForward = null;      

  /**
   * Width in pixels of the text strip and of the offscreen image; the border drawn in update is
   * sized to match it.
   */
  int size=305;
  Color textColor;
  
  public ImportPGNBrowseText(Object prod)  
  {
	  C=(DryChess)prod; 	  
	  movesBack  = new ImportPGNButtonBack(C);
	  movesForward = new ImportPGNButtonForward(C);
    textColor=Color.black;

    setBackground(Color.gray);
  }
  
  // Panel text
  String panelText = "";
  Font font     = new Font("Monospaced", Font.BOLD, 12);
  FontMetrics fontMetrics;
  int width;

  boolean marked=false;
  boolean loaded=false;

  Toolkit toolkit  = Toolkit.getDefaultToolkit();
  Image tile;
  Image marker;
  Image markervoid;
  
  Image image;
  Graphics offImage;

  public void setText(String text) 
  {
    panelText = text;

    // Before the first paint fontMetrics is still null, so measuring waits until load() runs from
    // update.
    if (loaded)
    	load();

    repaint();
  }

  public String getText() {
    return(panelText);
  }
  
  public void setColor(Color c)
  {
    // Takes effect on the next paint; no repaint is requested here.
    this.textColor=c;
  }

  public void load() 
  {
    // Layout, listeners and the offscreen image are set up only once; each later call only
    // measures the text again.
    if (!loaded) 
    {
      setBackground(Color.white);
      movesBack.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      movesForward.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      // Each button listens to its own mouse events.
      movesBack.addMouseListener(movesBack);
      movesForward.addMouseListener(movesForward);
      setLayout(new BorderLayout());
      JPanel backPanel=new JPanel();
      JPanel forwardPanel=new JPanel();
      backPanel.setLayout(new BorderLayout());
      forwardPanel.setLayout(new BorderLayout());
      forwardPanel.add(movesForward,"West");
      backPanel.add(movesBack,"East");
      add(backPanel,"West");
      add(forwardPanel,"East");
      // createImage needs the panel to be displayable, which holds here because load first runs
      // from a paint.
      image = createImage(size, 20);
      offImage = image.getGraphics();
      offImage.setFont(font);
      fontMetrics = offImage.getFontMetrics();
    }

    width = fontMetrics.stringWidth( panelText );
  }

  public void paintComponent(Graphics g) 
  {
    super.paintComponent(g);
    update(g);
  }

  public void update(Graphics g) 
  {
    // The first paint only loads, so the text appears from the next paint onward.
    if (!loaded) 
    {
      load();
      loaded=true;
    } 
    else 
    {
      offImage.clearRect(0, 0, size, 20);
      offImage.setColor(textColor);
      g.drawImage(image, 0, 0, this);
      // Centers the text horizontally: with a 305 strip and 100-pixel text, x = 152 - 50 = 102;
      // baseline 15 keeps 12-point glyphs inside the 20-pixel height.
      offImage.drawString(panelText, (size/2) - (width/2), 15);
      g.drawImage(image, 0, 0, this);
      g.drawRect(0,0,304,19);
    }
  }

  public Dimension getMinimumSize() 
  {
    return(new Dimension(size,20));
  }

  public Dimension getPreferredSize() 
  {
    return(getMinimumSize());
  }
}
