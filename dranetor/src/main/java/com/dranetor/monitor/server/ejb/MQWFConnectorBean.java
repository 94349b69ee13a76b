package com.dranetor.monitor.server.ejb;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.InsertQuery;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.metamodel.Types;
import com.dranetor.monitor.server.database.Catalog;
import com.dranetor.monitor.server.database.DBConstants;
import com.dranetor.monitor.server.database.DBContext;
import com.dranetor.monitor.server.database.DBDataSource;
import com.dranetor.monitor.server.database.Database;
import com.dranetor.monitor.server.database.Trigger;
import com.dranetor.util.Logger;

import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The stateless session bean behind the remote MQWFConnector interface: the event queue
 * database ("eventQueue" in the catalog) and the capture of the MQ Workflow events into it,
 * which runs while the database's triggers exist. Every call acts on the schema of the
 * env-entry monitor.db.eqSchema, as the monitor database is in monitor.db.schema; the schema
 * the client passes (a user's name) is only traced.
 */
public class MQWFConnectorBean implements SessionBean {

	private static final String EVENTQUEUE_DB = "eventQueue";

	private static final Field version = new Field(Types.INTEGER, "version");

	private DataSource fDataSource;
	private String fSchema;
	private String fTableSpace;

	public void ejbCreate() throws CreateException {
		if (Logger.categoriesEnabled(4)) Logger.debug(" MQWFConnectorBean: ejbCreate called", 4);
		try {
			Context env = (Context) new InitialContext().lookup("java:comp/env");
			fDataSource = (DataSource) env.lookup("jdbc/MonitorDB");
			fSchema = (String) env.lookup(DBConstants.EVENTQUEUE_SCHEMA);
			fTableSpace = (String) env.lookup(DBConstants.EVENTQUEUE_TABLESPACE);
		} catch (NamingException e) {
			throw new CreateException(e.toString());
		}
	}

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void setSessionContext(SessionContext ctx) {
	}

	/**
	 * Creates the tables and the triggers of the event queue database, so capture runs
	 * from here on.
	 */
	public void createEventQueueDatabase(String databaseSchema) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" MQWFConnectorBean: createEventQueueDatabase called with parameter(s): databaseSchema \"" + databaseSchema + "\"", 4);
		try {
			getDBContext().createDatabase();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * Seeds the schema version (the catalog's) that the code reads.
	 */
	public void initializeEventQueueDatabase(String databaseSchema) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" MQWFConnectorBean: initializeEventQueueDatabase called with parameter(s): databaseSchema \"" + databaseSchema + "\"", 4);
		try {
			DBContext dbctx = getDBContext();
			InsertQuery query = new InsertQuery(new Field[] { version });
			query.setInt(0, Catalog.getCatalog().getVersion());
			dbctx.insert(dbctx.getDatabase().getTable("SchemaTable"), query);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	public void dropEventQueueDatabase(String databaseSchema) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" MQWFConnectorBean: dropEventQueueDatabase called with parameter(s): databaseSchema \"" + databaseSchema + "\"", 4);
		try {
			getDBContext().dropDatabase();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * True if the event queue tables exist and hold the schema version.
	 */
	public boolean isEventQueueDBInitialized() {
		try {
			DBContext dbctx = getDBContext(true);
			return dbctx.queryCount(dbctx.getDatabase().getTable("SchemaTable"), new Query(new Field[] { version })) > 0;
		} catch (SQLException e) {
			if (Logger.categoriesEnabled(4)) Logger.debug(" MQWFConnectorBean: isEventQueueDBInitialized: " + e, 4);
			return false;
		}
	}

	public int doAction(int action) {
		throw new EJBException("not implemented");
	}

	/**
	 * Starts the capture: creates the triggers.
	 * @param connectorTable the client passes the user id
	 */
	public void startEventQueue(String connectorTable) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" MQWFConnectorBean: startEventQueue called with parameter(s): connectorTable \"" + connectorTable + "\"", 4);
		try {
			getDBContext().createTriggers();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * Stops the capture: drops the triggers.
	 * @param connectorTable the client passes the user id
	 */
	public void stopEventQueue(String connectorTable) {
		if (Logger.categoriesEnabled(4)) Logger.debug(" MQWFConnectorBean: stopEventQueue called with parameter(s): connectorTable \"" + connectorTable + "\"", 4);
		try {
			getDBContext().dropTriggers();
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	/**
	 * True if every trigger of the event queue database exists.
	 */
	public boolean isEventQueueStarted() {
		try {
			DBContext dbctx = getDBContext();
			Database db = dbctx.getDatabase();
			for (int i = 0; i < db.getTriggerCount(); i++) {
				Trigger trigger = db.getTrigger(i);
				if (!dbctx.isTriggerCreated(trigger.getSqlName(), trigger.getOwnerTable()))
					return false;
			}
			return true;
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	private DBContext getDBContext() throws SQLException {
		return getDBContext(false);
	}

	/**
	 * @param silentMode true for the probes, whose failing SQL is expected
	 */
	private DBContext getDBContext(boolean silentMode) throws SQLException {
		return new DBContext(new DBDataSource(fDataSource), EVENTQUEUE_DB, fSchema, fTableSpace, silentMode);
	}
}
