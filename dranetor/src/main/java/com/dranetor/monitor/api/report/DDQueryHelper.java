/*
 * Adds SQL conditions to a report query so that it selects process instances by how they relate to
 * a time window, then narrows them by organizational unit or by user. A date and a range class are
 * first turned into a from/to window, and an org unit is expanded into itself plus its
 * descendants. A qualifier index picks a condition builder, which binds its date values at the
 * next parameter slots and returns text ending in an empty org-unit IN clause. That clause is then
 * filled with one placeholder per unit, replaced by a user test, or removed, and the result is
 * appended to the query.
 */
package com.dranetor.monitor.api.report;

import com.dranetor.monitor.api.APIException;
import com.dranetor.monitor.api.Query;
import com.dranetor.monitor.api.RepositoryManager;
import com.dranetor.monitor.api.workflow.EmployeeId;
import com.dranetor.monitor.api.workflow.OrgUnitId;
import com.dranetor.monitor.api.workflow.ProcessInstance;
import com.dranetor.util.DateRangeImpl;

import java.util.List;

public class DDQueryHelper implements ReportConst
{
	/**
	 *   Indicates copyright restrictions.
	 */
	public final static String COPYRIGHT =
		"Licensed Material - Property of IBM 5724-E46" +
		" (c) Copyright IBM Corp. 1998, 2003.  All rights reserved. " +
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
		" by GSA ADP Schedule Contract with IBM Corp.";

	private static final int ONE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * This marker is located in the condition text so the unit placeholders can be inserted right
	 * after it.
	 */
	private static final String ORG_UNIT_SQL_MATCH = " IN( ";

	public static Query getInstancesQueryCondition(RepositoryManager repositoryManager, Query query, long date, int piQualifier, 
													byte rangeClassID, OrgUnitId orgUnit, EmployeeId user) 
		throws APIException
	{
       // Element 0 of the range is used as the window start and element 1 as the window end.
       long[] dateRange = DateRangeImpl.getRange(rangeClassID, date);
       return getInstancesQueryCondition(repositoryManager, query, dateRange[0], dateRange[1], piQualifier, orgUnit, user);
	}

	private static Query getInstancesQueryCondition(RepositoryManager repositoryManager, Query query, long from, long to, int piQualifier, 	
		OrgUnitId orgUnit, EmployeeId user) throws APIException
	{
		List orgUnitTree = getOrgUnitHierarchy(repositoryManager, orgUnit);
		return getInstancesQueryCondition(query, from, to, piQualifier, user, orgUnitTree);
	}

	public static Query getInstancesQueryCondition(Query query, long from, long to, int piQualifier, EmployeeId user, List orgUnitTree) 
		throws APIException
	{
		long toStart = to;
		long toEnd   = to;

		String customCondition = null;
		// A qualifier that matches no case leaves the condition null, and the query is returned
		// without changes.
		switch(piQualifier){
			case PASSED_IN_INDEX:
				 customCondition = getPassedInCondition(query, from, toEnd);
				 break;
			case PASSED_OUT_INDEX:
				 customCondition = getPassedOutCondition(query, from, toStart);
				 break;

			case PASSED_THROUGH_INDEX:
				 customCondition = getPassedThroughCondition(query, from, toStart);
				 break;

			case ENCLOSED_INDEX:
				 customCondition = getEnclosedCondition(query, from, toStart);
				 break;

			case AVG_WORKING_DURATION_INDEX:
			case AVG_ELAPSED_DURATION_INDEX:
			case AVG_COST_INDEX:
			case USER_DEFINED_INDEX:
				 customCondition = getCompletedCondition(query, from, toEnd);
				 break;
		}

		if (customCondition != null){
			  // Runs after the date values are bound, so any unit or user values get later
			  // indexes; this matches the IN clause's place at the end of each condition.
			  customCondition = insertOrgUnitHierarchy(query, customCondition, orgUnitTree, user);
			  query = query.append(customCondition);
		}

		return query;
	}

	private static final int ORG_UNIT_SQL_MATCH_LEN = ORG_UNIT_SQL_MATCH.length();
	/**
	 * An empty IN list that insertOrgUnitHierarchy either fills or removes; every condition
	 * builder ends with it.
	 */
	private static final String QUERY_ORGUNIT  = " AND " +ProcessInstance.orgunitName + ORG_UNIT_SQL_MATCH + " )";
	private static final int QUERY_ORGUNIT_LEN = QUERY_ORGUNIT.length();

	private static final String QUERY_USER = " AND "+ProcessInstance.userName+ " = ? ";

	/**
	 * Instances started before from and completed inside [from, to). The values are bound in
	 * placeholder order: from, from, to.
	 */
	private static String getPassedInCondition(Query query, long from, long to){
		int lastParam = query.getParametersCount();
		query.setDateTime(lastParam++, from);
		query.setDateTime(lastParam++, from);
		query.setDateTime(lastParam, to);
		return ProcessInstance.startingTime+" < ?  AND " + ProcessInstance.completionTime+" >= ?  AND "+
			ProcessInstance.completionTime+" < ? "+QUERY_ORGUNIT;

	}

