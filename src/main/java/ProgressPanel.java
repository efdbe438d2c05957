/*
 * Tracks a LongTask started from the constructor and shows its progress in a ProgressMonitor,
 * which a one-second Swing timer refreshes. Most of the state is static, so the static helpers act
 * on whichever panel was built last. setNote and updateProcessText need a constructed panel first,
 * because progressMonitor and task start out null. The timer stops the task when the user cancels,
 * or when an outside caller has set progress to the processCompleted marker and the task reports
 * done.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class ProgressPanel extends JPanel {
    public final static int ONE_SECOND = 1000;
    public static ProgressMonitor progressMonitor = null;
    Timer timer;
    public static String frameTitle = "";

    public static int progress = 0;
    /**
     * Marker value -10. The timer treats progress equal to this value, together with task.done(),
     * as completion.
     */
    public static int processCompleted = -10;
    public static int processLength;

    private JTextArea taskOutput;
    public static String processedText = "";
    public static boolean cancelled = false;

    static LongTask task;
    
    public ProgressPanel() {
    }

    public ProgressPanel(DryChess C, String message, String frameTitle, int processLength) {
        super(new BorderLayout());
        // The task is created before the monitor because the monitor's maximum comes from
        // task.getLengthOfTask().
        task = new LongTask(C, message, processLength);
        this.processLength = processLength;

        taskOutput = new JTextArea(5, 20);
        taskOutput.setMargin(new Insets(5, 5, 5, 5));
        taskOutput.setEditable(false);

        add(new JScrollPane(taskOutput), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        timer = new Timer(ONE_SECOND, new TimerListener());

        this.frameTitle = frameTitle;
        progressMonitor = new ProgressMonitor(ProgressPanel.this, 
                              frameTitle,
                              "", 0, task.getLengthOfTask());
         progressMonitor.setProgress(0);
         // The monitor waits one second before deciding whether to pop up, so a short task may
         // never show it.
         progressMonitor.setMillisToDecideToPopup(ONE_SECOND);

         // The timer starts before go(), so polling is already running when the task begins.
         // processedText is read right after go() returns.
         timer.start();
         task.go();
         processedText = task.getProcessedText();
    }

    class TimerListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
                progressMonitor.setProgress(task.getCurrent());

            // && binds tighter than ||, so a cancel alone stops the task, while completion needs
            // both the marker and task.done().
            if (progressMonitor.isCanceled() ||
                progress == processCompleted &&
                task.done()) {
                Toolkit.getDefaultToolkit().beep();

                task.stop();
                timer.stop();

                if(progressMonitor.isCanceled()) 
                    cancelled = true;
            }
        }
    }

    public static void setProgress(int i) {
        progress = i;
    }

    public static void setNote(String s) {
        progressMonitor.setNote(s);
    }

    /**
     * Refreshes processedText from the task. If the monitor was cancelled, it records that and
     * resets progress to 0.
     */
    public static void updateProcessText() {
         processedText = task.getProcessedText();
         if (progressMonitor.isCanceled()) {
             cancelled = true;
             progress  = 0;
         }
    }

    public static void main(String[] args) {
    }

    public Dimension getMinimumSize() {
        return new Dimension(300, 200);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
}
