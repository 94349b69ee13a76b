/*
 * Stores a table of typed cells in fixed-size binary records packed into lazily allocated
 * byte-array pages, with variable-length values kept in a separate paged extension area. Every
 * typed setter follows the same path: it checks the column's type code, allocates the row's page,
 * writes the value big-endian into the column's slot and then turns on the column's flag bit.
 * Every typed getter checks the type, then returns a default (zero, false or null) when the flag
 * bit is off, or decodes the slot otherwise. Text and byte-array columns keep only a 4-byte
 * extension-area offset in their slot. That offset points at a length-prefixed block appended by
 * writeBytesToExtData. setValue and getValue dispatch on the column type, converting from wrapper
 * objects or parsing text.
 */
package com.dranetor.monitor.api;

import com.dranetor.monitor.metamodel.Types;
import com.dranetor.util.I18N;

import java.io.Serializable;

/**
 * Each record takes fRecordSize bytes: a flag bitmap with one bit per column, rounded up to whole
 * bytes, then each column's slot at fColOffset. Rows are grouped into pages of fRecordsPerPage
 * records, so row r lives in page r / fRecordsPerPage at record r % fRecordsPerPage.
 */
public class RecordSet implements Serializable {
  
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-E46 "
      + "(c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users "
      + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with Example Corp.";

  /**
   * Page size of the extension area. Length headers never cross a page boundary, but the data
   * after them may.
   */
  private static final int EXT_DATA_PAGE_SIZE = 1024;
  /**
   * Indexed by col % 8 to pick a column's bit inside flag byte col / 8. isSet and set both use it,
   * so reads and writes agree on bit positions.
   */
  private static final byte[] BIT_MASK = new byte[] { (byte)'\u0080', (byte)'\100', (byte)' ', (byte)'\020', 
      (byte)'\b', (byte)'\004', (byte)'\002', (byte)'\001' };

  private final Column[] fColumns;
  /**
   * Byte offset of each column's slot from the start of its record, already past the flag bitmap.
   */
  private final int[] fColOffset;
  /**
   * Total bytes per record. A data page is fRecordSize * fRecordsPerPage bytes.
   */
  private final int fRecordSize;
  private final int fRecordsPerPage;
  /**
   * One more than the highest row touched by any write or null-clear. Rows in between count even
   * if never written.
   */
  private int fSize;
  /**
   * Next free position in the extension area, counted across pages (page = offset /
   * EXT_DATA_PAGE_SIZE). It only grows.
   */
  private int fExtDataOffset;
  /**
   * Page index whose entries stay null until a write reaches that page.
   */
  private byte[][] fData;
  /**
   * Extension pages of EXT_DATA_PAGE_SIZE bytes holding the length-prefixed blocks of string, key,
   * clob, binary and blob columns.
   */
  private byte[][] fExtData;

  public RecordSet(Column[] columns, int recordsPerPage) {
    // A non-positive page size would make the row / fRecordsPerPage divisions fail, so it is
    // raised to 1.
    if (recordsPerPage <= 0) {
      recordsPerPage = 1;
    }
    fColumns = columns;
    fRecordsPerPage = recordsPerPage;

    // The bitmap takes (n + 7) / 8 bytes, and slots follow it. Example: INTEGER, LONG, BOOLEAN
    // gives 1 bitmap byte, offsets 1, 5 and 13, and record size 14. getSize throws
    // IllegalArgumentException for a type with no slot width, so such a column set fails here.
    int offset = (fColumns.length + 7) / 8;
    fColOffset = new int[fColumns.length];
    for (int i = 0; i < fColumns.length; i++) {
      fColOffset[i] = offset;
      offset += getSize(fColumns[i].getType());
    }
    fRecordSize = offset;

    // Both page indexes start with one empty entry; ensurePageExists and ensureExtDataCapacity
    // fill and grow them on demand.
    fData = new byte[1][];
    fExtData = new byte[1][];
  }

  public int getColCount() {
    return fColumns.length;
  }

  public int size() {
    return fSize;
  }

  public byte getColType(int col) {
    return fColumns[col].getType();
  }

  /**
   * Returns the held array itself, so changes by the caller show up in this record set.
   */
  public Column[] getColumns() {
    return fColumns;
  }

