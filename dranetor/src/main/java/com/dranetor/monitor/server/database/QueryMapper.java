/*
 * Turns a Query into SQL SELECT text by looking up each referenced column in a map of ColumnDefs,
 * which give the column's SQL, its alias and the tables it needs. getQuery passes the select list,
 * condition, group-by and sort columns through parse and parseColumn, which append SQL and collect
 * the needed TableDefs in a map. Only after that is the FROM section built and spliced in. When
 * the context's manager is an OracleManager, tables are listed with commas and the join predicates
 * are added to WHERE; otherwise ANSI JOIN ... ON clauses are used. Unknown columns go to
 * getColumnDef, and each def it returns is cached in fColumns.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.Query;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;

public class QueryMapper {
  static public final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp.  All rights reserved.";
  /**
   * NO_JOIN is accepted only for the first table; the others pick the JOIN keyword, or where "(+)"
   * goes for Oracle.
   */
  static public final int NO_JOIN = 0;
  static public final int INNER_JOIN = 1;
  static public final int LEFT_JOIN = 2;
  static public final int RIGHT_JOIN = 3;
  static public final int FULL_JOIN = 4;
  
  /**
   * Parse states: IN_SELECT lets parse append a column alias, and IN_ORDER_BY makes parseColumn
   * prefer the alias over the column SQL.
   */
  static private final int IN_SELECT = 0;
  static private final int IN_CONDITION = 1;
  static private final int IN_ORDER_BY = 2;
  static private final int IN_GROUP_BY = 3;
  
  /**
   * name is matched against the ColumnDef.tables entries, sql is the text placed in the FROM
   * section, and joinSql is the ON condition or the Oracle WHERE predicate.
   */
  static public class TableDef {
    public String name;
    public String sql;
    public String joinSql; //Null if no join is required
    public int joinType;
    
    /**
     * Form for the base table, which must come first with NO_JOIN; the three-argument form
     * defaults to INNER_JOIN.
     */
    public TableDef(String name, String sql) {
      this(name, sql, null, NO_JOIN);
    }

    public TableDef(String name, String sql, String joinSql) {
      this(name, sql, joinSql, INNER_JOIN);
    }

    public TableDef(String name, String sql, String joinSql, int joinType) {
      this.name = name;
      this.sql = sql;
      this.joinSql = joinSql;
      this.joinType = joinType;
    }
  }
  
  /**
   * column's getName() is the key in the mapper's map, sql is the emitted text, alias follows it
   * in SELECT and replaces it in ORDER BY, and tables names the TableDefs to pull into FROM.
   */
  static public class ColumnDef {
    public Field column;
    public String sql;
    public String alias;
    public String[] tables;
  
    public ColumnDef(Field column, String sql, String alias, String table) {
      this(column, sql, alias, new String[] {table});
    }
    
     public ColumnDef(Field column, String sql, String alias, String[] tables) {
      this.column = column;
      this.sql = sql;
      this.alias = alias;
      this.tables = tables;
    }
 }  
  
  private TableDef[] fTables;
  /**
   * Column name to ColumnDef; filled by the constructor and extended on demand by getColumn.
   */
  private HashMap fColumns;
  
  public QueryMapper(TableDef[] tables, ColumnDef[] columns) {
    setTableDefs(tables);
    if (columns == null) {
      throw new IllegalArgumentException("Columns can't be null or empty");
    }
    // Each column name may appear only once, so a later definition can't silently replace an
    // earlier one.
    this.fColumns = new HashMap();
    for (int i = 0; i < columns.length; i++) {
      String colName = columns[i].column.getName();
      if (this.fColumns.containsKey(colName)) {        
        throw new IllegalArgumentException("Duplicate column name:" + colName);
      }
      this.fColumns.put(colName, columns[i]);
    }
  }
  
  /**
   * The first table is always written to FROM without a join; a later table is written only when a
   * column that names it was parsed.
   */
  protected void setTableDefs(TableDef[] tables) {
    if (tables == null || tables[0].joinType != NO_JOIN) {
      throw new IllegalArgumentException("Invalid table defintions");
    }
    this.fTables = tables;
    
  }
  
  public String getQuery(DBContext ctx, Query query) throws SQLException {
    final boolean isOracle = ctx.getDBManager() instanceof OracleManager;
    // Name to TableDef for every table a parsed column needs; it drives the FROM and join
    // sections.
    HashMap tables = new HashMap();
    StringBuffer statment = new StringBuffer("SELECT ");
    for (int i = 0; i < query.getColumnCount(); i++) {
      if (i != 0) {
        statment.append(", ");
      }
      // Select entries may mark column names with "~"; parse swaps each one for its SQL.
      parse(ctx, statment, query.getColumn(i).toString(), IN_SELECT, tables);
    }
    final String lineBreak = System.getProperty("line.separator");
    statment.append(lineBreak + " FROM ");
    // Where the table list is inserted once all needed tables are known.
    int tablesSectoionIndex = statment.length();
    int whereSectoionIndex = -1;
    if (query.getCondition() != null) {
      statment.append(lineBreak + " WHERE ");
      parse(ctx, statment, query.getCondition(), IN_CONDITION, tables);
      // End of the user's condition, where Oracle join predicates are appended with AND.
      whereSectoionIndex = statment.length();
    }
    if (query.getGroupByColumnCount() > 0) {
      statment.append(lineBreak + " GROUP BY ");
      for (int i = 0; i < query.getGroupByColumnCount(); i++) {
        if (i != 0) {
          statment.append(", ");
        }
        // Group-by and sort entries are plain column names, so they go straight to parseColumn
        // without "~" parsing.
        parseColumn(ctx, statment, query.getGroupByColumn(i).getName(), IN_GROUP_BY, tables);
      }
    }
    if (query.getSortByColumnCount() > 0) {
      statment.append(lineBreak + " ORDER BY ");
      for (int i = 0; i < query.getSortByColumnCount(); i++){
        if (i != 0) {
          statment.append(", ");
        }
        parseColumn(ctx, statment, query.getSortByColumn(i).getName(), IN_ORDER_BY, tables);
        if (!query.isAscendingColumn(i)) {
          statment.append(" DESC ");
        }
      }
    }
    final StringBuffer tableSection = new StringBuffer();
    if (isOracle) {
      StringBuffer joinSection = new StringBuffer();
      getOracleTableSection(tables, tableSection, joinSection);
      if (whereSectoionIndex == -1) {
        if (joinSection.length() > 0) {
          // No condition: the join clause goes right after the table section
          statment.insert(tablesSectoionIndex, lineBreak + " WHERE " + joinSection.toString());
        }
      } else {
         if (joinSection.length() > 0) {
           // With a condition, the joins follow it as "<condition> AND <joins>"; either insert
           // happens at or after tablesSectoionIndex, so that index stays valid.
           statment.insert(whereSectoionIndex, lineBreak + " AND " + joinSection.toString());
         }
      }
    } else {
      getDB2TableSection(tables, tableSection);
    }
    // Done last: an earlier insert would shift whereSectoionIndex, and at the same index this text
    // lands in front of an inserted WHERE.
    statment.insert(tablesSectoionIndex, tableSection.toString());
   
    return statment.toString();
  }

  /**
   * Example with base A and B as LEFT_JOIN on "A.X = B.Y": the table section is "A,B" and the join
   * section is "A.X = B.Y(+)".
   */
  private void getOracleTableSection(HashMap tables, StringBuffer tableSection, StringBuffer joinSection) {
    tableSection.append(this.fTables[0].sql);
    boolean addJoin = false;
    for (int i = 1; i < this.fTables.length; i++) {
      if (tables.containsKey(this.fTables[i].name)) {
        tableSection.append(",");
        tableSection.append(this.fTables[i].sql);
        // AND goes only between predicates, never before the first.
        if (addJoin) {
          joinSection.append(" AND ");
        } else {
          addJoin = true;
        }
        String joinSql = this.fTables[i].joinSql;
        switch (this.fTables[i].joinType) {
          case INNER_JOIN:
            //No change
            break;
          case LEFT_JOIN:
            joinSql += "(+)";
            break;
          case RIGHT_JOIN:
            // For "A.X = B.Y", indexOf("=") is 4, giving "A.X " + "(+) " + "= B.Y". The join SQL
            // needs an "=", or substring throws.
            joinSql = joinSql.substring(0, joinSql.indexOf("=")) + "(+) " + joinSql.substring(joinSql.indexOf("="));
            break;
          case FULL_JOIN:
            throw new IllegalStateException("Full outer join not supported for Oracle");
          default:
            throw new IllegalStateException();
        }
        joinSection.append(joinSql);

      } 
    }
  }
  
  /**
   * Example with base A and B as INNER_JOIN on "A.X = B.Y": "A INNER JOIN B ON A.X = B.Y"; tables
   * come in fTables order.
   */
  private void getDB2TableSection(HashMap tables, StringBuffer tableSection) {
    tableSection.append(this.fTables[0].sql);
    for (int i = 1; i < this.fTables.length; i++) {
      if (tables.containsKey(this.fTables[i].name)) {
        switch (this.fTables[i].joinType) {
          case INNER_JOIN:
            tableSection.append(" INNER JOIN ");
            break;
          case LEFT_JOIN:
            tableSection.append(" LEFT OUTER JOIN ");
            break;
          case RIGHT_JOIN:
            tableSection.append(" RIGHT OUTER JOIN ");
            break;
          case FULL_JOIN:
            tableSection.append(" FULL OUTER JOIN ");
            break;
          default:
            throw new IllegalStateException();
        }
        tableSection.append(this.fTables[i].sql);
        tableSection.append(" ON ");
        tableSection.append(this.fTables[i].joinSql);
        
      } 
    }
  }

  /**
   * The tokenizer returns each "~" as its own token, and each one flips inColumn, so "~CPU~" reads
   * CPU as a column and text outside markers is copied as is. An alias is added only in SELECT and
   * only if no literal text appeared. For example, "~CPU~" gives the CPU SQL plus " " and its
   * alias, while "MAX(~CPU~)" gets no alias. The alias comes from the last column seen.
   */
  private void parse(DBContext ctx, StringBuffer sqlStr, String sql, int state, HashMap tables) throws SQLException {
    if (sql == null) {
      return;
    }
    boolean needAlias = state == IN_SELECT;
    boolean inColumn = false;
    String column = null;
    StringTokenizer st = new StringTokenizer(sql.trim(), "~", true);
    while (true) {
      if (!st.hasMoreTokens()) {
        if (needAlias) {
          String alias = getColumnAlias(ctx, column);
          if (alias != null) {
            sqlStr.append(" ");
            sqlStr.append(alias);
          }
        }
        return;
      }
      String token = st.nextToken();
      if ("~".equals(token)) {
        inColumn = !inColumn;
        continue;
      }
      if (inColumn) {
        parseColumn(ctx, sqlStr, token, state, tables);
        column = token;
      } else {
        sqlStr.append(token);
        needAlias = false;
      }
    }
  }
  
  /**
   * Registers every table the column needs before writing anything, so FROM covers columns used
   * only in GROUP BY or ORDER BY.
   */
  private void parseColumn(DBContext ctx, StringBuffer sqlStr, String column, int state, HashMap tables) throws SQLException {
    String[] colTables = getColumnTables(ctx, column);
    for (int i = 0; colTables != null && i < colTables.length; i++) {
      TableDef td = getTabelDef(colTables[i]);
      tables.put(td.name, td);
    }
    if (state == IN_ORDER_BY) {
      String alias = getColumnAlias(ctx, column);
      if (alias != null) {
        sqlStr.append(alias);
        return;
      }
    }
    sqlStr.append(getColumnSql(ctx, column));
  }
    
  private String getColumnSql(DBContext ctx, String column) throws SQLException {
    return getColumn(ctx, column).sql;
  }
  
  private String getColumnAlias(DBContext ctx, String column) throws SQLException {
    return getColumn(ctx, column).alias;
  }
  
  private String[] getColumnTables(DBContext ctx, String column) throws SQLException {
    return getColumn(ctx, column).tables;
  }
  
  /**
   * A column missing from the map is resolved by getColumnDef and stored under the name its def
   * reports.
   */
  private ColumnDef getColumn(DBContext ctx, String column) throws SQLException {
    ColumnDef cd = (ColumnDef) this.fColumns.get(column);
    if (cd == null) {
      cd = getColumnDef(ctx, column);
      this.fColumns.put(cd.column.getName(), cd);
    }
    return cd;
  }
  
  /**
   * Rejects by default; a subclass can override this to build definitions for names not given to
   * the constructor.
   */
  protected ColumnDef getColumnDef(DBContext ctx, String column) throws SQLException {
    throw new IllegalArgumentException("Invalid Column: " + column);
  }

  
  /**
   * Linear search by name; null when no table has that name.
   */
  private TableDef getTabelDef(String table) {
    for (int i = 0; i < this.fTables.length; i++) {
      if (this.fTables[i].name.equals(table)) {
        return this.fTables[i];
      }
    }
    return null;
  }  
}
