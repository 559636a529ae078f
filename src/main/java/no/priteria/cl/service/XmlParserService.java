/*
 * Downloads the interest-item XML for the device language and parses it with SAX through
 * InterestItemHandler, which collects the items. Any failure during setup, download or parsing is
 * rethrown as a RuntimeException, so callers get a list or an exception and never null. The file
 * name is built from a fixed base URL plus a language code limited to three values.
 */
package no.priteria.cl.service;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import no.priteria.cl.handler.InterestItemHandler;
import no.priteria.cl.model.InterestItem;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlParserService {

	public static final String XML_BASE_URL = "http://app-data.example/app/";

	private static final String TAG = XmlParserService.class.getName();

	public static List<InterestItem> parseInterestItems(Context context) {
		try {
			XMLReader xmlreader = initializeReader();
			InterestItemHandler interestItemHandler = new InterestItemHandler();
			xmlreader.setContentHandler(interestItemHandler);
			xmlreader.parse(new InputSource(getXmlFromUrl()));
			return interestItemHandler.getInterestItemList();
		} catch (Exception e) {
			throw new RuntimeException("Failed to parse items xml", e);
		}
	}

	/**
	 * Namespace-aware SAX reader with external general and parameter entities turned off. If the
	 * parser rejects either feature, the exception is swallowed and the reader keeps its defaults.
	 */
	private static XMLReader initializeReader() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlreader = parser.getXMLReader();
		try {
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not support these features
		}
		return xmlreader;
	}

	private static InputStream getXmlFromUrl() throws IOException {
		URL url = new URL(getLocalizedUrl());
		return url.openStream();
	}

	/**
	 * Produces the base URL followed by "data_", the language code and ".xml". For example, a
	 * German locale gives "data_de.xml".
	 */
	private static String getLocalizedUrl() {
		String basefile = "data_";
		String language = getLanguage();
		return XML_BASE_URL + basefile + language + ".xml";
	}

	/**
	 * An empty language, "no" or "nb" maps to "no", and "de" stays "de". Every other language,
	 * such as "sv", falls back to "en".
	 */
	private static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		if (!"".equals(language) && !"no".equals(language) && !"nb".equals(language))
			if ("de".equals(language))
				return "de";
			else
				return "en";
		else
			return "no";
	}

}
