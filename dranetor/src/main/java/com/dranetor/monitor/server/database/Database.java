package com.dranetor.monitor.server.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * In-memory schema model. Tables, views, template tables and triggers are kept by name, and tables
 * and triggers are also kept in insertion order for access by index.
 */
public class Database
{

  public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

  private String fName;

  private Vector fTablespaces = new Vector();

  private Tablespace fdefaultTablespace;

  private HashMap fTables = new HashMap();

  private HashMap fViews = new HashMap();

  private HashMap fTemplateTables = new HashMap();

  private HashMap fTriggers = new HashMap();

  /**
   * Holds tables in insertion order; getTableCount and getTable(int) read this list, not the map.
   */
  private List fSortedTables = new ArrayList();

  private List fSortedTriggers = new ArrayList();

  /**
   * Constructor for the Database object
   *
   * @param name name
   */
  public Database(String name)
  {
    fName = name;
  }

  /**
   * Gets the name attribute
   *
   * @return The name value
   */
  public String getName()
  {
    return fName;
  }

  /**
   * Adds a tablespace
   *
   * @param tablespace tablespace
   */
  public void addTablespace(Tablespace tablespace)
  {
    fTablespaces.add(tablespace);
  }

  /**
   * Sets the defaultTablespace attribute
   *
   * @param tablespace the new defaultTablespace value
   */
  public void setdefaultTablespace(Tablespace tablespace)
  {
    fdefaultTablespace = tablespace;
  }

  /**
   * Gets the defaultTablespace attribute
   *
   * @return The defaultTablespace value
   */
  public Tablespace getdefaultTablespace()
  {
    return fdefaultTablespace;
  }

  /**
   * Adds a table; its name must be unique
   *
   * @param table table
   */
  void addTable(Table table)
  {
    // A duplicate name is rejected before either collection changes, so the map and the list
    // always hold the same tables.
    if (fTables.containsKey(table.getName()))
    {
      throw new IllegalArgumentException("Table " + table.getName() + " already exist");
    }
    fTables.put(table.getName(), table);
    fSortedTables.add(table);
  }

  /**
   * Adds a template table; its name must be unique
   *
   * @param table table
   */
  void addTemplateTable(Table table)
  {
    if (fTemplateTables.containsKey(table.getName()))
    {
      throw new IllegalArgumentException("Table " + table.getName() + " already exist");
    }
    // Template tables go only into this map, so getTable and getTableCount never see them.
    fTemplateTables.put(table.getName(), table);
  }

  /**
   * Creates a table from a template table
   *
   * @param templateName template name
   * @param name name
   * @param sqlName sql name
   * @return the new table
   */
  public Table createTemplateTable(String templateName, String name, String sqlName)
  {
    Table template = (Table) fTemplateTables.get(templateName);
    if (template == null)
    {
      throw new IllegalArgumentException("Template table not found");
    }

    // The new table takes the template's data, index and lob tablespaces; both boolean arguments
    // are always false for tables made this way.
    Table table =
        new Table(
            this,
            name,
            sqlName,
            template.getfdataTablespace(),
            template.getfindexTablespace(),
            template.getflobTablespace(),
            false,
            false);
    // copy the template's columns and constraints to the new table
    for (int i = 0; i < template.getColumnCount(); i++)
    {
      DBColumn column = template.getColumn(i);
      new DBColumn(table, column);
    }

    for (int i = 0; i < template.getConstraintCount(); i++)
    {
      Constraint constraint = template.getConstraint(i);
      constraint.copyTo(table);
    }

    return table;
  }

  /**
   * Gets the tablespaceCount attribute
   *
   * @return The tablespaceCount value
   */
  public int getTablespaceCount()
  {
    return fTablespaces.size();
  }

  /**
   * Gets the tablespaces attribute
   *
   * @return The tablespaces value
   */
  public Vector getTablespaces()
  {
    // Returns the live Vector, so changes made by a caller change this database.
    return fTablespaces;
  }

  /**
   * Gets the tableCount attribute
   *
   * @return The tableCount value
   */
  public int getTableCount()
  {
    return fSortedTables.size();
  }

  /**
   * Gets the table attribute
   *
   * @param index index
   * @return The table value
   */
  public Table getTable(int index)
  {
    return (Table) fSortedTables.get(index);
  }

  /**
   * Gets the table attribute
   *
   * @param name name
   * @return The table value
   */
  public Table getTable(String name)
  {
    // Only the text after the first dot is used: "S.T" looks up "T", and "a.b.c" looks up "b.c".
    int dotIndex = name.indexOf(".");
    if (dotIndex != -1)
    {
      // strip out the schema and just identify the table
      name = name.substring(dotIndex + 1);
    }
    return (Table) fTables.get(name);
  }

  /**
   * Adds a view; its name must be unique
   *
   * @param view view
   */
  void addView(View view)
  {
    if (fViews.containsKey(view.getName()))
    {
      throw new IllegalArgumentException("View " + view.getName() + " already exist");
    }
    fViews.put(view.getName(), view);
  }

  /**
   * Gets the view attribute
   *
   * @param name name
   * @return The view value
   */
  public View getView(String name)
  {
    // Unlike getTable(String), the schema is not stripped; the name must match exactly.
    return (View) fViews.get(name);
  }

  /**
   * Adds a trigger; its name must be unique
   *
   * @param trigger trigger
   */
  void addTrigger(Trigger trigger)
  {
    // Same uniqueness rule as for tables; triggers also keep their insertion order for
    // getTrigger(int).
    if (fTriggers.containsKey(trigger.getName()))
    {
      throw new IllegalArgumentException("Trigger " + trigger.getName() + " already exists");
    }
    fTriggers.put(trigger.getName(), trigger);
    fSortedTriggers.add(trigger);
  }

  /**
   * Gets the triggerCount attribute
   *
   * @return The triggerCount value
   */
  public int getTriggerCount()
  {
    return fSortedTriggers.size();
  }

  /**
   * Gets the trigger attribute
   *
   * @param index index
   * @return The trigger value
   */
  public Trigger getTrigger(int index)
  {
    return (Trigger) fSortedTriggers.get(index);
  }
}