  // ==========================================================================
  // RECORDSET.IS_SET
  public boolean isSet(int row, int col) {
    // Reads the page without allocating, so the row's page must already exist from an earlier
    // write or null-clear. Example: 100 records per page, record size 14, row 250, col 10 gives
    // page 2, record 50, start 700, flag byte 701 and mask BIT_MASK[2].
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;

    byte flag = fData[pageNo][startByte + col / 8];

    return (flag & BIT_MASK[col % 8]) != 0;
  }

  // ==========================================================================
  // PRIVATE.SET
  private void set(int row, int col, int pageNo, int startByte, boolean set) {
    // Only the flag bit changes here. A cleared cell keeps its old slot bytes, but getters ignore
    // them once the bit is off.
    if (set) {
      fData[pageNo][startByte + col / 8] |= BIT_MASK[col % 8];
    } else {
      fData[pageNo][startByte + col / 8] &= ~BIT_MASK[col % 8];
    }

    // Size grows to cover this row whether the bit is set or cleared; it never shrinks.
    if (row >= fSize) {
      fSize = row + 1;
    }
  }

  // ==========================================================================
  // RECORDSET.SET_BOOLEAN
  public void setBoolean(int row, int col, boolean value) {
    checkType(col, Types.BOOLEAN);
    // Stored as one byte, 1 or 0, in the slot, with the flag bit marking it present.
    writeByte(row, col, value ? (byte)1 : (byte)0);
  }

  // ==========================================================================
  // RECORDSET.GET_BOOLEAN
  public boolean getBoolean(int row, int col) {
    checkType(col, Types.BOOLEAN);
    // An unset cell reads as false, the same as a stored false.
    if (!isSet(row, col)) {
      return false;
    }
    return readByte(row, col) != 0;
  }

