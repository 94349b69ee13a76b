/*
 * Holds an element's key and display name, and turns them to and from one string of the form
 * encoded-name, "$$", key. Equality and hashing use only the key, while ordering compares only the
 * names, so two ids can compare as zero without being equal.
 */
package com.dranetor.monitor.api;

import com.dranetor.util.Mime;

import java.io.Serializable;

 /**
  * Abstract base class for other ids. Names provided for them (stored in
  * database) are used for informational purposes only. All ElementIds should
  * provide default service: comparison, checking for equality, and
  * hash-codes.
  */
 
 public abstract class ElementId implements Comparable, Serializable	
 {
	private String fKey;
	private String fName;	

	protected ElementId(String key, String name)
	{
		fKey = key;
		fName = name;
	}
	
	/**
	 * Rebuilds an id from the output of toString. It splits at the first "$$", so everything after
	 * it becomes the key. Input without "$$" is rejected.
	 */
	protected ElementId(String serializedKey)
	{
	    int hashPos = serializedKey.indexOf("$$");
	    if (hashPos == -1)	throw new IllegalArgumentException("Invalid key: " + serializedKey);
	    
	    fKey = serializedKey.substring(hashPos + 2);
	    fName = decodeName(serializedKey.substring(0, hashPos));
	}	

	public final String getKey()
	{
	    return fKey;
	}
	
	public final String getName()
	{
	    return fName;
	}
	
	public String toString()
	{
		return encodeName(fName) + "$$" + fKey;
	}

	public boolean equals(Object another)
	{
		if (another instanceof ElementId)
			return fKey.equals(((ElementId)another).fKey);
		else
			return false;
	}
	
	public int hashCode()
	{
		return fKey.hashCode();
	}

	/**
	 * Ordering depends on the names alone, and comparing with any other type throws.
	 */
	public int compareTo(Object another)
	{
		if (another instanceof ElementId)
			return fName.compareTo(((ElementId)another).fName);
		else
			throw new IllegalArgumentException(another + "is not ElementId.");
	}

	private	String	encodeName(String name)
	{
		return Mime.encodeStr(name);
	}

	/**
	 * If decoding throws, the raw text is kept with each backtick turned into an apostrophe.
	 */
	private	String	decodeName(String name)
	{
		try {
			return Mime.decodeStr(name);
		} catch (Exception x) {
			return name.replace('`', '\'');
		}
	}

	static public final String COPYRIGHT = "Licensed Material - Property of Acme Example Ltd 5724-E46 (c) Copyright Acme Example Ltd 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Ltd";
}
