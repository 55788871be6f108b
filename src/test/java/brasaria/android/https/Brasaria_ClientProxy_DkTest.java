/*
 * Drives Brasaria_ClientProxy_Dk against a local HTTP server that logs each request as its method,
 * URI and Cookie header. The path /old answers 302, and its query selects an absolute Location, a
 * relative one or none at all. Every other path echoes the request body after "got:" and sets a
 * cookie when the query is "set". The tests compare the log in order to check redirects, POST and
 * GET bodies, the answer byte limit and cookie carry-over between calls on one client.
 */
package brasaria.android.https;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_ClientProxy_DkTest {
	private HttpServer server;
	private String base;
	/**
	 * The tests compare this list whole and in order, so any extra request made by the client
	 * fails them.
	 */
	private final List<String> requests = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; base is only filled in after the server has
		// bound it.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " cookie=" + ex.getRequestHeaders().getFirst("Cookie"));
			if (ex.getRequestURI().getPath().equals("/old")) {
				String q = ex.getRequestURI().getQuery();
				// The query "none" leaves Location out, "rel" gives a path alone, and anything
				// else gives a full URL built from base.
				if (!"none".equals(q))
					ex.getResponseHeaders().add("Location", "rel".equals(q) ? "/new" : base + "/new");
				// A length of -1 sends the headers with no body.
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			}
			if ("set".equals(ex.getRequestURI().getQuery()))
				ex.getResponseHeaders().add("Set-Cookie", "sid=42");
			byte[] body = ("got:" + new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[256];
		// Reads until read returns 0 or -1.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	@Test
	public void redirectIsFollowedToTheNewLocation() throws Exception {
		Brasaria_ClientProxy_Dk client = new Brasaria_ClientProxy_Dk(base + "/old");
		// The redirect target is fetched with GET and no body, so the answer is the prefix alone.
		assertEquals("got:", new String(client.call(), StandardCharsets.UTF_8));
		// GetState()[0] holds the final answer's status code as text.
		assertEquals("200", client.GetState()[0]);
		assertEquals(Arrays.asList("GET /old cookie=null", "GET /new cookie=null"), requests);
	}

	@Test
	public void relativeRedirectAndBareHostReachTheServer() throws Exception {
		// The relative Location "/new" must be resolved against the host of the first request.
		new Brasaria_ClientProxy_Dk(base + "/old?rel").call();
		Brasaria_ClientProxy_Dk client = new Brasaria_ClientProxy_Dk(base + "/old?none");
		client.call();
		// With no Location the 302 is not followed, and its code stays the state.
		assertEquals("302", client.GetState()[0]);
		// A URL with no path reaches the server as "/".
		new Brasaria_ClientProxy_Dk(base).call();
		assertEquals(Arrays.asList("GET /old?rel cookie=null", "GET /new cookie=null", "GET /old?none cookie=null",
				"GET / cookie=null"), requests);
	}

	@Test
	public void postBodyAndAnswerFollowContentLengthAndTheByteLimit() throws Exception {
		Brasaria_ClientProxy_Dk client = new Brasaria_ClientProxy_Dk(base + "/new");
		// The multi-byte UTF-8 body must arrive unchanged for the echo to match.
		client.setPostValue("a=1&b=支付".getBytes(StandardCharsets.UTF_8));
		assertEquals("got:a=1&b=支付", new String(client.call(), StandardCharsets.UTF_8));
		// update points the same client at a new URL, and SetGet makes the next call a GET, so the
		// server echoes nothing.
		client.update(base + "/new");
		client.SetGet();
		assertEquals("got:", new String(client.call(), StandardCharsets.UTF_8));
		assertEquals("GET /new cookie=null", requests.get(1));
		// A byte limit keeps that many bytes of the body.
		client.update(base + "/new");
		client.setPostValue("0123456789".getBytes(StandardCharsets.UTF_8));
		// The answer "got:0123456789" is cut to its first five bytes, "got:0".
		client.isdown(true, 5);
		assertEquals("got:0", new String(client.call(), StandardCharsets.UTF_8));
	}

	@Test
	public void setCookieIsSentBackUntilAnAnswerWithoutOne() throws Exception {
		Brasaria_ClientProxy_Dk client = new Brasaria_ClientProxy_Dk(base + "/new?set");
		// The cookie from this answer goes out with the next request; that answer sets none, so
		// the third request carries no cookie.
		client.call();
		client.update(base + "/new");
		client.call();
		client.update(base + "/new");
		client.call();
		assertEquals(Arrays.asList("GET /new?set cookie=null", "GET /new cookie=sid=42", "GET /new cookie=null"), requests);
	}
}
