/*
 * Holds the fixed mapping from monitor view names, such as "monitor.EmployeeView", to the
 * QueryMapper that turns each view's API column ids into SQL. Each mapper is built from TableDef
 * entries and ColumnDef entries. A TableDef gives a logical table name, a schema-qualified SQL
 * table with optional alias, and an optional join condition and LEFT_JOIN flag. A ColumnDef gives
 * an API column id, its SQL expression, an alias that is set only for computed expressions, and
 * the logical table names it draws on. The static initializer fills the lookup map once every
 * mapper field exists. getMapper resolves a view name, and for the process-instance view with an
 * instance id it builds a fresh ProcessInstanceMapper bound to that process's variables table.
 */
package com.dranetor.monitor.server.database;

import com.dranetor.monitor.api.ElementNotFoundException;
import com.dranetor.monitor.api.admin.Configuration;
import com.dranetor.monitor.api.workflow.Activity;
import com.dranetor.monitor.api.workflow.ActivityInstance;
import com.dranetor.monitor.api.workflow.Employee;
import com.dranetor.monitor.api.workflow.Notification;
import com.dranetor.monitor.api.workflow.OrgUnit;
import com.dranetor.monitor.api.workflow.Organization;
import com.dranetor.monitor.api.workflow.Process;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessModel;
import com.dranetor.monitor.api.workflow.WorkItem;
import com.dranetor.monitor.server.localapi.workflow.ActivityEx;
import com.dranetor.monitor.server.localapi.workflow.ActivityInstanceEx;
import com.dranetor.monitor.server.localapi.workflow.EmployeeEx;
import com.dranetor.monitor.server.localapi.workflow.ProcessDataEx;
import com.dranetor.monitor.server.localapi.workflow.ProcessEx;
import com.dranetor.monitor.server.localapi.workflow.ProcessModelEx;
import com.dranetor.monitor.server.localapi.workflow.VariablesEx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * These classes and methods maps the API IDs to the underline DB tables.
 */

