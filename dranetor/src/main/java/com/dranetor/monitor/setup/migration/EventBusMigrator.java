package com.dranetor.monitor.setup.migration;

import com.dranetor.monitor.server.database.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the events of the backed up event bus table into the new event bus tables,
 * splitting event data larger than a segment into a separate data table.
 */
class EventBusMigrator {

	/**
	 * EVENTS_COUNT must stay declared above EVENT_BUS_QUERY_EVENTS. It is not final, so its value
	 * is copied into the query text during class initialization, in textual order. Declared later,
	 * it would still be 0 when the query is built.
	 */
	private static int EVENTS_COUNT = 100;
	/**
	 * Event data up to this many bytes stays in the event row. Longer data goes to EVENT_DATA in
	 * pieces of this size.
	 */
	private static final int EVENT_DATA_SEGMENT = 1900;
	// event bus elements
	private static final String COL_EVENT_ID = "EVENTID";
	private static final String COL_EVENT_QUEUE_ID = "QUEUEID";
	private static final String COL_EVENT_SEQ = "EVENT_SEQ";
	private static final String COL_EVENT_TIME = "EVENT_TIME";
	private static final String COL_EVENT_CODE = "EVENT_CODE";
	private static final String COL_EVENT_CONTEXT_ID = "CONTEXTID";
	private static final String COL_EVENT_ENGINE_TYPE = "ENGINETYPE";
	private static final String COL_EVENT_ENGINE_ID = "ENGINEID";
	private static final String COL_EVENT_TIME_FRACTION = "EVENT_TIME_FRAC";
	private static final String COL_SHORT_DATA = "EVENT_DATA";
	// database tables
	protected static final String EVENT_BUS_BACK_TABLE = "$SCHEMA$.EVENTS_BACK";
	protected static final String EVENT_BUS_TABLE = "$SCHEMA$.EVENTS";
	protected static final String EVENT_BUS_DATA_TABLE = "$SCHEMA$.EVENT_DATA";

	private static String EVENT_BUS_QUERY_QUEUES = new StringBuffer()
		.append("SELECT ")
		.append(COL_EVENT_QUEUE_ID )
		.append(", MIN(")
		.append(COL_EVENT_SEQ)
		.append("), ")
		.append("MAX(")
		.append(COL_EVENT_SEQ)
		.append(") ")
		.append("FROM ")
		.append(EVENT_BUS_BACK_TABLE)
		.append(" ")
		.append("GROUP BY ")
		.append(COL_EVENT_QUEUE_ID)
		.toString();
		
	/**
	 * Selects one window of a queue: EVENT_SEQ above the last copied sequence and below the window
	 * start plus EVENTS_COUNT. The width is fixed into the text here, while the loop step reads
	 * EVENTS_COUNT at run time.
	 */
	private static String EVENT_BUS_QUERY_EVENTS = new StringBuffer()
		.append("SELECT * FROM ")
		.append(EVENT_BUS_BACK_TABLE)
		.append(" ")
		.append("WHERE ")
		.append(COL_EVENT_QUEUE_ID)
		.append(" = ? ")
		.append("AND ")
		.append(COL_EVENT_SEQ)
		.append(" < (? + ")
		.append(EVENTS_COUNT)
		.append(") AND ")		
		.append(COL_EVENT_SEQ)
		.append(" > ?")
		.toString();
	
	private static String INSERT_EVENT_DATA = new StringBuffer()
			.append("INSERT INTO ")
			.append(EVENT_BUS_DATA_TABLE)
			.append(" VALUES(?, ?, ?, ?)")
			.toString();

