package com.dranetor.monitor.server.database;

import com.dranetor.util.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TIMESTAMP_WF {
  Object fDate;
  long   fMicros;
  
  public TIMESTAMP_WF(Object date, long micros) {
     fDate = date;
     fMicros = micros;
  }
  
  /**
   * The epoch date is built on the database side, to which the fractional days since the epoch are
   * added. For example, 90,061,500 ms gives about 1.0424 days.
   */
  static TIMESTAMP_WF getTimestamp(DBContext ctx, long time) throws SQLException {
    double days =  time / (1000. * 60 * 60 * 24);
    // This keeps the sub-second milliseconds as microseconds: 1,234,567 ms gives 567,000. A
    // negative time gives negative micros.
    long micros = time % (1000) * 1000;
    String sql = "SELECT " +
                 " TO_DATE('01-01-1970;00:00:00', 'dd-mm-yyyy;hh24:mi:ss') + " +
                 days +
                 " FROM DUAL";
    TIMESTAMP_WF retObj = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    try {
      conn = ctx.getConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);

      // Returns null when the query yields no row.
      if (rs.next()) {
        retObj = new TIMESTAMP_WF(rs.getObject(1), micros);
      }
    } catch (SQLException ex) {
      Logger.error(ex, 32);
      throw ex;
    } finally {
      if (stmt != null) {
      try {
        stmt.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
      }
      if (conn != null) {
      try {
        conn.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
      }
    }
    return retObj;
  }

  /**
   * Return the date value computed by the database, to use it with a prepared statement
   * When executing WF specific date query
   * @return
   */
  public Object getDate() { 
    return this.fDate;
  }
  

  /**
   * Return the microseconds to add to the date
   * @return The micro seconds to use with the returned Wf timestamp.
   */
  public long getMicros() {
    return this.fMicros;
  }
}