public class Mappers
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5724-E46 (c) Copyright Example Corp. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Each array below holds logical table names, spelled exactly as the first argument of a
     * TableDef, for a ColumnDef to draw on; a one-name array serves a column read straight from
     * that table.
     */
    static final String[] EMPLOYEE_TABLE = {"Employee"};
    /**
     * Lists both names because the ParentEmployee join condition uses OU_MANAGER_UID, a column of
     * the OrgUnit table, so the manager's id cannot be reached without the org unit.
     */
    static final String[] EMPLOYEE_MANGER_TABLE = {"ParentEmployee", "OrgUnit"};
    static final String[] ORGUNIT_TABLE = {"OrgUnit"};
    static final String[] ORGANIZATION_TABLE = {"Organization"};
    static final String[] ORGUNIT_PARENT_TABLE = {"ParentOrgUnit"};
    static final String[] PROCESS_TABLE = {"Process"};
    /**
     * Lists ProcessModel as well because the ParentProcess join condition is written against
     * PM_PTID from the process model table.
     */
    static final String[] PARENT_PROCESS_TABLE = {"ParentProcess", "ProcessModel"};
    static final String[] PROCESS_MODEL_TABLE = {"ProcessModel"};
    static final String[] ACTIVITY_TABLE = {"Activity"};
    static final String[] VARIABLES_TABLE = {"Variables"};
    /**
     * The computed activity key concatenates PM_NAME from the process model with AT_AID from the
     * activity, so both tables must be named.
     */
    static final String[] ACTIVITY_PMODEL_TABLES = {"ProcessModel", "Activity"};
    static final String[] NOTIFICATION_TABLE = {"Notification"};
    /**
     * This name and the two after it start in lower case; they must keep matching the TableDef
     * names in AI_TABLE_DEFS and WI_TABLE_DEFS character for character.
     */
    static final String[] AI_TABLE = {"activityInstance"};
    static final String[] WI_TABLE = {"workItem"};
    static final String[] SUB_PROCESS_INSTACE_TABLE = {"subProcessInstance"};
    /**
     * Used by the delay flag, whose expression reads AT_MAX_ED from the activity table and the
     * arrival and completion times from the activity-instance table.
     */
    static final String[] ALL_ACTIVITY_TABLES = {"Activity", "activityInstance"};
    /**
     * In AI_TABLE_DEFS this logical name is the process instance aliased Parent, so columns tagged
     * with it describe the instance that owns the activity instance, not its sub-process.
     */
    static final String[] PROCESS_INSTACE_TABLE = {"ProcessInstance"};
    static final String[] PROCESS_DATA_TABLE = {"ProcessData"};
    static final String[] CONFIG_TABLE = {"Configuration"};

    /**
     * The $SCHEMA$ prefix is kept as literal text here, as in every table string in this class;
     * nothing in this class replaces it.
     */
    public static final String CONFIG_TABLE_NAME = "$SCHEMA$.CONFIG_DATA";
    public static final String COL_CONFIG_ID = "CONFIG_ID";
    public static final String COL_CONFIG_NAME = "CONFIG_NAME";
    public static final String COL_CONFIG_USER = "CONFIG_USER";
    public static final String COL_CONFIG_TYPE = "CONFIG_TYPE";
    public static final String COL_CONFIG_VALUES = "CONFIG_VALUES";

    /**
     * These names are public for use outside this class; ORGUINT_COLUMN_DEFS spells
     * ORG_DEF_CURRENCY and ORG_CRNCY_LOCALE as literals rather than through them, so a rename must
     * be made in both places.
     */
    public static final String ORGNAIZATION_TABLE_NAME = "$SCHEMA$.ORGANIZATION";
    public static final String ORGNAIZATION_COL_OUID = "ORG_OUID";
    public static final String ORGNAIZATION_COL_DEF_CURRENCY = "ORG_DEF_CURRENCY";
    public static final String ORGNAIZATION_COL_DEF_CURRENCY_LOCALE = "ORG_CRNCY_LOCALE";

    public static final String VARIABLES_TABLE_NAME = "$SCHEMA$.VARIABLES";

    /**
     * VARIABLES_COLUMN_DEFS writes these column names as literals, so changing a constant here
     * does not change what the variables mapper selects.
     */
    public static final String COL_VAR_ID = "VAR_VAR_ID";
    public static final String COL_OWNER_ID = "VAR_OWNER_ID";
    public static final String COL_NAME = "VAR_NAME";
    public static final String COL_DISPNAME = "VAR_DISPLAY_NAME";
    public static final String COL_HAS_INDEX = "VAR_HAS_INDEX";
    public static final String COL_TYPE = "VAR_TYPE";
    public static final String COL_DEF_VALUE = "VAR_DEF_VALUE";
    public static final String COL_CUSTOM_INDEX = "VAR_CUSTOM_INDEX";


    /**
     * Raw map from view name to QueryMapper, filled only by init; entries are shared by all
     * callers, so a mapper taken from it must not be altered.
     */
    private static HashMap cMappers;

    /*
     * Get the QueryMapper associated with the given view name.
     */
    static QueryMapper getMapper(String className) {
    	// Returns null for a name that init did not register; the cast is needed because the map
    	// is raw.
    	return (QueryMapper)cMappers.get(className);
    }

    /*
     * Get a QueryMapper instance given the API ID argument.
     * @param ctx  server runtime context.
     * @param apiId the API ID to map to a DB mapper.
     * @param instanceId the optional unique instance id where the  API ID should be restricted. Most APIs ignores this
     * argument.
     *
     */
    static QueryMapper getMapper(DBContext ctx, String apiId, String instanceId)
        throws SQLException
    {
        // The plain lookup runs first so that an unknown view is rejected before any database work
        // happens.
        QueryMapper mapper = getMapper(apiId);

	    if (mapper == null)
	    {
		// An unchecked exception, not SQLException, so callers that only handle SQLException will
		// not catch a misspelled view name.
		throw new IllegalArgumentException("Unknown view name: " + apiId);
	    }

    	// Only the mapper registered for "monitor.ProcessInstanceView" is a ProcessInstanceMapper,
    	// so every other view ignores instanceId; a null instanceId keeps the shared default
    	// PI_MAPPER.
    	if ((instanceId != null) && (mapper instanceof ProcessInstanceMapper))
	    {
    		// The instance id is passed on as the process key, and a new mapper is built on every
    		// call rather than cached.
    		mapper = getProcessInstanceMapper(ctx, instanceId);
	    }

	    // Either the shared mapper from the map or the freshly built process-instance mapper;
	    // never null, since the null case threw above.
	    return mapper;
    }

    /*
     * Internal method: create a PI mapper for the given DBContext and
     * process key. Falls back to the default PI mapper when the process
     * is not found.
     *
     * @param ctx  server runtime context.
     * @param processKey key of the process whose variables table is used.
     *
     */
    static ProcessInstanceMapper getProcessInstanceMapper(DBContext ctx, String processKey)
        throws SQLException 
    {
        Connection cn = null;
        try
        {
            // Opened before the lookup and closed in the finally block on every path, including
            // the early returns.
            cn = ctx.getConnection();
            // The ProcessId is built with only the key and a null second part, and the returned
            // SQL name of the process's variables table becomes part of the new mapper.
            String varTableName = ProcessEx.getProcessVarsTableNameSqlName(ctx,
                new ProcessId(processKey, null));
            return new ProcessInstanceMapper(processKey, varTableName);
        } catch (ElementNotFoundException e)
        {
            e.printStackTrace();
            // When the process key is unknown the caller still gets a usable mapper: a new default
            // ProcessInstanceMapper without a variables table, rather than an exception. Any other
            // exception from the lookup propagates.
            return new ProcessInstanceMapper();
        } finally
        {
            if (cn != null)
                try
                {
                    // A failure to close is only printed, so it never hides the mapper being
                    // returned or an exception already in flight.
                    cn.close();
                } catch (SQLException e1)
                {
                    e1.printStackTrace();
                }
        }
    }


    ///////////////////////////////////////////////////////////
    //// INTERNAL DEFINITIONS
    ///////////////////////////////////////////////////////////

    private static final ProcessInstanceMapper PI_MAPPER = new ProcessInstanceMapper();

    /**
     * The org unit is aliased SUB and joined to itself as HEAD through SUB.OU_HEAD_OUID. Its
     * manager comes from USER_DATA through SUB.OU_MANAGER_UID, and the organization row is matched
     * on SUB.OU_OUID = ORG_OUID. The two self and user joins carry QueryMapper.LEFT_JOIN while the
     * organization join does not.
     */
    private static final QueryMapper.TableDef[] ORGUINT_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("OrgUnit", "$SCHEMA$.ORG_UNIT SUB "),
        new QueryMapper.TableDef("ParentOrgUnit", "$SCHEMA$.ORG_UNIT HEAD ", "SUB.OU_HEAD_OUID = HEAD.OU_OUID",
		                         QueryMapper.LEFT_JOIN),
        new QueryMapper.TableDef("Employee", "$SCHEMA$.USER_DATA", "SUB.OU_MANAGER_UID = USR_UID",
		                         QueryMapper.LEFT_JOIN),
        new QueryMapper.TableDef("Organization", "$SCHEMA$.ORGANIZATION", "SUB.OU_OUID = ORG_OUID")
    };

    /**
     * USER_DATA appears only once in this mapper, so the manager name can use unqualified USR_
     * columns. Its expression yields "last, first (id)"; for example last name X, first name Y and
     * id 7 give "X, Y (7)".
     */
    private static final QueryMapper.ColumnDef[] ORGUINT_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(OrgUnit.key, "SUB.OU_OUID", null, Mappers.ORGUNIT_TABLE),
        new QueryMapper.ColumnDef(OrgUnit.name, "SUB.OU_NAME", null, Mappers.ORGUNIT_TABLE),
        new QueryMapper.ColumnDef(OrgUnit.parentKey, "SUB.OU_HEAD_OUID", null, Mappers.ORGUNIT_TABLE),
        new QueryMapper.ColumnDef(OrgUnit.parentName, "HEAD.OU_NAME", null, Mappers.ORGUNIT_PARENT_TABLE),
        new QueryMapper.ColumnDef(OrgUnit.managerKey, "SUB.OU_MANAGER_UID", null, Mappers.ORGUNIT_TABLE),
        new QueryMapper.ColumnDef(OrgUnit.managerName, 
                                  "(USR_LAST_NAME || ', ' || USR_FIRST_NAME || ' (' || USR_ID || ')')", Mappers.CALC_USER_NAME_ALIAS,
                                  Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Organization.defaultCurrency, "ORG_DEF_CURRENCY", null, Mappers.ORGANIZATION_TABLE),
        new QueryMapper.ColumnDef(Organization.defaultCurrencyLocale, "ORG_CRNCY_LOCALE", null, Mappers.ORGANIZATION_TABLE)
    };

    /**
     * Registered under both the OrgUnit and Organization view names, so the currency columns are
     * reachable from either view.
     */
    private static final QueryMapper ORGUINT_MAPPER = new QueryMapper(ORGUINT_TABLE_DEFS, ORGUINT_COLUMN_DEFS);

    /**
     * ORGUINT_COLUMN_DEFS reads this alias through Mappers.CALC_USER_NAME_ALIAS before this
     * declaration. That works because it is a constant variable set from a literal, which the
     * compiler inlines. If the initializer were made non-constant, that earlier column would get
     * null.
     */
    private static final String CALC_USER_NAME_ALIAS = "CALC_UN";
    private static final String CALC_USER_NAME = "(SUB.USR_LAST_NAME || ', ' || SUB.USR_FIRST_NAME || ' (' || SUB.USR_ID || ')')";

    /**
     * USER_DATA is joined twice here: as SUB for the employee and as Manager for the manager of
     * the employee's org unit, reached through OU_MANAGER_UID. That is why every employee column
     * is qualified with SUB.
     */
    private static final QueryMapper.TableDef[] EMPLOYEE_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("Employee", "$SCHEMA$.USER_DATA SUB "),
        new QueryMapper.TableDef("OrgUnit", "$SCHEMA$.ORG_UNIT", "OU_OUID = SUB.USR_OUID"),
        new QueryMapper.TableDef("ParentEmployee", "$SCHEMA$.USER_DATA Manager ",
            "OU_MANAGER_UID = Manager.USR_UID", QueryMapper.LEFT_JOIN)
    };

    /**
     * employeeManagerId is the USR_ID of the org unit's manager, not a direct per-employee manager
     * column; orgUnitName comes from the OrgUnit join on SUB.USR_OUID.
     */
    private static final QueryMapper.ColumnDef[] EMPLOYEE_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(Employee.key, "SUB.USR_UID", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.name, "(SUB.USR_LAST_NAME || ', ' || SUB.USR_FIRST_NAME || ' (' || SUB.USR_ID || ')')",
                                  Mappers.CALC_USER_NAME_ALIAS, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.employeeId, "SUB.USR_ID", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.firstName, "SUB.USR_FIRST_NAME", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.lastName, "SUB.USR_LAST_NAME", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.jobTitle, "SUB.USR_JOB_TITLE", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.phone, "SUB.USR_PHONE", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.email, "SUB.USR_EMAIL", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.runningCost, "SUB.USR_RUNNING_COST", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.fixedCost, "SUB.USR_FIXED_COST", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.isUnknown, "SUB.USR_IS_UNKNOWN", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(Employee.orgUnitKey, "SUB.USR_OUID", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(EmployeeEx.employeeManagerId, "Manager.USR_ID", null, Mappers.EMPLOYEE_MANGER_TABLE),
        new QueryMapper.ColumnDef(Employee.orgUnitName, "OU_NAME", null, Mappers.ORGUNIT_TABLE)
    };

    /**
     * Served for "monitor.EmployeeView".
     */
    private static final QueryMapper EMPLOYEE_MAPPER = new QueryMapper(EMPLOYEE_TABLE_DEFS, EMPLOYEE_COLUMN_DEFS);

    /**
     * Process is a single table with no joins, so each column reads PROCESS directly.
     */
    private static final QueryMapper.TableDef[] PROCESS_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("Process", "$SCHEMA$.PROCESS")
    };

    private static final QueryMapper.ColumnDef[] PROCESS_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(Process.key, "PT_PID", null, Mappers.PROCESS_TABLE),
        new QueryMapper.ColumnDef(Process.name, "PT_NAME", null, Mappers.PROCESS_TABLE),
        new QueryMapper.ColumnDef(Process.autoDeletePeriod, "PT_AUTO_DEL_PERIOD", null, Mappers.PROCESS_TABLE),
        new QueryMapper.ColumnDef(Process.varsTableName, "PT_VARS_TABLE", null, Mappers.PROCESS_TABLE),
        new QueryMapper.ColumnDef(Process.processType, "PT_TYPE", null, Mappers.PROCESS_TABLE)
    };

    private static final QueryMapper PROCESS_MAPPER = new QueryMapper(PROCESS_TABLE_DEFS, PROCESS_COLUMN_DEFS);

    /**
     * Each process model links to its process through PM_PTID = PT_PID; only processName depends
     * on that join.
     */
    private static final QueryMapper.TableDef[] PROCESS_MODEL_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("ProcessModel", "$SCHEMA$.PROCESS_MODEL"),
        new QueryMapper.TableDef("Process", "$SCHEMA$.PROCESS", "PM_PTID = PT_PID")
    };

    /**
     * Alias for the computed activity key: the model name followed by the activity id cast to
     * character text, where the cast comes from the $TYPECAST$ placeholder. Activity and
     * activity-instance keys use the same expression, so they line up.
     */
    private static final String CALC_MODEL_KEY_ALIAS = "CALC_KEY";

    private static final QueryMapper.ColumnDef[] PROCESS_MODEL_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(ProcessModel.key, "PM_PID", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.name, "PM_NAME", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.processKey, "PM_PTID", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.processName, "PT_NAME", null, Mappers.PROCESS_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.wfKey, "PM_KEY", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.validFrom, "PM_VALID_FROM", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.isBlock, "PM_IS_BLOCK", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.maximumElapsedDuration, "PM_MAX_ED", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.estimatedElapsedDuration, "PM_EST_ED", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.estimatedWorkingDuration, "PM_EST_WD", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModel.estimatedCost, "PM_EST_COST", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModelEx.timeNotificationsExist, "PM_T_NOTIFY_EXIST", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModelEx.model, "PM_MODEL", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ProcessModelEx.lastUpdate, "PM_LAST_UPDATED", null, Mappers.PROCESS_MODEL_TABLE)
    };

    /**
     * Served for "monitor.ProcessModelView".
     */
    private static final QueryMapper PROCESS_MODEL_MAPPER = new QueryMapper(PROCESS_MODEL_TABLE_DEFS,
                                                                            PROCESS_MODEL_COLUMN_DEFS);

    /**
     * PROCESS is joined twice: as PARENT_PROCESS through the model's PM_PTID, and as SUB_PROCESS
     * through AT_SUB_PROC_PID. SUB_PROCESS.PT_NAME therefore names the sub-process, not the
     * process owning the model.
     */
    private static final QueryMapper.TableDef[] ACTIVITY_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("Activity", "$SCHEMA$.ACTIVITY"),
        new QueryMapper.TableDef("ProcessModel", "$SCHEMA$.PROCESS_MODEL", "AT_PID = PM_PID"),
        new QueryMapper.TableDef("ParentProcess", "$SCHEMA$.PROCESS PARENT_PROCESS ", "PM_PTID = PARENT_PROCESS.PT_PID"),
        new QueryMapper.TableDef("Process", "$SCHEMA$.PROCESS SUB_PROCESS ", "AT_SUB_PROC_PID = SUB_PROCESS.PT_PID",
            QueryMapper.LEFT_JOIN)
    };

    /**
     * In this mapper the logical name "Process" stands for the SUB_PROCESS alias, so
     * subProcessName is tagged PROCESS_TABLE, while parentProcessType reads PARENT_PROCESS through
     * the two-name PARENT_PROCESS_TABLE.
     */
    private static final QueryMapper.ColumnDef[] ACTIVITY_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(ActivityEx.activityId, "AT_AID", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.key, "(PM_NAME || $TYPECAST$CHAR(AT_AID))", Mappers.CALC_MODEL_KEY_ALIAS,
                                  Mappers.ACTIVITY_PMODEL_TABLES),
        new QueryMapper.ColumnDef(Activity.name, "AT_NAME", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.processModelKey, "AT_PID", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.processModelName, "PM_NAME", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(Activity.wfKey, "AT_KEY", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.subProcessKey, "AT_SUB_PROC_PID", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.subProcessName, "SUB_PROCESS.PT_NAME", null, Mappers.PROCESS_TABLE),
        new QueryMapper.ColumnDef(Activity.maximumElapsedDuration, "AT_MAX_ED", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.estimatedElapsedDuration, "AT_EST_ED", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.estimatedWorkingDuration, "AT_EST_WD", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.estimatedCost, "AT_EST_COST", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(Activity.activityType, "AT_TYPE", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(ActivityEx.parentProcessType, "PARENT_PROCESS.PT_TYPE", null,
                                  Mappers.PARENT_PROCESS_TABLE)
    };

    /**
     * Served for "monitor.ActivityView".
     */
    private static final QueryMapper ACTIVITY_MAPPER = new QueryMapper(ACTIVITY_TABLE_DEFS, ACTIVITY_COLUMN_DEFS);

    /**
     * A variable's owner id is a process id, so the join PT_PID = VAR_OWNER_ID supplies the owning
     * process's name.
     */
    private static final QueryMapper.TableDef[] VARIABLES_TABLE_DEFS = new QueryMapper.TableDef[]{
        new QueryMapper.TableDef("Variables", "$SCHEMA$.VARIABLES"),
        new QueryMapper.TableDef("Process", "$SCHEMA$.PROCESS", "PT_PID = VAR_OWNER_ID")
    };


    private static final QueryMapper.ColumnDef[] VARIABLES_COLUMN_DEFS = new QueryMapper.ColumnDef[]{
        new QueryMapper.ColumnDef(VariablesEx.key, "VAR_VAR_ID", null, Mappers.VARIABLES_TABLE),
        new QueryMapper.ColumnDef(VariablesEx.name, "VAR_NAME", null, Mappers.VARIABLES_TABLE),
        new QueryMapper.ColumnDef(VariablesEx.processKey, "VAR_OWNER_ID", null, Mappers.VARIABLES_TABLE),
    new QueryMapper.ColumnDef(VariablesEx.processName, "PT_NAME", null, Mappers.PROCESS_TABLE),
    new QueryMapper.ColumnDef(VariablesEx.displayName, "VAR_DISPLAY_NAME", null, Mappers.VARIABLES_TABLE),
    new QueryMapper.ColumnDef(VariablesEx.type, "VAR_TYPE", null, Mappers.VARIABLES_TABLE),
    new QueryMapper.ColumnDef(VariablesEx.custom_index, "VAR_CUSTOM_INDEX", null, Mappers.VARIABLES_TABLE),
    new QueryMapper.ColumnDef(VariablesEx.defaultValue, "VAR_DEF_VALUE", null, Mappers.VARIABLES_TABLE),
    new QueryMapper.ColumnDef(VariablesEx.hasIndex, "VAR_HAS_INDEX", null, Mappers.VARIABLES_TABLE)
    };

    /**
     * Served for "monitor.VariablesView".
     */
    private static final QueryMapper VARIABLES_MAPPER = new QueryMapper(VARIABLES_TABLE_DEFS, VARIABLES_COLUMN_DEFS);

    /**
     * The activity is matched on both AI_ACTIVITY_AID and AI_ACTIVITY_PID, since an activity row
     * is identified by its id within a process model. PROCESS_INST is joined twice: as Parent
     * through AI_PARENT_PIID, and as SUB for an instance whose PI_PARENT_AIID is this activity
     * instance. The SUB join is flagged LEFT_JOIN.
     */
    private static final QueryMapper.TableDef[] AI_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("activityInstance", "$SCHEMA$.ACTIVITY_INST"),
        new QueryMapper.TableDef("ProcessInstance", "$SCHEMA$.PROCESS_INST Parent ",
            "AI_PARENT_PIID = Parent.PI_PIID"),
        new QueryMapper.TableDef("subProcessInstance", "$SCHEMA$.PROCESS_INST SUB ",
            "AI_AIID = SUB.PI_PARENT_AIID", QueryMapper.LEFT_JOIN),
        new QueryMapper.TableDef("ProcessModel", "$SCHEMA$.PROCESS_MODEL", "AI_ACTIVITY_PID = PM_PID"),
        new QueryMapper.TableDef("Activity", "$SCHEMA$.ACTIVITY",
            "AI_ACTIVITY_AID = AT_AID AND AI_ACTIVITY_PID = AT_PID")
    };

    /**
     * Elapsed duration is AI_COMPLETE_TIME - AI_ARRIVAL_TIME once complete, else $NOW$ -
     * AI_ARRIVAL_TIME. For example, arrival 100 and now 160 give 60 while open, and completion 130
     * gives 30.
     */
    private static final String CALC_ELAPSED_DURATION_ALIAS = "CALC_ED";

    /**
     * Working duration is the accumulated AI_ACC_WD, plus $NOW$ - AI_RUNNING_TIME while running.
     * For example, ACC_WD 20, running since 150 and now 160 give 30; a null running time gives
     * just 20.
     */
    private static final String CALC_WORKING_DURATION_ALIAS = "CALC_WD";

    /**
     * The delay flag is 0 when AT_MAX_ED is 0, 0 when AT_MAX_ED exceeds the elapsed duration, and
     * 1 otherwise. With a maximum of 50, elapsed 40 gives 0 while elapsed 50 or 60 gives 1,
     * because equality counts as delayed.
     */
    private static final String CALC_IS_DELAYED_ALIAS = "CALC_IS_DELAYED";

    /**
     * When AI_RUNNING_TIME is null the cost is AI_ACC_COST alone. Otherwise it is AI_FIXED_COST +
     * AI_ACC_COST + AI_RUNNING_COST * ($NOW$ - AI_RUNNING_TIME). For example, fixed 5, accumulated
     * 10, rate 2 and running 10 time units give 35.
     */
    private static final String CALC_COST_ALIAS = "CALC_COST";

    /**
     * The four computed expressions here are repeated word for word in WI_COLUMN_DEFS, so a change
     * to one must be copied to the other. The sub-process columns read the SUB alias, and
     * piCompletionTime reads the Parent alias.
     */
    private static final QueryMapper.ColumnDef[] AI_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(ActivityInstance.key, "AI_AIID", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.name, "AI_INSTANCE_NAME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.activityKey,
                                  "(PM_NAME || $TYPECAST$CHAR(AT_AID))", Mappers.CALC_MODEL_KEY_ALIAS, Mappers.ACTIVITY_PMODEL_TABLES),
        new QueryMapper.ColumnDef(ActivityInstance.activityType, "AT_TYPE", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.activityName, "AT_NAME", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.activityWfKey, "AT_KEY", null, Mappers.ACTIVITY_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.processInstanceKey, "AI_PARENT_PIID", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.processInstanceName, "Parent.PI_NAME", null, Mappers.PROCESS_INSTACE_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.processModelKey, "AI_ACTIVITY_PID", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.processModelName, "PM_NAME", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.processKey, "PM_PTID", null, Mappers.PROCESS_MODEL_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.state, "AI_STATE", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.elapsedDuration,
                                  "(CASE WHEN AI_COMPLETE_TIME IS NULL THEN ($NOW$ - AI_ARRIVAL_TIME) ELSE (AI_COMPLETE_TIME - AI_ARRIVAL_TIME) END)", Mappers.CALC_ELAPSED_DURATION_ALIAS,
                                  Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.workingDuration,
                                  "(CASE WHEN AI_RUNNING_TIME IS NULL THEN AI_ACC_WD ELSE AI_ACC_WD + ($NOW$ - AI_RUNNING_TIME) END)",
                                  Mappers.CALC_WORKING_DURATION_ALIAS, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.isDelayed,
                                  "(CASE WHEN AT_MAX_ED = 0 " +
				                          " THEN 0 " +
				                          " WHEN AT_MAX_ED > (CASE WHEN AI_COMPLETE_TIME IS NULL THEN ($NOW$ - AI_ARRIVAL_TIME) ELSE (AI_COMPLETE_TIME - AI_ARRIVAL_TIME) END) THEN 0 " +
				                          " ELSE  1 " +
				                          " END)", Mappers.CALC_IS_DELAYED_ALIAS, Mappers.ALL_ACTIVITY_TABLES),
        new QueryMapper.ColumnDef(ActivityInstance.cost,
                                  "(CASE WHEN AI_RUNNING_TIME IS NULL THEN AI_ACC_COST ELSE AI_FIXED_COST + AI_ACC_COST + AI_RUNNING_COST * ($NOW$ - AI_RUNNING_TIME) END)", Mappers.CALC_COST_ALIAS, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.arrivalTime, "AI_ARRIVAL_TIME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.startingTime, "AI_STARTING_TIME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.runningTime, "AI_RUNNING_TIME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.completionTime, "AI_COMPLETE_TIME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.runningEmployeeKey, "AI_RUNNING_UID", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.runningEmployeeName, "AI_RUNNING_USER", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.wfKey, "AI_KEY", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.iterateCount, "AI_ITERATE_COUNT", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.activityId, "AI_ACTIVITY_AID", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.fixedCost, "AI_FIXED_COST", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.runningCost, "AI_RUNNING_COST", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.accumulatedCost, "AI_ACC_COST", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.responsible, "AI_RESPONSIBLE", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.isBundle, "AI_IS_BUNDLE", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstanceEx.accumulatedWD, "AI_ACC_WD", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.subProcessInstanceKey, " SUB.PI_PIID", null,
            Mappers.SUB_PROCESS_INSTACE_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.subProcessInstanceName, " SUB.PI_NAME", null,
            Mappers.SUB_PROCESS_INSTACE_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.subProcessStartingTime, " SUB.PI_START_TIME", null,
            Mappers.SUB_PROCESS_INSTACE_TABLE),
        new QueryMapper.ColumnDef(ActivityInstance.piCompletionTime, "Parent.PI_COMPLETE_TIME", null, Mappers.PROCESS_INSTACE_TABLE)
    };

    /**
     * Served for "monitor.ActivityInstanceView".
     */
    private static final QueryMapper AI_MAPPER = new QueryMapper(AI_TABLE_DEFS, AI_COLUMN_DEFS);

    /**
     * Work items reach activity-instance columns through WI_AIID, employee columns through
     * WI_UID and activity columns through the activity instance.
     */
    private static final QueryMapper.TableDef[] WI_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("workItem", "$SCHEMA$.WORK_ITEM"),
        new QueryMapper.TableDef("activityInstance", "$SCHEMA$.ACTIVITY_INST", "WI_AIID = AI_AIID"),
        new QueryMapper.TableDef("Employee", "$SCHEMA$.USER_DATA", "WI_UID = USR_UID"),
        new QueryMapper.TableDef("Activity", "$SCHEMA$.ACTIVITY",
            "AI_ACTIVITY_AID = AT_AID AND AI_ACTIVITY_PID = AT_PID")
    };

    /**
     * The employee columns are unqualified because USER_DATA appears once in WI_TABLE_DEFS. piKey
     * is the activity instance's parent process instance, reached through the activityInstance
     * join.
     */
    private static final QueryMapper.ColumnDef[] WI_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(WorkItem.wfKey, "WI_KEY", null, Mappers.WI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiKey, "WI_AIID", null, Mappers.WI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiName, "AI_INSTANCE_NAME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiState, "AI_STATE", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.piKey, "AI_PARENT_PIID", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeeKey, "WI_UID", null, Mappers.WI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeeName, 
                                  "(USR_LAST_NAME || ', ' || USR_FIRST_NAME || ' (' || USR_ID || ')')", Mappers.CALC_USER_NAME_ALIAS,
                                  Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.state, "WI_STATE", null, Mappers.WI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.creationTime, "WI_CREATION_TIME", null, Mappers.WI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeeId, "USR_ID", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeeFirstName, "USR_FIRST_NAME", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeeLastName, "USR_LAST_NAME", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeeJobTitle, "USR_JOB_TITLE", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeePhone, "USR_PHONE", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.employeeEmail, "USR_EMAIL", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.OrgunitKey, "USR_OUID", null, Mappers.EMPLOYEE_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiElapsedDuration, 
                                  "(CASE WHEN AI_COMPLETE_TIME IS NULL THEN ($NOW$ - AI_ARRIVAL_TIME) ELSE (AI_COMPLETE_TIME - AI_ARRIVAL_TIME) END)", Mappers.CALC_ELAPSED_DURATION_ALIAS,
                                  Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiWorkingDuration, 
                                  "(CASE WHEN AI_RUNNING_TIME IS NULL THEN AI_ACC_WD ELSE AI_ACC_WD + ($NOW$ - AI_RUNNING_TIME) END)",
                                  Mappers.CALC_WORKING_DURATION_ALIAS, Mappers.AI_TABLE),              
        new QueryMapper.ColumnDef(WorkItem.aiIsDelayed,
                                  "(CASE WHEN AT_MAX_ED = 0 " +
				                          " THEN 0 " +
				                          " WHEN AT_MAX_ED > (CASE WHEN AI_COMPLETE_TIME IS NULL THEN ($NOW$ - AI_ARRIVAL_TIME) ELSE (AI_COMPLETE_TIME - AI_ARRIVAL_TIME) END) THEN 0 " +
				                          " ELSE  1 " +
				                          " END)", Mappers.CALC_IS_DELAYED_ALIAS, Mappers.ALL_ACTIVITY_TABLES),
        new QueryMapper.ColumnDef(WorkItem.aiCost,
                                  "(CASE WHEN AI_RUNNING_TIME IS NULL THEN AI_ACC_COST ELSE AI_FIXED_COST + AI_ACC_COST + AI_RUNNING_COST * ($NOW$ - AI_RUNNING_TIME) END)", Mappers.CALC_COST_ALIAS, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiArrivalTime, "AI_ARRIVAL_TIME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiStartingTime, "AI_STARTING_TIME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiRunningTime, "AI_RUNNING_TIME", null, Mappers.AI_TABLE),
        new QueryMapper.ColumnDef(WorkItem.aiCompletionTime, "AI_COMPLETE_TIME", null, Mappers.AI_TABLE)
    };

    /**
     * Served for "monitor.WorkitemView".
     */
    private static final QueryMapper WI_MAPPER = new QueryMapper(WI_TABLE_DEFS, WI_COLUMN_DEFS);

    /**
     * Notifications are a single table read column for column, with no joins.
     */
    private static final QueryMapper.TableDef[] NOTIFICATION_TABLE_DEFS = new QueryMapper.TableDef[] {
        new QueryMapper.TableDef("Notification", "$SCHEMA$.NOTIFY")
    };

    private static final QueryMapper.ColumnDef[] NOTIFICATION_COLUMN_DEFS = new QueryMapper.ColumnDef[] {
        new QueryMapper.ColumnDef(Notification.key, "NOTIFY_ID", null, Mappers.NOTIFICATION_TABLE),
        new QueryMapper.ColumnDef(Notification.userId, "NOTIFY_USER", null, Mappers.NOTIFICATION_TABLE),
        new QueryMapper.ColumnDef(Notification.timeStamp, "NOTIFY_TIME", null, Mappers.NOTIFICATION_TABLE),
        new QueryMapper.ColumnDef(Notification.subject, "NOTIFY_SUBJECT", null, Mappers.NOTIFICATION_TABLE),
        new QueryMapper.ColumnDef(Notification.status, "NOTIFY_STATUS", null, Mappers.NOTIFICATION_TABLE),
        new QueryMapper.ColumnDef(Notification.body, "NOTIFY_BODY", null, Mappers.NOTIFICATION_TABLE),
        new QueryMapper.ColumnDef(Notification.processInstanceName, "NOTIFY_PI_NAME", null, Mappers.NOTIFICATION_TABLE)
    };

    private static final QueryMapper NOTIFICATION_MAPPER = new QueryMapper(NOTIFICATION_TABLE_DEFS, NOTIFICATION_COLUMN_DEFS);

    /**
     * These generic names hold the configuration mapper; its columns use the public CONFIG
     * constants, so a change to those constants also changes this mapper.
     */
    private static final QueryMapper.TableDef[] TABLE_DEFS = new QueryMapper.TableDef[]{
        new QueryMapper.TableDef("Configuration", CONFIG_TABLE_NAME)
    };

    private static final QueryMapper.ColumnDef[] COLUMN_DEFS = new QueryMapper.ColumnDef[]{
        new QueryMapper.ColumnDef(Configuration.key, COL_CONFIG_ID, null, CONFIG_TABLE),
        new QueryMapper.ColumnDef(Configuration.name, COL_CONFIG_NAME, null, CONFIG_TABLE),
        new QueryMapper.ColumnDef(Configuration.userId, COL_CONFIG_USER, null, CONFIG_TABLE),
        new QueryMapper.ColumnDef(Configuration.type, COL_CONFIG_TYPE, null, CONFIG_TABLE),
        new QueryMapper.ColumnDef(Configuration.value, COL_CONFIG_VALUES, null, CONFIG_TABLE)
    };

    /**
     * Served for "monitor.ConfigurationView".
     */
    private static final QueryMapper CONFIG_MAPPER = new QueryMapper(TABLE_DEFS, COLUMN_DEFS);

    /**
     * Process data rows are keyed by process instance and activity, with PD_IS_INPUT telling input
     * data from output data.
     */
    private static final QueryMapper.TableDef[] PD_TABLE_DEFS = new QueryMapper.TableDef[]{
    new QueryMapper.TableDef("ProcessData", "$SCHEMA$.PROCESS_DATA")
    };

    private static final QueryMapper.ColumnDef[] PD_COLUMN_DEFS = new QueryMapper.ColumnDef[]{
    new QueryMapper.ColumnDef(ProcessDataEx.processInstanceKey, "PD_PIID", null, PROCESS_DATA_TABLE),
    new QueryMapper.ColumnDef(ProcessDataEx.activityKey, "PD_AID", null, PROCESS_DATA_TABLE),
    new QueryMapper.ColumnDef(ProcessDataEx.isInput, "PD_IS_INPUT", null, PROCESS_DATA_TABLE),
    new QueryMapper.ColumnDef(ProcessDataEx.processData, "PD_PROCESS_DATA", null, PROCESS_DATA_TABLE)
    };

    /**
     * Served for "monitor.ProcessDataView".
     */
    private static final QueryMapper PD_MAPPER = new QueryMapper(PD_TABLE_DEFS, PD_COLUMN_DEFS);

    static {
        // This block must stay below every mapper field: static initializers run in text order,
        // and a mapper declared after it would still be null when put into the map.
        Mappers.init();
    }

    /**
     * Builds a new map on each call and assigns it to cMappers, so it runs once, from the static
     * block; calling it again would replace the map rather than add to it.
     */
    private static void init() {
        //-- maps each view name to the corresponding QueryMapper.
        cMappers = new HashMap();

        // OrgUnit and Organization views map to the same query mapper
	    Mappers.cMappers.put("monitor.OrgUnitView", Mappers.ORGUINT_MAPPER);
	    // Both organization views share one mapper, so any column added to ORGUINT_COLUMN_DEFS
	    // becomes available under both names.
	    Mappers.cMappers.put("monitor.OrganizationView", Mappers.ORGUINT_MAPPER);

	    Mappers.cMappers.put("monitor.EmployeeView", Mappers.EMPLOYEE_MAPPER);
	    Mappers.cMappers.put("monitor.ProcessView", Mappers.PROCESS_MAPPER);
	    Mappers.cMappers.put("monitor.ProcessModelView", Mappers.PROCESS_MODEL_MAPPER);
	    Mappers.cMappers.put("monitor.ActivityView", Mappers.ACTIVITY_MAPPER);

	    // This is the shared default process-instance mapper; getMapper swaps it for a per-process
	    // one when an instance id is given.
	    Mappers.cMappers.put("monitor.ProcessInstanceView", Mappers.PI_MAPPER);
	    Mappers.cMappers.put("monitor.ActivityInstanceView", Mappers.AI_MAPPER);
	    // The key spells "Workitem" with a lower-case i, and callers must use exactly this
	    // spelling.
	    Mappers.cMappers.put("monitor.WorkitemView", Mappers.WI_MAPPER);
	    Mappers.cMappers.put("monitor.NotificationView", Mappers.NOTIFICATION_MAPPER);

        // Referenced without the Mappers prefix like PD_MAPPER below; it resolves to the same
        // static field either way.
        Mappers.cMappers.put("monitor.ConfigurationView", CONFIG_MAPPER);

	    // Registered under its own view name, not tied to a process key like the process-instance
	    // mapper.
	    Mappers.cMappers.put("monitor.VariablesView", Mappers.VARIABLES_MAPPER);

        // Last of the registered view names; a view missing from this list makes getMapper(ctx,
        // ...) throw IllegalArgumentException.
        Mappers.cMappers.put("monitor.ProcessDataView", Mappers.PD_MAPPER);
    }
}