	/**
	 * Neither insert names its columns, so the parameters must follow the column order of the
	 * target table.
	 */
	private static String INSERT_EVENT = new StringBuffer()
		.append("INSERT INTO ")
		.append(EVENT_BUS_TABLE)
		.append(" VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
		.toString();								


/**
 * Migrates the events of all queues of the backed up event bus.
 * @param connection java.sql.Connection
 */
public void migrateEventBus(Connection connection) throws SQLException {
	// get current auto commit value 
	boolean autoCommitFlag = connection.getAutoCommit();
	// set auto commit off to improve db operations performance
	connection.setAutoCommit(false);
		
	System.err.println(">>>> Migrating Event Bus...");
	// get queues list
	List queuesList = getQueuesList(connection);
	// An empty backup table yields no queues, so the migration ends here with nothing written.
	if (queuesList.size() == 0)	{
		System.err.println(">>>> Event Bus Migration not needed.");
		// resume previous auto commit value 
		connection.setAutoCommit(autoCommitFlag);
		return;
	}
	// insert records on new tables for each queue
	insertEventsRecords(connection, queuesList);
	System.err.println(">>>> Event Bus Migration completed successfully.");
	// resume previous auto commit value 
	connection.setAutoCommit(autoCommitFlag);		
}
/**
 * Returns the queues of the backed up event bus with their sequence range.
 */
private List getQueuesList(Connection connection) throws SQLException {
	PreparedStatement stmt = null;
	ResultSet rs = null;
	ArrayList queuesList = new ArrayList();
	// handle exceptions
	try {
		// get records from back up table
		stmt = connection.prepareStatement(EVENT_BUS_QUERY_QUEUES);
	
		rs = stmt.executeQuery();
		while (rs.next()) {
			// One record per queue: column 1 is the queue id, columns 2 and 3 its lowest and
			// highest EVENT_SEQ.
			queuesList.add(new QueueRecord(rs.getInt(1), rs.getLong(2), rs.getLong(3)));
		}
		return queuesList;
	}
	// free resources
	finally {
		if (rs != null) {
  			try {
				rs.close();
  			} catch (SQLException e2) { }
  		}

		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e1) { }
		}
	}
}
/**
 * Copies the events of each queue in batches of EVENTS_COUNT, committing after each batch.
 */
private void insertEventsRecords(Connection connection, List queuesList) throws SQLException {
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try	{
		//////// FOR EACH QUEUE ///////////////////////////////////////////////////////
		for (int i = 0; i < queuesList.size(); i++) {
	
			// initialize queue variables
			int queueId = ((QueueRecord) queuesList.get(i)).getId();
			// Each pass is committed on its own, so a failure part way leaves the earlier batches
			// in the new tables.
			long minEventSequence = ((QueueRecord) queuesList.get(i)).getMinEventSequence();
			long maxEventSequence = ((QueueRecord) queuesList.get(i)).getMaxEventSequence();
			// Reset for each queue. The loop ends once the last copied sequence reaches the
			// queue's highest one.
			long lastEventSequence = 0;
			
		
			////////// FOR EACH N EVENTS (LOOP FOR A QUEUE) ////////////////////////////////////
			while (lastEventSequence < maxEventSequence) {
				// issue query
				stmt = connection.prepareStatement(EVENT_BUS_QUERY_EVENTS);
				// set parameters for query
				stmt.setInt(1, queueId);
				// Example with EVENTS_COUNT 100 and lowest sequence 1: the first pass copies 1 to
				// 100, and the next uses window start 101 and copies 101 to 200. A window with no
				// rows still advances, because the start moves by EVENTS_COUNT on every pass.
				stmt.setLong(2, minEventSequence);
				stmt.setLong(3, lastEventSequence);
				// increment of minEventSequence
				minEventSequence = minEventSequence + EVENTS_COUNT;
				// execute batch query
				rs = stmt.executeQuery();
				// loop for each result
				while (rs.next()) {
					// insert event on the new Table
					insertEvent(connection, rs);
					// Highest sequence read so far (the rows come in no set order); it sets the
					// lower bound of the next window and feeds the loop exit test.
					lastEventSequence = Math.max(lastEventSequence, rs.getLong(COL_EVENT_SEQ));
				}
				// commit changes for the set
				connection.commit();
				// free the resources of this set before the next query
				rs.close();
				rs = null;
				stmt.close();
				stmt = null;
			}
			
		}
	}
	
	// free resources
	//////////////////////////////////////////////////////////////
	finally	{
		if (rs != null) {
  			try {
				rs.close();
  			} catch (SQLException e2) { }
  		}

		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e1) { }
		}		
	}
}
/**
 * Stores the event data in segments of EVENT_DATA_SEGMENT bytes.
 */
