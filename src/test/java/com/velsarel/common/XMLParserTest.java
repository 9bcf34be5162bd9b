/*
 * Checks that the unparseable reply "F" gives a null document, that getValue finds btn_name nested
 * two levels below link, and that it returns "" for a tag that is absent.
 */
package com.velsarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLParserTest {
	@Test
	public void parsesRepliesAndReadsValues() {
		XMLParser parser = new XMLParser();
		assertNull(parser.getDomElement("F"));
		Element link = (Element) parser.getDomElement("<r><link><a><btn_name>Go</btn_name></a></link></r>")
				.getElementsByTagName("link").item(0);
		assertEquals("Go", parser.getValue(link, "btn_name"));
		assertEquals("", parser.getValue(link, "btn_url"));
	}
}
