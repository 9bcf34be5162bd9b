package com.velsarel.common;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the server's XML replies. A reply that does not parse, such as the "F" of a failed request,
 * gives no document.
 */
public class XMLParser {

	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			return null;
		}
	}

	/**
	 * Text of the first element named name below item, or "" when there is none.
	 */
	public String getValue(Element item, String name) {
		NodeList nl = item.getElementsByTagName(name);
		if (nl.getLength() > 0) {
			return nl.item(0).getTextContent();
		}
		return "";
	}
}
