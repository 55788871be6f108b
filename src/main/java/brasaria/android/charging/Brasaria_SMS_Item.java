package brasaria.android.charging;

public class Brasaria_SMS_Item {
	private String SMS_SPC;
	private String SMS_MSG;
	private String SMS_NUM;
	private String SMS_SYNOK;
	private String SMS_BILLING_ID;
	/** Set once the message has gone out, so a retry does not send it again. */
	public boolean Sent;

	/**
	 * Names that match no field are ignored; Name must not be null.
	 */
	public void Set_SMS_Item(String Name,String Text)
	{
		if(Name.equals("SMS_SPC"))
		{
			this.SMS_SPC = Text;
		}
		else if(Name.equals("SMS_MSG"))
		{
			this.SMS_MSG = Text;
		}
		else if(Name.equals("SMS_NUM"))
		{
			this.SMS_NUM = Text;
		}
		else if(Name.equals("SMS_SYNOK"))
		{
			this.SMS_SYNOK = Text;
		}
		else if(Name.equals("SMS_BILLING_ID"))
		{
			this.SMS_BILLING_ID = Text;
		}
	}

	/** The service number the message goes to. */
	public String Get_SMS_SPC()
	{
		return this.SMS_SPC;
	}
	public String Get_SMS_MSG()
	{
		return this.SMS_MSG;
	}
	/** How many times the message is sent. */
	public String Get_SMS_NUM()
	{
		return this.SMS_NUM;
	}
	public String Get_SMS_SYNOK()
	{
		return this.SMS_SYNOK;
	}
	public String Get_SMS_BILLING_ID()
	{
		return this.SMS_BILLING_ID;
	}
}
