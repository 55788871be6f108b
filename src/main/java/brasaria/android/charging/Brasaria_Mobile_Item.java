package brasaria.android.charging;

public class Brasaria_Mobile_Item {
	private String MOBILE_CUE;
	public Brasaria_SMS_Item[] SMS_Item;  //短信列表
	public Brasaria_Pay_Item[] PAY_Item;  //访问列表

	/**
	 * Names that match no field are ignored; Name must not be null.
	 */
	public void Set_Mobile_Item(String Name,String Text)
	{
		if(Name.equals("MOBILE_CUE"))
		{
			this.MOBILE_CUE = Text;
		}
	}

	public String Get_MOBILE_CUE()
	{
		return this.MOBILE_CUE;
	}
}
