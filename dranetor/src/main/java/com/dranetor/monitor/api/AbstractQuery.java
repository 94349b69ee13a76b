package com.dranetor.monitor.api;

import com.dranetor.monitor.metamodel.Types;
import com.dranetor.types.ByteArray;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * An abstract class that represents a Database Query.
 * <p>
 * A query object contains the column names and a where condition.
 * The where condition can have parameters set by the setXXX methods.
 */
@SuppressWarnings("serial")
public abstract class AbstractQuery implements Types, Serializable {

	/**
	 * @ibmapi
	 */
	public static final String COPYRIGHT =  "Licensed Material - Property of IBM " + //$NON-NLS-1$
	        "5724-E46 " + // The program's IBM number $NON-NLS-1$
	        "(c) Copyright IBM Corp. 1998, 2003.  All rights reserved.  " + //$NON-NLS-1$
	        "US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Stays null when the single-argument constructor is used, and getColumnCount then reports 0.
	 */
	Column[]								fColumns;
	String									fCondition;
	/**
	 * Indexed by parameter index and holding the type code of the last setter used there; the
	 * values themselves are written into fParameters and located by offset.
	 */
	private byte[]							fTypes;
	private ByteArray						fParameters;

	/**
	 * @param parameterizedStatement	The statement string with question marks
	 */
	public AbstractQuery(String parameterizedStatement) {
		// A null or blank statement leaves the condition null rather than empty, and a real one is
		// trimmed, e.g. "  a = ? " becomes "a = ?".
		if(parameterizedStatement != null && parameterizedStatement.trim().length() != 0) {
			fCondition = parameterizedStatement.trim();
		}
	}

	/**
	 * @param columns	The columns to be fetched; must not be null or empty
	 * @param parameterizedStatement	The statement string with question marks
	 */
	public AbstractQuery(Column[] columns, String parameterizedStatement) {
		if(columns == null || columns.length == 0) {
			throw new IllegalArgumentException();
		}
		fColumns = columns;
		if(parameterizedStatement != null && parameterizedStatement.trim().length() != 0) {
			fCondition = parameterizedStatement.trim();
		}
	}

	/**
	 * Resets the where condition
	 */
	public void resetCondition(String statement) {
		// After this, isSet is false for every index and getParametersCount returns 0, but getType
		// still returns earlier codes because fTypes is kept.
		fCondition = null;
		if(statement != null && statement.trim().length() != 0) {
			fCondition = statement.trim();
		}
		fParameters = null;
	}

	/**
	 * Returns the columns name of the query	
	 * @return the columns name of the query
	 */
	public Column[] getColumns() {
		return fColumns;
	}
	/**
	 * Returns the number of columns for the query
	 * @return the number of columns for the query
	 */
	public int getColumnCount() {
		return fColumns != null ? fColumns.length : 0;
	}
	/**
	 * Returns the Column object at the specified index
	 * @param index The index into the list of columns			
	 * @return the Column object at the specified index
	 */
	public Column getColumn(int index) {
		// Only the upper bound is checked here; a negative index fails on the array access with
		// ArrayIndexOutOfBoundsException.
		if(fColumns == null || index >= fColumns.length) {
			throw new IndexOutOfBoundsException();
		}
		return fColumns[index];
	}

/**
	 * Returns a string with the parameterized statement
	 * @return the condition (where)
	 */
	public String getCondition() {
		return fCondition;
	}
	/**
	 * Returns the count of parameters to be set
	 */
	public int getParametersCount() {
		return fParameters != null ? fParameters.size() : 0;
	}

	/**
	 * Returns the type of the parameter at the specified index, or 0 if none is set
	 */
	public byte getType(int index) {
		// Returns 0 for any index never set; 0 is outside the 1 to 18 range Column accepts.
		return fTypes != null && index < fTypes.length ? fTypes[index] : INVALID;
	}

