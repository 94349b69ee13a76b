/*
 * Models a database table: on construction it registers itself with its Database as a template
 * table or, if asked, a regular table. Columns are kept both in a name map for lookup and in a
 * list that keeps the order they were added, which the index getters and getColumns follow. It
 * also holds constraints, searched by type for the primary key and self key, optional tablespaces,
 * and separate lists of inserted and updated columns. Blob and clob flags are set as columns are
 * added.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.metamodel.Types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A table in the database: as a table has columns so does the table class
 */
public class Table {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp.  All rights reserved.";
    private Database fDatabase;
    private String fName;
    private String fSqlName;

    /**
     * Name lookup only; the order of columns lives in fSortedColumn.
     */
    private HashMap fColumns = new HashMap();

    private List fSortedColumn = new ArrayList();

    private List fConstraints = new ArrayList();
    private boolean fIsTemplate;
    private boolean fHasBlob;
    private boolean fHasClob;
    private Tablespace fdataTablespace;
    private Tablespace findexTablespace;
    private Tablespace flobTablespace;
    /**
     * Filled separately from fColumns, with no check for duplicates or membership.
     */
    private List fInsertedCols = new ArrayList();
    private List fUpdatedCols = new ArrayList();

    /**
     * Same as the full constructor with addToDataBase true.
     */
    public Table(Database database, String name, String sqlName, Tablespace dataTablespace, Tablespace indexTablespace,
            Tablespace lobTablespace, boolean isTemplate) {
        this(database, name, sqlName, dataTablespace, indexTablespace, lobTablespace, isTemplate, true);       
    }

    public Table(
        Database database,
        String name,
        String sqlName,
        Tablespace dataTablespace, Tablespace indexTablespace,
        Tablespace lobTablespace, 
        boolean isTemplate,
        boolean addToDataBase) {
        fDatabase = database;
        fName = name;
        fSqlName = sqlName;
        fdataTablespace = dataTablespace;
        findexTablespace = indexTablespace;
        flobTablespace = lobTablespace;
        
        fIsTemplate = isTemplate; 
        // A template is always registered with addTemplateTable, whatever addToDataBase is. A
        // non-template with addToDataBase false is not registered at all. Registration runs after
        // every field is set, so the Database sees the name and tablespaces.
        if (fIsTemplate) {
           fDatabase.addTemplateTable(this);
        }
        else if (addToDataBase)
        {
            fDatabase.addTable(this);            
        }
    }

    public String getName() {
        return fName;
    }

    public String getSqlName() {
        return fSqlName;
    }

    public Database getDatabase() {
        return fDatabase;
    }

    /**
     * SQL name of the data tablespace, or null when none is set; getfdataTablespace returns the
     * object itself.
     */
    public String getdataTablespace() {
        if (fdataTablespace != null) {
        return fdataTablespace.getSqlName();
        }
        return null;
        
    }

    public String getindexTablespace() {
        if (findexTablespace != null) {
        return findexTablespace.getSqlName();
        }
        return null;
    }

    public String getlobTablespace() {
        if (flobTablespace != null) {
        return flobTablespace.getSqlName();
        }
        return null;
    }

    public Tablespace getfdataTablespace() {
        return fdataTablespace;
    }

    public Tablespace getfindexTablespace() {
        return findexTablespace;
    }

    public Tablespace getflobTablespace() {
        return flobTablespace;
    }
    
    /**
     * Only replaces the reference; the Tablespace's own table map is not updated.
     */
    public void setfdataTablespace(Tablespace tablespace) {
        fdataTablespace = tablespace;
    }
   
    public void setfindexTablespace( Tablespace tablespace) {
        findexTablespace = tablespace;
    }
    
    public void setflobTablespace(Tablespace tablespace) {
        flobTablespace = tablespace;
    }
    
    /**
     * Adding the same name twice throws. The blob and clob flags become true with the first such
     * column and are never cleared.
     */
    void addColumn(DBColumn column) {
        if (fColumns.containsKey(column.getName())) {
            throw new IllegalArgumentException(
                "Column " + column.getName() + " already exist");
        }
        fColumns.put(column.getName(), column);
        fSortedColumn.add(column);
        if (!fHasBlob && column.getType() == Types.BLOB) {
            fHasBlob = true;
        }
        if (!fHasClob && column.getType() == Types.CLOB) {
            fHasClob = true;
        }

    }

    public int getColumnCount() {
        return fSortedColumn.size();
    }

    /**
     * Index follows the order columns were added, from 0 to getColumnCount() - 1.
     */
    public DBColumn getColumn(int index) {
        return (DBColumn) fSortedColumn.get(index);
    }

    /**
     * Returns a new array, so changing it does not change the table's columns.
     */
    public DBColumn[] getColumns() {
        DBColumn[] cols = new DBColumn[fSortedColumn.size()];
        return (DBColumn[]) fSortedColumn.toArray(cols);
    }
    
    public DBColumn getColumn(String name) {
        return (DBColumn) fColumns.get(name);
    }

    void addConstraint(Constraint constraint) {
        fConstraints.add(constraint);
    }

    public int getConstraintCount() {
        return fConstraints.size();
    }

    public Constraint getConstraint(int index) {
        return (Constraint) fConstraints.get(index);
    }
    
    /**
     * First PrimaryKey in the order constraints were added, or null if there is none.
     */
    public PrimaryKey getPrimaryKey() {
        for (int i = 0; i < fConstraints.size(); i++) {
            if (fConstraints.get(i) instanceof PrimaryKey) {
                return (PrimaryKey) fConstraints.get(i);
            }
        }
        return null;
    }

    /**
     * First ForeignKey whose isSelf() is true, or null.
     */
    public ForeignKey getSelfKey() {
        for (int i = 0; i < fConstraints.size(); i++) {
            if (fConstraints.get(i) instanceof ForeignKey && ((ForeignKey) fConstraints.get(i)).isSelf()) {
                return (ForeignKey) fConstraints.get(i);
            }
        }
        return null;
    }

    public boolean hasBlob() {
        return fHasBlob;
    }

    public boolean hasClob() {
        return fHasClob;
    }

	public void addInsertedColumn(DBColumn column) {
		fInsertedCols.add(column);
	}
    public DBColumn[] getInsertedColumns() {
        DBColumn[] cols = new DBColumn[fInsertedCols.size()];
        return (DBColumn[]) fInsertedCols.toArray(cols);
    }

	void addUpdatedColumn(DBColumn column) {
		fUpdatedCols.add(column);
	}

    public DBColumn[] getUpdatedColumns() {
        DBColumn[] cols = new DBColumn[fUpdatedCols.size()];
        return (DBColumn[]) fUpdatedCols.toArray(cols);
    }
    
    /**
     * Searches only the updated-column list and throws, not returning null, when the name is
     * missing there, even if the table has that column.
     */
    public DBColumn getUpdatableColumn(String name) {
      DBColumn curDBcol;
      for (Iterator itr = fUpdatedCols.iterator(); itr.hasNext();) {
        curDBcol = (DBColumn)itr.next();
        if (curDBcol.getName().equals(name)) {
          return curDBcol;
        }
      }
      throw new IllegalStateException(name + " not an updatable column in table " + this.getName() );
    }
  }
