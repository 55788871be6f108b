/*
 * Builds the form parameters of a request. A bean, a map or a two-column array is flattened into
 * name=value text joined by '&', and the private getReqPairs wraps that text. It adds funCode and
 * a fresh request id in clear, makes a new symmetric key, encrypts that key with RsaUtil under the
 * fixed key string, and encrypts the GBK text with the symmetric key. Each public method returns
 * null when assembling or encrypting fails, so callers must check the result.
 */
package com.dallanex.creditcard.android.util;

import android.util.Log;

import com.dallanex.creditcard.android.RequestIdUtil;
import com.dallanex.creditcard.android.RsaUtil;
import com.dallanex.creditcard.android.SendBase;
import com.dallanex.creditcard.android.SymmetricKeyUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HttpDataReqUtil {
	private static boolean DEBUG = true;

	/**
	 * 组装单个字段的键值对
	 * 
	 * @param obj
	 *            接收外部传过来的实体
	 */
	private static String getBeanKeyValue(Field f, SendBase obj)
			throws IllegalAccessException {
		if (Modifier.isStatic(f.getModifiers())) {
			// 跳过静态变量
			return "";
		}
		// Needed because the bean fields are private; without it, f.get throws
		// IllegalAccessException, and the whole request becomes null.
		f.setAccessible(true);
		Object value = f.get(obj);
		String resultValue = "";
		// A null value fails both instanceof tests, so it is sent empty, as is any field that is
		// neither a String nor an enum.
		if (value instanceof String) {
			// 当字段值为空时，值传空
			if (value != null && !"".equals(value.toString())) {
				resultValue = String.valueOf(value);
			}
		} else if (value instanceof Enum<?>) {
			// 获取枚举值
			Object identity = BeanUtil.forceGetProperty(value, "identity");
			if (identity != null && !"".equals(String.valueOf(identity))) {
				resultValue = String.valueOf(identity);
			}
		}
		// A key is written even when its value is empty; tradeNo holding T1 gives tradeNo=T1&.
		return f.getName() + "=" + resultValue + "&";
	}

	/**
	 * 以对象为基础，填充发送数据
	 * 
	 * @param funCode
	 * @param bean
	 * @return
	 */
	public static ArrayList<BasicNameValuePair> getReqPairs(String funCode, SendBase bean) {
		StringBuilder builder = new StringBuilder();
		try {
			Class<? extends SendBase> cls = bean.getClass();
			// The class's own fields come first, then only those of its direct superclass. Java
			// fixes no order within getDeclaredFields, so the key order may vary.
			Field[] fields = cls.getDeclaredFields();
			for (Field f : fields) {
				builder.append(getBeanKeyValue(f, bean));
			}
			Class<?> supercls = cls.getSuperclass();
			Field[] supFields = supercls.getDeclaredFields();
			for (Field f : supFields) {
				builder.append(getBeanKeyValue(f, bean));
			}
		} catch (Exception e) {
			Log.e("HttpDataReqUtil", "请求参数组装明文错误:");
			e.printStackTrace();
			return null;
		}
		// Drops the trailing '&'; an empty builder sends empty data.
		return getReqPairs(funCode,
				builder.substring(0, Math.max(builder.length() - 1, 0)));
	}

	private static ArrayList<BasicNameValuePair> getReqPairs(String funCode,
			String plainData) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();

		// 加密前>>>begin
		// 功能号
		nvps.add(new BasicNameValuePair("funCode", funCode));
		// 请求包ID
		String rpid = RequestIdUtil.generate();
		nvps.add(new BasicNameValuePair("rpid", rpid));
		// 加密前<<<end
		// 加密后>>>begin
		// 对称密钥生成
		String key = SymmetricKeyUtil.generateKey();
		// 密钥加密
		String secretKey = RsaUtil
				.encrypt(
						key,
						"30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001");
		nvps.add(new BasicNameValuePair("secretKey", secretKey));

		String encodePlainText;
		// The text is encoded as GBK, while the key string uses the platform default charset; an
		// unsupported charset or a failed encryption returns null.
		try {
			// 加密
			encodePlainText = SymmetricKeyUtil.encode(SymmetricKeyUtil.encrypt(
					plainData.getBytes("GBK"), key.getBytes()));
		} catch (Exception e) {
			Log.e("HttpPairUtil", "请求参数加密明文错误:");
			e.printStackTrace();
			return null;
		}
		// 加密后<<<end
		nvps.add(new BasicNameValuePair("secretData", encodePlainText));
		// On success, four pairs in the order funCode, rpid, secretKey, secretData.
		return nvps;
	}

	/**
	 * 以Map为基础，填充发送数据
	 * 
	 * @param funCode
	 * @param paramMap
	 * @return
	 */
	public static ArrayList<BasicNameValuePair> getReqPairs(String funCode,
			Map<String, String> paramMap) {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// A null value is appended as the text null, unlike the bean path, which sends it
				// empty; a null map throws, and the method returns null.
				builder.append(key).append("=").append(value).append("&");
			}
		} catch (Exception e) {
			Log.e("HttpDataReqUtil", "请求参数组装明文错误:");
			e.printStackTrace();
			return null;
		}
		// An empty map leaves the builder empty, and empty data is sent.
		return getReqPairs(funCode,
				builder.substring(0, Math.max(builder.length() - 1, 0)));
	}

	/**
	 * 以二维数组为基础，填充发送数据
	 * 
	 * @param funCode
	 * @param array
	 * @return
	 */
	public static ArrayList<BasicNameValuePair> getReqPairs(String funCode,
			String[][] array) {
		StringBuilder builder = new StringBuilder();
		try {
			for (String[] arry : array) {
				// A row of any other length aborts with null and logs nothing; {{"a","1"},{"b"}}
				// returns null.
				if (arry.length != 2) {
					return null;// 错误时终止组装
				}
				builder.append(arry[0]).append("=").append(arry[1])
						.append("&");
			}
		} catch (Exception e) {
			Log.e("HttpDataReqUtil", "请求参数组装明文错误:");
			e.printStackTrace();
			return null;
		}
		// For {{"a","1"},{"b","2"}}, the text becomes a=1&b=2.
		return getReqPairs(funCode,
				builder.substring(0, Math.max(builder.length() - 1, 0)));
	}
}
