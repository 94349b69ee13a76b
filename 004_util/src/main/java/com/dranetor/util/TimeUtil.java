/*
 * Converts millisecond times between local time and GMT using a zone offset that is computed once
 * and cached, and formats a millisecond time of day as text.
 */
package com.dranetor.util;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * This is a java.sql.Timestamp utility to handle time zone differences.
 */
public class TimeUtil {
  public static final String COPYRIGHT = "Licensed Material - Property of Sample 5724-E46 (c) Copyright Sample Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";
  
  /**
   * Offset in milliseconds, filled on the first call to getTimeZoneOffset and reused afterwards.
   */
  private static long cTimeZoneOffset;
  private static boolean cInTimeZoneOffsetInitialized;

  public static long getGMT(long time) {
    return time - getTimeZoneOffset();
  }

  public static long getTime(java.sql.Timestamp timestamp) {
    // A null timestamp counts as 0, so getGMTTime then returns just the offset.
    return (timestamp == null ? 0l : timestamp.getTime());
  }

  public static long getGMTTime(java.sql.Timestamp ts) {
    return getTime(ts) + getTimeZoneOffset();
  }

  private static long getTimeZoneOffset() {
    if (!cInTimeZoneOffsetInitialized) {
      String tzStr = null;
      try {
        tzStr = System.getProperty("user.tzoffset");
      } catch (SecurityException e) {
      }
      if (tzStr != null) {
        try {
          int tz = Integer.parseInt(tzStr);
          // The property holds minutes. Widening to long first keeps the product from overflowing
          // int, so 60 becomes 3,600,000.
          cTimeZoneOffset = (long) tz * 60 * 1000;
          cInTimeZoneOffsetInitialized = true;
        } catch (NumberFormatException e) {
        }
      }
      if (!cInTimeZoneOffsetInitialized) {
        Calendar calendar = Calendar.getInstance();
        // This is used when the property is absent or not numeric. The DST part reflects the
        // moment of the first call and stays cached.
        cTimeZoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        cInTimeZoneOffsetInitialized = true;
      }
    }
    return cTimeZoneOffset;
  }

  /** 
   * Formats the time of day contained in the given milliseconds as hours:minutes:seconds.
   */
  public static String getTimeInHours(long milliseconds) {
    long hours,minutes, seconds;
    // Fields are not zero-padded, so 3,723,000 becomes "1:2:3".
    long time = milliseconds % (24 * 60 * 60 * 1000);        
    hours = time / (60 * 60 * 1000);
    time = time % (60 * 60 * 1000);
    
    minutes = time / (60 * 1000);
    time = time % (60 * 1000);
    
    seconds = time / 1000;
    return new StringBuffer().append(hours).append(":").append(minutes).append(":").append(seconds).toString();
  }
}
