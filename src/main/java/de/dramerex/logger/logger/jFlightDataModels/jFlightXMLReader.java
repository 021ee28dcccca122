package de.dramerex.logger.logger.jFlightDataModels;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class jFlightXMLReader
{
	/*
	 * Reads the files that XMLEncoder writes of an airfield or a ground picture.
	 * It knows only their values: strings, numbers, a list and ground pictures,
	 * so a file can neither create another class nor call a method.
	 */

	private InputStream mStream;
	private List<Element> mObjects;
	private int mNext;

	jFlightXMLReader(InputStream is) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		mStream = is;
		mObjects = elements(dbf.newDocumentBuilder().parse(is).getDocumentElement());
	}

	// the next object of the file, as XMLDecoder.readObject returns it
	Object readObject()
	{
		return value(mObjects.get(mNext++));
	}

	void close() throws IOException
	{
		mStream.close();
	}

	private static List<Element> elements(Element parent)
	{
		List<Element> list = new LinkedList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static Object value(Element e)
	{
		String tag = e.getTagName();
		String text = e.getTextContent().trim();
		if (tag.equals("string"))
			return e.getTextContent();
		if (tag.equals("double"))
			return Double.valueOf(text);
		if (tag.equals("int"))
			return Integer.valueOf(text);
		if (tag.equals("object") && e.getAttribute("class").equals("java.util.LinkedList"))
		{
			List<Object> list = new LinkedList<Object>();
			for (Element add : elements(e))
			{
				if (!add.getTagName().equals("void") || !add.getAttribute("method").equals("add"))
					throw new IllegalArgumentException("not a list entry: <" + add.getTagName() + ">");
				list.add(value(elements(add).get(0)));
			}
			return list;
		}
		if (tag.equals("object") && e.getAttribute("class").equals(jFlightGroundPicture.class.getName()))
		{
			List<Element> args = elements(e);
			return new jFlightGroundPicture((String) value(args.get(0)), (Integer) value(args.get(1)), (Integer) value(args.get(2)));
		}
		throw new IllegalArgumentException("not an airfield value: <" + tag + ">");
	}
}
