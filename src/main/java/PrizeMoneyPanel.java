/*
 * Shows a 64 by 64 pixel dragon picture, and a mouse press opens a prize-money dialog. The picture
 * is loaded lazily, on the first setText call or the first paint, and a MediaTracker holds the
 * caller until the image has arrived. A press builds a helper frame that owns the dialog and is
 * disposed once the dialog call returns. The text, colour and mark flag are stored, but painting
 * draws only the image.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.quanoren.chatengine.ACOptionPane;

class PrizeMoneyPanel extends JPanel implements MouseListener {
     Color textColor;
     String panelText = "";
     Font font = new Font("Monospaced", Font.BOLD, 16);
     FontMetrics fontMetrics;
     int width;
     boolean marked = false;
     boolean loaded = false;

     Toolkit          toolkit = Toolkit.getDefaultToolkit();
     Image image,
     dragonImage;



     File f = new File(System.getProperty("user.dir"));
     /**
      * Relative path: Toolkit.getImage resolves it against the process working directory, so the
      * program must start from the folder that holds DC_images.
      */
     String imagesPath = "DC_images" + File.separator + "board" + File.separator;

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

    /**
     * Tracks images for this panel. load registers the dragon picture under id 1 and then waits on
     * every tracked image.
     */
    MediaTracker mT = new MediaTracker(this);

    public PrizeMoneyPanel() {
    }

    /**
     * Stores the text and mark flag and starts the lazy image load before asking for a repaint.
     * The text is kept for getText but is never drawn.
     */
    public void setText(String s, boolean marked) {
        this.panelText = s;
        this.marked    = marked;
        if(!loaded) load();
        repaint();
    }

    public String getText() {
        return panelText;
    }

    public void setColor(Color c) {
        textColor = c;
    }

    /**
     * Blocks the calling thread until the dragon image is fully loaded. An interrupt only ends the
     * wait early, so the image may still be incomplete when painting starts.
     */
    public void load() {
         if(!loaded) {
            image     = createImage(64,64);
            dragonImage= toolkit.getImage(imagesPath+"Dragon.jpg");
            mT.addImage(dragonImage,1);
            try {mT.waitForAll();} catch (InterruptedException e){}
         }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        update(g);
    }

    /**
     * Draws the dragon at the top-left corner. Because load waited for the image, it can show on
     * the first paint instead of only after later image-update repaints.
     */
    public void update(Graphics g) {

         if(!loaded) {
             load();
             loaded = true;
         }

        g.drawImage(dragonImage, 0, 0, this);

    }


     public void mouseClicked(MouseEvent e){
        }

     public void mouseEntered(MouseEvent e){
    }

     public void mouseExited(MouseEvent e){
    }

     /**
      * Runs on every press. Once the dialog call below returns, the helper frame is disposed.
      */
     public void mousePressed(MouseEvent e){

         // The frame is not made visible here. It is passed as the dialog's owner and carries the
         // window icon.
         JFrame frame = new JFrame("Withdraw/Deposit Prize-money");
         frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));

        CashPanel cashPanel = new CashPanel();

        String message =
            "\nYou may withdraw (or deposit) money\n" +
            "from (or to) your DryChess account\n" +
            "at any time.\n\n";

        CashregisterPanel cashregisterPanel = new CashregisterPanel();
        
        String message2 =
            "\nVisit the DryChess homepage at\n" +
            "http://www.boardgames.example and follow\n" +
            "the instructions to withdraw or deposit.";


         Object [] buttonList={"Ok"};
         String ok = "Ok";

         // Dialog content in display order: the register panel, the first message, the cash panel,
         // then the second message.
         Object [] mixList={
            cashregisterPanel,
            message,
            cashPanel,
            message2
         };


        // Only one button, "Ok", is offered and preselected, so the returned choice is not used.
        ACOptionPane.showOptionDialog(
                                    frame,
                                    mixList,
                                    "Withdraw/Deposit Prize-money",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.PLAIN_MESSAGE,
                                    null,
                                    buttonList,
                                    ok
                                );
        frame.dispose();

    }

     public void mouseReleased(MouseEvent e){
    }




    /**
     * Fixed size that matches the 64 by 64 dragon image. The preferred size reuses it, so layouts
     * keep the panel square.
     */
    public Dimension getMinimumSize() {
        return new Dimension(64, 64);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

}
