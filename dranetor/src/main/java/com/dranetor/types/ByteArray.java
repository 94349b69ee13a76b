package com.dranetor.types;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Typed values in one growing byte buffer, with a table from a slot index to the offset of its
 * value. Each write appends and returns the offset it wrote at; each read takes that offset.
 * Strings and byte arrays are written with their length in front (-1 for null).
 */
public class ByteArray implements Serializable {

	private byte[] fData = new byte[64];
	private int fLength;
	private int[] fOffsets = new int[0];

	/**
	 * The number of slots: the highest index set, plus one.
	 */
	public int size() {
		return fOffsets.length;
	}

	/**
	 * The offset of the value in the slot, or -1 when the slot is not set.
	 */
	public int getOffset(int index) {
		return index >= 0 && index < fOffsets.length ? fOffsets[index] : -1;
	}

	public void setOffset(int index, int offset) {
		if (index >= fOffsets.length) {
			int[] offsets = new int[index + 1];
			Arrays.fill(offsets, -1);
			System.arraycopy(fOffsets, 0, offsets, 0, fOffsets.length);
			fOffsets = offsets;
		}
		fOffsets[index] = offset;
	}

	private int write(long value, int bytes) {
		if (fLength + bytes > fData.length) {
			byte[] data = new byte[Math.max(fData.length * 2, fLength + bytes)];
			System.arraycopy(fData, 0, data, 0, fLength);
			fData = data;
		}
		int offset = fLength;
		for (int i = bytes - 1; i >= 0; i--)
			fData[fLength++] = (byte) (value >>> (8 * i));
		return offset;
	}

	private long read(int offset, int bytes) {
		long value = fData[offset];		// the sign comes from the first byte
		for (int i = 1; i < bytes; i++)
			value = (value << 8) | (fData[offset + i] & 0xFF);
		return value;
	}

	public int writeBoolean(boolean b) { return write(b ? 1 : 0, 1); }
	public int writeByte(byte b) { return write(b, 1); }
	public int writeShort(short s) { return write(s, 2); }
	public int writeInt(int i) { return write(i, 4); }
	public int writeLong(long l) { return write(l, 8); }
	public int writeFloat(float f) { return write(Float.floatToIntBits(f), 4); }
	public int writeDouble(double d) { return write(Double.doubleToLongBits(d), 8); }

	public int writeString(String str) {
		try {
			return writeBytes(str == null ? null : str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public int writeBytes(byte[] bytes) {
		if (bytes == null)
			return write(-1, 4);
		int offset = write(bytes.length, 4);
		for (int i = 0; i < bytes.length; i++)
			write(bytes[i], 1);
		return offset;
	}

	public boolean readBoolean(int offset) { return read(offset, 1) != 0; }
	public byte readByte(int offset) { return (byte) read(offset, 1); }
	public short readShort(int offset) { return (short) read(offset, 2); }
	public int readInt(int offset) { return (int) read(offset, 4); }
	public long readLong(int offset) { return read(offset, 8); }
	public float readFloat(int offset) { return Float.intBitsToFloat(readInt(offset)); }
	public double readDouble(int offset) { return Double.longBitsToDouble(readLong(offset)); }

	public String readString(int offset) {
		byte[] bytes = readBytes(offset);
		try {
			return bytes == null ? null : new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public byte[] readBytes(int offset) {
		int length = readInt(offset);
		if (length < 0)
			return null;
		byte[] bytes = new byte[length];
		System.arraycopy(fData, offset + 4, bytes, 0, length);
		return bytes;
	}
}
