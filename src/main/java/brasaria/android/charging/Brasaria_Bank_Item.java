/*
 * Holds six text settings for one bank charging entry: Set_Bank_Item fills a field chosen by name,
 * and one getter per field reads it back, returning null until that field has been set.
 */
package brasaria.android.charging;

public class Brasaria_Bank_Item {
	private String BANK_CUE;
	private String BANK_URL;
	private String BANK_PRICE;
	private String BANK_SYNOK;
	private String BANK_SYNERR;
	private String BANK_BILLING_ID;

	/**
	 * Name is matched exactly and case-sensitively; an unknown name changes nothing, and a null
	 * Name throws NullPointerException because equals is called on it.
	 */
	public void Set_Bank_Item(String Name,String Text)
	{
		if(Name.equals("BANK_CUE"))
		{
			this.BANK_CUE = Text;
		}
		else if(Name.equals("BANK_URL"))
		{
			this.BANK_URL = Text;
		}
		else if(Name.equals("BANK_PRICE"))
		{
			this.BANK_PRICE = Text;
		}
		else if(Name.equals("BANK_SYNOK"))
		{
			this.BANK_SYNOK = Text;
		}
		else if(Name.equals("BANK_SYNERR"))
		{
			this.BANK_SYNERR = Text;
		}
		else if(Name.equals("BANK_BILLING_ID"))
		{
			this.BANK_BILLING_ID = Text;
		}
		
	}

	public String Get_BANK_CUE()
	{	
		return this.BANK_CUE;
	}
	public String Get_BANK_PRICE()
	{
		return this.BANK_PRICE;
	}
	public String Get_BANK_URL()
	{
		return this.BANK_URL;
	}
	public String Get_BANK_SYNOK()
	{
		return this.BANK_SYNOK;
	}
	public String Get_BANK_SYNERR()
	{
		return this.BANK_SYNERR;
	}
	public String Get_BANK_BILLING_ID()
	{
		return this.BANK_BILLING_ID;
	}
	
}
