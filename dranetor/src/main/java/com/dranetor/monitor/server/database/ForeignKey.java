package com.dranetor.monitor.server.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreign key constraint that refers to fMasterTable; its master columns are kept in their own
 * list.
 */
public class ForeignKey extends Constraint
{

  public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

  private Table fMasterTable;

  private List fMasterColumns = new ArrayList();

  private String fOnDeletAction;

  /**
   * Constructor for the ForeignKey object
   *
   * @param table the table
   * @param name FK name
   * @param masterTable master table
   * @param onDeletAction on delete action
   */
  public ForeignKey(Table table, String name, Table masterTable, String onDeletAction)
  {
    super(table, name);
    fMasterTable = masterTable;
    fOnDeletAction = onDeletAction;
  }

  /**
   * Copies this foreign key to the given table
   *
   * @param table table
   */
  void copyTo(Table table)
  {
    ForeignKey fk = new ForeignKey(table, getName(), fMasterTable, fOnDeletAction);
    copyColumns(fk);
    // The copy gets its own master-column list, so a column added to either later stays with that
    // key only.
    fk.fMasterColumns = new ArrayList(fMasterColumns);
  }

  /**
   * Gets the masterTable attribute
   *
   * @return The masterTable value
   */
  public Table getMasterTable()
  {
    return fMasterTable;
  }

  /**
   * Adds a master column
   *
   * @param column the master column
   */
  void addMasterColumn(DBColumn column)
  {
    fMasterColumns.add(column);
  }

  /**
   * Gets the masterColumn attribute
   *
   * @param index the index
   * @return The masterColumn value
   */
  public DBColumn getMasterColumn(int index)
  {
    return (DBColumn) fMasterColumns.get(index);
  }

  /**
   * Gets the masterColumns attribute
   *
   * @return The masterColumns value
   */
  public List getMasterColumns()
  {
    return fMasterColumns;
  }

  /**
   * Gets the onDeleteAction attribute
   *
   * @return The ondeleteAction value
   */
  public String getOnDeletAction()
  {
    return fOnDeletAction;
  }

  /**
   * tells if this is a self-reference
   *
   * @return return true/false
   */
  public boolean isSelf()
  {
    // Compares table names, not table objects.
    return getTable().getName().equals(fMasterTable.getName());
  }
}
