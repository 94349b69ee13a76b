package com.dranetor.monitor.server.database;

import com.dranetor.util.BitwiseOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class generates ID numbers using the database. NEXT_ID must be incremented from within the database 
 * using a transaction to insure integrity.
 */
public class IDGenerator {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
    	+ "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
    	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
    	+ "GSA ADP Schedule Contract with Example Vendor.";
    public static final String NEXT_ID_TABLENAME = "$SCHEMA$.NEXT_ID";
    public static final String NEXT_ID = "NEXT_VAL";
    private static final long MAX_LOW_VAL = 0x0FFFFFFFFL;
    private static final long FIRST_ID = 1;
    private static long cLowVal = FIRST_ID;
    private static long cHighVal = 0;
    
    private static final String QUERY_NEXTID = 	"SELECT " + NEXT_ID + " FROM " 
   												+ NEXT_ID_TABLENAME ;
    private static final String UPDATE_NEXT_ID = "UPDATE " + NEXT_ID_TABLENAME 
												   + " SET " + NEXT_ID + " = " + NEXT_ID + " + 1";

	/**
	 * @return	array with the query and the update statement.
	 */
	public String[] test() {
		return new String[] { QUERY_NEXTID, UPDATE_NEXT_ID };
	}
    
    /**
     * Synchronized on the class, so advancing the shared high/low pair and reading it happen as
     * one step. The bytes combine the high value from the database with the low counter kept in
     * memory.
     */
    public static synchronized byte[] getUniqueId (Connection conn) throws SQLException {
    	getNextId(conn);
		return BitwiseOperations.toByteArray(cHighVal, cLowVal);
    }

    /**
     * Returns the next unique id as a long, built from the high and the low value.
     */
    public static synchronized long getLongUniqueId(Connection conn) throws SQLException {
    	getNextId(conn);
    	// Construct the new id out of the components.
    	return cHighVal << 32 | cLowVal & 0x0FFFFFFFFL;
    }

    
    /**
     * cHighVal starts at 0, so the first call always goes to the database. Later calls only bump
     * the low counter until it reaches MAX_LOW_VAL. Then a new high value is fetched and the low
     * counter restarts at FIRST_ID. Callers must hold the class lock.
     */
    private static void getNextId(Connection conn) throws SQLException {
    	// Check to see if the low value is in use. If it is return the next number. If not get the next number
       	// from the database.
    	if (cHighVal != 0 && cLowVal < MAX_LOW_VAL) {
    		cLowVal++;
    	} else {
			cLowVal = FIRST_ID;
			cHighVal = getNextHighVal(conn);
	 	}
    }
    
    /**
     * Increments NEXT_VAL and then reads it back on the caller's connection. Whether the two
     * statements are atomic depends on that connection's transaction. An empty table raises
     * IllegalStateException.
     */
    private static long getNextHighVal(Connection conn) throws SQLException {
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	try { 
    		pstmt = conn.prepareStatement(UPDATE_NEXT_ID);
    		pstmt.executeUpdate();
    		pstmt.close();
    		pstmt = null;
    		pstmt = conn.prepareStatement(QUERY_NEXTID);
    		rs = pstmt.executeQuery();
    		if (rs.next()) {
    			return rs.getLong(1);
    		} else {
    			// We don't have a place to send errors. We throw a runtime exception here.
    			throw new IllegalStateException("NEXT ID not found");
    		}
    	} finally {
    		// Runs whether the value was returned or an exception was thrown.
    		if (rs!=null) rs.close();
    		if (pstmt !=null) pstmt.close();
    	}
    }
}
