import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Restarts both clocks, saves local data and exits when the window is closed.
class DryChessClosure extends WindowAdapter {
private final DryChess chess;
    
    DryChessClosure(DryChess CHESS) { chess = CHESS;}
    public void windowClosing(WindowEvent e) {
		chess.timeLeftQ.restart();
		chess.timeLeftK.restart();
		// Local data is saved before System.exit, which ends the JVM without returning.
		chess.updateLocalData();
		System.exit(0);
	}
}
