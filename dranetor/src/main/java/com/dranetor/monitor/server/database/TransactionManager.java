package com.dranetor.monitor.server.database;

import com.dranetor.monitor.server.engine.RollbackTransactionException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles the cache handlers while running in a single thread
 * @see CacheHandler
 */
public class TransactionManager {
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp.  All rights reserved.";

	public static final String CACHING_PARAMETER = "monitor.db.caching";

	/**
	 * Read once at class load. Caching defaults to on, and any value other than "true" in any case
	 * turns it off.
	 */
	private final static boolean fIsSystemCaching = "true".equalsIgnoreCase(System.getProperty(CACHING_PARAMETER, "true"));

	private static HashMap cCacheHandlers = new HashMap();

	/**
	 * Return this thread's object, used as the key for thread dependent data.
	 */
	private synchronized static Object getMyThreadId() {
		// The Thread object itself is the key. Its entry stays in cCacheHandlers until commit or
		// rollBack removes it.
		return Thread.currentThread();
	}

	/**
	 * Starting a new transaction
	 * Will not allow to begin a new transaction if the current thread is already involved in a transaction
	 * @return True if a new transaction was started. False to indicate that this thread is already involved in a current transaction.
	 */
	public synchronized static boolean beginTransaction() {
		// A nested begin keeps the existing handler list, so cached changes are not reset.
		ArrayList cacheHandlers = getMyCacheHandlers();
		if (cacheHandlers != null) {
			return false;
		}
		cCacheHandlers.put(getMyThreadId(), new ArrayList());
		return true;
	}

	/**
	 * Indicates if caching is enabled and a transaction was started on the current thread.
	 */
	public synchronized static boolean isCacheAllowed() {
		return (isSystemCaching() && getMyCacheHandlers() != null) ? true : false;
	}

	public synchronized static CacheHandler getCacheHandler(String dbName, String tableName) {
	    return getCacheHandler(dbName, Catalog.getCatalog().getDatabase(dbName).getTable(tableName));
	}
	/**
	 * Get the cache handler for a given table on the given database
	 * @param table The DB table to which the cache handler will handle its caching
	 * @return The cache handler for the given table on the thread's DB (there is at most one)
	 */
	public synchronized static CacheHandler getCacheHandler(String dbName, Table table) {
		ArrayList threadCacheHandlers = getMyCacheHandlers();
		if (threadCacheHandlers == null) {
			throw new IllegalStateException("Thread trying to access a cache handler before beginning a transaction.");
		}
		String tableName = table.getName();
		Iterator iter = threadCacheHandlers.iterator();
		while (iter.hasNext()) {
			CacheHandler element = (CacheHandler) iter.next();
			// A thread has at most one handler per database and table pair. The list is searched
			// linearly.
			if (element.getDatabaseName().equals(dbName) && element.getTableName().equals(tableName)) {
				return element;
			}
		}
		// It does not exists, Create a new one
		CacheHandler newCacheHandler = new CacheHandler(dbName, table);
		threadCacheHandlers.add(newCacheHandler);
		return newCacheHandler;
	}

	/**
	 * Commit and write changes to database and end the transaction before returning
	 * @param dbContext
	 * @throws SQLException
	 * @throws RollbackTransactionException
	 */
	public synchronized static void commit(DBContext dbContext) throws SQLException, RollbackTransactionException {
		//Get the current database
		String dbName = dbContext.getDatabase().getName();
		Database database = Catalog.getCatalog().getDatabase(dbName);

		// With no handlers, the thread's transaction is ended and nothing is written.
		ArrayList threadCacheHandlers = getMyCacheHandlers();
		if (threadCacheHandlers == null || threadCacheHandlers.size() == 0) {
			cleanup();
			return;
		}
		//Get a list of tables to parse
		int remainingCacheHandlers = threadCacheHandlers.size();
		//Iterate through the database tables and commit every corresponding table
		for (int i = 0; i < database.getTableCount() && remainingCacheHandlers > 0; i++) {
			String tableName = database.getTable(i).getName();
			// Handlers are committed in the order the database lists its tables. The remaining
			// handlers, for another database or an unlisted table, follow in creation order.
			Iterator iter = threadCacheHandlers.iterator();
			while (iter.hasNext()) {
				CacheHandler element = (CacheHandler) iter.next();
				if (element.getDatabaseName().equals(dbName) && element.getTableName().equals(tableName)) {
					element.commitUpdates(dbContext);
					// Removing from the list while iterating is allowed only because the loop
					// breaks right after.
					threadCacheHandlers.remove(element);
					remainingCacheHandlers--;
					break;
				}
			}
		}
		// If a commitUpdates call throws, cleanup is skipped. The handlers already committed have
		// been removed, and the rest stay cached.
		if (remainingCacheHandlers > 0) {
			//Some handlers are left
			Iterator iter = threadCacheHandlers.iterator();
			while (iter.hasNext()) {
				CacheHandler element = (CacheHandler) iter.next();
				element.commitUpdates(dbContext);
			}
		}
		//Delete the thread cache
		cleanup();
	}

	/**
	 * A transaction roll backed.
	 * Clear all thread's caches without changing anything in the database
	 */
	public synchronized static void rollBack() {
		cleanup();
	}

	/**
	 * Whether caching is enabled by the system property.
	 */
	private static boolean isSystemCaching() {
		return fIsSystemCaching;
	}

	/**
	 * Delete the cache for this current thread
	 */
	private synchronized static void cleanup() {
		cCacheHandlers.remove(getMyThreadId());
	}

	/**
	 * @return The cache handler array (eventually empty) list or null if no transactions were started
	 */
	private synchronized static ArrayList getMyCacheHandlers() {
		return (ArrayList) cCacheHandlers.get(getMyThreadId());
	}

}