private void insertDataDetails(Connection connection, byte[] dataDetails, long eventSeq, int queueId) throws SQLException {
	// calculate segments number
	int lastSegmentSize = dataDetails.length % EVENT_DATA_SEGMENT;
	// Example: 4000 bytes give a last segment of 200 and 3 segments (1900, 1900, 200). 3800 bytes
	// give 2 full segments and an empty last buffer that is never used.
	int segmentCount = lastSegmentSize > 0 ? dataDetails.length / EVENT_DATA_SEGMENT + 1 : dataDetails.length / EVENT_DATA_SEGMENT;	
	// create a buffer to store full segment bytes
	byte[] fullSegment = new byte[EVENT_DATA_SEGMENT];
	// create a buffer to store last segment bytes
	byte[] lastSegment = new byte[lastSegmentSize];
	// insert segments
	for (int i = 0; i < segmentCount; i++) {
		// build current segment
		byte[] data = null;
		// handle last segment wich is not complete
		if ((i == (segmentCount - 1)) && lastSegmentSize > 0) {
			System.arraycopy(dataDetails, EVENT_DATA_SEGMENT * i, lastSegment, 0, lastSegmentSize);
			data = lastSegment;
		}
		// handle not last segments that are completes
		else {
			// The full segment buffer is reused across iterations. This works because each segment
			// is bound and executed before the next copy overwrites it.
			System.arraycopy(dataDetails, EVENT_DATA_SEGMENT * i, fullSegment, 0, EVENT_DATA_SEGMENT);
			data = fullSegment;
		}
		// create statement
		PreparedStatement stmt = null;
		// execute statement
		try {
			stmt = connection.prepareStatement(INSERT_EVENT_DATA);
			stmt.setInt(1, queueId);
			stmt.setLong(2, eventSeq);
			// Segment numbers start at 1. Rows are keyed by queue id, event sequence and this
			// number.
			stmt.setInt(3, i+1);
			stmt.setBytes(4, data);
			stmt.executeUpdate();
		}
		// free resources
		finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) { }
			}		
		}
	}
}
/**
 * Inserts the event at the current row of rs into the new event bus table.
 */
public void insertEvent(Connection connection, ResultSet rs) throws SQLException {
	PreparedStatement stmt = null;
	try	{
		// retrieve event data
		byte[] data = DBUtil.getBytes(rs.getBlob(COL_SHORT_DATA));
		// insert in seperate table if data is larger than segment size
		if (data.length > EVENT_DATA_SEGMENT) {
			// Only data strictly longer than one segment is split, so this always writes at least
			// 2 segments, and the event row then stores null as its data. Data of exactly 1900
			// bytes stays inline.
			insertDataDetails(connection, data, rs.getLong(COL_EVENT_SEQ), rs.getInt(COL_EVENT_QUEUE_ID));
			data = null;
		}
		// create statement and parameter	
		stmt = connection.prepareStatement(INSERT_EVENT);
		stmt.setBytes(1, rs.getBytes(COL_EVENT_ID));
		stmt.setInt(2, rs.getInt(COL_EVENT_QUEUE_ID));
		stmt.setLong(3, rs.getLong(COL_EVENT_SEQ));
		stmt.setLong(4, rs.getLong(COL_EVENT_TIME));
		stmt.setInt(5, rs.getInt(COL_EVENT_CODE));
		stmt.setBytes(6, rs.getBytes(COL_EVENT_CONTEXT_ID));
		stmt.setString(7, rs.getString(COL_EVENT_ENGINE_TYPE));
		stmt.setBytes(8, rs.getBytes(COL_EVENT_ENGINE_ID));
		stmt.setInt(9, rs.getInt(COL_EVENT_TIME_FRACTION));
		stmt.setBytes(10, data);
		
		// execute statement
		stmt.executeUpdate();	
	}
	// free resources
	finally	{
		if (stmt != null) {
			try	{
				stmt.close();
			}
			catch (SQLException e) { }
		}
	}
}
}
