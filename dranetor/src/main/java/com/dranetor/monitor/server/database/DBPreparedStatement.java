/*
 * Binds parameters and runs a statement whose SQL was fixed when it was prepared, while still
 * passing as a DBStatement. The same statement object is held both here and in the superclass. The
 * superclass creates a statement only when its own is null, so its inherited methods (close,
 * setMaxRows, getWarnings, executeBatch and the rest) reach this same prepared statement. Each of
 * those inherited calls still opens and closes one context connection. The methods declared here
 * touch only the prepared statement, so parameter values bound through them stay on it until
 * clearParameters or until they are bound again.
 */
package com.dranetor.monitor.server.database;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Wraps a PreparedStatement so it can be handed out as a DBStatement. The parameter and
 * no-argument execute methods go straight to the wrapped statement. The inherited methods that
 * take an SQL string map that string through the context's connection first.
 */
class DBPreparedStatement extends DBStatement implements PreparedStatement
{

  public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
  /**
   * Set once in the constructor and never reassigned. Every method below calls it directly rather
   * than through DBStatement.getStatement, so none of them take a connection from the context.
   */
  private PreparedStatement fPreparedStatement;

  public DBPreparedStatement(DBContext context, PreparedStatement preparedStatement)
  {
    super(context, preparedStatement);
    // Kept as a second field because the superclass field is private and typed only as Statement;
    // both refer to the same object.
    fPreparedStatement = preparedStatement;

  }

  /**
   * Runs the SQL fixed when the statement was prepared. Unlike executeQuery(String), there is no
   * mapQuery step and nothing is printed on error.
   */
  public ResultSet executeQuery() throws SQLException
  {
    // Every ? placeholder must be bound first; under JDBC an unbound parameter makes the driver
    // throw SQLException here.
    return fPreparedStatement.executeQuery();
  }

