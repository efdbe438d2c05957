/*
 * Holds one Vector for serialization; the getter returns the very Vector passed in.
 */
import java.io.Serializable;
import java.util.Vector;

public class DataAC implements Serializable
{
	private Vector dataStack1;

	public DataAC(Vector dataStack1)
	{
		this.dataStack1 = dataStack1;
	}

	public Vector getDataStack1()
	{
		return dataStack1;
	}
}
