package com.model;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Haalt XML van de server op en leest er waardes uit.
 */
public class XMLParser {

	/**
	 * Geeft de kinderen van het root element, of null als ophalen of parsen mislukt (geen verbinding).
	 */
	public static NodeList getNodeList(String url) {
		// Any failure here returns null: a bad url, no connection or XML that does not parse.
		// Callers must check for null.
		try {
			InputStream in = new URL(url).openStream();
			try {
				// Child nodes include the whitespace text nodes between elements, not only
				// elements.
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getChildNodes();
			} finally {
				// Closed whether or not parsing throws.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * De tekst van een node, "" als er geen node of tekst is.
	 */
	public static String getElementValue(Node n) {
		if (n == null || n.getTextContent() == null) return "";
		return n.getTextContent();
	}

	/**
	 * De tekst van het eerste element met deze naam onder e, "" als dat er niet is.
	 */
	public static String getValue(Element e, String naam) {
		// item(0) is null when no element matches, and getElementValue turns that into "".
		return getElementValue(getValueNode(e, naam).item(0));
	}

	public static NodeList getValueNode(Element e, String naam) {
		// Searches all descendants of e, not only its direct children.
		return e.getElementsByTagName(naam);
	}
}
