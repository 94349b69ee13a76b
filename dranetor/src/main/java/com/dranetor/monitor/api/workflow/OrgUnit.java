/*
 * Holds one organisational unit from a record set row, with its own id, the id of its parent unit
 * and the id of its manager. The row constructor reads all six listed columns and delegates to the
 * full constructor, which builds the ids. A unit with no parent key has a null parent.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

public class OrgUnit
{

	public static final String    COPYRIGHT =
		"Licensed Material - Property of Sample Vendor 5724-E46 (c) Copyright Sample Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	// Column definitions
    public static final Field  key = new Field (Types.KEY, "key");
    public static final Field  name = new Field (Types.STRING, "name");

    public static final Field  parentKey = new Field (Types.KEY, "parentKey");
    public static final Field  parentName = new Field (Types.STRING, "parentName");

    public static final Field  managerKey = new Field (Types.KEY, "managerKey");
    public static final Field  managerName = new Field (Types.STRING, "managerName");
	/**
	 * allFields lists the six columns in the same order the row constructor reads them and the
	 * full constructor takes them.
	 */
	public static final Field[] allFields = {key, name, parentKey, parentName, managerKey, managerName};

	// Data members
	private OrgUnitId				fId;
	private OrgUnitId				fParent;
	private EmployeeId				fManager;

	public OrgUnit (RecordSet rs, int row)
	{
		this (rs.getKey (row, key),
			  rs.getString (row, name),
			  rs.getKey (row, parentKey),
			  rs.getString (row, parentName),
			  rs.getKey (row, managerKey),
			  rs.getString (row, managerName)
					 );
	}
				
    
	public OrgUnit (String key,
					String name,
					String parentKey,
					String parentName,
					String managerKey,
					String managerName)
	{
		fId = new OrgUnitId (key, name);
		// The manager id is always built, so getManager never returns null, even for a null
		// manager key. The parent, by contrast, is null whenever parentKey is null.
		fManager = new EmployeeId (managerKey, managerName);
		if (parentKey != null)
			fParent = new OrgUnitId (parentKey, parentName);
	}


	public OrgUnitId getId ()
	{
		return fId;
	}
	
	public String getName ()
	{
		return fId.getName();
	}


	public OrgUnitId getParent ()
	{
		return fParent;
	}
	
	public EmployeeId getManager ()
	{
		return fManager;
	}
}
