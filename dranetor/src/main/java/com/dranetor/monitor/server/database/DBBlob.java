/*
 * Holds a BLOB value in memory as a private copy of a byte array and serves reads through the
 * java.sql.Blob interface. Positions are 1-based as in JDBC. The search, write and truncate
 * methods throw IllegalStateException, and free replaces the data with an empty array, after which
 * length returns 0.
 */
package com.dranetor.monitor.server.database;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class DBBlob
    implements Blob
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-E46 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public DBBlob(byte[] data)
    {
        setBytes(data);
    }

    public long length()
        throws SQLException
    {
        return fData.length;
    }

    public byte[] getBytes(long pos, int length)
        throws SQLException
    {
        byte[] result = null;
        // A start past the end or a zero length returns an empty array rather than failing.
        if (pos > fData.length || length == 0)
        {
            result = new byte[0];
        }
        else
        {
            // Clamps to the bytes left from pos; e.g. 5 bytes, pos 2, length 10 gives min(4, 10) =
            // 4 and copies array indices 1 to 4.
            length = (int)Math.min(fData.length - pos + 1, length);
            result = new byte[length]; 
            System.arraycopy(fData, (int)pos - 1, result, 0, length);
        }
        return result;
    }

    public InputStream getBinaryStream()
        throws SQLException
    {
        return new ByteArrayInputStream(fData);
    }

    public void setBytes(byte[] data)
    {
        // Copies the data so later changes to the caller's array don't reach the blob; data must
        // not be null.
        fData = new byte[data.length];
        System.arraycopy(data, 0, fData, 0, data.length);
    }

    public long position(byte[] pattern, long start)
        throws SQLException
    {
        throw new IllegalStateException("Method not yet implemented");
    }

    public long position(Blob pattern, long start)
        throws SQLException
    {
        throw new IllegalStateException("Method not yet implemented");
    }

    /*
     * JDBC 3 and 4 methods: reads on the in-memory copy; writes are unsupported.
     */
    public InputStream getBinaryStream(long pos, long length)
        throws SQLException
    {
        // length is narrowed to int and then read through getBytes, so it gets the same clamping
        // and empty cases.
        return new ByteArrayInputStream(getBytes(pos, (int)length));
    }

    public int setBytes(long pos, byte[] bytes)
        throws SQLException
    {
        throw new IllegalStateException("Method not yet implemented");
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len)
        throws SQLException
    {
        throw new IllegalStateException("Method not yet implemented");
    }

    public OutputStream setBinaryStream(long pos)
        throws SQLException
    {
        throw new IllegalStateException("Method not yet implemented");
    }

    public void truncate(long len)
        throws SQLException
    {
        throw new IllegalStateException("Method not yet implemented");
    }

    public void free()
        throws SQLException
    {
        fData = new byte[0];
    }

    private byte[] fData;
}
