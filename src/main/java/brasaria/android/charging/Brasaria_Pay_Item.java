package brasaria.android.charging;

public class Brasaria_Pay_Item {
	private String PAY_URL;
	private String PAY_REF;
	private String PAY_UAS;
	private String PAY_KEY;
	private String PAY_SYNOK;
	private String PAY_SYNERR;
	private String PAY_SYNUN;
	private String PAY_TYPE;
	private String PAY_LEN;
	private String PAY_DTIME;
	private String PAY_WTIME;
	private String PAY_BILLING_ID;

	/**
	 * Names that match no field are ignored; Name must not be null.
	 */
	public void Set_Pay_Item(String Name,String Text)
	{
		if(Name.equals("PAY_URL"))
		{
			this.PAY_URL = Text;
		}
		else if(Name.equals("PAY_REF"))
		{
			this.PAY_REF = Text;
		}
		else if(Name.equals("PAY_UAS"))
		{
			this.PAY_UAS = Text;
		}
		else if(Name.equals("PAY_KEY"))
		{
			this.PAY_KEY = Text;
		}
		else if(Name.equals("PAY_SYNOK"))
		{
			this.PAY_SYNOK = Text;
		}
		else if(Name.equals("PAY_SYNERR"))
		{
			this.PAY_SYNERR = Text;
		}
		else if(Name.equals("PAY_SYNUN"))
		{
			this.PAY_SYNUN = Text;
		}
		else if(Name.equals("PAY_TYPE"))
		{
			this.PAY_TYPE = Text;
		}
		else if(Name.equals("PAY_LEN"))
		{
			this.PAY_LEN = Text;
		}
		else if(Name.equals("PAY_DTIME"))
		{
			this.PAY_DTIME = Text;
		}
		else if(Name.equals("PAY_WTIME"))
		{
			this.PAY_WTIME = Text;
		}
		else if(Name.equals("PAY_BILLING_ID"))
		{
			this.PAY_BILLING_ID = Text;
		}
	}

	public String Get_PAY_URL()
	{
		return this.PAY_URL;
	}
	/** Sent as Referer. */
	public String Get_PAY_REF()
	{
		return this.PAY_REF;
	}
	/** Sent as User-Agent. */
	public String Get_PAY_UAS()
	{
		return this.PAY_UAS;
	}
	/** The body of a POST visit. */
	public String Get_PAY_KEY()
	{
		return this.PAY_KEY;
	}
	/** Reported to when the visit answered 200. */
	public String Get_PAY_SYNOK()
	{
		return this.PAY_SYNOK;
	}
	/** Reported to when the visit failed. */
	public String Get_PAY_SYNERR()
	{
		return this.PAY_SYNERR;
	}
	/** Reported to when the visit answered another status. */
	public String Get_PAY_SYNUN()
	{
		return this.PAY_SYNUN;
	}
	/** "POST" or "GET". */
	public String Get_PAY_TYPE()
	{
		return this.PAY_TYPE;
	}
	/** Most body bytes read. */
	public String Get_PAY_LEN()
	{
		return this.PAY_LEN;
	}
	/** Most seconds spent reading. */
	public String Get_PAY_DTIME()
	{
		return this.PAY_DTIME;
	}
	/** Seconds waited after the visit. */
	public String Get_PAY_WTIME()
	{
		return this.PAY_WTIME;
	}
	public String Get_PAY_BILLING_ID()
	{
		return this.PAY_BILLING_ID;
	}
}
