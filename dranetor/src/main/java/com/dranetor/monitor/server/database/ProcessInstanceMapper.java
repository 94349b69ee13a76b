/*
 * Maps process-instance query fields to SQL over the instance table, aliased SUB, together with
 * the parent instance, process, model and user tables joined to it. TABLE_DEFS lists those tables
 * with their join conditions. COLUMN_DEFS ties each field to a column or a computed expression and
 * names the table definitions that text reads. A mapper built with a process key and a variables
 * table also gets a table definition for custom variables. Its column lookups try those variables
 * first, loading them on first use and caching them, and fall back to the inherited lookup.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.monitor.server.localapi.workflow.CustomVariablesEx;
import com.dranetor.monitor.server.localapi.workflow.ProcessInstanceEx;
import com.dranetor.monitor.server.localapi.workflow.VariablesEx;

import java.sql.SQLException;

/**
 * Mapping for ProcessInstance table. 
 */
public class ProcessInstanceMapper extends QueryMapper {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor 5724-E46 "
        + "(c) Copyright Example Vendor 1998, 2003.  All rights reserved.  "
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Example Vendor.";

    // Definitions of calculated measures column
    // elapsed duration
    public static final String CALC_ELAPSED_DURATION_ALIAS = "CALC_ED";
    /**
     * Elapsed duration is the time since start while PI_COMPLETE_TIME is null, otherwise
     * completion minus start, so a finished instance stops growing. With start 100 and completion
     * 160 it gives 60; with no completion and $NOW$ at 130 it gives 30.
     */
    public static final String CALC_ELAPSED_DURATION =
        "(CASE WHEN SUB."
            + ProcessInstanceTable.COL_COMPLETION_TIME
            + " IS NULL THEN ("
            + "$NOW$"
            + " - SUB."
            + ProcessInstanceTable.COL_STARTING_TIME
            + ") ELSE (SUB."
            + ProcessInstanceTable.COL_COMPLETION_TIME
            + " - SUB."
            + ProcessInstanceTable.COL_STARTING_TIME
            + ") END)";
    // working duration
    public static final String CALC_WORKING_DURATION_ALIAS = "CALC_WD";
    /**
     * Working duration adds the accumulated value to the running activity count times the time
     * since the last snapshot, so each running activity adds elapsed time in parallel. With
     * PI_ACC_WD 50, two running activities, snapshot 100 and $NOW$ 130 it gives 50 + 2 * 30 = 110;
     * with no running activities it stays at the accumulated value.
     */
    public static final String CALC_WORKING_DURATION =
        "(SUB."
            + ProcessInstanceTable.COL_ACC_WD
            + " + SUB."
            + ProcessInstanceTable.COL_RUNNING_AI_COUNT
            + " * ("
            + "$NOW$"
            + " - SUB."
            + ProcessInstanceTable.COL_SNAPSHOT_TIME
            + ") )";
    // is requirement delayed
    public static final String CALC_IS_DELAYED_ALIAS = "CALC_IS_DELAYED";
    /**
     * Delay flag, 1 or 0: a model whose PM_MAX_ED is 0 is never delayed; otherwise the
     * elapsed-duration expression is compared with PM_MAX_ED. With a limit of 60, an elapsed 60
     * yields 1 because the test is >=, while 59 yields 0. PM_MAX_ED carries no alias, so the model
     * table must be in the FROM clause.
     */
    public static final String CALC_IS_DELAYED =
        "(CASE WHEN "
            + ProcessModelTable.COL_MAXIMUM_ED
            + " = 0  THEN 0  WHEN (CASE WHEN SUB."
            + ProcessInstanceTable.COL_COMPLETION_TIME
            + " IS NULL THEN ("
            + "$NOW$"
            + " - SUB."
            + ProcessInstanceTable.COL_STARTING_TIME
            + ") ELSE (SUB."
            + ProcessInstanceTable.COL_COMPLETION_TIME
            + " - SUB."
            + ProcessInstanceTable.COL_STARTING_TIME
            + ") END) >= "
            + ProcessModelTable.COL_MAXIMUM_ED
            + " THEN 1  ELSE  0  END)";
    // Cost. The cost is a sum of Fixed Cost, Accumulated Cost, and the running cost that is calculated:
    // (SUB.PI_RUNNING_COST * (current time - SUB.PI_SNAPSHOT_TIME))
    // Here SUB.PI_SNAPSHOT_TIME is the time of the last accumulation that happened when running cost
    // has changed.
    public static final String CALC_COST_ALIAS = "CALC_COST";
    /**
     * With fixed cost 10, accumulated cost 5, running cost 2, snapshot 100 and $NOW$ 130, the
     * expression yields 10 + 5 + 2 * 30 = 75.
     */
    public static final String CALC_COST =
        "(SUB."
            + ProcessInstanceTable.COL_FIXED_COST
            + " + SUB."
            + ProcessInstanceTable.COL_ACC_COST
            + " + SUB."
            + ProcessInstanceTable.COL_RUNNING_COST
            + " * ("
            + "$NOW$"
            + " - SUB."
            + ProcessInstanceTable.COL_SNAPSHOT_TIME
            + ") )";