	/**
	 * Return true if the parameter is set
	 */
	public boolean isSet(int index) {
		// An offset of -1 is read as not set.
		return (fParameters != null && fParameters.getOffset(index) != -1);
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setBoolean(int index, boolean b) {
		// setType must run first, since it creates fParameters on first use and the next line
		// dereferences it.
		setType(index, BOOLEAN);
		fParameters.setOffset(index, fParameters.writeBoolean(b));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public boolean getBoolean(int index) {
		validate(index, BOOLEAN);
		return fParameters.readBoolean(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setByte(int index, byte b) {
		setType(index, BYTE);
		fParameters.setOffset(index, fParameters.writeByte(b));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public byte getByte(int index) {
		validate(index, BYTE);
		return fParameters.readByte(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setShort(int index, short i) {
		setType(index, SHORT);
		fParameters.setOffset(index, fParameters.writeShort(i));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public short getShort(int index) {
		validate(index, SHORT);
		return fParameters.readShort(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setInt(int index, int i) {
		setType(index, INTEGER);
		fParameters.setOffset(index, fParameters.writeInt(i));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public int getInt(int index) {
		validate(index, INTEGER);
		return fParameters.readInt(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setLong(int index, long l) {
		setType(index, LONG);
		fParameters.setOffset(index, fParameters.writeLong(l));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public long getLong(int index) {
		validate(index, LONG);
		return fParameters.readLong(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setFloat(int index, float f) {
		setType(index, FLOAT);
		fParameters.setOffset(index, fParameters.writeFloat(f));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public float getFloat(int index) {
		validate(index, FLOAT);
		return fParameters.readFloat(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setDouble(int index, double d) {
		setType(index, DOUBLE);
		fParameters.setOffset(index, fParameters.writeDouble(d));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public double getDouble(int index) {
		validate(index, DOUBLE);
		return fParameters.readDouble(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setString(int index, String str) {
		setType(index, STRING);
		fParameters.setOffset(index, fParameters.writeString(str));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public String getString(int index) {
		validate(index, STRING);
		return fParameters.readString(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setDate(int index, long l) {
		setType(index, DATE);
		// Date, time, datetime and duration share the long encoding; only the recorded code tells
		// them apart, so getLong on an index set by setDate fails validation.
		fParameters.setOffset(index, fParameters.writeLong(l));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public long getDate(int index) {
		validate(index, DATE);
		return fParameters.readLong(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setTime(int index, long l) {
		setType(index, TIME);
		fParameters.setOffset(index, fParameters.writeLong(l));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public long getTime(int index) {
		validate(index, TIME);
		return fParameters.readLong(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setDateTime(int index, long l) {
		setType(index, DATE_TIME);
		fParameters.setOffset(index, fParameters.writeLong(l));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public long getDateTime(int index) {
		validate(index, DATE_TIME);
		return fParameters.readLong(fParameters.getOffset(index));
	}
	/**
	 * Sets the parameter at the specified index.
	 */
	public void setDuration(int index, long l) {
		setType(index, DURATION);
		fParameters.setOffset(index, fParameters.writeLong(l));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public long getDuration(int index) {
		validate(index, DURATION);
		return fParameters.readLong(fParameters.getOffset(index));
	}
	/**
	 * Sets the parameter at the specified index.
	 */
	public void setCost(int index, double d) {
		setType(index, COST);
		fParameters.setOffset(index, fParameters.writeDouble(d));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public double getCost(int index) {
		validate(index, COST);
		return fParameters.readDouble(fParameters.getOffset(index));
	}
	/**
	 * Sets the parameter at the specified index.
	 */
	public void setKey(int index, String str) {
		setType(index, KEY);
		fParameters.setOffset(index, fParameters.writeString(str));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public String getKey(int index) {
		validate(index, KEY);
		return fParameters.readString(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setBinary(int index, byte[] bytes) {
		setType(index, BINARY);
		fParameters.setOffset(index, fParameters.writeBytes(bytes));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public byte[] getBinary(int index) {
		validate(index, BINARY);
		return fParameters.readBytes(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setBlob(int index, byte[] bytes) {
		setType(index, BLOB);
		fParameters.setOffset(index, fParameters.writeBytes(bytes));
	}
	/**
	 * Returns the parameter at the specified index.
	 */
	public byte[] getBlob(int index) {
		validate(index, BLOB);
		return fParameters.readBytes(fParameters.getOffset(index));
	}

	/**
	 * Sets the parameter at the specified index.
	 */
	public void setClob(int index, String str) {
		setType(index, CLOB);
		fParameters.setOffset(index, fParameters.writeString(str));
	}

	/**
	 * Returns the parameter at the specified index.
	 */
	public String getClob(int index) {
		validate(index, CLOB);
		return fParameters.readString(fParameters.getOffset(index));
	}

	/**
	 * Checks whether the parameter is set and the type match
	 */
	private void validate(int index, byte type) {
		// The set check comes first, so an unset index reports "not set" rather than a type
		// mismatch.
		if(!isSet(index)) {
			throw new IllegalArgumentException("Parameter Not set: " + index); //$NON-NLS-1$
		}
		if(getType(index) != type) {
			// The message looks up names in TYPES from the Types interface by code.
			throw new IllegalStateException("Can not convert: " + TYPES[getType(index)] + "to " + TYPES[type]); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return;
	}

	/**
	 * Set the type of the parameter
	 */
	private void setType(int index, byte type) {
		if(fParameters == null) {
			fParameters = new ByteArray();
		}
		if(fTypes == null) {
			// The array grows to exactly index + 1, e.g. setting index 5 first gives length 6; a
			// later index 2 keeps it, and untouched slots hold 0.
			fTypes = new byte[index + 1];
		}
		if(index >= fTypes.length) {
			byte[] byteArray = new byte[index + 1];
			System.arraycopy(fTypes, 0, byteArray, 0, fTypes.length);
			fTypes = byteArray;
		}
		fTypes[index] = type;
		return;
	}

	/**
	 * Sets the statement parameter at the specified index.
	 */
	public void setValue(byte type, int index, Object parameter) throws SQLException {
		// Any String but a Clob's goes to the parsing overload whatever the type, so "42" with
		// type 5 is parsed with Integer.parseInt.
		if(parameter instanceof String && type != CLOB) {
			setValue(type, index, (String)parameter);
			return;
		}

		// The object must match the wrapper class for the code or a ClassCastException is thrown.
		// A null unboxed here throws NullPointerException, while codes 1, 14, 15, 16 and 18 pass
		// null on.
		switch(type) {
		case STRING :
			setString(index, (String)parameter);
			break;
		case BOOLEAN :
			setBoolean(index, ((Boolean)parameter).booleanValue());
			break;
		case BYTE :
			setByte(index, ((Byte)parameter).byteValue());
			break;
		case SHORT :
			setShort(index, ((Short)parameter).shortValue());
			break;
		case INTEGER :
			setInt(index, ((Integer)parameter).intValue());
			break;
		case LONG :
			setLong(index, ((Long)parameter).longValue());
			break;
		case FLOAT :
			setFloat(index, ((Float)parameter).floatValue());
			break;
		case DOUBLE :
			setDouble(index, ((Double)parameter).doubleValue());
			break;
		case DATE :
			setDate(index, ((Long)parameter).longValue());
			break;
		case TIME :
			setTime(index, ((Long)parameter).longValue());
			break;
		case DATE_TIME :
			setDateTime(index, ((Long)parameter).longValue());
			break;
		case DURATION :
			setDuration(index, ((Long)parameter).longValue());
			break;
		case COST :
			setCost(index, ((Double)parameter).doubleValue());
			break;
		case KEY :
			setKey(index, (String)parameter);
			break;
		case BINARY :
			setBinary(index, (byte[])parameter);
			break;
		case BLOB :
			setBlob(index, (byte[])parameter);
			break;
		case CLOB :
			setClob(index, (String)parameter);
			break;
		default :
			throw new IllegalArgumentException("Invalid type " + type); //$NON-NLS-1$
		}
	}

	/**
	 * Sets the statement parameter at the specified index.
	 * NOTE: The parameter is interepted as object representation
	 * or string
	 */
	public void setValue(byte type, int index, String parameter) throws SQLException {
		switch(type) {
		case STRING :
			setString(index, parameter);
			break;
		case BOOLEAN :
			// Only "1" or "true" in any case give true; any other text, including null, gives
			// false.
			setBoolean(index, "1".equalsIgnoreCase(parameter) ||  //$NON-NLS-1$
						      "true".equalsIgnoreCase(parameter)); //$NON-NLS-1$
			break; 
		case BYTE :
			// The parse calls throw NumberFormatException on null, malformed or out-of-range text,
			// e.g. "300" for a byte.
			setByte(index, Byte.parseByte(parameter));
			break;
		case SHORT :
			setShort(index, Short.parseShort(parameter));
			break;
		case INTEGER :
			setInt(index, Integer.parseInt(parameter));
			break;
		case LONG :
			setLong(index, Long.parseLong(parameter));
			break;
		case FLOAT :
			setFloat(index, Float.parseFloat(parameter));
			break;
		case DOUBLE :
			setDouble(index, Double.parseDouble(parameter));
			break;
		case DATE :
			setDate(index, Long.parseLong(parameter));
			break;
		case TIME :
			setTime(index, Long.parseLong(parameter));
			break;
		case DATE_TIME :
			setDateTime(index, Long.parseLong(parameter));
			break;
		case DURATION :
			setDuration(index, Long.parseLong(parameter));
			break;
		case COST :
			setCost(index, Double.parseDouble(parameter));
			break;
		case KEY :
			setKey(index, parameter);
			break;
		case CLOB :
			setClob(index, parameter);
			break;
		// This overload has no case for codes 15 or 16: their values are not text.
		default :
			throw new IllegalArgumentException("Invalid type " + type); //$NON-NLS-1$
		}
	}
}
