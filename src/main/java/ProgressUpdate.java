/*
 * Shows a small "Concluding game..." progress window and drives it from the shared
 * RCClient.progressValue until that value passes 100. The Object constructor waits two seconds and
 * then runs start on the calling thread. start builds a second instance only to create the bar,
 * label and frame, which are held in static fields. The first instance then updates those shared
 * controls in a polling loop that pauses about 100 ms per step, and at the end it hides the frame
 * and restores the cursor.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import org.quanoren.chatengine.RCClient;

public class ProgressUpdate extends JPanel {

    public static ProgressFrame frame = null;

    /**
     * Static, so the instance running the loop updates the bar that belongs to the content-pane
     * instance created in start.
     */
    static JProgressBar pbar;
    static JLabel label;

    final int sizeX = 200;
    final int sizeY = 50;

    int methodID;

    String waitMessage = "";

    String updateMessage = "Concluding game...";

    String player1    = "";
    String player2    = "";
    int    ending;
    String end        = "";
    int    prevRating;
    int    initial;
    int    completed;

    int  progress = 0;

    DryChess C = null;

    /**
     * The argument must be a DryChess. Any other type fails this cast with a ClassCastException.
     */
    public ProgressUpdate(Object o) {
        C = (DryChess) o;
        Calendar calendar1, gmtCal;
        calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.SECOND, 2);
        gmtCal = Calendar.getInstance();
        // busy-wait for two seconds before showing the progress window
        while (gmtCal.before(calendar1)) {
            gmtCal = Calendar.getInstance();
        }
        start();
    }

    /**
     * Builds the controls and a fresh frame and stores them in the static fields, replacing any
     * earlier ones.
     */
    public ProgressUpdate() {
        super();
            pbar = new JProgressBar();
            pbar.setMinimum(0);
            pbar.setMaximum(100);

            frame = new ProgressFrame(updateMessage);


            label = new JLabel(updateMessage + "0% completed");
            add(label);
            add(pbar);
    }

    /**
     * For a value of 40 the label reads "Concluding game...40% completed". toFront brings the
     * window to the front on every step.
     */
    public void updateBar(int newValue) {
        label.setText(updateMessage + newValue + "% completed");
        pbar.setValue(newValue);
        frame.toFront();
    }

    /**
     * Keeps the finished bar on screen for two seconds before hiding the frame. It runs from the
     * finally block, so it also runs if polling throws.
     */
    void finaliseProgress() {

         Calendar calendar2, gmtCal2;
         calendar2 = Calendar.getInstance();
         calendar2.add(Calendar.SECOND, 2);
         gmtCal2   = Calendar.getInstance();
         while (gmtCal2.before(calendar2)) {
             gmtCal2 = Calendar.getInstance();
         }

                frame.setVisible(false);

         C.setCursorReset();

    }

    public void setProgress(int i) {
        progress = i;
        updateBar(progress);

        Calendar calendar2, gmtCal2;
        calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.MILLISECOND, 100);
        gmtCal2   = Calendar.getInstance();
        while (gmtCal2.before(calendar2)) {
            gmtCal2 = Calendar.getInstance();
        }
    }

    public void start() {
        ProgressUpdate pU = new ProgressUpdate();

        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        frame.setIconImage(Toolkit.getDefaultToolkit().getImage("DC_images/SCIcon.gif"));


        frame.setContentPane(pU);

        frame.setResizable(false);
        frame.pack();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Centres the window using half its 200 by 50 size: on a 1920 by 1080 screen it lands at
        // (860, 515).
        frame.setLocation((toolkit.getScreenSize().width/2) - 100,(toolkit.getScreenSize().height/2) - 25);
        frame.setVisible(true);

        C.setCursorWaiting();

        try {
            // The loop ends only when the value exceeds 100. While the value stays at or below
            // 100, the loop keeps running.
            while (RCClient.progressValue <= 100) {
                setProgress(RCClient.progressValue);
            }
        } finally {
            finaliseProgress();
        }

    }


    public Dimension getMinimumSize() {
        return new Dimension(sizeX, sizeY);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

}
