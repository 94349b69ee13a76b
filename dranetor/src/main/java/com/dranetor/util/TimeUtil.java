/*
 * Shifts millisecond times between local time and GMT using one time-zone offset, computed on
 * first use and cached in static fields. getGMT subtracts the offset from a local time, and
 * getGMTTime adds it to a Timestamp's value, reading a null Timestamp as 0. getTimeInHours formats
 * the time-of-day part of a millisecond value.
 */
package com.dranetor.util;

import java.sql.Timestamp;
import java.util.Calendar;

public class TimeUtil {
	public static final String COPYRIGHT =
		"Licensed Material - Property of Examplar 5724-E46 " +
		"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

    public static long getGMT(long time) {
        return time - getTimeZoneOffset();
    }

    public static long getTime(java.sql.Timestamp timestamp) {
        return timestamp == null ? 0 : timestamp.getTime();
    }
    
    public static long getGMTTime(java.sql.Timestamp ts) {
        return getTime(ts) + getTimeZoneOffset();
    }
    
    /**
     * The offset comes from user.tzoffset, in minutes, when that property is readable and an
     * integer. Otherwise it comes from the default Calendar's zone plus DST offset at the moment
     * of the first call; later changes are not seen.
     */
    private static long getTimeZoneOffset() {
        if (!cInTimeZoneOffsetInitialized) {
            String tzStr = null;
            try {
                tzStr = System.getProperty("user.tzoffset");  // offset in minutes
            } catch (java.lang.SecurityException e) {
            }
            if (tzStr != null) {
                try {
                    int tz = Integer.parseInt(tzStr);
                    // For example, "-300" gives -18,000,000 ms.
                    cTimeZoneOffset = 60000L * tz;
                    cInTimeZoneOffsetInitialized = true;
                } catch (NumberFormatException e) {
                }
            }
            if (!cInTimeZoneOffsetInitialized) {
                Calendar calendar = Calendar.getInstance();
                cTimeZoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
                cInTimeZoneOffsetInitialized = true;
            }
        }
        return cTimeZoneOffset;
    }

    /**
     * 3,723,000 ms gives "1:2:3"; fields are not zero-padded, and whole days are dropped.
     */
    public static String getTimeInHours(long time) {
        long fraction = time % 86400000;  // throw out the days
        long hours = fraction / 3600000;
        fraction = fraction % 3600000; // throw out the part that represents hours
        long minutes = fraction / 60000;
        fraction = fraction % 60000; // throw out the part that represents minutes
        long seconds = fraction / 1000;

        return hours + ":" + minutes + ":" + seconds;
    }

    private static long cTimeZoneOffset;
    private static boolean cInTimeZoneOffsetInitialized;    // Use different boolean because the actual offset could be 0 (i.e. if we're in GMT land)
}
