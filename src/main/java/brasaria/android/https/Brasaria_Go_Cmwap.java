package brasaria.android.https;

import tools.android.logs.Logs;

/**
 * Requests to the billing server through Brasaria_ClientProxy_Dk, by the operator's WAP gateway
 * when one is given. Answers are read as UTF-8 text.
 */
public class Brasaria_Go_Cmwap
{
	private String proxy;

	/**
	 * @param proxy the gateway's address (port 80), or null to connect straight
	 */
	public Brasaria_Go_Cmwap(String proxy)
	{
		this.proxy = proxy;
	}

	/** A client for url, set to go through the gateway when there is one. */
	public Brasaria_ClientProxy_Dk Client(String url)
	{
		Brasaria_ClientProxy_Dk client = new Brasaria_ClientProxy_Dk(url);
		if (proxy != null)
		{
			client.setProxy(proxy, 80);
		}
		return client;
	}

	/** GETs url and returns the answer's body. */
	public String Query_Card(String url) throws Exception
	{
		String res = new String(Client(url).call(), "UTF-8");
		Logs.i("info", "Query_Card res == " + res);
		return res;
	}

	/**
	 * Reports to url, with the channel id cdid when there is one; POSTs post when it is not null.
	 * Returns the answer's body.
	 */
	public String Send_Result(String url, byte[] post, String cdid) throws Exception
	{
		if (cdid != null)
		{
			url = url + "&cd=" + cdid;
		}
		Brasaria_ClientProxy_Dk client = Client(url);
		if (post != null)
		{
			client.setPostValue(post);
		}
		String res = new String(client.call(), "UTF-8");
		Logs.i("info", "Send_Result res == " + res);
		return res;
	}
}
