/*
 * Reads a documentation file as XML through SAX and builds two results: a list of SchemaEntry
 * objects and a map of named image maps with rectangular areas. parse() passes the file through
 * NbspFilterReader to a namespace-aware, non-validating reader, which calls back startElement,
 * characters and endElement on this object. A newly named anchor opens an entry. The texts after
 * it give the entry's kind and component name, and a following img sets its image and map name.
 * Each map element gathers its area rectangles and is stored when it closes.
 */
package com.syrenix.xml.xmlspy;

import java.awt.Rectangle;
import java.awt.Shape;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class ImageMapHandler extends DefaultHandler implements EntityResolver {

	/**
	 * An entry whose kind text equals one of these, exactly and case-sensitively, is marked as a
	 * component.
	 */
	private static final String[] ELEMENT_KINDS = {
		"attributeGroup",
		"group", 
		"complexType",
		"element",
		"attribute"
	};

	String sourceFile;

	// Result //

	private HashMap seenNames = new HashMap();
	/**
	 * Each entry's index is its position here, because it is taken from the size before the add.
	 */
	Vector entries = new Vector();
	/**
	 * Keyed by map name. A map with no usable area is never stored, and a later map with the same
	 * name replaces an earlier one.
	 */
	HashMap maps = new HashMap();

	// Current state //

	private SchemaEntry current = null;
	/**
	 * True from a newly named anchor until the next img, map or area; text is buffered only while
	 * it is true.
	 */
	private boolean collecting = false;
	/**
	 * Cleared at each start tag and after each end tag handled while collecting, so it holds only
	 * the text since the last tag boundary; for example <b>element</b> yields "element".
	 */
	private StringBuffer textBuffer = new StringBuffer();

	// For image map parsing

	private String currentMapName;
	private Vector currentAreas = new Vector();

	// For coordinate calculation

	private boolean offsetCoords;
	
	public ImageMapHandler(boolean offsetCoords) {
		this.offsetCoords = offsetCoords;
	}

	void parse(String url) throws IOException, SAXException {
		this.sourceFile = url;
		XMLReader parser = XMLReaderFactory.createXMLReader();
		parser.setFeature("http://xml.org/sax/features/namespaces", true);
		parser.setFeature("http://xml.org/sax/features/validation", false);
		
		parser.setContentHandler(this);
		// Every external entity, such as a DTD, resolves to an empty stream, so nothing outside
		// the file is read.
		parser.setEntityResolver(this);
		
		// The FileReader is wrapped so that "&nbsp;" reaches the parser as a plain space.
		NbspFilterReader reader = new NbspFilterReader(
			new FileReader(url)
		);

		try {
			parser.parse(new InputSource(reader));
		}
		finally {
			// Closing in finally releases the file even when parsing throws.
			reader.close();
		}
	}

	public void characters(char[] ch, int start, 
		int length) 
	{
		if (collecting)
			textBuffer.append(ch, start, length);
	}

	public void startElement(String namespaceURI, 
		String localName, 
		String qName, 
		Attributes attrs) 
		throws SAXException 
	{
		if (collecting)
			textBuffer.setLength(0);

		if (localName.equals("a")) {
			// Anchor starting a new entry
			String name = attrs.getValue("name");
			if (name != null) {
				// A repeated name clears current, so a following img or text is not attached to
				// the earlier entry with that name.
				if (!seenNames.containsKey(name)) {
					current = new SchemaEntry(entries.size(), name);
					entries.add(current);
					collecting = true;
					seenNames.put(name, null);
				}
				else {
					current = null;
					collecting = false;
				}
			}
			return;
		}

		if (localName.equals("img")) {
			if (current != null) {
				current.imageFile = attrs.getValue("src");
				String mapName = attrs.getValue("usemap");
				// "#m" becomes "m"; a missing or empty usemap gives null.
				current.mapName = (mapName != null && mapName.length() > 0) ?
					mapName.substring(1) : // skip leading '#'
					null;
			}						
			collecting = false;
			return;
		}

		if (localName.equals("map")) {
			currentMapName = attrs.getValue("name");
			collecting = false;
			return;
		}

		if (localName.equals("area")) {
			String href = attrs.getValue("href");

			String target = (href != null && href.length() > 0) ?
				href.substring(1) : // skip leading '#'
				null;

			if (target != null) {
				Shape shape = parseCoords(attrs.getValue("coords"));

				// Areas without coords, or with a zero or negative width or height, come back as
				// null and are dropped.
				if (shape != null)
					currentAreas.add(new ParsedArea(shape, target));
			}

			collecting = false;
			return;
		}
	}

	public void endElement(String namespaceURI, 
		String localName, 
		String qName) 
		throws SAXException 
	{
		if (localName.equals("map")) {
			if (!currentAreas.isEmpty()) 
				maps.put(
					currentMapName, 
					new ParsedMap(
						currentMapName, 
						(ParsedArea[])
							currentAreas.toArray(new ParsedArea[currentAreas.size()])
					)
				);
			currentAreas.clear();
			collecting = false;
			return;
		}

		if (collecting) {
			String text = textBuffer.toString().trim();

			if (text.length() > 0) {
				// The first non-empty text sets the kind, unless it is "redefinition of", which
				// only sets the flag so that the next text still becomes the kind. The text after
				// the kind becomes the component name, and any later texts are ignored.
				if (current.kind == null) {
					// Entry kind or "redefinition of"
					if (text.equalsIgnoreCase("redefinition of"))
						current.redefinition = true;
					else {
						current.kind = text;
						int i = ELEMENT_KINDS.length;
						while (--i >= 0) {
							if (text.equals(ELEMENT_KINDS[i])) {
								current.isComponent = true;
								break;
							}
						}
					}
				}
				else {
					// Declaration target
					if (current.componentName == null)
						current.componentName = text;
				}
			}
		
			textBuffer.setLength(0);
		}
	}

	/**
	 * Reads up to four comma-separated integers as x1,y1,x2,y2; a non-number or a missing value
	 * counts as 0, and any extra values are ignored. "10,20,110,70" gives Rectangle(10,20,100,50),
	 * or (20,25,100,50) with offsetCoords. "5,5" leaves x2 at 0, so the width is -5 and null is
	 * returned.
	 */
	private Shape parseCoords(String text) {
		if (text == null)
			return null;
		int[] values = new int[4];
		int i = 0;
		int start = 0;
		int end;
		while ((end = text.indexOf(',', start)) >= 0) {
			String s = text.substring(start, end).trim();
			try {
				values[i] = Integer.parseInt(s);
			}
			catch (NumberFormatException e) {
				values[i] = 0;
			}
			i++;
			start = end + 1;
			if (i == 4)
				break;
		}
		if (i < 4) {
			String s = text.substring(start).trim();
			try {
				values[i] = Integer.parseInt(s);
			}
			catch (NumberFormatException e) {
				values[i] = 0;
			}
		}

		int x = values[0];
		int y = values[1];
		int w = values[2] - x;
		int h = values[3] - y;
		if (w > 0 && h > 0) {
			if (offsetCoords) {
				x += 10;
				y += 5;
			}
			return new Rectangle(x, y, w, h);
		}

		return null;
	}

	public InputSource resolveEntity(String publicId, 
		String systemId)
	{
		return new InputSource(new InputStream() {
			public int read() { return -1; }
		});
	}

	static class ParsedMap {
		String name;
		ParsedArea[] areas;

		ParsedMap(String name, ParsedArea[] areas) {
			this.name = name;
			this.areas = areas;
		}
	}

	static class ParsedArea {
		Shape shape;
		String href;

		ParsedArea(Shape shape, String href) {
			this.shape = shape;
			this.href = href;
		}
	}
}