  public int executeUpdate() throws SQLException
  {
    // Under JDBC this returns the affected row count, or 0 for statements that return nothing.
    return fPreparedStatement.executeUpdate();
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException
  {
    // sqlType is a java.sql.Types code; under JDBC drivers may need it to match the column type
    // even though the value is null.
    fPreparedStatement.setNull(parameterIndex, sqlType);
  }

  public void setBoolean(int parameterIndex, boolean x) throws SQLException
  {
    fPreparedStatement.setBoolean(parameterIndex, x);
  }

  public void setByte(int parameterIndex, byte x) throws SQLException
  {
    fPreparedStatement.setByte(parameterIndex, x);
  }

  public void setShort(int parameterIndex, short x) throws SQLException
  {
    fPreparedStatement.setShort(parameterIndex, x);
  }

  public void setInt(int parameterIndex, int x) throws SQLException
  {
    fPreparedStatement.setInt(parameterIndex, x);
  }

  public void setLong(int parameterIndex, long x) throws SQLException
  {
    // Bound as a BigDecimal built from the decimal text rather than with setLong, so the parameter
    // is sent as an exact decimal; for example 1234567890123L is bound as BigDecimal
    // 1234567890123.
    fPreparedStatement.setBigDecimal(parameterIndex, new BigDecimal(String.valueOf(x)));
  }

  public void setFloat(int parameterIndex, float x) throws SQLException
  {
    // Unlike setLong, floating values are passed through unchanged, so a float keeps its binary
    // approximation.
    fPreparedStatement.setFloat(parameterIndex, x);
  }

  public void setDouble(int parameterIndex, double x) throws SQLException
  {
    fPreparedStatement.setDouble(parameterIndex, x);
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
  {
    // Passed as given, so the scale of x is kept; setLong also ends up here with a scale of 0.
    fPreparedStatement.setBigDecimal(parameterIndex, x);
  }

  public void setString(int parameterIndex, String x) throws SQLException
  {
    fPreparedStatement.setString(parameterIndex, x);
  }

  public void setBytes(int parameterIndex, byte x[]) throws SQLException
  {
    fPreparedStatement.setBytes(parameterIndex, x);
  }

  public void setDate(int parameterIndex, Date x) throws SQLException
  {
    fPreparedStatement.setDate(parameterIndex, x);
  }

  public void setTime(int parameterIndex, Time x) throws SQLException
  {
    fPreparedStatement.setTime(parameterIndex, x);
  }

  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
  {
    fPreparedStatement.setTimestamp(parameterIndex, x);
  }

  /**
   * Under JDBC, length is the number of bytes the driver reads from the stream when the statement
   * runs, so x must stay open until then.
   */
  public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
  {
    fPreparedStatement.setAsciiStream(parameterIndex, x, length);
  }

  public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
  {
    fPreparedStatement.setUnicodeStream(parameterIndex, x, length);
  }

  public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
  {
    fPreparedStatement.setBinaryStream(parameterIndex, x, length);
  }

  public void clearParameters() throws SQLException
  {
    // Needed before reusing the statement with fewer values, because under JDBC bound values
    // otherwise survive each execution.
    fPreparedStatement.clearParameters();
  }

  /**
   * Under JDBC, scale counts digits after the decimal point for DECIMAL and NUMERIC targets and is
   * ignored for other types.
   */
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
  {
    fPreparedStatement.setObject(parameterIndex, x, targetSqlType, scale);
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
  {
    fPreparedStatement.setObject(parameterIndex, x, targetSqlType);
  }

  public void setObject(int parameterIndex, Object x) throws SQLException
  {
    // A Long passed here goes straight to the driver, so it is not turned into a BigDecimal the
    // way setLong does it.
    fPreparedStatement.setObject(parameterIndex, x);
  }

  public boolean execute() throws SQLException
  {
    // Under JDBC this returns true when the first result is a ResultSet, which the inherited
    // getResultSet then fetches. It returns false for an update count, which getUpdateCount then
    // fetches.
    return fPreparedStatement.execute();
  }

  public void addBatch() throws SQLException
  {
    // Adds the currently bound values as one batch entry. The inherited executeBatch runs every
    // entry on this same statement, because the superclass holds this object as its statement.
    fPreparedStatement.addBatch();
  }

  public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException
  {
    fPreparedStatement.setCharacterStream(parameterIndex, reader, length);
  }

  /**
   * The index i is numbered from 1, like parameterIndex in the other setters, as JDBC requires.
   */
  public void setRef(int i, Ref x) throws SQLException
  {
    fPreparedStatement.setRef(i, x);
  }

  public void setBlob(int i, Blob x) throws SQLException
  {
    fPreparedStatement.setBlob(i, x);
  }

  public void setClob(int i, Clob x) throws SQLException
  {
    fPreparedStatement.setClob(i, x);
  }

  public void setArray(int i, Array x) throws SQLException
  {
    fPreparedStatement.setArray(i, x);
  }

  /**
   * Describes the prepared query's result columns; under JDBC this can be null when the driver
   * cannot tell before the query runs.
   */
  public ResultSetMetaData getMetaData() throws SQLException
  {
    return fPreparedStatement.getMetaData();
  }

  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
  {
    // Under JDBC, cal supplies the time zone the driver uses to build the date; without it the JVM
    // default zone applies.
    fPreparedStatement.setDate(parameterIndex, x, cal);
  }

  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
  {
    fPreparedStatement.setTime(parameterIndex, x, cal);
  }

  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
  {
    fPreparedStatement.setTimestamp(parameterIndex, x, cal);
  }

  /**
   * Under JDBC, typeName is needed for user-defined and REF parameters and ignored for other SQL
   * types.
   */
  public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException
  {
    fPreparedStatement.setNull(paramIndex, sqlType, typeName);
  }

  /*
   * JDBC 4 methods: plain delegation.
   */
  public ParameterMetaData getParameterMetaData() throws SQLException
  {
    // Describes the ? placeholders (count, types, nullability); under JDBC a driver may throw
    // SQLException if it cannot supply this.
    return fPreparedStatement.getParameterMetaData();
  }

  public void setURL(int parameterIndex, URL x) throws SQLException
  {
    fPreparedStatement.setURL(parameterIndex, x);
  }

  public void setRowId(int parameterIndex, RowId x) throws SQLException
  {
    fPreparedStatement.setRowId(parameterIndex, x);
  }

  public void setNString(int parameterIndex, String value) throws SQLException
  {
    fPreparedStatement.setNString(parameterIndex, value);
  }

  /**
   * Under JDBC, length is in characters, not bytes.
   */
  public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException
  {
    fPreparedStatement.setNCharacterStream(parameterIndex, value, length);
  }

  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException
  {
    // With no length the driver reads until the reader reaches end of stream.
    fPreparedStatement.setNCharacterStream(parameterIndex, value);
  }

  public void setNClob(int parameterIndex, NClob value) throws SQLException
  {
    fPreparedStatement.setNClob(parameterIndex, value);
  }

  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    fPreparedStatement.setNClob(parameterIndex, reader, length);
  }

  public void setNClob(int parameterIndex, Reader reader) throws SQLException
  {
    fPreparedStatement.setNClob(parameterIndex, reader);
  }

  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    fPreparedStatement.setClob(parameterIndex, reader, length);
  }

  public void setClob(int parameterIndex, Reader reader) throws SQLException
  {
    fPreparedStatement.setClob(parameterIndex, reader);
  }

  /**
   * Under JDBC, length must equal the number of bytes in the stream, or the driver may throw
   * SQLException when the statement runs.
   */
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
  {
    fPreparedStatement.setBlob(parameterIndex, inputStream, length);
  }

  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
  {
    fPreparedStatement.setBlob(parameterIndex, inputStream);
  }

  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException
  {
    fPreparedStatement.setSQLXML(parameterIndex, xmlObject);
  }

  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
  {
    fPreparedStatement.setAsciiStream(parameterIndex, x, length);
  }

  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
  {
    fPreparedStatement.setAsciiStream(parameterIndex, x);
  }

  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
  {
    fPreparedStatement.setBinaryStream(parameterIndex, x, length);
  }

  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
  {
    fPreparedStatement.setBinaryStream(parameterIndex, x);
  }

  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
  {
    fPreparedStatement.setCharacterStream(parameterIndex, reader, length);
  }

  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
  {
    // Reads the reader to its end when the statement runs; the caller keeps ownership and must not
    // close it before then.
    fPreparedStatement.setCharacterStream(parameterIndex, reader);
  }
}
