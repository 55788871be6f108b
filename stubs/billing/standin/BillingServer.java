package billing.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the billing server behind http://billing.example:8080/Billingcentre/ (a billing
 * service, not rebuilt here). It answers the charging SDK's protocol request with the product it
 * names and the charge types mobile, card and bank, one item each, and an image; it answers every
 * payment as unpaid: sync and query say not paid, a card is refused, and the bank token only leads
 * to the payment screen's stand-in. Only a test may set {@link #paid}.
 */
public class BillingServer implements HttpHandler {
	/** Set by tests alone: payments are then answered as paid. */
	public volatile boolean paid;

	private static final String BASE = "http://billing.example:8080/Billingcentre/";
	private static final String CB = BASE + "ConterBilling?action=";
	/** Stand-in prices (yuan) of the shop's products, by pb; others cost 2. */
	private static final Map<String, String> PRICES = new HashMap<String, String>();
	static {
		PRICES.put("42", "2");
		PRICES.put("43", "2");
		PRICES.put("44", "4");
		PRICES.put("45", "1");
		PRICES.put("46", "10");
	}
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final AtomicInteger counter = new AtomicInteger(1000);

	private BillingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Billingcentre/", this);
		server.setExecutor(pool);
		server.start();
	}

	public static BillingServer start(int port) throws IOException {
		return new BillingServer(port);
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		System.out.println("billing stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI());
		byte[] body;
		String type = "text/plain; charset=UTF-8";
		if (path.endsWith("/billing.jsp")) {
			body = protocol(q).getBytes("UTF-8");
		} else if (path.startsWith("/Billingcentre/img/")) {
			body = image(path);
			type = "image/png";
		} else {
			String action = String.valueOf(q.get("action"));
			String res;
			if (action.equals("querySsid") || action.equals("synok")) {
				res = paid ? "1" : action.equals("synok") ? "0" : "2";
			} else if (action.equals("card")) {
				res = paid ? "1|充值成功" : "0|充值卡无效或余额不足，支付失败！";
			} else if (action.equals("bank")) {
				res = "1|TK" + q.get("ssid") + "|" + System.currentTimeMillis() + counter.incrementAndGet();
			} else {
				res = "0"; // logs, the other sync reports and the pay visit
			}
			body = res.getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	// 协议: "KEY: value" lines as Brasaria_Resolve_Protocol reads them
	private String protocol(Map<String, String> q) {
		String pd = q.get("pd"), pb = q.get("pb"), ct = q.get("chargtype");
		String price = PRICES.containsKey(pb) ? PRICES.get(pb) : "2";
		String ssid = pd + "-" + pb + "-" + counter.incrementAndGet();
		String ud = q.get("ud") == null || q.get("ud").equals("") ? String.valueOf(counter.incrementAndGet()) : q.get("ud");
		String types = "1".equals(ct) ? "话费支付(1)" : "2".equals(ct) ? "游戏点卡(2)" : "3".equals(ct) ? "网银支付(3)"
				: "话费支付(1)|游戏点卡(2)|网银支付(3)";
		StringBuilder sb = new StringBuilder();
		line(sb, "status", "0");
		line(sb, "CUE", "产品" + pd + "-" + pb);
		line(sb, "PRICE", price);
		line(sb, "SSID", ssid);
		line(sb, "IMG", BASE + "img/" + pb + ".png");
		line(sb, "USERID", ud);
		line(sb, "CHARG_TYPE", types);
		line(sb, "SYNOK", CB + "synok");
		line(sb, "SYNERR", CB + "synerr");
		line(sb, "SYNQUERY", CB + "querySsid");
		line(sb, "MOBILE_CUE_0", "短信代收");
		line(sb, "MOBILE_TITLE_0", "话费支付");
		line(sb, "SMS_SPC_0", "1066" + pd + pb);
		line(sb, "SMS_MSG_0", "PAY#" + ssid + "#" + price);
		line(sb, "SMS_NUM_0", "1");
		line(sb, "SMS_SYNOK_0", CB + "smsok");
		line(sb, "SMS_BILLING_ID_0", "11");
		line(sb, "PAY_CUE_0", "访问计费");
		line(sb, "PAY_URL_0", CB + "visit");
		line(sb, "PAY_TYPE_0", "GET");
		line(sb, "PAY_LEN_0", "256");
		line(sb, "PAY_DTIME_0", "10");
		line(sb, "PAY_WTIME_0", "0");
		line(sb, "PAY_SYNOK_0", CB + "payok");
		line(sb, "PAY_SYNERR_0", CB + "payerr");
		line(sb, "PAY_SYNUN_0", CB + "payun");
		line(sb, "PAY_BILLING_ID_0", "12");
		line(sb, "CARD_CUE_0", "游戏点卡");
		line(sb, "CARD_NAME_0", "游戏点卡");
		line(sb, "CARD_PRICE_0", price);
		line(sb, "CARD_NUMBER_NAME_0", "cardno");
		line(sb, "CARD_PASSWORD_NAME_0", "cardpwd");
		line(sb, "CARD_URL_0", CB + "card");
		line(sb, "CARD_SYNOK_0", CB + "cardok");
		line(sb, "CARD_SYNERR_0", CB + "carderr");
		line(sb, "CARD_BILLING_ID_0", "21");
		line(sb, "BANK_CUE", "网银支付");
		line(sb, "BANK_PRICE", price);
		line(sb, "BANK_URL", CB + "bank");
		line(sb, "BANK_SYNOK", CB + "bankok");
		line(sb, "BANK_SYNERR", CB + "bankerr");
		line(sb, "BANK_BILLING_ID", "31");
		return sb.toString();
	}

	private static void line(StringBuilder sb, String key, String value) {
		sb.append(key).append(": ").append(value).append("\r\n");
	}

	// a solid tile, its colour taken from the product's name
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x2060a0 ^ (path.hashCode() & 0x7f7f7f)));
		g.fillRect(0, 0, 160, 120);
		g.setColor(Color.WHITE);
		g.fillOval(50, 30, 60, 60);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
