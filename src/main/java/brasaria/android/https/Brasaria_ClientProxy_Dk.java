/*
 * Sends one hand-built HTTP/1.0 request over a plain socket and returns the response body as
 * bytes. The socket goes either to the host and port in the URL or to the endpoint given to
 * setProxy. init splits the URL and seeds the outgoing header table ht. call writes getHeader's
 * text and any POST body, then parses the reply header into htRep. It then reads the body within
 * the isdown, isdownK and Time limits. Set-Cookie replaces the outgoing Cookie header, and a 301
 * or 302 with a Location re-runs init and call.
 */
package brasaria.android.https;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import tools.android.logs.Logs;

public class Brasaria_ClientProxy_Dk
{
	private String Type = "GET";
	/**
	 * Socket endpoint; without setProxy it is the URL's host with port 80 unless the host has a
	 * ":port" suffix.
	 */
	private String proxy;
	private int port;
	private String Host;
	private String URL;
	/**
	 * Outgoing request headers; they are kept across update and redirects, so Cookie and Referer
	 * carry over to the next request.
	 */
	public Hashtable<String, String> ht;
	private byte[] data;
	private String Header;
	private String UA;
	private String via;
	private String Referer;
	private boolean isProxy;
	private Socket socket;
	/**
	 * isdown false stops at the first body byte; isdownK caps body bytes (-1 means no cap, 0 means
	 * stop after the header); Time is a limit in seconds.
	 */
	private boolean isdown = true;
	private int isdownK = -1;
	private int Time = 0;
	/**
	 * Set only by update; it becomes the Referer after each call.
	 */
	private String URLs;
	private byte[] postValue = null;
	/**
	 * Status code and reason word of the last response; null until call completes.
	 */
	private String[] HttpState = null;
	/**
	 * Response headers keyed by upper-cased name, rebuilt for each response header.
	 */
	public Hashtable<String, String> htRep;

	public Brasaria_ClientProxy_Dk(String url)
	{
		init(url);
	}

	/**
	 * Resets the limits and status for a new URL; headers and proxy settings stay.
	 */
	public void update(String url)
	{
		HttpState = null;
		Time = 0;
		isdownK = -1;
		URLs = url;
		init(url);
	}

	public void isdown(boolean isd, int k)
	{
		isdown = isd;
		isdownK = k;
	}

	public void issettime(int time)
	{
		Time = time;
	}

	private void init(String url)
	{
		url = url.replaceAll("&amp;", "&");
		if (url.toUpperCase().startsWith("HTTP://"))
			url = url.substring(7);
		int index = url.indexOf("/");
		// With no "/" after the host, or a leading "/", the whole string is the host and URL is
		// "/".
		if (index <= 0)
		{
			index = url.length();
		}
		Host = url.substring(0, index);
		Logs.i("info", "init :: Host  ==  " + Host);
		// After setProxy the endpoint is kept, but Host still comes from the URL.
		if (!isProxy)
		{
			proxy = Host;
			port = 80;
			if (Host.indexOf(":") > -1)
			{
				proxy = Host.substring(0, Host.indexOf(":"));
				port = Integer.parseInt(Host.substring(Host.indexOf(":") + 1));
			}
		}
		URL = index < url.length() ? url.substring(index) : "/";
		Logs.i("info", "init :: URL == " + URL);

		if (ht == null)
			ht = new Hashtable<String, String>();
		if (Referer != null)
		{
			Referer = Referer.replaceAll("&amp;", "&");
			Logs.i("info", "init :: Referer == " + Referer);
			ht.put("Referer", Referer);
		}
		ht.put("Host", Host);
	}

	/**
	 * Switches to POST; the bytes follow the header unchanged and set Content-length.
	 */
	public void setPostValue(byte[] bs)
	{
		postValue = bs;
		Type = "POST";
	}

	public void SetGet()
	{
		postValue = null;
		Type = "GET";
	}

	public void setProxy(String proxys, int port)
	{
		this.port = port;
		proxy = proxys;
		isProxy = true;
	}

	/**
	 * Same key overwrites; init re-puts Host and Referer on the next URL.
	 */
	public void setHeader(String key, String value)
	{
		ht.put(key, value);
	}

	public String getHeader()
	{
		// Through a proxy, the real host travels in X-Online-Host.
		if (isProxy)
		{
			setHeader("X-Online-Host", Host);
		}
		StringBuffer command = new StringBuffer(Type).append(" ").append(URL)
				.append(" ").append("HTTP/1.0").append("\r\n");
		// Headers come out in Hashtable order, followed by Content-length (0 for GET) and the
		// blank line that ends the header.
		Enumeration<String> elements = ht.keys();
		while (elements.hasMoreElements())
		{
			String key = elements.nextElement();
			String value = ht.get(key);
			command.append(key).append(": ").append(value).append("\r\n");
		}
		if (postValue != null)
		{
			command.append("Content-length").append(": ").append(postValue.length)
					.append("\r\n");
		}
		else
		{
			command.append("Content-length").append(": ").append(0).append("\r\n");
		}
		command.append("\r\n");
		String str = command.toString();
		Logs.i("info", "//////////////////set header start///////////////////");
		Logs.i("info", str);
		Logs.i("info", "//////////////////set header end///////////////////");
		return str;
	}

