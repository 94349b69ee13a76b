/*
 * Reads and maintains a monitoring repository of organizational units, employees, processes,
 * process models and activities through one shared MonitorServer. Lookups build a Query from a
 * field list and a condition with "?" placeholders, then bind keys by position. Each goes through
 * a per-entity query wrapper that reads a named view. Single-row getters throw
 * ElementNotFoundException on an empty result, *Exists methods return a boolean, and check*
 * methods turn false into that exception. Org unit tree navigation is built from child and parent
 * queries, while deletes and updates target table names with a permission object. Importing and
 * model-specific operations are left abstract for subclasses.
 */
package com.dranetor.monitor.api;

import com.dranetor.monitor.api.admin.MonitorDatabasePermission;
import com.dranetor.monitor.api.workflow.Activity;
import com.dranetor.monitor.api.workflow.ActivityId;
import com.dranetor.monitor.api.workflow.Employee;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnit;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessId;
import com.dranetor.monitor.api.workflow.ProcessModel;
import com.dranetor.monitor.api.workflow.ProcessModelId;
import com.dranetor.monitor.api.workflow.RoleId;
import com.dranetor.monitor.metamodel.DBMetric;
import com.dranetor.monitor.metamodel.Organization;
import com.dranetor.monitor.metamodel.ProcessTemplate;
import com.dranetor.util.Logger;

/**
 * Class to manipulate the workflow repository using records.
 */
public abstract class RepositoryManager
{

  // Constants

  public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 " +
    "(c) Copyright Acme Software 1998, 2003.  All rights reserved.  " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
    "by GSA ADP Schedule Contract with Acme Software.";

  /**
   * Message id passed to ElementNotFoundException by getOrganization and getOrganizationId when no
   * root org unit row exists.
   */
  public static final String ORGANIZATION_EXCEPTION_MSG_ID = "orgnization_ExMsg";

  /**
   * Integer codes for process kinds, each with a matching name constant below. The activity
   * constants reuse the same codes 0 to 2.
   */
  public static final int WORKFLOW_PROCESS = 0;
  public static final int COLLAB_PROCESS   = 1;
  public static final int WMQI_PROCESS     = 2;

  /**
   * Names paired with the process codes above: 0 with WORKFLOW_PROCESS_NAME, 1 with
   * COLLAB_PROCESS_NAME, 2 with WMQI_PROCESS_NAME.
   */
  public static final String WORKFLOW_PROCESS_NAME = "MQWF";
  public static final String COLLAB_PROCESS_NAME   = "COLLAB";
  public static final String WMQI_PROCESS_NAME     = "WMQI";

  /**
   * Activity kind codes, numerically equal to the process kind codes above.
   */
  public static final int WORKFLOW_ACTIVITY = 0;
  public static final int COLLAB_ACTIVITY   = 1;
  public static final int WMQI_ACTIVITY     = 2;

  /**
   * Activity names, the same strings as the process names for each code.
   */
  public static final String WORKFLOW_ACTIVITY_NAME = "MQWF";
  public static final String COLLAB_ACTIVITY_NAME   = "COLLAB";
  public static final String WMQI_ACTIVITY_NAME     = "WMQI";

  // Data Members

  private MonitorServer fServer;

  // Methods

  protected RepositoryManager(MonitorServer server)
  {
    // Every query, count, update and delete in this class goes through this server, so a subclass
    // must pass a usable instance. Nothing here reassigns it.
    fServer = server;
  }

  /**
   * Imports a metamodel package in two steps: first its organization through the abstract
   * importOrganization, then each process template in array order through the abstract
   * importProcess. An exception from any step propagates, and nothing in this method undoes the
   * steps already done.
   */
  public void importModel(final com.dranetor.monitor.metamodel.Package metamodel_package) throws APIException
  {
    // The debug message is only built when the logger category is enabled, so the string
    // concatenation is skipped otherwise. The same guard wraps every log call in this class.
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: importModel called with parameter(s) " +
        "modelPackage = \"" + metamodel_package.getName() + "\"." , true, 2048);

    // Import organization.

    Organization org = metamodel_package.getOrganization();
    importOrganization(org);

    // Import process templates.

