package com.dranetor.monitor.server.database;

import com.dranetor.util.Digest;
import com.dranetor.util.Mime;

import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class DBUtil
{
   public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

   /**
    * Convert id returned by ResultSet.getBytes into the string that can be used
    * in the query.  
    *
    * @param id the id
    * @return The string
    */
   public static String toString(byte[] id)
   {
      // A null id maps to null in both this method and toBytes; only non-null values go through
      // Mime.
      return id != null ? Mime.encode(id) : null; 
   }

   /**
    * Convert string from GUID field to byte[] to be used in 
    * <code>PreparedStatement.setBytes</code> call.
    *
    * @param id the string from GUID field.
    * 
    * @return byte[] to be used in <code>PreparedStatement.setBytes</code> call.
    */
   public static byte[] toBytes(String id)
   {
      return id != null ? Mime.decode(id) : null; 
   }
   
   /**
    * Converts string into GUID, which is base64 string of the string's 
    * digest.
    * 
    * @param name the string to convert
    * @return base64 string
    */
   public static String toString(String name)
   {
      // Unlike the byte[] overload, there is no null check; the name goes straight to the digest.
      return Mime.encode(digest(name)); 
      
   }
   
   public static byte[] digest(String name)
   {
      return Digest.digest(name);
   }

   public static java.sql.Timestamp getTimestamp(ResultSet rs, int index) throws SQLException
   {
   	Object obj = rs.getObject(index);
   	return getTimestamp(obj);

   }
   
   public static java.sql.Timestamp getTimestamp(ResultSet rs, String col) throws SQLException
   {
   	Object obj = rs.getObject(col);
   	return getTimestamp(obj);
   }
   
   public static java.sql.Timestamp getTimestamp(Object obj) throws SQLException
   {
   	if (obj instanceof java.sql.Timestamp)
   		return (java.sql.Timestamp) obj;
   	else if (obj instanceof java.sql.Time)
   		return new java.sql.Timestamp(((java.sql.Time) obj).getTime());
   	else if (obj instanceof java.sql.Date)
   		return new java.sql.Timestamp(((java.sql.Date) obj).getTime());
   	else if (obj instanceof java.sql.Struct)
   	{
   		// the struct holds a timestamp and a microsecond count, in either order
   		Object []attrObjs = null;
   		java.sql.Timestamp retVal = null;
   		attrObjs = ((java.sql.Struct) obj).getAttributes();
   		// The struct must have at least two attributes.
   		Object object0 = attrObjs[0];
   		Object object1 = attrObjs[1];
   		if (object0 instanceof java.sql.Timestamp || 
   			object0 instanceof java.sql.Time ||
   			object0 instanceof java.sql.Date)
   		{
   			java.util.Date ts = (java.util.Date) object0;
   			// micros is the fraction of a second in microseconds, for example 123456 becomes
   			// 123456000 nanos. setNanos replaces the whole fraction taken from ts.getTime(),
   			// milliseconds included, so micros must be between 0 and 999999.
   			int micros = ((java.math.BigDecimal) object1).intValue();
   			retVal = new java.sql.Timestamp(ts.getTime());
   			retVal.setNanos(micros*1000);
   			return retVal;
   		}
		// Otherwise the order is reversed: attribute 0 is the microsecond count and attribute 1 is
		// the timestamp.
		java.util.Date ts = (java.util.Date) object1;
		int micros = ((java.math.BigDecimal) object0).intValue();
		retVal = new java.sql.Timestamp(ts.getTime());
		retVal.setNanos(micros*1000);
		return retVal;   		   	
   	}
   	else 
   		return null;
   }
   
	public static void setTimestamp(PreparedStatement stmt, int index, long time) throws SQLException
	{
		// A time of 0 is stored as SQL NULL typed DECIMAL, so 0 can never be written as a real
		// value.
		if (time != 0L)
		{
			stmt.setLong(index, time); 
		}
		else
		{
		  	stmt.setNull(index,Types.DECIMAL);
		}
	}   
	
	public static byte[] getBytes(Blob blob) throws SQLException
	{
		// Blob positions start at 1; the whole blob is read, so its length must fit in an int.
		return blob.getBytes(1, (int)blob.length());
	}
	
	public static boolean compareBytes(byte []one, byte []other)
	{
		// Null on either side compares unequal, even when both are null.
		if (one == null || other == null || one.length != other.length)
			return false;
		for(int i = 0; i < one.length; i++)
		{
			if (one[i] != other[i])
				return false;
		}
		return true;
	}
}
