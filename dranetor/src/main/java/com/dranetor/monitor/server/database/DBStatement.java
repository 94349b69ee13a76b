/*
 * Wraps a JDBC Statement so that SQL text is rewritten before it runs. Each method that takes SQL
 * gets a connection from the DBContext, casts it to DBConnection, passes the text through its
 * mapQuery, runs the result on the wrapped statement, and closes that context connection in a
 * finally block. The wrapped statement is created lazily by getStatement and reused by every later
 * call, while all other Statement methods simply delegate to it. The context's silent mode decides
 * whether failing SQL is printed to standard error before the exception is rethrown.
 */
package com.dranetor.monitor.server.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

class DBStatement implements Statement
{

  public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
  /**
   * May be null after construction; getStatement then creates it from a context connection on
   * first use and keeps it for every later call.
   */
  private Statement fStatement;
  /**
   * Supplies a connection for each mapping or statement lookup, which this class closes after use,
   * and supplies the silent-mode flag.
   */
  private DBContext fContext;

  public DBStatement(DBContext context, Statement statement)
  {
    fContext = context;
    fStatement = statement;
  }

  /**
   * Asks the context on every call, so a change to its silent mode applies to the next error
   * printed.
   */
  public boolean getSilentMode()
  {
    return fContext.getSilentMode();
  }

  public ResultSet executeQuery(String sql) throws SQLException
  {
    // Starts as "" so the catch block has a value to print even when getConnection or mapQuery
    // throws before it is assigned.
    String finalSQL = "";
    Connection connection = null;
    try
    {
      connection = fContext.getConnection();
      // Needs the context's connection to be a DBConnection; any other type throws
      // ClassCastException, which skips the SQLException catch but still runs the finally block.
      finalSQL = ((DBConnection) connection).mapQuery(sql);
      return getStatement().executeQuery(finalSQL);
    } catch (SQLException e)
    {
      if (!getSilentMode())
      {
        System.err.println("Error in SQL: " + finalSQL);
      }

      throw e;
    } finally
    {
      // The connection stays null if getConnection threw, and any error from close is swallowed so
      // it cannot replace the result or the exception already in flight.
      if (connection != null)
      {
        try
        {
          connection.close();
        } catch (SQLException unused)
        {
        }
      }
    }
  }

  public int executeUpdate(String sql) throws SQLException
  {
    String sqlStat = "";
    Connection connection = null;
    try
    {
      connection = fContext.getConnection();
      sqlStat = ((DBConnection) connection).mapQuery(sql);
      return getStatement().executeUpdate(sqlStat);

    } catch (SQLException e)
    {
      // Prints the caller's unmapped text, and only when it does not start with DROP in any letter
      // case; "drop table t" failing stays quiet, while " DROP table t" with a leading space is
      // printed.
      if (!sql.toUpperCase().startsWith("DROP") && !getSilentMode())
      {
        System.err.println(sql);
      }
      throw e;
    } finally
    {
      if (connection != null)
      {
        try
        {
          connection.close();
        } catch (SQLException unused)
        {
        }
      }
    }
  }

  /**
   * Goes through getStatement, so closing a wrapper whose statement was never created first
   * creates one and then closes it.
   */
  public void close() throws SQLException
  {
    getStatement().close();
  }

  public int getMaxFieldSize() throws SQLException
  {
    return getStatement().getMaxFieldSize();
  }

  public void setMaxFieldSize(int max) throws SQLException
  {
    getStatement().setMaxFieldSize(max);
  }

  public int getMaxRows() throws SQLException
  {
    return getStatement().getMaxRows();
  }

  public void setMaxRows(int max) throws SQLException
  {
    getStatement().setMaxRows(max);
  }

  public void setEscapeProcessing(boolean enable) throws SQLException
  {
    getStatement().setEscapeProcessing(enable);
  }

  public int getQueryTimeout() throws SQLException
  {
    return getStatement().getQueryTimeout();
  }

  public void setQueryTimeout(int seconds) throws SQLException
  {
    getStatement().setQueryTimeout(seconds);
  }

  public void cancel() throws SQLException
  {
    getStatement().cancel();
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return getStatement().getWarnings();
  }

  public void clearWarnings() throws SQLException
  {
    getStatement().clearWarnings();
  }

  public void setCursorName(String name) throws SQLException
  {
    getStatement().setCursorName(name);
  }

  public boolean execute(String sql) throws SQLException
  {
    String sqlStat = null;
    Connection connection = null;
    try
    {
      connection = fContext.getConnection();
      sqlStat = ((DBConnection) connection).mapQuery(sql);
      return getStatement().execute(sqlStat);

    } catch (SQLException e)
    {
      if (!getSilentMode())
      {
        System.err.println(sqlStat);
      }
      throw e;

    } finally
    {
      if (connection != null)
      {
        try
        {
          connection.close();
        } catch (SQLException unused)
        {
        }
      }
    }
  }