  public boolean getBoolean(int row, Column column) {
    // Column overloads resolve the index by a linear search in getColumnIndex, then run the same
    // type check as the index form.
    return getBoolean(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_BYTE
  public void setByte(int row, int col, byte value) {
    checkType(col, Types.BYTE);
    writeByte(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_BYTE
  public byte getByte(int row, int col) {
    checkType(col, Types.BYTE);
    if (!isSet(row, col)) {
      return (byte)0;
    }
    return readByte(row, col);
  }

  public byte getByte(int row, Column column) {
    return getByte(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_SHORT
  public void setShort(int row, int col, short value) {
    checkType(col, Types.SHORT);
    writeShort(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_SHORT
  public short getShort(int row, int col) {
    checkType(col, Types.SHORT);
    // An unset cell reads as 0, the same as a stored 0.
    if (!isSet(row, col)) {
      return (short)0;
    }
    return readShort(row, col);
  }

  public short getShort(int row, Column column) {
    return getShort(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_INT
  public void setInt(int row, int col, int value) {
    checkType(col, Types.INTEGER);
    writeInt(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_INT
  public int getInt(int row, int col) {
    checkType(col, Types.INTEGER);
    if (!isSet(row, col)) {
      return 0;
    }
    return readInt(row, col);
  }

  public int getInt(int row, Column column) {
    return getInt(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_LONG
  public void setLong(int row, int col, long value) {
    checkType(col, Types.LONG);
    writeLong(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_LONG
  public long getLong(int row, int col) {
    checkType(col, Types.LONG);
    if (!isSet(row, col)) {
      return 0L;
    }
    return readLong(row, col);
  }

  public long getLong(int row, Column column) {
    return getLong(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_FLOAT
  public void setFloat(int row, int col, float value) {
    checkType(col, Types.FLOAT);
    // Stored as its int bit pattern in the 4-byte slot. floatToIntBits maps every NaN to one
    // pattern, while -0.0 keeps its sign.
    writeInt(row, col, Float.floatToIntBits(value));
  }

  // ==========================================================================
  // RECORDSET.GET_FLOAT
  public float getFloat(int row, int col) {
    checkType(col, Types.FLOAT);
    if (!isSet(row, col)) {
      // An unset cell reads as 0.0F, not NaN.
      return 0.0F;
    }
    return Float.intBitsToFloat(readInt(row, col));
  }

  public float getFloat(int row, Column column) {
    return getFloat(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_DOUBLE
  public void setDouble(int row, int col, double value) {
    checkType(col, Types.DOUBLE);
    // The double goes into the 8-byte slot as its long bit pattern, high word first.
    writeLong(row, col, Double.doubleToLongBits(value));
  }

  // ==========================================================================
  // RECORDSET.GET_DOUBLE
  public double getDouble(int row, int col) {
    checkType(col, Types.DOUBLE);
    if (!isSet(row, col)) {
      return 0.0D;
    }
    return Double.longBitsToDouble(readLong(row, col));
  }

  public double getDouble(int row, Column column) {
    return getDouble(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_STRING
  public void setString(int row, int col, String value) {
    checkType(col, Types.STRING);
    // A null clears the flag and skips the write, so getString later returns null. A non-null
    // value goes to the extension area, and only its offset sits in the slot.
    if (checkNull(row, col, value)) {
      return;
    }
    writeString(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_STRING
  public String getString(int row, int col) {
    checkType(col, Types.STRING);
    if (!isSet(row, col)) {
      // Null here means unset, which is distinct from a zero-length value; readString returns that
      // as "".
      return null;
    }
    return readString(row, col);
  }

  public String getString(int row, Column column) {
    return getString(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_DATE
  public void setDate(int row, int col, long date) {
    checkType(col, Types.DATE);
    // The long is stored as given with no conversion. TIME, DATE_TIME and DURATION columns use the
    // same 8-byte encoding.
    writeLong(row, col, date);
  }

  // ==========================================================================
  // RECORDSET.GET_DATE
  public long getDate(int row, int col) {
    checkType(col, Types.DATE);
    if (!isSet(row, col)) {
      return 0L;
    }
    return readLong(row, col);
  }

  public long getDate(int row, Column column) {
    return getDate(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_TIME
  public void setTime(int row, int col, long time) {
    checkType(col, Types.TIME);
    writeLong(row, col, time);
  }

  // ==========================================================================
  // RECORDSET.GET_TIME
  public long getTime(int row, int col) {
    checkType(col, Types.TIME);
    if (!isSet(row, col)) {
      return 0L;
    }
    return readLong(row, col);
  }

  public long getTime(int row, Column column) {
    return getTime(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_DATETIME
  public void setDateTime(int row, int col, long dateTime) {
    checkType(col, Types.DATE_TIME);
    writeLong(row, col, dateTime);
  }

  // ==========================================================================
  // RECORDSET.GET_DATETIME
  public long getDateTime(int row, int col) {
    checkType(col, Types.DATE_TIME);
    if (!isSet(row, col)) {
      return 0L;
    }
    return readLong(row, col);
  }

  public long getDateTime(int row, Column column) {
    return getDateTime(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_DURATION
  public void setDuration(int row, int col, long duration) {
    checkType(col, Types.DURATION);
    writeLong(row, col, duration);
  }

  // ==========================================================================
  // RECORDSET.GET_DURATION
  public long getDuration(int row, int col) {
    checkType(col, Types.DURATION);
    if (!isSet(row, col)) {
      return 0L;
    }
    return readLong(row, col);
  }

  public long getDuration(int row, Column column) {
    return getDuration(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_COST
  public void setCost(int row, int col, double cost) {
    checkType(col, Types.COST);
    // COST shares the double encoding; only the column type tag differs.
    writeLong(row, col, Double.doubleToLongBits(cost));
  }

  // ==========================================================================
  // RECORDSET.GET_COST
  public double getCost(int row, int col) {
    checkType(col, Types.COST);
    if (!isSet(row, col)) {
      return 0.0D;
    }
    return Double.longBitsToDouble(readLong(row, col));
  }

  public double getCost(int row, Column column) {
    return getCost(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_KEY
  public void setKey(int row, int col, String value) {
    checkType(col, Types.KEY);
    if (checkNull(row, col, value)) {
      return;
    }
    writeString(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_KEY
  public String getKey(int row, int col) {
    checkType(col, Types.KEY);
    if (!isSet(row, col)) {
      return null;
    }
    return readString(row, col);
  }

  public String getKey(int row, Column column) {
    return getKey(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_BINARY
  public void setBinary(int row, int col, byte[] value) {
    checkType(col, Types.BINARY);
    // The array's bytes are copied into the extension area at write time, so later changes to the
    // caller's array do not reach the stored value.
    if (checkNull(row, col, value)) {
      return;
    }
    writeBytes(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_BINARY
  public byte[] getBinary(int row, int col) {
    checkType(col, Types.BINARY);
    if (!isSet(row, col)) {
      return null;
    }
    // readBytes builds a new array on each call, so callers can change the result freely.
    return readBytes(row, col);
  }

  public byte[] getBinary(int row, Column column) {
    return getBinary(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_BLOB
  public void setBlob(int row, int col, byte[] value) {
    checkType(col, Types.BLOB);
    if (checkNull(row, col, value)) {
      return;
    }
    writeBytes(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_BLOB
  public byte[] getBlob(int row, int col) {
    checkType(col, Types.BLOB);
    if (!isSet(row, col)) {
      return null;
    }
    return readBytes(row, col);
  }

  public byte[] getBlob(int row, Column column) {
    return getBlob(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_CLOB
  public void setClob(int row, int col, String value) {
    checkType(col, Types.CLOB);
    if (checkNull(row, col, value)) {
      return;
    }
    writeString(row, col, value);
  }

  // ==========================================================================
  // RECORDSET.GET_CLOB
  public String getClob(int row, int col) {
    checkType(col, Types.CLOB);
    if (!isSet(row, col)) {
      return null;
    }
    return readString(row, col);
  }

  public String getClob(int row, Column column) {
    return getClob(row, getColumnIndex(column));
  }

  // ==========================================================================
  // RECORDSET.SET_VALUE
  public void setValue(int row, int col, Object value) {
    // Null clears the flag for any column type without a type check. A String is sent to the
    // parsing overload, so the casts below see only non-String objects.
    if (checkNull(row, col, value)) {
      return;
    }
    if ((value instanceof String)) {
      setValue(row, col, (String)value);
      return;
    }
    // Each case casts to the class the column expects: DATE, TIME, DATE_TIME and DURATION need
    // Long, COST needs Double, and BINARY and BLOB need byte[]. Any other class throws
    // ClassCastException before anything is written.
    switch (getColType(col)) {
    case Types.STRING:
      setString(row, col, (String)value);
      break;
    case Types.BOOLEAN:
      setBoolean(row, col, ((Boolean)value).booleanValue());
      break;
    case Types.BYTE:
      setByte(row, col, ((Byte)value).byteValue());
      break;
    case Types.SHORT:
      setShort(row, col, ((Short)value).shortValue());
      break;
    case Types.INTEGER:
      setInt(row, col, ((Integer)value).intValue());
      break;
    case Types.LONG:
      setLong(row, col, ((Long)value).longValue());
      break;
    case Types.FLOAT:
      setFloat(row, col, ((Float)value).floatValue());
      break;
    case Types.DOUBLE:
      setDouble(row, col, ((Double)value).doubleValue());
      break;
    case Types.DATE:
      setDate(row, col, ((Long)value).longValue());
      break;
    case Types.TIME:
      setTime(row, col, ((Long)value).longValue());
      break;
    case Types.DATE_TIME:
      setDateTime(row, col, ((Long)value).longValue());
      break;
    case Types.DURATION:
      setDuration(row, col, ((Long)value).longValue());
      break;
    case Types.COST:
      setCost(row, col, ((Double)value).doubleValue());
      break;
    case Types.KEY:
      setKey(row, col, (String)value);
      break;
    case Types.BINARY:
      setBinary(row, col, (byte[])value);
      break;
    case Types.BLOB:
      setBlob(row, col, (byte[])value);
      break;
    case Types.CLOB:
      setClob(row, col, (String)value);
      break;
    default:
      throw new IllegalArgumentException(new StringBuffer().append("Invalid type: ").append(getColType(col)).toString());
    }
  }

  // ==========================================================================
  // RECORDSET.SET_VALUE
  public void setValue(int row, int col, String strVal) {
    // Null behaves as in the Object overload: the flag is cleared and nothing is parsed.
    if (checkNull(row, col, strVal)) {
      return;
    }
    switch (getColType(col)) {
    case Types.STRING:
      setString(row, col, strVal);
      break;
    case Types.BOOLEAN:
      // Only "1" or "true", in any case, give true. Any other text, such as "yes", stores false
      // rather than failing.
      setBoolean(row, col, ("1".equalsIgnoreCase(strVal)) || ("true".equalsIgnoreCase(strVal)));
      break;
    case Types.BYTE:
      // The numeric parses throw NumberFormatException for malformed or out-of-range text, for
      // example "300" on a BYTE column, and then nothing is stored.
      setByte(row, col, Byte.parseByte(strVal));
      break;
    case Types.SHORT:
      setShort(row, col, Short.parseShort(strVal));
      break;
    case Types.INTEGER:
      setInt(row, col, Integer.parseInt(strVal));
      break;
    case Types.LONG:
      setLong(row, col, Long.parseLong(strVal));
      break;
    case Types.FLOAT:
      setFloat(row, col, Float.parseFloat(strVal));
      break;
    case Types.DOUBLE:
      setDouble(row, col, Double.parseDouble(strVal));
      break;
    case Types.DATE:
      setDate(row, col, Long.parseLong(strVal));
      break;
    case Types.TIME:
      setTime(row, col, Long.parseLong(strVal));
      break;
    case Types.DATE_TIME:
      setDateTime(row, col, Long.parseLong(strVal));
      break;
    case Types.DURATION:
      setDuration(row, col, Long.parseLong(strVal));
      break;
    case Types.COST:
      setCost(row, col, Double.parseDouble(strVal));
      break;
    case Types.KEY:
      setKey(row, col, strVal);
      break;
    case Types.CLOB:
      setClob(row, col, strVal);
      break;
    // Binary columns and TIMESTAMP have no text form here, so they are rejected with the other
    // unknown codes.
    case Types.BINARY:
    case Types.BLOB:
    case Types.TIMESTAMP:
    default:
      throw new IllegalArgumentException(new StringBuffer().append("Invalid type: ").append(getColType(col)).toString());
    }
  }

  // ==========================================================================
  // RECORDSET.GET_VALUE
  public Object getValue(int row, int col) {
    // Numeric and boolean columns come back boxed even when unset (zero or false), while text and
    // binary columns return null when unset.
    switch (getColType(col)) {
    case Types.STRING:
      return getString(row, col);
    case Types.BOOLEAN:
      return new Boolean(getBoolean(row, col));
    case Types.BYTE:
      return new Byte(getByte(row, col));
    case Types.SHORT:
      return new Short(getShort(row, col));
    case Types.INTEGER:
      return new Integer(getInt(row, col));
    case Types.LONG:
      return new Long(getLong(row, col));
    case Types.FLOAT:
      return new Float(getFloat(row, col));
    case Types.DOUBLE:
      return new Double(getDouble(row, col));
    case Types.DATE:
      return new Long(getDate(row, col));
    case Types.TIME:
      return new Long(getTime(row, col));
    case Types.DATE_TIME:
      return new Long(getDateTime(row, col));
    case Types.DURATION:
      return new Long(getDuration(row, col));
    case Types.COST:
      return new Double(getCost(row, col));
    case Types.KEY:
      return getKey(row, col);
    case Types.BINARY:
      return getBinary(row, col);
    case Types.BLOB:
      return getBlob(row, col);
    case Types.CLOB:
      return getClob(row, col);
    // TIMESTAMP and any unlisted code fall out of the switch to the exception below.
    case Types.TIMESTAMP:
    }
    throw new IllegalArgumentException(new StringBuffer().append("Invalid type: ").append(getColType(col)).toString());
  }

  public Object getValue(int row, Column column) {
    return getValue(row, getColumnIndex(column));
  }

  /**
   * Returns true for null after clearing the flag, and callers then skip their write. The page is
   * allocated first because set writes into it, so clearing a cell on an untouched page works and
   * also raises size.
   */
  private boolean checkNull(int row, int col, Object value) {
    if (value == null) {
      int pageNo = row / fRecordsPerPage;
      int startByte = row % fRecordsPerPage * fRecordSize;
      ensurePageExists(pageNo);
      set(row, col, pageNo, startByte, false);
      return true;
    }
    return false;
  }

  /**
   * Slot width per type code. Text and byte-array types take 4 bytes for their extension-area
   * offset, and any code not listed, TIMESTAMP included, throws.
   */
  private int getSize(byte type) {
    switch (type) {
    case Types.STRING:
    case Types.INTEGER:
    case Types.FLOAT:
      return 4;
    case Types.SHORT:
      return 2;
    case Types.BOOLEAN:
    case Types.BYTE:
      return 1;
    case Types.KEY:
    case Types.BINARY:
    case Types.BLOB:
    case Types.CLOB:
      return 4;
    case Types.LONG:
    case Types.DOUBLE:
    case Types.DATE:
    case Types.TIME:
    case Types.DATE_TIME:
    case Types.DURATION:
    case Types.COST:
      return 8;
    }
    throw new IllegalArgumentException(new StringBuffer().append("Invalid type: ").append(type).toString());
  }

  private void ensurePageExists(int pageNo) {
    // The index grows to double its length or just enough for pageNo, whichever is larger.
    // Example: length 1 and page 5 gives 6; length 4 and page 4 gives 8. Only page references are
    // copied.
    if (pageNo >= fData.length) {
      byte[][] data = new byte[Math.max(2 * fData.length, pageNo + 1)][];
      System.arraycopy(fData, 0, data, 0, fData.length);
      fData = data;
    }
    if (fData[pageNo] == null) {
      // A new page is all zeros, so every flag bit in it starts clear.
      fData[pageNo] = new byte[fRecordSize * fRecordsPerPage];
    }
  }

  private boolean ensureExtDataCapacity(int len) {
    // The target page comes from offset + len, so a block ending exactly at a page boundary also
    // allocates the next page.
    int currentPageNo = fExtDataOffset / EXT_DATA_PAGE_SIZE;
    int pageNo = (fExtDataOffset + len) / EXT_DATA_PAGE_SIZE;

    // Grows the extension index the same way as ensurePageExists grows fData.
    if (pageNo >= fExtData.length) {
      byte[][] extdata = new byte[Math.max(2 * fExtData.length, pageNo + 1)][];

      System.arraycopy(fExtData, 0, extdata, 0, fExtData.length);
      fExtData = extdata;
    }

    boolean newPages = false;
    // Fills every missing page from the current one to the target. Allocating the current page
    // itself, as on the first write, does not count as new.
    for (int i = currentPageNo; i <= pageNo; i++) {
      if (fExtData[i] == null) {
        fExtData[i] = new byte[EXT_DATA_PAGE_SIZE];
        if (i > currentPageNo) {
          newPages = true;
        }
      }
    }

    // True only when a page past the current one was created by this call.
    return newPages;
  }

  private void checkType(int col, byte type) {
    // Type codes must match exactly, with no widening, so setInt on a LONG column throws
    // IllegalStateException. The message looks up names in Types.TYPES by code.
    if (getColType(col) != type) {
      throw new IllegalStateException(new StringBuffer().append("Can't convert: ").append(Types.TYPES[getColType(col)]).append(" to ").append(
          Types.TYPES[type]).toString());
    }
  }

  // ==========================================================================
  // RECORDSET.GET_COLUMN_INDEX
  public int getColumnIndex(Column column) {
    // The first column equal to the argument wins. A null argument throws NullPointerException
    // from the equals call, and no match throws IllegalArgumentException.
    for (int i = 0; i < fColumns.length; i++) {
      if (column.equals(fColumns[i])) {
        return i;
      }
    }
    throw new IllegalArgumentException(new StringBuffer().append("Invalid Column: ").append(column).toString());
  }

  // ==========================================================================
  // PRIVATE.WRITE_BYTE
  private void writeByte(int row, int col, byte value) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;

    // The page must exist before indexing into it. set runs only after the value is in place.
    ensurePageExists(pageNo);
    int colOffset = fColOffset[col];

    fData[pageNo][startByte + colOffset] = value;
    set(row, col, pageNo, startByte, true);
  }

  // ==========================================================================
  // PRIVATE.READ_BYTE
  private byte readByte(int row, int col) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;
    int colOffset = fColOffset[col];

    return fData[pageNo][startByte + colOffset];
  }

  // ==========================================================================
  // PRIVATE.WRITE_SHORT
  private void writeShort(int row, int col, short value) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;

    ensurePageExists(pageNo);
    int colOffset = fColOffset[col];

    // Big-endian: 0x1234 is stored as 0x12 then 0x34.
    fData[pageNo][startByte + colOffset] = (byte)(value >> 8 & 0xFF);
    fData[pageNo][startByte + colOffset + 1] = (byte)(value >> 0 & 0xFF);
    set(row, col, pageNo, startByte, true);
  }

  // ==========================================================================
  // PRIVATE.READ_SHORT
  private short readShort(int row, int col) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;
    int colOffset = fColOffset[col];

    int byte1 = fData[pageNo][startByte + colOffset] & 0xFF;
    int byte2 = fData[pageNo][startByte + colOffset + 1] & 0xFF;

    // The cast restores the sign: -2 is stored as FF FE, read as 65534, and cast back to -2.
    return (short)((byte1 << 8) + (byte2 << 0));
  }

  // ==========================================================================
  // PRIVATE.WRITE_INT
  private void writeInt(int row, int col, int value) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;

    ensurePageExists(pageNo);
    int colOffset = fColOffset[col];

    // The value is written first and the flag bit turned on afterwards, the same order as the
    // other writers.
    writeIntBytes(value, pageNo, startByte + colOffset);
    set(row, col, pageNo, startByte, true);
  }

  // ==========================================================================
  // PRIVATE.WRITE_INT_BYTES
  private void writeIntBytes(int value, int pageNo, int offset) {
    // High byte first. The same layout serves ints, float bits, both halves of longs and extension
    // offsets.
    fData[pageNo][offset + 0] = (byte)(value >> 24 & 0xFF);
    fData[pageNo][offset + 1] = (byte)(value >> 16 & 0xFF);
    fData[pageNo][offset + 2] = (byte)(value >> 8 & 0xFF);
    fData[pageNo][offset + 3] = (byte)(value >> 0 & 0xFF);
  }

  // ==========================================================================
  // PRIVATE.READ_INT
  private int readInt(int row, int col) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;
    int colOffset = fColOffset[col];

    return readIntBytes(pageNo, startByte + colOffset);
  }

  // ==========================================================================
  // PRIVATE.READ_INT_BYTES
  private int readIntBytes(int pageNo, int offset) {
    int byte1 = fData[pageNo][offset] & 0xFF;
    int byte2 = fData[pageNo][offset + 1] & 0xFF;
    int byte3 = fData[pageNo][offset + 2] & 0xFF;
    int byte4 = fData[pageNo][offset + 3] & 0xFF;

    // The shifted bytes never overlap, so + acts like OR, and byte1 << 24 carries the sign.
    return (byte1 << 24) + (byte2 << 16) + (byte3 << 8) + (byte4 << 0);
  }

  // ==========================================================================
  // PRIVATE.WRITE_LONG
  private void writeLong(int row, int col, long value) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;

    ensurePageExists(pageNo);
    int colOffset = fColOffset[col];

    // The high 32 bits go at the slot start and the low 32 bits four bytes later, giving 8 bytes
    // big-endian.
    writeIntBytes((int)(value >> 32 & 0xFFFFFFFFL), pageNo, startByte + colOffset);
    writeIntBytes((int)(value >> 0 & 0xFFFFFFFFL), pageNo, startByte + colOffset + 4);
    set(row, col, pageNo, startByte, true);
  }

  // ==========================================================================
  // PRIVATE.READ_LONG
  private long readLong(int row, int col) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;
    int colOffset = fColOffset[col];

    long int1 = readIntBytes(pageNo, startByte + colOffset);
    long int2 = readIntBytes(pageNo, startByte + colOffset + 4);

    // The low half is masked to drop the sign extension from readIntBytes. For 2147483648L the
    // halves are 0 and 0x80000000; unmasked, the low half would read as -2147483648 and fill the
    // high 32 bits with ones.
    return int1 << 32 | int2 & 0xFFFFFFFFL;
  }

  // ==========================================================================
  // PRIVATE.WRITE_STRING
  private void writeString(int row, int col, String value) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;

    ensurePageExists(pageNo);

    // Each write appends a new block and repoints the slot to it. A zero-length encoding yields
    // offset -1.
    int extDataOffset = writeBytesToExtData(I18N.stringToBytes(value));

    writeIntBytes(extDataOffset, pageNo, startByte + fColOffset[col]);
    set(row, col, pageNo, startByte, true);
  }

  // ==========================================================================
  // PRIVATE.READ_STRING
  private String readString(int row, int col) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;
    int colOffset = fColOffset[col];

    int extDataOffset = readIntBytes(pageNo, startByte + colOffset);

    // -1 marks a zero-length value, which has no block in the extension area.
    if (extDataOffset != -1) {
      return I18N.bytesToString(readBytesFromExtData(extDataOffset));
    }
    return "";
  }

  // ==========================================================================
  // PRIVATE.WRITE_BYTES
  private void writeBytes(int row, int col, byte[] value) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;

    ensurePageExists(pageNo);

    int extDataOffset = writeBytesToExtData(value);

    writeIntBytes(extDataOffset, pageNo, startByte + fColOffset[col]);
    set(row, col, pageNo, startByte, true);
  }

  // ==========================================================================
  // PRIVATE.READ_BYTES
  private byte[] readBytes(int row, int col) {
    int pageNo = row / fRecordsPerPage;
    int recNo = row % fRecordsPerPage;
    int startByte = recNo * fRecordSize;
    int colOffset = fColOffset[col];

    int extDataOffset = readIntBytes(pageNo, startByte + colOffset);

    if (extDataOffset != -1) {
      return readBytesFromExtData(extDataOffset);
    }
    // Zero-length values come back as a new empty array, not null.
    return new byte[0];
  }

  // ==========================================================================
  // PRIVATE.WRITE_BYTES_TO_EXT_DATA
  private int writeBytesToExtData(byte[] bytes) {
    // Zero-length input takes no space and is marked by offset -1, which the readers turn into an
    // empty result.
    int bytesCount = bytes.length;
    if (bytesCount == 0) {
      return -1;
    }

    // The 4-byte length header is read with direct indexes into one page, so when it would reach
    // the next page the offset jumps to that page's start. Example: at offset 1022 the header
    // needs 1022 to 1025, page 1 is allocated, and the offset moves to 1024, leaving bytes 1022
    // and 1023 unused.
    if (ensureExtDataCapacity(4)) {
      fExtDataOffset = (fExtDataOffset / EXT_DATA_PAGE_SIZE + 1) * EXT_DATA_PAGE_SIZE;
    }

    // Reserves pages for the header plus payload; the payload itself may span several pages.
    ensureExtDataCapacity(bytesCount + 4);

    // The returned offset points at the length header, which is where readBytesFromExtData expects
    // to start.
    int extDataOffset = fExtDataOffset;
    int extPageNo = fExtDataOffset / EXT_DATA_PAGE_SIZE;
    int extOffset = fExtDataOffset % EXT_DATA_PAGE_SIZE;

    fExtData[extPageNo][(extOffset++)] = (byte)(bytesCount >> 24 & 0xFF);
    fExtData[extPageNo][(extOffset++)] = (byte)(bytesCount >> 16 & 0xFF);
    fExtData[extPageNo][(extOffset++)] = (byte)(bytesCount >> 8 & 0xFF);
    fExtData[extPageNo][(extOffset++)] = (byte)(bytesCount >> 0 & 0xFF);

    fExtDataOffset += 4;

    for (int i = 0; i < bytesCount;) {
      extPageNo = fExtDataOffset / EXT_DATA_PAGE_SIZE;
      extOffset = fExtDataOffset % EXT_DATA_PAGE_SIZE;

      // Copies up to the end of the current page at most. Example: data starting at 1004 with 100
      // bytes puts 20 bytes in page 0 and 80 at the start of page 1.
      int bytesCopied = Math.min(EXT_DATA_PAGE_SIZE - extOffset, bytesCount - i);

      System.arraycopy(bytes, i, fExtData[extPageNo], extOffset, bytesCopied);

      i += bytesCopied;
      fExtDataOffset += bytesCopied;
    }

    return extDataOffset;
  }

  // ==========================================================================
  // PRIVATE.READ_BYTES_FROM_EXT_DATA
  private byte[] readBytesFromExtData(int extDataOffset) {
    // Mirrors writeBytesToExtData: the header is read from a single page, then the data is
    // gathered chunk by chunk.
    int extPageNo = extDataOffset / EXT_DATA_PAGE_SIZE;
    int extOffset = extDataOffset % EXT_DATA_PAGE_SIZE;

    int byte1 = fExtData[extPageNo][extOffset] & 0xFF;
    int byte2 = fExtData[extPageNo][(extOffset + 1)] & 0xFF;
    int byte3 = fExtData[extPageNo][(extOffset + 2)] & 0xFF;
    int byte4 = fExtData[extPageNo][(extOffset + 3)] & 0xFF;

    int bytesCount = (byte1 << 24) + (byte2 << 16) + (byte3 << 8) + (byte4 << 0);

    // Stored counts are always positive because zero-length values get offset -1 and never reach
    // this point. A non-positive count means the offset does not point at a header.
    if (bytesCount <= 0) {
      throw new IllegalStateException(new StringBuffer().append("Invalid bytes count: ").append(bytesCount).append(" for ").append(
          extDataOffset).toString());
    }

    extDataOffset += 4;

    byte[] bytes = new byte[bytesCount];

    // Each pass copies up to the end of a page, so a block that spans pages is reassembled in
    // order.
    for (int i = 0; i < bytesCount;) {
      extPageNo = extDataOffset / EXT_DATA_PAGE_SIZE;
      extOffset = extDataOffset % EXT_DATA_PAGE_SIZE;

      int bytesCopied = Math.min(EXT_DATA_PAGE_SIZE - extOffset, bytesCount - i);

      System.arraycopy(fExtData[extPageNo], extOffset, bytes, i, bytesCopied);

      i += bytesCopied;
      extDataOffset += bytesCopied;
    }
    return bytes;
  }
}
