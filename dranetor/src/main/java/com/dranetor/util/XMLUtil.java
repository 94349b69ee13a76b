/*
 * Reads and writes XML through JDOM. createXMLDocument serializes a whole document to a stream,
 * and readRootElement parses a stream and hands back its root element. The typed read* helpers all
 * pass through readStringProperty, which takes the text of a named child element. Each overload
 * that takes a default returns that default when the child is missing or its text does not parse.
 * Each overload without a default throws XMLException for a missing child and lets parse errors
 * escape as NumberFormatException.
 */
package com.dranetor.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLUtil
{
	public final static String COPYRIGHT = "Licensed Material - Property of IBM "
			+ "5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Always closes out, even after a failure. I/O errors are printed rather than thrown, so the
     * caller cannot tell whether the write succeeded.
     */
    public static void createXMLDocument( Document doc, OutputStream out )
    {
        XMLOutputter serializer = null;
        try
        {    
            // Indents each level by two spaces, writes new lines between elements and declares
            // UTF-8 as the encoding.
            serializer = new XMLOutputter("  ", true, "UTF-8");
            serializer.output(doc, out);
            out.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    
	/**
	 * Returns null when parsing fails for any reason, including I/O errors, so callers must check
	 * the result before using it.
	 */
	public static Element readRootElement(InputStream xmlFile)
	{
		Document doc = null;
		Element root = null;
		try
		{
			SAXBuilder builder = null;
			// Prefer the Crimson parser when it is on the classpath
			try
			{
				// Loading the class throws when it is absent, and the catch below then falls back
				// to the default parser.
				Class.forName("org.apache.crimson.parser.XMLReaderImpl");
				builder = new SAXBuilder("org.apache.crimson.parser.XMLReaderImpl");
			}
			catch (Exception exc)
			{
				builder = new SAXBuilder();
			}
			// Every external entity or DTD request gets empty input, so a DOCTYPE's external DTD
			// is never read from a file or the network.
			builder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			doc = builder.build(xmlFile);
			root = doc.getRootElement();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return root;
	}


	public static boolean isFound(Object data)
	{		
		return data != null;
	}
	
	public static boolean readBoolean(Element e, String name)
	{
		// A missing child gives null, which compares as false. Only "true" in any letter case
		// counts, so "yes" or "1" read as false.
		return "true".equalsIgnoreCase(readStringProperty(e, name));
	}

	/**
	 * Returns def when the child is missing or its text is not a byte. For example, "300" is out
	 * of range, and " 5 " fails because the untrimmed text keeps its spaces.
	 */
	public static byte readByte(Element e, String name, byte def)
	{
		byte b = def;
		try
		{
			b = Byte.parseByte(readStringProperty(e, name));
		}
		catch (Exception ex)
		{}
		return b;
	}

	/**
	 * A missing child throws XMLException naming the child and the parent element. Text that is
	 * present but not a byte throws NumberFormatException.
	 */
	public static byte readByte(Element e, String name) throws XMLException
	{
		String data = readStringProperty(e, name);
		if (data == null)
		{
			throw new XMLException(name + ", " + e.getName());
		}
		return Byte.parseByte(data);
	}

	/**
	 * Same pattern as readByte with a default, accepting -32768 to 32767.
	 */
	public static short readShort(Element e, String name, short def)
	{
		short s = def;
		try
		{
			s = Short.parseShort(readStringProperty(e, name));
		}
		catch (Exception ex)
		{}
		return s;
	}

	public static short readShort(Element e, String name) throws XMLException
	{
		String data = readStringProperty(e, name);
		if (data == null)
		{
			throw new XMLException(name + ", " + e.getName());
		}
		return Short.parseShort(data);
	}

	/**
	 * Same pattern as readByte with a default. Text surrounded by whitespace also falls back to
	 * def.
	 */
	public static int readInt(Element e, String name, int def)
	{
		int i = def;
		try
		{
			i = Integer.parseInt(readStringProperty(e, name));
		}
		catch (Exception ex)
		{}
		return i;
	}

	public static int readInt(Element e, String name) throws XMLException
	{
		String data = readStringProperty(e, name);
		if (data == null)
		{
			throw new XMLException(name + ", " + e.getName());
		}
		return Integer.parseInt(data);
	}

	public static long readLong(Element e, String name, long def)
	{
		long l = def;
		try
		{
			l = Long.parseLong(readStringProperty(e, name));
		}
		catch (Exception ex)
		{}
		return l;
	}

	/**
	 * Unlike the default overload, a bad value here fails loudly instead of being replaced.
	 */
	public static long readLong(Element e, String name) throws XMLException
	{
		String data = readStringProperty(e, name);
		if (data == null)
		{
			throw new XMLException(name + ", " + e.getName());
		}
		return Long.parseLong(data);
	}

	/**
	 * Float.parseFloat trims whitespace itself, so " 1.5 " parses here, while the integer readers
	 * reject it.
	 */
	public static float readFloat(Element e, String name, float def)
	{
		float f = def;
		try
		{
			f = Float.parseFloat(readStringProperty(e, name));
		}
		catch (Exception ex)
		{}
		return f;
	}

	public static float readFloat(Element e, String name) throws XMLException
	{
		String data = readStringProperty(e, name);
		if (data == null)
		{
			throw new XMLException(name + ", " + e.getName());
		}
		return Float.parseFloat(data);
	}

	/**
	 * Also accepts forms such as "1e3" or "NaN", because the value goes through
	 * Double.parseDouble.
	 */
	public static double readDouble(Element e, String name, double def)
	{
		double d = def;
		try
		{
			d = Double.parseDouble(readStringProperty(e, name));
		}
		catch (Exception ex)
		{}
		return d;
	}

	public static double readDouble(Element e, String name) throws XMLException
	{
		String data = readStringProperty(e, name);
		if (data == null)
		{
			throw new XMLException(name + ", " + e.getName());
		}
		return Double.parseDouble(data);
	}

	/**
	 * Looks only at direct children with no namespace and takes the first match. An empty element
	 * yields "" rather than null, and surrounding whitespace is kept.
	 */
	public static String readStringProperty(Element e, String name)
	{
		Element element = e.getChild(name);
		return element != null ? element.getText() : null;
	}

}
