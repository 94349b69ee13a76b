/*
 * Builds an in-memory description of the schema from the database.xml resource next to this class
 * and keeps one shared instance. getCatalog loads it on the first call through readCatalog, which
 * parses the XML with JDOM and hands each database element to readDatabase. That reads tablespaces
 * first, then tables with their columns, keys, indexes and column lists, then triggers. Parse and
 * lookup failures below readCatalog surface as an IOException, which getCatalog turns into an
 * IllegalStateException. Databases can be reached by name or by position in document order.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.metamodel.Types;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Catalog {
     public static final String COPYRIGHT = "Licensed Material - Property of Northwind Labs 5724-E46 (c) Copyright Northwind Labs 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Labs.";
     /**
      * Set by the first successful getCatalog call and returned by every later call of either
      * overload.
      */
     private static Catalog cCatalog = null;

	public static Catalog getCatalog() {
		if (cCatalog == null) {
			// read catalog
			try {
				cCatalog = readCatalog(
					(catalogClass == null ?
						(catalogClass = classForName("com.dranetor.monitor.server.database.Catalog")) :
						catalogClass).getResourceAsStream("database.xml"), null);
			} catch (IOException e) {
				e.printStackTrace();
				// A failed load leaves cCatalog null, so the next call tries to read the resource
				// again.
				throw new IllegalStateException("unable to load database meta information.");
			}
		}
		return cCatalog;
	}

	/**
	 * Once a catalog is cached, p has no effect; it is only handed to readCatalog on the first
	 * load.
	 */
	public static Catalog getCatalog(java.util.Properties p) {
		if (cCatalog == null) {
			// read catalog
			try {
				cCatalog = readCatalog(
					(catalogClass == null ?
						(catalogClass = classForName("com.dranetor.monitor.server.database.Catalog")) :
						catalogClass).getResourceAsStream("database.xml"), p);
			} catch (IOException e) {
				e.printStackTrace();
				throw new IllegalStateException("unable to load database meta information.");
			}
		}
		return cCatalog;
	}

	private int fVersion;
	private HashMap fDatabases = new HashMap();
	/**
	 * Keeps databases in the order addDatabase received them, which for a loaded catalog is
	 * document order; fDatabases is the by-name view of the same objects.
	 */
	private List fSortedDatabases = new ArrayList();

	public Catalog(int version) {
		this.fVersion = version;
	}

	public int getVersion() {
		return fVersion;
	}

	/**
	 * A repeated name is rejected before either collection changes, so the map and the list stay
	 * the same size.
	 */
	void addDatabase(Database db) {
		if (fDatabases.containsKey(db.getName()))
			throw new IllegalArgumentException("Database " + db.getName() + " already exists");
		fDatabases.put(db.getName(), db);
		fSortedDatabases.add(db);
	}

	public int getDatabaseCount() {
		return fSortedDatabases.size();
	}

	public Database getDatabase(int index) {
		return (Database)fSortedDatabases.get(index);
	}

	public Database getDatabase(String name) {
		return (Database)fDatabases.get(name);
	}
	


	private static Catalog readCatalog(InputStream input, java.util.Properties p) throws IOException {
		try {
			// read XML with JDOM, preferring Crimson when it is available
			SAXBuilder builder;
			try {
				Class.forName("org.apache.crimson.parser.XMLReaderImpl");
				builder = new SAXBuilder("org.apache.crimson.parser.XMLReaderImpl");
			} catch (Exception e) {
				builder = new SAXBuilder();
			}
			
			Document document = builder.build(input);
			
			// read database elements
			Element e = document.getRootElement();
			// The root's version attribute must be an integer; a missing or non-numeric value
			// makes parseInt throw, and the catch below reports that as an IOException.
			Catalog catalog = new Catalog(Integer.parseInt(getAttributeValue(e, "version")));
			for (Iterator i = e.getChildren("database").iterator(); i.hasNext();) {
				catalog.addDatabase(readDatabase((Element)i.next()));
			}
			return catalog;
		} catch (Exception e) {
            e.printStackTrace();
		    // Any failure, including the IOException from readDatabase, is rethrown as a plain
		    // IOException that carries only the message.
		    throw new IOException(e.getMessage());
		} finally {
			// The stream is closed whether parsing succeeded or not, and a close error is ignored
			// so it cannot replace the result.
			if (input != null) {
				try {
					input.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static Database readDatabase(Element e) throws IOException {
		Database db = new Database(getAttributeValue(e, "name"));
		HashMap tablespaces = new HashMap();
		Element e1; Iterator m;
		// Tablespaces are read before tables so that readTable can resolve the aliases in its
		// dataTbspace, indTbspace and lobTbspace attributes through this map.
		for(Iterator j=e.getChildren("tablespaces").iterator(); j.hasNext(); )
		{
			e1 = (Element) j.next();
			for(m=e1.getChildren("tablespace").iterator(); m.hasNext(); )
			{
				readTablespace((Element)m.next(), db, tablespaces);
			}
		}

		Element tables = e.getChild("tables");
		// A tables element is required, while triggers are optional.
		if(tables != null)
		{				
			for (Iterator i = tables.getChildren("table").iterator(); i.hasNext();)
				readTable(db, (Element)i.next(), tablespaces);
		}
		else{ throw new IOException("no tables defined");}
		Element triggers = e.getChild("triggers");
		if(triggers != null)
		{				
			for (Iterator i = triggers.getChildren("trigger").iterator(); i.hasNext();)
				readTrigger(db, (Element)i.next());
		}
		return db;
	}

	private static void readTablespace(Element e, Database db, HashMap tablespaces)
	{
		String tablespaceAlias = getAttributeValue(e, "name");
		String tablespaceProperty = getAttributeValue(e, "propertyName");
		Tablespace tbspace = new Tablespace(db, tablespaceAlias, tablespaceProperty, null);
		// A repeated alias replaces the earlier map entry, so tables resolve to the later one,
		// while both are still added to db.
		tablespaces.put(tablespaceAlias, tbspace);		
		db.addTablespace(tbspace);		
		if(tablespaceAlias.equals("DefaultTablespace"))
			db.setdefaultTablespace(tbspace);
	}

	private static boolean getIsTemplate(Element e)
	{
		String templateStat = getAttributeValue(e, "isTemplate");
		return getBoolean(templateStat);
	}

	private static boolean getBoolean(String value)
	{
		// The check is case-insensitive and tolerates null: "True" gives true, while "yes" or a
		// missing attribute gives false.
		return "TRUE".equalsIgnoreCase(value);
	}

	private static void readTable(Database db, Element e, HashMap tablespaces)
	{		
		// An absent or unknown alias yields null from the map, and that null is passed to Table as
		// is.
		Tablespace dataTablespace = ((Tablespace) tablespaces.get(getAttributeValue(e, "dataTbspace")));
		Tablespace indexTablespace = ((Tablespace) tablespaces.get(getAttributeValue(e, "indTbspace")));
		Tablespace lobTablespace = ((Tablespace) tablespaces.get(getAttributeValue(e, "lobTbspace")));

		Table tbl = new Table(db, getAttributeValue(e, "name"), getAttributeValue(e, "sqlName"), 
								dataTablespace, indexTablespace, lobTablespace,  getIsTemplate(e));
		// Columns are read before keys, indexes and column lists because all of those look columns
		// up by name through tbl.getColumn.
		for (Iterator i = e.getChildren("column").iterator(); i.hasNext();)
			readColumn(tbl, (Element)i.next());
		Element pk = e.getChild("pk");
		if (pk != null) 
			readPrimaryKey(tbl, pk);
		for (Iterator i = e.getChildren("fk").iterator(); i.hasNext();) 
			readForeignKey(db, tbl, (Element)i.next());
		for (Iterator i = e.getChildren("index").iterator(); i.hasNext();) 
			readIndex(tbl, (Element)i.next());
		Element inserted_columns = e.getChild("inserted_columns");
		if (inserted_columns != null)
			readInsertedColumns(tbl, inserted_columns);
		Element updated_columns = e.getChild("updated_columns");
		if (updated_columns != null)
			readUpdatedColumns(tbl, updated_columns);
	}

	private static void readInsertedColumns(Table tbl, Element e)
	{
		for(Iterator i=e.getChildren("columnref").iterator(); i.hasNext();)
		{
			String column_name = ((Element)i.next()).getAttributeValue("name"); 
			DBColumn column = tbl.getColumn(column_name);				
			// An unknown column name aborts the whole load, and readCatalog reports it as an
			// IOException.
			if(column != null)
				tbl.addInsertedColumn(column);
			else
				throw new IllegalArgumentException("Invalid insert column name : " + column_name + ", in table : " + tbl.getName() );
		}
	}

	private static void readUpdatedColumns(Table tbl, Element e)
	{
		for(Iterator i=e.getChildren("columnref").iterator(); i.hasNext();)
		{
			String column_name = ((Element)i.next()).getAttributeValue("name"); 
			DBColumn column = tbl.getColumn(column_name);				
			if(column != null)
				tbl.addUpdatedColumn(column);
			else
				throw new IllegalArgumentException("Invalid update column name : " + column_name + ", in table : " + tbl.getName() );
		}
	}
	private static void readColumn(Table tbl, Element e) {
		DBColumn column = 
			new DBColumn(tbl, 
				getAttributeValue(e, "name"),
				getAttributeValue(e, "sqlName"),
				getType(getAttributeValue(e, "type")));	
		// The default is set even when the attribute is missing (null). The optional attributes
		// below are applied only when present; otherwise DBColumn keeps its own setting.
		column.setDefault(getAttributeValue(e, "default"));
		String isNull = getAttributeValue(e, "isNull");
		if(isNull!=null)
			column.setIsNull(getBoolean(isNull));

		String isGlobalized = getAttributeValue(e, "isGlobalized");
		if(isGlobalized!=null)
			column.setIsGlobalized(getBoolean(isGlobalized));

		String length = getAttributeValue(e, "length");
		if(length!=null)
			column.setLength(Integer.parseInt(length));
		String fixedlength = getAttributeValue(e, "isFixed");
		if(fixedlength!=null)
			column.setFixedLength(getBoolean(fixedlength));
	}

	private static void readPrimaryKey(Table tbl, Element e) {
		PrimaryKey primaryKey = new PrimaryKey(tbl, getAttributeValue(e, "name"));
		for (Iterator i = e.getChildren("columnref").iterator();i.hasNext();) {
			Element column = (Element)i.next();
			primaryKey.addColumn(tbl.getColumn(getAttributeValue(column,"name")));
		}
	}	

	private static void readForeignKey(Database db, Table tbl, Element e) {
		String name = getAttributeValue(e,"sqlName");
		String masterTable = getAttributeValue(e,"masterTable");
		String onDelet = getAttributeValue(e, "onDelete");
		// The master table is looked up in db when this fk element is read, so the result depends
		// on which tables db holds at that moment.
		Table masterTbl = db.getTable(masterTable);
		ForeignKey forignKey = new ForeignKey(tbl, name, masterTbl, onDelet);
		for (Iterator i = e.getChildren("masterColumnref").iterator();i.hasNext();) {
			Element column = (Element)i.next();
			// Each masterColumnref adds one local column and one master column in the same step,
			// which keeps the two lists aligned by position.
			forignKey.addColumn(tbl.getColumn(getAttributeValue(column,"name")));
			String masterColumnName = getAttributeValue(column,"masterName");
			forignKey.addMasterColumn(masterTbl.getColumn(masterColumnName));
		}
	}	

	private static void readIndex(Table tbl, Element e) {
		String name = getAttributeValue(e, "name");		
		String sqlName = getAttributeValue(e, "sqlName");
		// Only the presence of isUnique counts, so isUnique="false" still yields true.
		boolean isUnique = getAttributeValue(e, "isUnique") != null;
		Index index = new Index(tbl, name,sqlName, isUnique);
		for(Iterator i = e.getChildren("columnref").iterator(); i.hasNext();) {
			Element column = (Element) i.next();
			index.addColumn(tbl.getColumn(getAttributeValue(column,"name")));
		}
	}

	private static void readTrigger(Database db, Element e) {
		Trigger trigger = new Trigger(
			db, 
			getAttributeValue(e, "name"),		
			getAttributeValue(e, "sqlName"), 
			getAttributeValue(e, "time"),
			getAttributeValue(e, "action"),
			getAttributeValue(e, "onTable"));		
		// Column references are read only for update triggers.
		if (trigger.isUpdateTrigger()) {
			for(Iterator i = e.getChildren("columnref").iterator(); i.hasNext();) {
				Element column = (Element) i.next();
				trigger.addUpdateColumn(getAttributeValue(column,"sqlName"));
			}
		}
		// A missing oldref, newref or body element gives null from getChildText.
		trigger.setOldRef(e.getChildText("oldref"));
		trigger.setNewRef(e.getChildText("newref"));
        trigger.setDB2Body(e.getChildText("db2-body"));
        trigger.setOracleBody(e.getChildText("oracle-body"));
	}

	private static String getAttributeValue(Element e, String name) {
		return e.getAttributeValue(name);
	}


	private static byte getType(String typeName) {
		// The position of typeName in Types.TYPES is the type code: a match at the third entry
		// returns 2, and no match returns Types.INVALID.
		for (int i = 0; i < Types.TYPES.length; ++i) 
			if (Types.TYPES[i].equals(typeName))
				return (byte)i;
		return Types.INVALID;
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, so the expressions in getCatalog
	 * need no try block of their own.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Filled lazily by getCatalog and reused afterwards.
	 */
	static Class catalogClass;
}
