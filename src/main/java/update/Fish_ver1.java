/*
 * Fish record whose constructor reads nothing; fields keep defaults until readData runs.
 */
package update;

import java.io.DataInputStream;

public class Fish_ver1 extends FishData_Base
{
	public Fish_ver1(DataInputStream dis)
	{
		super(dis);
	}
}
