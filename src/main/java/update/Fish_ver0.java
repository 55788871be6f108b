/*
 * Fish record that reads its fields from the stream as soon as it is built, in readData's order.
 */
package update;

import java.io.DataInputStream;

public class Fish_ver0 extends FishData_Base
{
	public Fish_ver0(DataInputStream dis)
	{
		super(dis);
		readData(dis);
	}
}
