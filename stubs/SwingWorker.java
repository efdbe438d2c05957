/*
 * A small stand-in for SwingWorker of Sun's Swing tutorial (the old class with
 * construct() and start(), not javax.swing.SwingWorker), written from its one
 * caller, LongTask: start() runs construct() on a thread of its own.
 */
public abstract class SwingWorker
{
	public abstract Object construct();

	public void start()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				construct();
			}
		}).start();
	}
}