    // List of tables
    static final String[] PROCESS_INSTACE_TABLE = Mappers.PROCESS_INSTACE_TABLE;
    static final String[] PROCESS_TABLE = Mappers.PROCESS_TABLE;
    static final String[] PROCESS_MODEL_TABLE = Mappers.PROCESS_MODEL_TABLE;
    static final String[] EMPLOYEE_TABLE = Mappers.EMPLOYEE_TABLE;
    /**
     * This name matches the CustomVars table definition that the constructor appends, and
     * custom-variable columns list it as the table they read.
     */
    static final String[] CUSTOM_VARIABLES_TABLE = {
        "CustomVars" };
    /**
     * Names both tables the delay flag reads, because that expression uses the model's PM_MAX_ED
     * as well as instance columns.
     */
    static final String[] PROCESS_INSTACE_TABLES = {
        "ProcessModel",
        "ProcessInstance" };
    /**
     * Only the parent name column lists this table, so the PARENT alias is tied to that one field.
     */
    static final String[] PARENT_PROCESS_INSTACE_TABLE = { "ParentProcessInstance" };

    /**
     * Expressions reach the instance table through the SUB alias of the first entry, which has no
     * join condition of its own; each other entry carries the condition that links it to SUB. The
     * parent entry alone passes LEFT_JOIN and aliases the same instance table as PARENT, joining
     * on SUB's parent instance key.
     */
    private static final TableDef[] TABLE_DEFS =
        {
            new TableDef("ProcessInstance",
                ProcessInstanceTable.TABLE_NAME + " SUB "),
            // joined to get parent properties
            new TableDef(
                "ParentProcessInstance",
                ProcessInstanceTable.TABLE_NAME + " PARENT ",
                "SUB." + ProcessInstanceTable.COL_PARENT_PIID + " = PARENT." + ProcessInstanceTable.COL_PIID,
                LEFT_JOIN),
            // joined to get process properties
            new TableDef("Process", "$SCHEMA$.PROCESS", "PT_PID = " + "SUB." + ProcessInstanceTable.COL_PTID),
            new TableDef("ProcessModel", ProcessModelTable.TABLE_NAME,
                ProcessModelTable.COL_PID + " = " + "SUB."
                    + ProcessInstanceTable.COL_PID),
            // joined to get employee properties
            new TableDef("Employee", "$SCHEMA$.USER_DATA", "SUB."
                + ProcessInstanceTable.COL_STARTER + " = " + "USR_UID"), };
    /**
     * Each entry pairs a field with its SQL text, an optional alias and the table definitions that
     * text reads. Computed measures wrap their expression in one more pair of parentheses and
     * carry a CALC_ alias, while plain columns pass null. Process name is the only entry needing
     * the Process table. Starter name is the only one needing Employee, and it builds text shaped
     * like 'Last, First (id)'.
     */
    private static final ColumnDef[] COLUMN_DEFS =
        new ColumnDef[] {
            // properties from tables:
            new ColumnDef(
                ProcessInstance.key,
                "SUB." + ProcessInstanceTable.COL_PIID,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.name,
                "SUB." + ProcessInstanceTable.COL_NAME,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.processModelKey,
                "SUB." + ProcessInstanceTable.COL_PID,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.processName,
                "PT_NAME",
                null,
                Mappers.PROCESS_TABLE),
            new ColumnDef(
                ProcessInstance.processKey,
                "SUB." + ProcessInstanceTable.COL_PTID,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.state,
                "SUB." + ProcessInstanceTable.COL_STATE,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.extState,
                "SUB." + ProcessInstanceTable.COL_EXT_STATE,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstanceEx.contextId,
                "SUB." + ProcessInstanceTable.COL_PI_CONTEXT,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.elapsedDuration,
                "(" + CALC_ELAPSED_DURATION + ")",
                CALC_ELAPSED_DURATION_ALIAS,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.workingDuration,
                "(" + CALC_WORKING_DURATION + ")",
                CALC_WORKING_DURATION_ALIAS,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.isDelayed,
                "(" + CALC_IS_DELAYED + ")",
                CALC_IS_DELAYED_ALIAS,
                PROCESS_INSTACE_TABLES),
            new ColumnDef(
                ProcessInstance.cost,
                "(" + CALC_COST + ")",
                CALC_COST_ALIAS,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.arrivalTime,
                "SUB." + ProcessInstanceTable.COL_ARRIVAL_TIME,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.startingTime,
                "SUB." + ProcessInstanceTable.COL_STARTING_TIME,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.completionTime,
                "SUB." + ProcessInstanceTable.COL_COMPLETION_TIME,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.orgunitName,
                "SUB." + ProcessInstanceTable.COL_ORGUNIT_NAME,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.userName,
                "SUB." + ProcessInstanceTable.COL_USER_NAME,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.description,
                "SUB." + ProcessInstanceTable.COL_DESCRIPTION,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.parentPIKey,
                "SUB." + ProcessInstanceTable.COL_PARENT_PIID,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.parentPIName,
                "PARENT." + ProcessInstanceTable.COL_NAME,
                null,
                PARENT_PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.parentAIKey,
                "SUB." + ProcessInstanceTable.COL_PARENT_AIID,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.topLevelPIKey,
                "SUB." + ProcessInstanceTable.COL_TOP_LVL_PI,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.wfKey,
                "SUB." + ProcessInstanceTable.COL_KEY,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.starterKey,
                "SUB." + ProcessInstanceTable.COL_STARTER,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstanceEx.snapshotTime,
                "SUB." + ProcessInstanceTable.COL_SNAPSHOT_TIME,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstanceEx.accumulatedWD,
                "SUB." + ProcessInstanceTable.COL_ACC_WD,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstanceEx.runningAICount,
                "SUB." + ProcessInstanceTable.COL_RUNNING_AI_COUNT,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstanceEx.accumulatedCost,
                "SUB." + ProcessInstanceTable.COL_ACC_COST,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstanceEx.fixedCost,
                "SUB." + ProcessInstanceTable.COL_FIXED_COST,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstanceEx.runningCost,
                "SUB." + ProcessInstanceTable.COL_RUNNING_COST,
                null,
                Mappers.PROCESS_INSTACE_TABLE),
            new ColumnDef(
                ProcessInstance.starterName,
                "(USR_LAST_NAME || ', ' || "
                    + "USR_FIRST_NAME || ' (' || "
                    + "USR_ID || ')')",
                "CALC_UN",
                EMPLOYEE_TABLE)
            };

