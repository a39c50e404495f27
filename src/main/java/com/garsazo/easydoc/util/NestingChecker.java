/*
 * Tests text by wrapping it in a dummy element and running a non-validating SAX parse with a
 * handler that does nothing; any parse failure or parser setup error counts as not nested. toXml
 * only maps null to an empty string.
 */
package com.garsazo.easydoc.util;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Checks whether the text of a field is properly nested markup, that is whether it can stand as
 * the content of an XML element as it is: its tags open and close in order and it holds no stray
 * '<' or '&'. Such text goes into the document XML unescaped, so that its tags stay child
 * elements; other text is escaped.
 */
public class NestingChecker {

	/**
	 * @return true when the text, put inside one element, is well-formed XML. Null and empty text
	 *         pass.
	 */
	public static boolean isNested(String text) {
		if (text == null || text.length() == 0) {
			return true;
		}
		try {
			// A new factory and parser on every call keeps the method free of shared state, so
			// concurrent callers need no locking.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// For example "a <b>bold</b> c" parses, while "a < b" or "<b>x" fails; entities other
			// than the XML built-in ones fail as well, since there is no DTD.
			factory.newSAXParser().parse(new InputSource(new StringReader("<nested>" + text + "</nested>")),
					new DefaultHandler());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return the text to write as the content of an element: text that isNested passes is kept
	 *         as it is so that its markup stays; null gives "".
	 */
	public static String toXml(String text) {
		if (text == null) {
			return "";
		}
		return text;
	}
}
