package com.dallanex.creditcard.android.util;

import android.util.Log;

import com.dallanex.creditcard.android.FieldGenericTypes;
import com.dallanex.creditcard.android.XmlDocParser;
import com.dallanex.creditcard.android.data.core.ReceiveResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * http返回字段解析
 */
public class HttpDataRecUtil {
	/**
	 * Not read by any code in this class.
	 */
	private static boolean DEBUG = true;

	/**
	 * 功能：获取接收字符串中的值
	 */
	public static ReceiveResult getData(Object obj,
			Class<? extends ReceiveResult> cls) {
		// A null obj throws a NullPointerException here, outside any try block.
		String xmlStr = obj.toString().trim();
		return getData(xmlStr, cls);
	}

	/**
	 * 获取数据
	 * 
	 * @param xmlStr
	 * @param cls
	 * @return
	 */
	private static ReceiveResult getData(String xmlStr, Class<? extends ReceiveResult> cls) {
		// 解析XML数据
		Document result = XmlDocParser.parse(xmlStr);
		Object bean = newInstance(cls);
		try {
			// Only direct children of the root element are examined. An element whose one child is
			// text is treated as a scalar; any other is a list, or a wrapper of lists.
			NodeList list = result.getDocumentElement().getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node item = list.item(i);
				if (item.hasChildNodes()) {
					NodeList subNodes = item.getChildNodes();
					String key = item.getNodeName();
					// Example: <merId>123</merId> has one text child, so merId becomes "123".
					// An element holding tags goes to the list branch.
					if (subNodes.getLength() == 1 && !item.getFirstChild().hasChildNodes()) {
						Object value = item.getFirstChild().getNodeValue();
						BeanUtil.forceSetProperty(bean, key, value);
					} else {
						// List branch: for
						// <r><creditBankList><bank><bankName>A</bankName></bank></creditBankList></r>,
						// each <bank> becomes one new BankBean with bankName "A"; under a wrapper
						// element that is not a field, each child list is read so.
						boolean isList = BeanUtil.getDeclaredField(bean, key) != null;
						for (int j = 0; j < (isList ? 1 : subNodes.getLength()); j++) {
							Node subNode = isList ? item : item.getChildNodes().item(j);
							if (subNode.hasChildNodes()) {
								Field field = BeanUtil.getDeclaredField(bean,
										subNode.getNodeName());
								// A nested element with no declared field of that name is silently
								// ignored.
								if (field != null) {
									// 获取参数化类型
									Class<?> subBeanCls = FieldGenericTypes
											.getListElementClass(field);
									List<Object> fieldvalues = new ArrayList<Object>();
									for (int k = 0; k < subNode
											.getChildNodes().getLength(); k++) {
										Node bankNode = subNode
												.getChildNodes().item(k);
										if (bankNode.hasChildNodes()) {
											Object subBean = newInstance(subBeanCls);
											for (int m = 0; m < bankNode.getChildNodes().getLength(); m++) {
												Node bankMainNode = bankNode
														.getChildNodes().item(
																m);
												if (bankMainNode.hasChildNodes()) {
													BeanUtil.forceSetProperty(subBean,
															bankMainNode.getNodeName(),
															bankMainNode.getFirstChild().getNodeValue());
												}
											}
											fieldvalues.add(subBean);
										}
									}
									// Replaces the whole field value; the list is empty when no
									// item element has children.
									BeanUtil.forceSetProperty(bean, subNode.getNodeName(), fieldvalues);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the walk returns null rather than a partly filled bean.
			e.printStackTrace();
			Log.e("HttpDataRecUtil", "解析返回数据出现异常");
			return null;
		}
		return (ReceiveResult) bean;
	}
	
	/**
	 * 返回结果xml解析为Map
	 * 
	 * @param xmlStr
	 * @return
	 */
	public static Map<String, Object> getData(String xmlStr) {
		// 解析XML数据
		Document result = XmlDocParser.parse(xmlStr);
		// Outside the try block, so a missing root element throws instead of returning null.
		NodeList list = result.getDocumentElement().getChildNodes();
		Map<String, Object> resultMap = new HashMap<String, Object>();

		try {
			for (int i = 0; i < list.getLength(); i++) {
				Node item = list.item(i);
				if (item.hasChildNodes()) {
					NodeList subNodes = item.getChildNodes();
					String key = item.getNodeName();
					// Only scalar elements with non-empty text are kept; nested elements never
					// reach the map.
					if (subNodes.getLength() == 1) {
						Object fieldValue = item.getFirstChild().getNodeValue();
						if (fieldValue != null && !"".equals(fieldValue.toString())) {
							resultMap.put(key, fieldValue);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Null signals a failed parse, which is different from an empty map meaning no scalar
			// values.
			resultMap = null;
			Log.e("HttpDataRecUtil", "解析返回数据出现异常");
		}
		return resultMap;
	}

	/**
	 * @param cls
	 * @return
	 */
	private static <T> Object newInstance(Class<T> cls) {
		// Returns null when the class can't be instantiated, for example when it is abstract or
		// has no accessible no-argument constructor.
		Object ins = null;
		try {
			ins = cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HttpDataRecUtil", "初始化对象失败");
		} 
		return ins;
	}
}