    private static final Field[] CUSTOM_MEASURES_FIELDS = {
        VariablesEx.custom_index,
        VariablesEx.type };
    /**
     * The condition has two positional parameters, process key first and variable name second, and
     * they must be bound in that order.
     */
    private static final String CUSTOM_MEASURES_CONDITION =
        VariablesEx.processKey + " = ? " + " AND " + VariablesEx.name + " = ? ";
    private static final Query cCustomMeasuresQuery =
        new Query(CUSTOM_MEASURES_FIELDS, CUSTOM_MEASURES_CONDITION);

    /**
     * Null in the generic mapper; together with fCustomVarsTableName it decides whether
     * custom-variable lookups run at all.
     */
    private String fProcessKey;
    private TableDef[] fTableDef;
    private String fCustomVarsTableName;
    /**
     * Loaded on the first custom lookup and reused afterwards, even when a later call passes a
     * different process key or table name.
     */
    private CustomVariablesEx fCustomVariablesEx;

    // Index of CustomVariables table
    private static final int CUSTOM_TABLE_INDEX = TABLE_DEFS.length;

    /**
     * Prepare Mapper for generic queries (no custom variables).
     */
    public ProcessInstanceMapper() {
        // Passing two nulls still appends a CustomVars table definition, with a null table name;
        // custom lookups then return null at once, so only the base columns resolve.
        this(null, null);
    }