	public void isClose()
	{
		// Needs a prior call, since socket is only created there.
		if (!socket.isClosed())
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	public byte[] call() throws UnknownHostException, IOException, Exception
	{
		Vector<String> v = new Vector<String>();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		Logs.i("info", "create new socket");
		socket = new Socket(proxy, port);
		Logs.i("info", "setSoTimeout(30000)");
		socket.setSoTimeout(30 * 1000);
		Logs.i("info", "socket.getInputStream()");
		InputStream is = socket.getInputStream();
		Logs.i("info", "socket.getOutputStream()");
		OutputStream os = socket.getOutputStream();
		byte[] cmd = getHeader().getBytes();
		os.write(cmd, 0, cmd.length);

		if (postValue != null)
		{
			os.write(postValue, 0, postValue.length);
		}
		os.flush();
		StringBuffer sbs = new StringBuffer();
		boolean isHeader = true;
		int statK = 0;
		boolean isReading = true;
		long time = System.currentTimeMillis();
		Logs.i("info", "isdownK == " + isdownK);
		Logs.i("info", "Time == " + Time);
		// When both a byte cap and a time limit are set, the time limit wins.
		if (isdownK > 0 && Time > 0)
		{
			isdownK = -1;
		}
		while (true)
		{
			int iss = is.read();
			if (iss == -1)
				break;
			if (!isReading)
				break;
			// Header bytes: CR is dropped and LF ends a line, so a line holds no line breaks.
			if (isHeader)
			{
				if (iss == '\r')
					continue;
				if (iss == '\n')
				{
					// an empty line ends the response header
					if (sbs.toString().equals(""))
					{
						isHeader = false;
						setRepHeader(v);
						continue;
					}
					isHeader = true;
					v.addElement(sbs.toString());
					sbs = new StringBuffer();
					continue;
				}
				sbs.append((char) iss);
				continue;
			}
			else
			{
				// Each limit check runs after a body byte has already been read.
				if (isdownK == 0 && Time == 0)
					break;
				if (isdownK == 0 && Time > 0)
				{
					// Busy-waits until Time seconds have passed since the request was sent.
					while (System.currentTimeMillis() - time < Time * 1000)
					{
					}
					break;
				}
				if ((Time > 0 && System.currentTimeMillis() - time > Time * 1000)
						|| !isdown)
					break;
				if (isdown && statK >= isdownK && isdownK > 0)
					break;
				if (iss > -1)
				{
					if (isdown)
					{
						if (iss > -1)
						{
							statK++;
							// Upper-cased because setRepHeader stores keys that way. Example:
							// Content-Length 3 stops reading after three stored bytes.
							String lenght = htRep.get("Content-length"
									.toUpperCase());
							if (lenght != null)
							{

								if (bos.size() < Integer.parseInt(htRep.get(
										"Content-length".toUpperCase()).trim()))
									bos.write(iss);
								if (bos.size() == Integer.parseInt(lenght))
									isReading = false;
							}
							else
							{
								bos.write(iss);
							}
						}
					}
				}
			}
		}
		os.close();
		is.close();
		isClose();
		HttpState = getState(v);
		byte[] result;
		// Status comes from the second token of the first header line; no lines count as 404.
		if ((getCode(v) == 301 || getCode(v) == 302) && htRep.get("LOCATION") != null)
		{
			// A relative Location is taken against this request's URL. Each redirect adds a
			// nested call and a new socket.
			init(new java.net.URL(new java.net.URL("http://" + Host + URL), htRep.get("LOCATION")).toString());
			Logs.i("info", "302 moved");
			result = call();
		}
		else
		{
			result = bos.toByteArray();
		}
		Referer = URLs;

		return result;

	}

	private int getCode(Vector<String> v)
	{

		int parseInt;
		if (v == null || v.size() < 1)
		{
			parseInt = 404;
		}
		else
		{
			// "HTTP/1.0 302 Found" splits to 302.
			String[] st = v.elementAt(0).split(" ");
			parseInt = Integer.parseInt(st[1]);
		}

		return parseInt;

	}

	private String[] getState(Vector<String> v)
	{

		String[] str = new String[2];
		if (v == null || v.size() < 1)
		{
			str[0] = "404";
			str[1] = null;
		}
		else
		{
			String[] temp = v.elementAt(0).split(" ");
			str[0] = temp[1];
			// Only the third space token is kept: "HTTP/1.1 404 Not Found" gives {"404", "Not"}.
			str[1] = temp[2];
			Logs.i("info", "//////////////////get httpstate start/////////////////");
			Logs.i("info", "HttpState 0 === " + str[0]);
			Logs.i("info", "HttpState 1 === " + str[1]);
			Logs.i("info", "//////////////////get httpstate end/////////////////");
		}

		return str;
	}

	public String[] GetState()
	{
		return HttpState;
	}

	/**
	 * Skips the status line and splits each line at its first ": "; lines without it are ignored.
	 * On repeated keys the last value wins, so only the last Set-Cookie is sent back.
	 */
	private void setRepHeader(Vector<String> v)
	{
		boolean issetcookie = false;
		htRep = new Hashtable<String, String>();
		Logs.i("info", "////////////////////setRepHeader is start///////////////");
		Logs.i("info", v.elementAt(0));
		for (int i = 1; i < v.size(); i++)
		{
			String line = v.elementAt(i);
			Logs.i("info", line);
			int index = line.indexOf(": ");
			if (index > -1)
			{
				String key = line.substring(0, index).toUpperCase();
				String value = line.substring(index + 2);
				htRep.put(key, value);
				if (key.equals("Set-Cookie".toUpperCase()))
				{
					ht.put("Cookie", value);
					Logs.i("info2", "Set-Cookie put");
					issetcookie = true;
				}
			}
		}
		// A response without Set-Cookie drops the Cookie header from the next request.
		if (!issetcookie)
		{
			ht.remove("Cookie");
			Logs.i("info2", "Set-Cookie remove");
		}
		Logs.i("info", "///////////////////setRepHeader is end//////////////////");
	}

}
