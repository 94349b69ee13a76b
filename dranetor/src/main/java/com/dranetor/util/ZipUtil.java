/*
 * Packs a byte array into an in-memory ZIP archive holding one deflated entry, and unpacks the
 * first entry of such an archive. Both methods return null for null input. COMPRESS_RATIO only
 * sizes the starting capacity of the output buffers.
 */
package com.dranetor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil
{
	public final static String COPYRIGHT = "Licensed Material - Property of IBM "
			+ "5724-E46 (c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final int BUFFER = 8192;
	private static final int COMPRESS_RATIO = 10;

	public static byte[] compress(byte[] data) throws IOException
	{
		if (data == null)
		{
			return null;
		}
		ZipOutputStream out = null;
		try
		{
			// The buffer starts at one tenth of the input and grows as needed. For example, 1000
			// bytes start with a capacity of 100.
			ByteArrayOutputStream outputData = new ByteArrayOutputStream(data.length / COMPRESS_RATIO);
			out = new ZipOutputStream(outputData);
			out.setMethod(ZipOutputStream.DEFLATED);
			out.setLevel(Deflater.BEST_COMPRESSION);
			// The entry name is fixed. decompress ignores names and reads whichever entry comes
			// first.
			out.putNextEntry(new ZipEntry("Data"));
			out.write(data);
			out.closeEntry();
			// finish writes the archive's trailing directory before toByteArray copies the buffer.
			// Without it, the returned bytes would be an incomplete archive.
			out.finish();
			return outputData.toByteArray();
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}
	}

	public static byte[] decompress(byte[] data) throws IOException
	{
		if (data == null)
		{
			return null;
		}
		ZipInputStream zIn = null;
		ByteArrayOutputStream out = null;
		try
		{
			zIn = new ZipInputStream(new ByteArrayInputStream(data));
			ZipEntry entry = zIn.getNextEntry();
			// An archive with no entries, or bytes that are not a ZIP at all, fails here instead
			// of returning null.
			if (entry == null)
			{
				throw new IllegalStateException();
			}
			out = new ByteArrayOutputStream(data.length * COMPRESS_RATIO);
			byte[] buffer = new byte[BUFFER];
			int read;
			// read returns -1 at the end of the current entry, so any later entries in the archive
			// are ignored.
			while ((read = zIn.read(buffer, 0, buffer.length)) != -1)
			{
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
			if (zIn != null)
			{
				zIn.close();
			}
		}
	}

}
