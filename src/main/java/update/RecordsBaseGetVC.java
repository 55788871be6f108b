/*
 * Concrete RecordsBase that adds nothing to the base version check; read and update do nothing and
 * write returns null.
 */
package update;

public class RecordsBaseGetVC extends RecordsBase
{

	public RecordsBaseGetVC(byte[] records_before)
	{
		super(records_before);
	}

	@Override
	protected void update()
	{

	}

	@Override
	protected byte[] write()
	{
		return null;
	}

	@Override
	protected void read()
	{

	}

}
