/*
 * Tests the card-payment request and response helpers. getReqPairs turns a bean, a map or a
 * two-column array into four pairs: the function code, a request id, an RSA-wrapped key and Base64
 * data whose length is a multiple of 16. The RSA and AES helpers are checked by decrypting their
 * output with standard JCE ciphers. getData reads an XML answer into InitializeReceive, takes bank
 * lists nested or at the root, and gives null on bad input.
 */
package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.dallanex.creditcard.android.data.InitializeReceive;
import com.dallanex.creditcard.android.data.InitializeSend;
import com.dallanex.creditcard.android.util.HttpDataRecUtil;
import com.dallanex.creditcard.android.util.HttpDataReqUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDataUtilTest {
	/** funCode and rpid in clear, then the RSA-wrapped key (1024-bit: 256 hex digits) and the data. */
	private static void assertPairs(ArrayList<BasicNameValuePair> pairs, String funCode) {
		assertEquals(4, pairs.size());
		String[] names = {"funCode", "rpid", "secretKey", "secretData"};
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], pairs.get(i).getName());
		}
		assertEquals(funCode, pairs.get(0).getValue());
		// The request id is always 32 characters long.
		assertEquals(32, pairs.get(1).getValue().length());
		assertEquals(256, pairs.get(2).getValue().length());
		byte[] data = Base64.decode(pairs.get(3).getValue(), Base64.NO_WRAP);
		// A decoded length that is a multiple of 16 matches AES block padding.
		assertEquals(0, data.length % 16);
	}

	@Test
	public void requestPairsFromBeanAndMap() {
		InitializeSend bean = new InitializeSend();
		bean.setTradeNo("T100");
		bean.setMobileId("13800000000");
		ArrayList<BasicNameValuePair> fromBean = HttpDataReqUtil.getReqPairs("init", bean);
		assertPairs(fromBean, "init");

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("tradeNo", "T100");
		ArrayList<BasicNameValuePair> fromMap = HttpDataReqUtil.getReqPairs("query", map);
		assertPairs(fromMap, "query");
		// every request gets its own id and its own key
		assertNotEquals(fromBean.get(1).getValue(), fromMap.get(1).getValue());
		assertNotEquals(fromBean.get(2).getValue(), fromMap.get(2).getValue());
	}

	@Test
	public void noParametersStillMakeARequest() {
		// An empty map, an array with no rows and a SendBase with nothing set each still yield all
		// four pairs.
		assertPairs(HttpDataReqUtil.getReqPairs("query", new LinkedHashMap<String, String>()), "query");
		assertPairs(HttpDataReqUtil.getReqPairs("query", new String[0][]), "query");
		assertPairs(HttpDataReqUtil.getReqPairs("query", new SendBase()), "query");
	}

	@Test
	public void rsaEncryptIsUndoneByThePrivateKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// The public key is passed as upper-case hex of its encoded form, and the result comes
		// back as hex too.
		String hexKey = HexFormat.of().withUpperCase().formatHex(pair.getPublic().getEncoded());

		String secret = RsaUtil.encrypt("0123456789ABCDEF", hexKey);
		// Decrypting with the private key under PKCS#1 padding must restore the exact 16-character
		// key string.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals("0123456789ABCDEF",
				new String(cipher.doFinal(HexFormat.of().parseHex(secret)), "UTF-8"));
	}

	@Test
	public void symmetricEncryptIsUndoneByTheSameCipher() throws Exception {
		// generateKey returns text whose bytes serve as the AES key, and two calls return
		// different keys.
		String key = SymmetricKeyUtil.generateKey();
		assertNotEquals(key, SymmetricKeyUtil.generateKey());
		byte[] plain = "tradeNo=T100&mobileId=支付".getBytes("GBK");
		// encrypt works on raw bytes and encode turns the result into Base64 text that the JDK
		// decoder reads.
		String text = SymmetricKeyUtil.encode(SymmetricKeyUtil.encrypt(plain, key.getBytes()));

		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
		byte[] back = cipher.doFinal(java.util.Base64.getDecoder().decode(text));
		assertEquals("tradeNo=T100&mobileId=支付", new String(back, "GBK"));
	}

	@Test
	public void malformedInputsReturnNull() {
		// The row {"b"} has one column, so the array form returns null instead of throwing.
		assertNull(HttpDataReqUtil.getReqPairs("f", new String[][] {{"a", "1"}, {"b"}}));
		// A truncated hex key makes encrypt return null.
		assertNull(RsaUtil.encrypt("key", "30819F00"));
		// An unclosed element fails the parse, and getData gives null.
		assertNull(HttpDataRecUtil.getData("<resp><merId>M1</resp>", InitializeReceive.class));
		// text where a list belongs
		assertNull(HttpDataRecUtil.getData("<resp><creditBankList>x</creditBankList></resp>",
				InitializeReceive.class));
	}

	@Test
	public void xmlAnswerIsReadIntoInitializeReceive() {
		// the lists stand under one wrapper element; unknown tags are passed over
		String xml = "<resp>\n  <merId>M1</merId>\n  <amount>12.50</amount>\n  <respCode>00</respCode>\n"
				+ "  <banks>\n    <creditBankList>\n      <bank><bankName>A</bankName><gateId>G1</gateId></bank>\n"
				+ "      <bank><bankName>B</bankName></bank>\n    </creditBankList>\n"
				+ "    <debitBankList><bank><bankName>C</bankName></bank></debitBankList>\n"
				+ "  </banks>\n</resp>";
		// getData takes the target class and returns a general type, so the result must be cast.
		InitializeReceive r = (InitializeReceive) HttpDataRecUtil.getData(xml, InitializeReceive.class);
		assertEquals("M1", r.getMerId());
		assertEquals("12.50", r.getAmount());
		assertEquals(2, r.getCreditBankList().size());
		assertEquals("A", r.getCreditBankList().get(0).getBankName());
		assertEquals("G1", r.getCreditBankList().get(0).getGateId());
		assertEquals("B", r.getCreditBankList().get(1).getBankName());
		assertEquals(1, r.getDebitBankList().size());
		assertEquals("C", r.getDebitBankList().get(0).getBankName());
	}

	@Test
	public void bankListsStraightUnderTheRootAreRead() {
		String xml = "<resp><merId>M1</merId><creditBankList><bank><bankName>A</bankName></bank>"
				+ "<bank><bankName>B</bankName></bank></creditBankList>"
				+ "<debitBankList><bank><bankName>C</bankName></bank></debitBankList></resp>";
		InitializeReceive r = (InitializeReceive) HttpDataRecUtil.getData(xml, InitializeReceive.class);
		assertEquals("M1", r.getMerId());
		assertEquals("B", r.getCreditBankList().get(1).getBankName());
		assertEquals("C", r.getDebitBankList().get(0).getBankName());
	}
}