    ProcessTemplate[] processes = metamodel_package.getProcesses();
    // Processes are imported one at a time. If the third of five fails, the first two have already
    // been passed to importProcess and the last two are never attempted.
    for (int i = 0; i < processes.length; i++)
      importProcess(processes[i]);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: importModel returned." , true, 2048);
  }

  
  /**
   * Decides whether text in the model encoding can be stored in a database with the given
   * encoding, comparing names without regard to case. A Unicode database encoding accepts
   * anything. Otherwise a model in one of three listed single-byte encodings is accepted, and
   * otherwise the two names must match. For example, database "ISO-8859-5" with model "us-ascii"
   * gives true, "Cp1250" with "CP1250" gives true, and "Shift_JIS" with "EUC-JP" gives false.
   */
  private boolean isValidEncoding(String modelEnc, String dbEnc) {
	  //if the database encoding is UNICODE all is guaranteed to work
	  if ("UTF-8".equalsIgnoreCase(dbEnc))
		  return true;
	  // The three Unicode database checks come before any test of the model, so a UTF-16 database
	  // accepts even a model encoding that is not listed below.
	  if ("UTF-16".equalsIgnoreCase(dbEnc))
		  return true;
	  if ("UTF-16BE".equalsIgnoreCase(dbEnc))
		  return true;
	  
	  //otherwise the model encoding must be an ASCII superset or match the database encoding
	  if ("ISO-8859-1".equalsIgnoreCase(modelEnc))
				return true;
	  if ("US-ASCII".equalsIgnoreCase(modelEnc))
				return true;
	  if ("windows-1252".equalsIgnoreCase(modelEnc))
				return true;
	  
	  // Reached only when neither name was accepted above. A null modelEnc yields false here,
	  // while a null dbEnc throws NullPointerException, because only this comparison calls a
	  // method on dbEnc.
	  return dbEnc.equalsIgnoreCase(modelEnc);
  }

  /**
   * Implemented by subclasses. importModel calls it once per package, before any process is
   * imported.
   */
  abstract public void importOrganization(final com.dranetor.monitor.metamodel.Organization metamodel_org) throws APIException;

  /**
   * Returns the root of the organization tree, taken to be the org unit row whose parent key is
   * null, built with all organization fields. If several rows have no parent, only the first row
   * from the view is used. With none, ElementNotFoundException is raised with
   * ORGANIZATION_EXCEPTION_MSG_ID.
   */
  public com.dranetor.monitor.api.workflow.Organization getOrganization()
    throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrganization called." , true, 2048);

    // The condition has no "?" placeholder, so no key is bound before the query runs.
    Query query = new Query(com.dranetor.monitor.api.workflow.Organization.allFields,
      "" + OrgUnit.parentKey + " IS NULL");

    RecordSet rs = queryOrgUnits(query);

    if (rs.size() == 0)
      throw new ElementNotFoundException("Orgnization", ORGANIZATION_EXCEPTION_MSG_ID);

    com.dranetor.monitor.api.workflow.Organization org = new com.dranetor.monitor.api.workflow.Organization(rs, 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrganization returned organization: " +
        org.getName() + "." , true, 2048);

    return org;
  }

  /**
   * Same root lookup as getOrganization, but it reads only key and name, so the result is an
   * OrgUnitId rather than a full organization object.
   */
  public OrgUnitId getOrganizationId()
    throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrganizationId called." , true, 2048);

    // Get org unit id.

    Query query = new Query(OrgUnitIdFields,
      "" + OrgUnit.parentKey + " IS NULL");

    RecordSet rs = queryOrgUnits(query);

    if (rs.size() == 0)
      throw new ElementNotFoundException("Orgnization", ORGANIZATION_EXCEPTION_MSG_ID);

    // Create return value.

    OrgUnitId orgUnitId = new OrgUnitId(rs.getKey(0, 0), rs.getString(0, 1));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrganizationId returned OrganizationId: " +
        orgUnitId.getName() + "." , true, 2048);

    return orgUnitId;
  }

  /**
   * Column order matters: callers read column 0 with getKey and column 1 with getString, so
   * swapping these two fields would swap keys and names in every OrgUnitId built from them. It is
   * declared below getOrganizationId, but as a static field it is initialized when the class
   * loads, before any instance method can use it.
   */
  private static final Field[] OrgUnitIdFields = { OrgUnit.key, OrgUnit.name };

  /**
   * Fetches all columns of the org unit with the given key and builds the OrgUnit from row 0. An
   * unknown key raises ElementNotFoundException naming the id.
   */
  public OrgUnit getOrgUnit(OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnit called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Get organizational unit data.

    Query query = new Query(OrgUnit.allFields, OrgUnit.key + " = ?");
    // Position 0 binds the single "?" in the condition.
    query.setKey(0, orgUnitId.getKey());

    RecordSet rs = queryOrgUnits(query);

    if (rs.size() == 0)
      throw new ElementNotFoundException(orgUnitId);

    // Create return value.

    OrgUnit orgUnit = new OrgUnit(rs, 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnit returned OrgUnit = \"" +
        orgUnit.getName() + "\"." , true, 2048);

    return orgUnit;
  }

  /**
   * Deletes all org units whose keys are in the array with one statement against the org unit
   * table, under the cleanup permission. Only the keys of the ids are used to select rows.
   */
  public void deleteOrgUnits(OrgUnitId[] orgUnitIds) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: deleteOrgUnits called with parameter(s) " +
        "orgUnitIds of \"" + orgUnitIds.length + "\" elements." , true, 2048);

    // An empty array returns before any statement is built, so no delete reaches the server.
    if (orgUnitIds.length == 0)
      return;

    // Delete OrgUnit records.

    DeleteQuery query = new DeleteQuery(MonitorServer.prepareInStatment(OrgUnit.key + "", orgUnitIds.length));
    for (int i = 0; i < orgUnitIds.length; i++)
      query.setKey(i, orgUnitIds[i].getKey());

    // Writes go to the org unit table, while all reads in this class use the org unit view.
    fServer.delete("monitor.OrgUnitTable", query, new MonitorDatabasePermission(MonitorDatabasePermission.cleanup));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: deleteOrgUnits returned." , true, 2048);
  }

  /**
   * Called at the start of the org unit navigation and employee listing methods. It runs
   * orgUnitExists and turns false into ElementNotFoundException, so code after the call can assume
   * the unit exists.
   */
  public void checkOrgUnit(OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkOrgUnit called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    if (!orgUnitExists(orgUnitId))
      throw new ElementNotFoundException(orgUnitId);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkOrgUnit returned." , true, 2048);
  }

  /**
   * Existence is tested by selecting only key and name for the key and checking that the result is
   * not empty.
   */
  public boolean orgUnitExists(OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: orgUnitExists called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    Query query = new Query(OrgUnitIdFields, OrgUnit.key + " = ?");
    query.setKey(0, orgUnitId.getKey());

    RecordSet rs = queryOrgUnits(query);

    boolean isFound = (rs.size() != 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: orgUnitExists returned " + isFound + "." , true, 2048);

    return isFound;
  }

  /**
   * Lists the direct children of a unit as OrgUnitIds sorted by name, from the rows whose parent
   * key equals the given key. A leaf yields an empty list. An unknown unit raises
   * ElementNotFoundException through checkOrgUnit before the query runs.
   */
  public java.util.List getOrgUnitChildren(final OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitChildren called with parameter(s) orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Check OrganizationId.

    checkOrgUnit(orgUnitId);

    // Get all children of this organizational unit.

    Query query = new Query(OrgUnitIdFields, OrgUnit.parentKey + " = ?");
    query.setKey(0, orgUnitId.getKey());
    // True is the sort direction for name. getCurrentProcessModel passes false for its
    // latest-first sort.
    query.addSortByColumn(OrgUnit.name, true);

    RecordSet rs = queryOrgUnits(query);

    java.util.List result = new java.util.ArrayList(rs.size());
    // Each id takes its key from column 0 and its name from column 1, in the view's sorted order.
    for (int i = 0; i < rs.size(); i++)
      result.add(new OrgUnitId(rs.getKey(i, 0), rs.getString(i, 1)));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitChildren returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Returns the path from the root down to the direct parent of the given unit, without the unit
   * itself. It climbs with getParent until a unit has no parent and inserts each parent at index
   * 0. For D under B under root A, the loop adds B and then puts A before it, giving [A, B]. The
   * root itself yields an empty list. Each step runs its own existence check and parent query.
   */
  public java.util.List getOrgUnitAncestors(final OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitAncestors called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Check OrgUnitId.

    checkOrgUnit(orgUnitId);

    // Get all ancestors of this organizational unit.

    java.util.List result = new java.util.ArrayList();
    OrgUnitId parentUnitId = getParent(orgUnitId);
    while (parentUnitId != null) {
      // Inserting at the front reverses the climbing order, so the list reads root first;
      // appending would give it parent first.
      result.add(0, parentUnitId);
      parentUnitId = getParent(parentUnitId);
    }

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitAncestors returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Collects every unit below the given one at any depth by taking its children, recursing into
   * each child, and sorting the merged list. Take root A with children B and C, and D under B. The
   * children give [B, C], recursion adds [D] from B and nothing from C, and the sort then orders
   * all three by OrgUnitId's natural ordering.
   */
  public java.util.List getOrgUnitDescendents(OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitDescendents called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Check OrgUnitId.

    checkOrgUnit(orgUnitId);

    // Get all descendents of this organizational unit, recursively.

    java.util.List result = new java.util.ArrayList();

    java.util.List children = getOrgUnitChildren(orgUnitId);
    result.addAll(children);

    java.util.Iterator i = children.iterator();
    while (i.hasNext()) {
      OrgUnitId child = (OrgUnitId)i.next();
      // Each recursive call checks its unit, queries its children and sorts its own partial list.
      // The number of queries therefore grows with the number of units in the subtree.
      result.addAll(getOrgUnitDescendents(child));
    }

    // Collections.sort uses the elements' natural ordering, so OrgUnitId must be Comparable. The
    // final order is whatever its compareTo defines, not necessarily the name order from the child
    // query.
    java.util.Collections.sort(result);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitDescendents returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Returns the other children of the unit's parent, sorted. The root has no parent, so it gets an
   * empty list.
   */
  public java.util.List getOrgUnitSiblings(OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitSiblings called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Check OrgUnitId.

    checkOrgUnit(orgUnitId);

    // Get all siblings of this organizational unit.

    java.util.List result = new java.util.ArrayList();
    OrgUnitId parentUnitId = getParent(orgUnitId);
    if (parentUnitId != null) {
      result.addAll(getOrgUnitChildren(parentUnitId));
      // List.remove(Object) matches by equals, so the given id is dropped only if it equals the
      // OrgUnitId built from its own row. The sort that follows reorders the name-sorted children
      // by natural ordering.
      result.remove(orgUnitId);
    }

    java.util.Collections.sort(result);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitSiblings returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Counts the rows of the org unit view that match the query, without fetching them.
   */
  public int queryOrgUnitsCount(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryOrgUnitsCount called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    int count = fServer.queryCount("monitor.OrgUnitView", query);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryOrgUnitsCount returned count = " +
        count + "." , true, 2048);

    return count;
  }

  /**
   * Unpaged form: it passes start 0 and count -1 to the paged overload, through which every org
   * unit lookup in this class runs.
   */
  public RecordSet queryOrgUnits(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryOrgUnits called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    RecordSet rs  = queryOrgUnits(query, 0, -1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryOrgUnits returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  /**
   * Runs the query on the org unit view with the caller's start and count. The trailing argument 1
   * is the same one the other entity queries pass.
   */
  public RecordSet queryOrgUnits(Query query, int start, int count) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryOrgUnits called with parameter(s) " +
        "query = \"" + query + "\", start = " + start + ", count = " + count + "." , true, 2048);

    RecordSet rs  = fServer.query("monitor.OrgUnitView", query, start, count, 1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryOrgUnits returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  // Get parent.

  private OrgUnitId getParent(final OrgUnitId orgUnitId) throws APIException
  {
    // Returns the unit's parent as an OrgUnitId, built from the parent key and parent name columns
    // of the unit's own row, after checking that the unit exists.
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getParent called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Check organizational unit id.

    checkOrgUnit(orgUnitId);

    // Get parent.

    Query query = new Query(new Field[] { OrgUnit.parentKey, OrgUnit.parentName }, OrgUnit.key + " = ?");
    query.setKey(0, orgUnitId.getKey());

    RecordSet rs = queryOrgUnits(query);
    if (rs.size() == 0)
      throw new ElementNotFoundException(orgUnitId);

    // A null parent key marks the root, and the null this method then returns ends the loop in
    // getOrgUnitAncestors and gives an empty list in getOrgUnitSiblings.
    String parentKey = rs.getKey(0, 0);

    OrgUnitId result = null;
    if (parentKey != null)
      result = new OrgUnitId(parentKey, rs.getString(0, 1));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getParent returned OrgUnitId = \"" + (result != null ? result.getName() : null) + "\"." , true, 2048);

    return result;
  }

  /**
   * Deletes org unit table rows by name rather than by key, so every unit with that name is
   * removed. Unlike deleteOrgUnits, it passes null instead of a permission object and does not
   * log.
   */
  public void deleteOrgUnit(String name) throws APIException
  {
    DeleteQuery query = new DeleteQuery(OrgUnit.name + " = ?");
    query.setString(0, name);

    fServer.delete("monitor.OrgUnitTable", query, null);
  }

  /**
   * As with OrgUnitIdFields, the key must stay in column 0 and the name in column 1 for the
   * EmployeeId construction below.
   */
  private static final Field[] EmployeeIdFields = { Employee.key, Employee.name };

  /**
   * Fetches all employee columns for the key and builds the Employee from the first row. An
   * unknown key raises ElementNotFoundException.
   */
  public Employee getEmployee(EmployeeId employeeId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getEmployee called with parameter(s) " +
        "employeeId = \"" + employeeId.getName() + "\"." , true, 2048);

    // Get employee data.

    Query query = new Query(Employee.allFields, Employee.key + " = ?");
    query.setKey(0, employeeId.getKey());

    RecordSet rs = queryEmployees(query);

    if (rs.size() == 0)
      throw new ElementNotFoundException(employeeId);

    // Create return value.

    Employee emp = new Employee(rs, 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getEmployee returned employee: " +
        emp.getName() + "." , true, 2048);

    return emp;
  }

  /**
   * Same pattern as deleteOrgUnits, but for the employee table. An empty array returns early;
   * otherwise one statement binds key i to placeholder i and runs under the cleanup permission.
   */
  public void deleteEmployees(EmployeeId[] employeeIds) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: deleteEmployees called with parameter(s) " +
        "employeeIds of \"" + employeeIds.length + "\" elements." , true, 2048);

    if (employeeIds.length == 0)
      return;

    // Delete Employee records.

    DeleteQuery query = new DeleteQuery(MonitorServer.prepareInStatment(Employee.key + "", employeeIds.length));
    for (int i = 0; i < employeeIds.length; i++)
      query.setKey(i, employeeIds[i].getKey());

    fServer.delete("monitor.EmployeeTable", query, new MonitorDatabasePermission(MonitorDatabasePermission.cleanup));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: deleteEmployees returned." , true, 2048);
  }

  /**
   * Turns a false from employeeExists into ElementNotFoundException, so callers can rely on the
   * employee existing once it returns.
   */
  public void checkEmployee(EmployeeId employeeId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkEmployee called with parameter(s) " +
        "employeeId = \"" + employeeId.getName() + "\"." , true, 2048);

    if (!employeeExists(employeeId))
      throw new ElementNotFoundException(employeeId);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkEmployee returned." , true, 2048);
  }

  /**
   * Selects only key and name for the given key and reports whether any row came back.
   */
  public boolean employeeExists(EmployeeId employeeId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: employeeExists called with parameter(s) " +
        "employeeId = \"" + employeeId.getName() + "\"." , true, 2048);

    Query query = new Query(EmployeeIdFields, Employee.key + " = ?");
    query.setKey(0, employeeId.getKey());

    RecordSet rs = queryEmployees(query);

    boolean isFound = (rs.size() != 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: employeeExists returned " + isFound + "." , true, 2048);

    return isFound;
  }

  /**
   * Lists the employees whose org unit key equals the given unit, sorted by name, as EmployeeIds.
   * Only direct members are included, not members of descendant units.
   */
  public java.util.List getOrgUnitEmployees(OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitEmployees called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Check OrgUnitId.

    checkOrgUnit(orgUnitId);

    // Get all employees for this organizational unit.

    Query query = new Query(EmployeeIdFields, Employee.orgUnitKey + " = ?");
    query.setKey(0, orgUnitId.getKey());
    query.addSortByColumn(Employee.name, true);

    RecordSet rs = queryEmployees(query);

    java.util.List result = new java.util.ArrayList(rs.size());
    for (int i = 0; i < rs.size(); i++)
      result.add(new EmployeeId(rs.getKey(i, 0), rs.getString(i, 1)));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getOrgUnitEmployees returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Gathers the employees of the unit and of every descendant: first the unit's own members, then
   * those of each unit from getOrgUnitDescendents, then a sort of the whole list. A unit with two
   * members and one child unit with three gives five ids. The unit is checked several times along
   * the way, once here and again inside each helper.
   */
  public java.util.List getAllOrgUnitEmployees(OrgUnitId orgUnitId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getAllOrgUnitEmployees called with parameter(s) " +
        "orgUnitId = \"" + orgUnitId.getName() + "\"." , true, 2048);

    // Check OrgUnitId.

    checkOrgUnit(orgUnitId);

    // Get all employees for this organizational unit and its descendents.

    java.util.List result = new java.util.ArrayList();

    result.addAll(getOrgUnitEmployees(orgUnitId));

    java.util.List descendents = getOrgUnitDescendents(orgUnitId);

    java.util.Iterator i = descendents.iterator();
    while (i.hasNext()) {
      OrgUnitId desc = (OrgUnitId)i.next();
      result.addAll(getOrgUnitEmployees(desc));
    }

    // Like the org unit sorts, this needs EmployeeId to be Comparable and orders by its natural
    // ordering.
    java.util.Collections.sort(result);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getAllOrgUnitEmployees returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  public java.util.List getRoleEmployees(RoleId roleId) throws APIException
  {
    java.util.List result = new java.util.ArrayList();

    java.util.Collections.sort(result);

    return result;
  }

  /**
   * Counts the rows of the employee view that match the query, without fetching them.
   */
  public int queryEmployeesCount(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryEmployeesCount called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    int count = fServer.queryCount("monitor.EmployeeView", query);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryEmployeesCount returned count = " +
        count + "." , true, 2048);

    return count;
  }

  /**
   * Passes start 0 and count -1, the same values the other unpaged queries use.
   */
  public RecordSet queryEmployees(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryEmployees called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    RecordSet rs  = queryEmployees(query, 0, -1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryEmployees returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  /**
   * All employee lookups in this class end here and read the employee view.
   */
  public RecordSet queryEmployees(Query query, int start, int count) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryEmployees called with parameter(s) " +
        "query = \"" + query + "\", start = " + start + ", count = " + count + "." , true, 2048);

    RecordSet rs  = fServer.query("monitor.EmployeeView", query, start, count, 1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryEmployees returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  /**
   * Deletes employee table rows whose employeeId field equals the given string. This matches a
   * different field from the key field used by deleteEmployees, and no permission object is
   * passed.
   */
  public void deleteEmployee(String name) throws APIException
  {
    DeleteQuery query = new DeleteQuery(Employee.employeeId + " = ?");
    query.setString(0, name);

    fServer.delete("monitor.EmployeeTable", query, null);
  }

  /**
   * Implemented by subclasses. importModel calls it for each template in a package, and
   * updateProcessTemplate calls it for a single template.
   */
  abstract public void importProcess(final ProcessTemplate payloadProcess) throws APIException;

  /**
   * Key in column 0 and name in column 1, read that way by getProcesses.
   */
  private static final Field[] ProcessIdFields = { com.dranetor.monitor.api.workflow.Process.key, com.dranetor.monitor.api.workflow.Process.name };

  /**
   * Fetches all process columns for the key and builds the Process from the first row. It raises
   * ElementNotFoundException when nothing matches.
   */
  public com.dranetor.monitor.api.workflow.Process getProcess(ProcessId processId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcess called with parameter(s) " +
        "processId = \"" + processId.getName() + "\"." , true, 2048);

    // Get process.

    Query query = new Query(com.dranetor.monitor.api.workflow.Process.allFields, com.dranetor.monitor.api.workflow.Process.key + " = ?");
    query.setKey(0, processId.getKey());

    RecordSet rs = queryProcesses(query);
    if (rs.size() == 0)
      throw new ElementNotFoundException(processId);

    // Create return value.

    com.dranetor.monitor.api.workflow.Process process = new com.dranetor.monitor.api.workflow.Process(rs, 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcess returned Process = \"" +
        process.getName() + "\"." , true, 2048);

    return process;
  }

  /**
   * Returns the measures of the process's current model. It checks the process, finds the latest
   * model already valid, and asks the subclass for that model's measures. When no model is valid
   * yet, getCurrentProcessModel returns null and that null is passed on as the model id.
   */
  public Field[] getProcessMeasures(ProcessId processId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcessMeasures called with parameter(s) " +
        "processId = \"" + processId.getName() + "\"." , true, 2048);

    // Check process.

    checkProcess(processId);

    // Get the current process model and the measures in this model.

    ProcessModelId modelId = getCurrentProcessModel(processId);
    Field[] measures = getProcessModelMeasures(modelId);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcessMeasures returned with " + measures.length + "elements." , true, 2048);

    return measures;
  }

  /**
   * Writes back only the auto-delete period of the process. Every other field of the passed object
   * is left as it is in the table.
   */
  public void updateProcess(com.dranetor.monitor.api.workflow.Process process) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: updateProcess called with parameter(s) " +
        "process = \"" + process.getName() + "\"." , true, 2048);

    // Update process.

    UpdateQuery query = new UpdateQuery(new Field[] { com.dranetor.monitor.api.workflow.Process.autoDeletePeriod }, com.dranetor.monitor.api.workflow.Process.key + " = ?");
    // Parameter 0 fills the updated field and parameter 1 the "?" in the condition, so the binding
    // order must follow the field list first, then the condition.
    query.setLong(0, process.getAutoDeletePeriod());
    query.setKey(1, process.getId().getKey());

    // Reads use the process view, but the update targets the process table, under the cleanup
    // permission.
    fServer.update("monitor.ProcessTable", query, new MonitorDatabasePermission(MonitorDatabasePermission.cleanup));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: updateProcess returned." , true, 2048);
  }

  /**
   * Implemented by subclasses. deleteProcesses calls it once per id.
   */
  abstract public void deleteProcess(ProcessId processId) throws APIException;

  /**
   * Deletes processes one at a time in array order; an empty array does nothing. An exception
   * stops the loop, and this method does not restore the processes already deleted.
   */
  public void deleteProcesses(ProcessId[] processIds) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: deleteProcesses called with parameter(s) " +
          "processIds of \"" + processIds.length + "\" elements." , true, 2048);

    for (int i = 0; i < processIds.length; i++) {
      deleteProcess(processIds[i]);
    }

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: deleteProcesses returned." , true, 2048);
  }

  /**
   * Selects key and name for the process key and reports whether a row exists.
   */
  public boolean processExists(ProcessId processId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: processExists called with parameter(s) " +
        "processId = \"" + processId.getName() + "\"." , true, 2048);

    Query query = new Query(ProcessIdFields, com.dranetor.monitor.api.workflow.Process.key + " = ?");
    query.setKey(0, processId.getKey());

    RecordSet rs = queryProcesses(query);

    boolean isFound = (rs.size() != 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: processExists returned " + isFound + "." , true, 2048);

    return isFound;
  }

  /**
   * Guard used by getProcessMeasures, getProcessModels and getCurrentProcessModel before they
   * query the process's models.
   */
  public void checkProcess(ProcessId processId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkProcess called with parameter(s) " +
        "processId = \"" + processId.getName() + "\"." , true, 2048);

    if (!processExists(processId))
      throw new ElementNotFoundException(processId);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkProcess returned." , true, 2048);
  }

  /**
   * Lists every process as a ProcessId sorted by name. The query has no condition, so all rows of
   * the process view are returned.
   */
  public java.util.List getProcesses() throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcesses called." , true, 2048);

    Query query = new Query(ProcessIdFields);
    query.addSortByColumn(com.dranetor.monitor.api.workflow.Process.name, true);

    RecordSet rs = queryProcesses(query);

    java.util.List result = new java.util.ArrayList(rs.size());
    for (int i = 0; i < rs.size(); i++)
      result.add(new ProcessId(rs.getKey(i, 0), rs.getString(i, 1)));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcesses returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Counts the rows of the process view that match the query.
   */
  public int queryProcessesCount(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessesCount called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    int count = fServer.queryCount("monitor.ProcessView", query);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessesCount returned count = " +
        count + "." , true, 2048);

    return count;
  }

  /**
   * Passes start 0 and count -1 to the paged overload.
   */
  public RecordSet queryProcesses(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcesses called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    RecordSet rs  = queryProcesses(query, 0, -1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcesses returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  /**
   * Every process lookup in this class reads the process view through this call.
   */
  public RecordSet queryProcesses(Query query, int start, int count) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcesses called with parameter(s) " +
        "query = \"" + query + "\", start = " + start + ", count = " + count + "." , true, 2048);

    RecordSet rs  = fServer.query("monitor.ProcessView", query, start, count, 1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcesses returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  /**
   * Key in column 0 and name in column 1, as read by getProcessModels.
   */
  private static final Field[] ProcessModelIdFields =           { ProcessModel.key, ProcessModel.name };

  /**
   * Fetches all columns of the process model for the key and builds it from the first row. It
   * raises ElementNotFoundException when the key is unknown.
   */
  public ProcessModel getProcessModel(ProcessModelId processModelId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcessModel called with parameter(s) " +
        "processModelId = \"" + processModelId.getName() + "\"." , true, 2048);

    // Get process model.

    Query query = new Query(ProcessModel.allFields, ProcessModel.key + " = ?");
    query.setKey(0, processModelId.getKey());

    RecordSet rs = queryProcessModels(query);

    if (rs.size() == 0)
      throw new ElementNotFoundException(processModelId);

    // Create return value.

    ProcessModel model = new ProcessModel(rs, 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcessModel returned ProcessModel: " +
        model.getName() + "." , true, 2048);

    return model;
  }

  abstract public ProcessTemplate getProcessModelTemplate(ProcessModelId processModelId) throws APIException;

  /**
   * getProcessMeasures calls this with the id from getCurrentProcessModel, which may be null.
   */
  abstract public Field[] getProcessModelMeasures(ProcessModelId processModelId) throws APIException;

  abstract public void validateDBMetric(DBMetric dbMetric, ProcessModelId processModelId) throws APIException;

  abstract public void deleteProcessModels(ProcessId processId, ProcessModelId[] processModelIds, boolean deleteInstances) throws APIException;

  /**
   * Checks for a model row with the key by selecting only key and name.
   */
  public boolean processModelExists(ProcessModelId processModelId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: processModelExists called with parameter(s) " +
        "processModelId = \"" + processModelId.getName() + "\"." , true, 2048);

    Query query = new Query(ProcessModelIdFields, ProcessModel.key + " = ?");
    query.setKey(0, processModelId.getKey());

    RecordSet rs = queryProcessModels(query);

    boolean isFound = (rs.size() != 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: processModelExists returned " + isFound + "." , true, 2048);

    return isFound;
  }

  /**
   * Guard used by getActivities before it lists a model's activities.
   */
  public void checkProcessModel(ProcessModelId processModelId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkProcessModel called with parameter(s) " +
        "processModelId = \"" + processModelId.getName() + "\"." , true, 2048);

    if (!processModelExists(processModelId))
      throw new ElementNotFoundException(processModelId);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: checkProcessModel returned." , true, 2048);
  }
 
  /**
   * Lists the models whose process key matches, as ProcessModelIds sorted by name, after
   * confirming the process exists. A process with no models yields an empty list.
   */
  public java.util.List getProcessModels(ProcessId processId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcessModels called with parameter(s) " +
        "processId = \"" + processId.getName() + "\"." , true, 2048);

    // Check process.

    checkProcess(processId);

    // Get all process models of this process.

    Query query = new Query(ProcessModelIdFields, ProcessModel.processKey + " = ?");
    query.setKey(0, processId.getKey());
    query.addSortByColumn(ProcessModel.name, true);

    RecordSet rs = queryProcessModels(query);

    java.util.List result = new java.util.ArrayList(rs.size());
    for (int i = 0; i < rs.size(); i++)
      result.add(new ProcessModelId(rs.getKey(i, 0), rs.getString(i, 1)));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getProcessModels returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Picks the model in force now: among the process's models whose validFrom lies strictly before
   * the current time, the one with the latest validFrom. With models valid from t=100 and t=200, a
   * clock at 150 returns the first, and a clock at 250 returns the second. It returns null when no
   * model is valid yet, which includes a model whose validFrom equals the current time.
   */
  public ProcessModelId getCurrentProcessModel(ProcessId processId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getCurrentProcessModel called with parameter(s) " +
        "processId = \"" + processId.getName() + "\"." , true, 2048);

    // Check process.

    checkProcess(processId);

    // Get current process model: the latest one already valid.

    ProcessModelId modelId = null;

    // Two placeholders: position 0 takes the process key and position 1 the current time.
    Query query = new Query(new Field[] { ProcessModel.key, ProcessModel.name, ProcessModel.validFrom },
      ProcessModel.processKey + " = ? AND " + ProcessModel.validFrom + " < ?");
    // Sorting by validFrom with false puts the latest start first, so row 0 is the answer and any
    // other rows are ignored.
    query.addSortByColumn(ProcessModel.validFrom, false);

    query.setKey(0, processId.getKey());
    // The time is read on each call, so the same process can yield a different model once a newer
    // one has become valid.
    query.setDateTime(1, System.currentTimeMillis());

    RecordSet rs = queryProcessModels(query);

    if (rs.size() != 0) {
      int i = 0;
      modelId = new ProcessModelId(rs.getKey(i, 0), rs.getString(i, 1));
    }

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getCurrentProcessModel returned ProcessModelId: " +
        (modelId != null ? modelId.getName() : null) + "." , true, 2048);

    return modelId;
  }

  public int queryProcessModelsCount(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessModelsCount called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    int count = fServer.queryCount("monitor.ProcessModelView", query);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessModelsCount returned count = " +
        count + "." , true, 2048);

    return count;
  }

  public RecordSet queryProcessModels(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessModels called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    RecordSet rs  = queryProcessModels(query, 0, -1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessModels returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  public RecordSet queryProcessModels(Query query, int start, int count) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessModels called with parameter(s) " +
        "query = \"" + query + "\", start = " + start + ", count = " + count + "." , true, 2048);

    RecordSet rs  = fServer.query("monitor.ProcessModelView", query, start, count, 1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryProcessModels returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  /**
   * Re-imports the given template through importProcess, so the update follows whatever the
   * subclass's import does.
   */
  public void updateProcessTemplate(ProcessModelId processModelId, ProcessTemplate process) throws APIException
  {
    // Update process template.

    importProcess(process);
  }

  /**
   * Key in column 0 and name in column 1. getActivities reads both with getString rather than
   * getKey.
   */
  private static final Field[] ActivityIdFields = { Activity.key, Activity.name };

  /**
   * Fetches all activity columns for the id and builds the Activity from the first row. The key is
   * bound with setString, matching the string keys that getActivities puts into activity ids.
   */
  public Activity getActivity(ActivityId activityId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getActivity called with parameter(s) " +
        "activityId = \"" + activityId.getName() + "\"." , true, 2048);

    // Get activity.

    Query query = new Query(Activity.allFields, Activity.key + " = ?");
    query.setString(0, activityId.getKey());

    RecordSet rs = queryActivities(query);

    if (rs.size() == 0)
      throw new ElementNotFoundException(activityId);

    // Create return value.

    Activity activity = new Activity(rs, 0);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getActivity returned activity: " +
        activity.getName() + "." , true, 2048);

    return activity;
  }

  /**
   * An activity counts as a block only when it has a sub-process, that sub-process has a model
   * valid now, and that model reports isBlock; if any of these is missing, the result is false. An
   * unknown activity raises ElementNotFoundException from getActivity.
   */
  public boolean isBlockActivity(ActivityId activityId) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: isBlockActivity called with parameter(s) " +
        "activityId = \"" + activityId.getName() + "\"." , true, 2048);

    // Get the specified activity object.

    Activity activity = getActivity(activityId);

    ProcessId subProcessId = activity.getSubProcess();
    boolean isBlock = false;
    if (subProcessId != null) {
      ProcessModelId modelId = getCurrentProcessModel(subProcessId);
      // The null check short-circuits, so getProcessModel is never called with a null id. If the
      // sub-process itself were missing, getCurrentProcessModel would already have raised
      // ElementNotFoundException.
      isBlock = modelId != null && getProcessModel(modelId).isBlock();
    }

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: isBlockActivity returned " + isBlock + "." , true, 2048);

    return isBlock;
  }

  /**
   * Lists a model's activities as ActivityIds sorted by name, after confirming the model exists.
   * With isProgramActivitiesOnly true, only activities whose sub-process key is null are kept.
   */
  public java.util.List getActivities(ProcessModelId processModelId, boolean isProgramActivitiesOnly) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getActivities called with parameter(s) " +
        "processModelId = \"" + processModelId.getName() + "\", " +
        "isProgramActivitiesOnly = \"" + isProgramActivitiesOnly + "\"." , true, 2048);

    // Check process model.

    checkProcessModel(processModelId);

    // Get all activities for the specified process model id.

    String condition = "" + Activity.processModelKey + " = ? ";
    // The extra clause adds no placeholder, so only position 0 is bound in both cases.
    if (isProgramActivitiesOnly)
      condition += " AND " + Activity.subProcessKey + " IS NULL";

    Query query = new Query(ActivityIdFields, condition);
    query.setKey(0, processModelId.getKey());
    query.addSortByColumn(Activity.name, true);

    RecordSet rs = queryActivities(query);

    java.util.List result = new java.util.ArrayList(rs.size());
    for (int i = 0; i < rs.size(); i++)
      result.add(new ActivityId(rs.getString(i, 0), rs.getString(i, 1)));

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: getActivities returned with " + result.size() + "elements." , true, 2048);

    return result;
  }

  /**
   * Counts the rows of the activity view that match the query.
   */
  public int queryActivitiesCount(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryActivitiesCount called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    int count = fServer.queryCount("monitor.ActivityView", query);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryActivitiesCount returned count = " +
        count + "." , true, 2048);

    return count;
  }

  /**
   * Passes start 0 and count -1 to the paged overload.
   */
  public RecordSet queryActivities(Query query) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryActivities called with parameter(s) " +
        "query = \"" + query + "\"." , true, 2048);

    RecordSet rs  = queryActivities(query, 0, -1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryActivities returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  /**
   * Every activity lookup in this class reads the activity view through this call.
   */
  public RecordSet queryActivities(Query query, int start, int count) throws APIException
  {
    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryActivities called with parameter(s) " +
        "query = \"" + query + "\", start = " + start + ", count = " + count + "." , true, 2048);

    RecordSet rs  = fServer.query("monitor.ActivityView", query, start, count, 1);

    if (Logger.categoriesEnabled(2048))
      Logger.debug("RepositoryManager: queryActivities returned with " + rs.size() + "elements." , true, 2048);

    return rs;
  }

  abstract public String getDBEncoding() throws APIException;
}