    /**
     * Include custom variables into mapper.
     * @param processKey key of process for which we need to generate
     * @param varsTableName name of variables table needed for this process
     */
    public ProcessInstanceMapper(String processKey, String varsTableName) {
        // The base definitions go to the superclass first and are replaced just below by the
        // extended array.
        super(TABLE_DEFS, COLUMN_DEFS);
        // One slot longer than TABLE_DEFS, so with the five base entries the custom entry lands at
        // index 5. It joins variable rows whose CVD_OWNER_ID equals the instance's PI_PIID.
        fTableDef = new TableDef[TABLE_DEFS.length + 1];
        // Copy the base table definitions
        System.arraycopy(TABLE_DEFS, 0, fTableDef, 0, TABLE_DEFS.length);
        // Add "dummy" table for the custom variables
        fTableDef[CUSTOM_TABLE_INDEX] =
            new TableDef(
                "CustomVars",
                varsTableName,
                "SUB." + ProcessInstanceTable.COL_PIID + " = " + "CVD_OWNER_ID");
        // Set new table definitions
        setTableDefs(fTableDef);

        // Both values are kept for getColumnDef, which needs the key to load the variables and the
        // table name to qualify their columns.
        fCustomVarsTableName = varsTableName;
        fProcessKey = processKey;
    }

    /**
     * Gets a column definition with given outline. First tries letting the custom variables have a shot at it because
     * presumably when called with this class we did need custom variables. If that fails try the regular look up.
     * @param ctx database context
     * @return a column definition with given outline.
     * @exception SQLException on error accessing field.
     */
    protected ColumnDef getColumnDef(DBContext ctx, String column) throws SQLException {
        // Custom variables are tried first, so a custom column whose name matches a standard field
        // takes precedence over it; a null result falls through to the inherited definitions.
        ColumnDef columnDef = getColumnDef(ctx, fProcessKey, column, fCustomVarsTableName);
        if (columnDef == null) {
            columnDef = super.getColumnDef(ctx, column);
        }
        return columnDef;
    }

    /**
     * Get a column definition for a CustomVariable field of a ProcessInstance.
     * @param ctx database context
     * @param processKey key of process for whose instances the custom measures are defined
     * @param varName name of custom variable to get
     * @param varsTableName name of table
     * @return a column definition that is for a CustomVariable field of a ProcessInstance, or <code>null</code> if
     * there is no such field.
     * @exception SQLException on error accessing field.
     */
    public ColumnDef getColumnDef(DBContext ctx, String processKey, String varName, String varsTableName)
        throws SQLException {
        // Either null means the mapper was built without custom variables, so nothing is loaded
        // and the caller falls back to the base columns.
        if ((processKey == null) || (varsTableName == null))
            return null; // The new fields are not supported for this mapper.

        // Creation goes through ctx, and the ProcessId is built with a null second component.
        if (fCustomVariablesEx == null) { // First time? Get those fields for given process key.
            fCustomVariablesEx =
                CustomVariablesEx.create(ctx, new ProcessId(processKey, null), varsTableName);
        }
        // A missing table, or a name that is not one of its columns, yields null rather than an
        // error, which lets the caller try the base mapping.
        Table table = fCustomVariablesEx.getTable();
        if (table == null)
            return null;

        DBColumn column = table.getColumn(varName);
        if (column == null)
            return null;
        Field columnField = fCustomVariablesEx.getFieldByName(varName);
        // The column is qualified by the table name itself, matching the CustomVars definition,
        // which gives no alias: table T and SQL name C give T.C.
        String columnSql = varsTableName + "." + column.getSqlName();

        // No alias is given, and the field lists only CustomVars as the table it reads, tying it
        // to the definition at CUSTOM_TABLE_INDEX.
        return new ColumnDef(columnField, columnSql, null, CUSTOM_VARIABLES_TABLE);
    }

}
