package brasaria.android.charging;

/**
 * The protocol's Huafubao offer; its presence alone opens that way to pay.
 */
public class Brasaria_Huafubao_Item {
	private String HUAFUBAO_URL;

	/**
	 * Names that match no field are ignored; Name must not be null.
	 */
	public void Set_Huafubao_Item(String Name,String Text)
	{
		if(Name.equals("HUAFUBAO_URL"))
		{
			this.HUAFUBAO_URL = Text;
		}
	}
}
