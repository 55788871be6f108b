package brasaria.android.charging;

/**
 * One way to pay of the protocol's CHARG_TYPE: 1 mobile, 2 game card, 3 bank, 6 Huafubao.
 */
public class Brasaria_ChargType_Item {
	private String ChargType_Name;
	private String ChargType_Id;

	public void Set_ChargType_Name(String name)
	{
		this.ChargType_Name = name;
	}
	public void Set_ChargType_Id(String id)
	{
		this.ChargType_Id = id;
	}
	public String Get_ChargType_Name()
	{
		return this.ChargType_Name;
	}
	public String Get_ChargType_Id()
	{
		return this.ChargType_Id;
	}
}
