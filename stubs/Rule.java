import javax.swing.JComponent;

/*
 * A small stand-in for Rule of Sun's Swing tutorial (ScrollDemo's ruler),
 * written from its one caller, EmoticonPanel, which only creates it.
 */
public class Rule extends JComponent
{
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public int orientation;
	public boolean isMetric;

	public Rule(int o, boolean m)
	{
		orientation = o;
		isMetric = m;
	}
}