  public ResultSet getResultSet() throws SQLException
  {
    return getStatement().getResultSet();
  }

  public int getUpdateCount() throws SQLException
  {
    return getStatement().getUpdateCount();
  }

  public boolean getMoreResults() throws SQLException
  {
    return getStatement().getMoreResults();
  }

  public void setFetchDirection(int direction) throws SQLException
  {
    getStatement().setFetchDirection(direction);
  }

  public int getFetchDirection() throws SQLException
  {
    return getStatement().getFetchDirection();
  }

  public void setFetchSize(int rows) throws SQLException
  {
    getStatement().setFetchSize(rows);
  }

  public int getFetchSize() throws SQLException
  {
    return getStatement().getFetchSize();
  }

  public int getResultSetConcurrency() throws SQLException
  {
    return getStatement().getResultSetConcurrency();
  }

  public int getResultSetType() throws SQLException
  {
    return getStatement().getResultSetType();
  }

  /**
   * The text is mapped when it is added, so the batch holds already mapped SQL and executeBatch
   * does no mapping; failures here are never printed.
   */
  public void addBatch(String sql) throws SQLException
  {
    Connection connection = null;
    try
    {
      connection = fContext.getConnection();
      getStatement().addBatch(((DBConnection) connection).mapQuery(sql));
    } finally
    {
      if (connection != null)
      {
        try
        {
          connection.close();
        } catch (SQLException unused)
        {
        }
      }
    }
  }

  public void clearBatch() throws SQLException
  {
    getStatement().clearBatch();
  }

  public int[] executeBatch() throws SQLException
  {
    return getStatement().executeBatch();
  }

  /**
   * close() runs in the finally block before the return, so the caller receives the context
   * connection after close has been called on it.
   */
  public java.sql.Connection getConnection() throws SQLException
  {
    Connection connection = null;
    try
    {
      connection = fContext.getConnection();
    } finally
    {
      if (connection != null)
      {
        try
        {
          connection.close();
        } catch (SQLException unused)
        {
        }
      }
    }
    return connection;
  }

  /**
   * Returns the wrapped statement, creating it from the context's connection
   * on first use.
   *
   * @return the wrapped statement
   * @exception java.sql.SQLException sql exception
   */
  private Statement getStatement() throws SQLException
  {
    Connection connection = null;
    try
    {
      connection = fContext.getConnection();
      // Only the first call creates the statement; later calls return the same instance but still
      // obtain and close a context connection each time.
      if (fStatement == null)
      {
        fStatement = connection.createStatement();
      }
      return fStatement;

    } finally
    {
      if (connection != null)
      {
        try
        {
          connection.close();
        } catch (SQLException unused)
        {
        }
      }
    }
  }

  /*
   * JDBC 4 methods: plain delegation; SQL is mapped through the context first.
   */
  private String mapQuery(String sql) throws SQLException
  {
    // Unlike the methods above, the connection is used without a null check, and an exception from
    // close in finally propagates to the caller.
    Connection connection = fContext.getConnection();
    try
    {
      return ((DBConnection) connection).mapQuery(sql);
    } finally
    {
      connection.close();
    }
  }

  public boolean getMoreResults(int current) throws SQLException
  {
    return getStatement().getMoreResults(current);
  }

  public ResultSet getGeneratedKeys() throws SQLException
  {
    return getStatement().getGeneratedKeys();
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    // mapQuery runs before the statement is fetched; mapping or execution errors in these
    // overloads are never printed, whatever the silent mode.
    return getStatement().executeUpdate(mapQuery(sql), autoGeneratedKeys);
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    return getStatement().executeUpdate(mapQuery(sql), columnIndexes);
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
    return getStatement().executeUpdate(mapQuery(sql), columnNames);
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
    return getStatement().execute(mapQuery(sql), autoGeneratedKeys);
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
    return getStatement().execute(mapQuery(sql), columnIndexes);
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException
  {
    return getStatement().execute(mapQuery(sql), columnNames);
  }

  public int getResultSetHoldability() throws SQLException
  {
    return getStatement().getResultSetHoldability();
  }

  public boolean isClosed() throws SQLException
  {
    return getStatement().isClosed();
  }

  public void setPoolable(boolean poolable) throws SQLException
  {
    getStatement().setPoolable(poolable);
  }

  public boolean isPoolable() throws SQLException
  {
    return getStatement().isPoolable();
  }

  public void closeOnCompletion() throws SQLException
  {
    getStatement().closeOnCompletion();
  }

  public boolean isCloseOnCompletion() throws SQLException
  {
    return getStatement().isCloseOnCompletion();
  }

  public Object unwrap(Class iface) throws SQLException
  {
    // Delegates to the wrapped statement, so unwrap and isWrapperFor answer for the driver's
    // statement, not for this wrapper.
    return getStatement().unwrap(iface);
  }

  public boolean isWrapperFor(Class iface) throws SQLException
  {
    return getStatement().isWrapperFor(iface);
  }
}
