/*
 * Single callback through which database validators report error messages.
 */
package com.dranetor.monitor.setup.database;

public interface DatabaseLogger {
    public void log(String message);
}
