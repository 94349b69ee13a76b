/*
 * Times named code sections and prints the results to standard error, but only when the system
 * property com.dranetor.profiler.enabled is true at class load; otherwise every call returns at
 * once. begin stores a start time in a DataHolder in the shared static cTimes table under the id,
 * and end reads it back. In plain mode end removes the entry and prints one elapsed time. In
 * accumulating mode the entry stays and collects total, count, min and max across begin/end pairs,
 * printed per call or as a whole table.
 */
package com.dranetor.util;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class Profiler {
    public static final String COPYRIGHT =
        "Licensed Material - Property of Examplar 5724-E46 " +
        "(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

    private static Hashtable cTimes = new Hashtable();
    private static boolean cEnabled = Boolean.getBoolean("com.dranetor.profiler.enabled");

    /**
     * The table print below fires at most once every 120000 ms; for the first print, that interval
     * is measured from class load.
     */
    private static long cLastPrintTableTime = System.currentTimeMillis();

    public static void begin(String id) {
        begin(id, false);
    }

    public static void begin1(String id) {
        begin(id, true);
    }

    /**
     * With accumelate, an existing holder keeps its totals and only its start time resets;
     * otherwise a fresh holder replaces any earlier one.
     */
    public static void begin(String id, boolean accumelate) {
        if (! cEnabled) { return; }

        if (accumelate) {
            DataHolder data = (DataHolder) cTimes.get(id);
            if (data != null) {
                data.time = System.currentTimeMillis();
            } else {
                cTimes.put(id,new DataHolder(System.currentTimeMillis()));
            }
        } else {
            cTimes.put(id,new DataHolder(System.currentTimeMillis()));
        }
    }

    public static void end(String id) {
        end(id, false, false);
    }

    public static void end(String id, boolean accumelate) {
        end(id, accumelate, false);
    }

    public static void end1(String id) {
        end(id, true, true);
    }

    public static void end(String id, boolean accumelate, boolean printTable) {
        if (! cEnabled) { return; }

        DataHolder data = null;
        if (accumelate) {
            data = (DataHolder) cTimes.get(id);
            if (data != null) {
                // Measured from the last begin, so two ends without a begin between them both
                // count from the same start.
                long duration = (System.currentTimeMillis() - data.time);
                data.accTime += duration;
                if (duration < data.min) { data.min = duration; }
                if (duration > data.max) { data.max = duration; }
                data.count++;
                if (printTable) {
                    // With printTable the per-id lines are skipped. The table covers every id and
                    // prints only once 2 minutes have passed, so most calls print nothing.
                    if ((System.currentTimeMillis() - cLastPrintTableTime) > 120000) {
                        println(new java.util.Date().toString());
                        println("Total\tCount\tAvg\tMin\tMax");
                        Enumeration enumeration = cTimes.elements();
                        while (enumeration.hasMoreElements()) {
                            data = (DataHolder) enumeration.nextElement();
                            // entries that were begun but never ended have no count yet
                            println(data.accTime + "\t" + data.count + "\t" +
                                    (data.count == 0 ? 0 : data.accTime / data.count) + "\t" + data.min + "\t" + data.max);
                        }
                        cLastPrintTableTime = System.currentTimeMillis();
                    }
                } else {
                    println(id + "(total): " + data.accTime);
                    println(id + "(count): " + data.count);
                    // count is at least 1 here, having just been incremented, so this division
                    // cannot be by zero.
                    println(id + "(avg): " + (data.accTime / data.count));
                    println(id + "(min): " + data.min);
                    println(id + "(max): " + data.max);
                }
            }
        } else {
            // Removing the entry means a second end for the same id, without a new begin, reports
            // Couldn't profile.
            data = (DataHolder) cTimes.remove(id);
            if (data != null) {
                println(id + ": " + (System.currentTimeMillis() - data.time));
            }
        }
        if (data == null) {
            println("Couldn't profile: " + id);
        }
    }

    private static void println(String s) {
        if (cEnabled)
            System.err.println(s);
    }

    private static class DataHolder {
        public static final String COPYRIGHT = "Licensed Material - Property of Examplar 5724-E46 " + "(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " + "US Government Users Restricted Rights - Use, duplication or " + "disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

        long time;
        long accTime;
        int count;
        /**
         * Sentinels so that the first recorded duration sets both min and max.
         */
        long max = Long.MIN_VALUE;
        long min = Long.MAX_VALUE;

        DataHolder(long time) {
            this.time = time;
        }
    }
}
