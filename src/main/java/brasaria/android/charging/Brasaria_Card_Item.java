package brasaria.android.charging;

public class Brasaria_Card_Item {
	private String CARD_NAME;
	private String CARD_PRICE;
	private String CARD_NUMBER_NAME;
	private String CARD_PASSWORD_NAME;
	private String CARD_URL;
	private String CARD_SYNOK;
	private String CARD_SYNERR;
	private String CARD_BILLING_ID;
	private String CARD_KEY;

	/**
	 * Names that match no field are ignored; Name must not be null.
	 */
	public void Set_Card_Item(String Name,String Text)
	{
		if(Name.equals("CARD_NAME"))
		{
			this.CARD_NAME = Text;
		}
		else if(Name.equals("CARD_PRICE"))
		{
			this.CARD_PRICE = Text;
		}
		else if(Name.equals("CARD_NUMBER_NAME"))
		{
			this.CARD_NUMBER_NAME = Text;
		}
		else if(Name.equals("CARD_PASSWORD_NAME"))
		{
			this.CARD_PASSWORD_NAME = Text;
		}
		else if(Name.equals("CARD_URL"))
		{
			this.CARD_URL = Text;
		}
		else if(Name.equals("CARD_SYNOK"))
		{
			this.CARD_SYNOK = Text;
		}
		else if(Name.equals("CARD_SYNERR"))
		{
			this.CARD_SYNERR = Text;
		}
		else if(Name.equals("CARD_BILLING_ID"))
		{
			this.CARD_BILLING_ID = Text;
		}
		else if(Name.equals("CARD_KEY"))
		{
			this.CARD_KEY = Text;
		}
	}

	public String Get_CARD_NAME()
	{
		return this.CARD_NAME;
	}
	public String Get_CARD_PRICE()
	{
		return this.CARD_PRICE;
	}
	/** The URL parameter that carries the card number. */
	public String Get_CARD_NUMBER_NAME()
	{
		return this.CARD_NUMBER_NAME;
	}
	/** The URL parameter that carries the card password. */
	public String Get_CARD_PASSWORD_NAME()
	{
		return this.CARD_PASSWORD_NAME;
	}
	public String Get_CARD_URL()
	{
		return this.CARD_URL;
	}
	public String Get_CARD_SYNOK()
	{
		return this.CARD_SYNOK;
	}
	public String Get_CARD_SYNERR()
	{
		return this.CARD_SYNERR;
	}
	public String Get_CARD_BILLING_ID()
	{
		return this.CARD_BILLING_ID;
	}
	/** The DES key the password is sent under; none sends it plain. */
	public String Get_CARD_KEY()
	{
		return this.CARD_KEY;
	}
}
