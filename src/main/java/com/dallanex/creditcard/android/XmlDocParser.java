package com.dallanex.creditcard.android;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses an answer into a DOM; whitespace between tags stays as text nodes.
 */
public class XmlDocParser {
	/**
	 * Returns null when the text is not well-formed XML.
	 */
	public static Document parse(String xmlStr) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xmlStr)));
		} catch (Exception e) {
			Log.e("XmlDocParser", "XML解析失败", e);
			return null;
		}
	}
}