	/**
	 * Instances started inside [from, to) that completed at or after to, or have no completion
	 * time.
	 */
	private static String getPassedOutCondition(Query query, long from, long to){
		int lastParam = query.getParametersCount();
		query.setDateTime(lastParam++, from);
		query.setDateTime(lastParam++, to);
		query.setDateTime(lastParam, to);

		return ProcessInstance.startingTime+" >= ?  AND "+ ProcessInstance.startingTime+
				" < ?  AND ( "+ProcessInstance.completionTime+
					"  >= ?  OR "+
					ProcessInstance.completionTime + " IS NULL) "+QUERY_ORGUNIT;
	}

	/**
	 * Instances started before from that completed at or after to, or have no completion time.
	 */
	private static String getPassedThroughCondition(Query query, long from, long to){
		int lastParam = query.getParametersCount();
		query.setDateTime(lastParam++, from);
		query.setDateTime(lastParam++, to);

		return ProcessInstance.startingTime+" < ?  AND ( "+ProcessInstance.completionTime+
						"  >= ?  OR "+
						ProcessInstance.completionTime + " IS NULL) "+QUERY_ORGUNIT;
	}

	/**
	 * Instances that both started and completed within the window: start >= from and completion <
	 * to.
	 */
	private static String getEnclosedCondition(Query query, long from, long to){
		int lastParam = query.getParametersCount();
		query.setDateTime(lastParam++, from);
		query.setDateTime(lastParam++, to);

		return ProcessInstance.startingTime+" >= ?  AND "+ProcessInstance.completionTime+
				"  < ? "+QUERY_ORGUNIT;
	}

    /**
     * Used for the duration, cost and user-defined qualifiers; only the completion time is tested,
     * against [from, to).
     */
    private static String getCompletedCondition(Query query, long from, long to){
		int lastParam = query.getParametersCount();
		query.setDateTime(lastParam++, from);
		query.setDateTime(lastParam++, to);

		return  ProcessInstance.completionTime +" >= ?  AND " +
		       ProcessInstance.completionTime +" < ? "+QUERY_ORGUNIT;
	}

	/**
	 * A null unit gives a null list, which later selects the user-filter path. Otherwise the unit
	 * itself goes first, ahead of its descendants.
	 */
	private static List getOrgUnitHierarchy(RepositoryManager repositoryManager, OrgUnitId orgUnit) throws APIException{
		List orgUnitTree=null;
		if (orgUnit != null){
			// Find sub tree beneath this OU, use in filter
			orgUnitTree = repositoryManager.getOrgUnitDescendents(orgUnit);
			orgUnitTree.add(0, orgUnit);
		}
		return orgUnitTree;
	}

	private static String insertOrgUnitHierarchy(Query query, String sqlStatment, List orgUnitTree, EmployeeId user){
		int lastParam = query.getParametersCount();
		if (orgUnitTree != null){
			// With three units, " IN(  )" becomes " IN( ?,?,? )", and the three unit names are
			// bound in list order.
			int matchIndex = sqlStatment.indexOf(ORG_UNIT_SQL_MATCH);
			if (matchIndex >= 0){
				int last = matchIndex+ORG_UNIT_SQL_MATCH_LEN;
				String  firstSection = sqlStatment.substring(0, last);
				String  lastSection  = sqlStatment.substring(last, sqlStatment.length());
				StringBuffer str = new StringBuffer(firstSection);
				for (int i=0;i<orgUnitTree.size(); i++){
					OrgUnitId ouId =(OrgUnitId)orgUnitTree.get(i);
					query.setString(lastParam++, ouId.getName());
					if (i != 0)
						str.append(',');
					str.append('?');
				}
				str.append(lastSection);
				return str.toString();
			}
		}else{

			// Without a unit tree the whole org-unit clause is cut out. If a user is given, an
			// equality test on the user name takes its place and binds one value; with no user the
			// org-unit filter is simply dropped.
			int matchIndex = sqlStatment.indexOf(QUERY_ORGUNIT);
			if ( matchIndex >= 0){
				int last = matchIndex+QUERY_ORGUNIT_LEN;
				if (user != null){
					query.setString(lastParam, user.getName());
					return sqlStatment.substring(0,matchIndex)+QUERY_USER+sqlStatment.substring(last, sqlStatment.length()) ;
				}else
					return sqlStatment.substring(0,matchIndex)+sqlStatment.substring(last, sqlStatment.length()) ;
			}
		}
		// Reached when the expected marker is not found in the condition text.
		return sqlStatment; // no modifications.
	}

	public static int getProcessInstanceQualifier(String header)
	{
		return getHeaderIndex(header);
	}

	/**
	 * Returns the position of the header in BASIC_HEADERS_NAMES, which serves as the qualifier
	 * index. A null or unknown header gives -1, which matches no case in the condition switch.
	 */
	private static int getHeaderIndex(String header)
	{
		if (header != null){
			for (int i=0; i< ReportConst.BASIC_HEADERS_NAMES.length;i++)
				if (header.equals(ReportConst.BASIC_HEADERS_NAMES[i]))
					return i;
			return -1;
		}else{
			return -1;
		}

	}

}
