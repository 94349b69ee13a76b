/*
 * Holds one employee read from a record set row, together with the id of the containing org unit
 * and a substitute id. The row constructor fetches the listed columns and calls the full
 * constructor, which stores the scalar values and wraps key and name pairs into EmployeeId and
 * OrgUnitId objects. The row constructor supplies a fixed level of 0 and a null substitute key and
 * name, so only direct callers of the full constructor set those values. All fields are private
 * and set only during construction.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

public class Employee {

    public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor 5724-E46 (c) Copyright Sample Vendor 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    // Column definitions
    public static final Field key = new Field(Types.KEY, "key");
    public static final Field name = new Field(Types.STRING, "name");

    public static final Field employeeId = new Field(Types.STRING, "employeeId");
    public static final Field firstName = new Field(Types.STRING, "firstName");
    public static final Field lastName = new Field(Types.STRING, "lastName");
    public static final Field jobTitle = new Field(Types.STRING, "jobTitle");
    public static final Field phone = new Field(Types.STRING, "phone");
    public static final Field email = new Field(Types.STRING, "email");
    /**
     * runningCost and fixedCost are DOUBLE columns read with getDouble, whereas the activity
     * classes use the COST type and getCost.
     */
    public static final Field runningCost = new Field(Types.DOUBLE, "runningCost");
    public static final Field fixedCost = new Field(Types.DOUBLE, "fixedCost");
    public static final Field isUnknown = new Field(Types.BOOLEAN, "isUnknown");

    /**
     * The org unit columns are named parentKey and parentName, the same column names OrgUnit uses
     * for its own parent unit.
     */
    public static final Field orgUnitKey = new Field(Types.KEY, "parentKey");
    public static final Field orgUnitName = new Field(Types.STRING, "parentName");

    public static final Field level = new Field(Types.INTEGER, "level");

    public static final Field substituteKey = new Field(Types.KEY, "substituteKey");
    public static final Field substituteName = new Field(Types.STRING, "substituteName");

    /**
     * allFields lists the 13 columns the row constructor reads. level, substituteKey and
     * substituteName are declared but left out, which matches the constants passed in their place.
     */
    public static final Field[] allFields = { key, name, employeeId, firstName, lastName, jobTitle, phone, email,
            runningCost, fixedCost, isUnknown, orgUnitKey, orgUnitName };

    // Data members
    private EmployeeId fId;
    private String fEmployeeId;
    private String fFirstName;
    private String fLastName;
    private String fJobTitle;
    private String fPhone;
    private String fEMail;
    private double fRunningCost;
    private double fFixedCost;
    private boolean fIsUnknown;
    private int fLevel;
    private OrgUnitId fParent;
    private EmployeeId fSubstitute;

    /**
     * Passes 0 for level and null for both substitute values instead of reading those columns. The
     * arguments must line up with the sixteen parameters below, eight of which are adjacent
     * Strings, so a swap would compile unnoticed.
     */
    public Employee(RecordSet rs, int row) {
        this(rs.getKey(row, key), rs.getString(row, name), rs.getString(row, employeeId), rs.getString(row, firstName),
                rs.getString(row, lastName), rs.getString(row, jobTitle), rs.getString(row, phone), rs.getString(row,
                        email), rs.getDouble(row, runningCost), rs.getDouble(row, fixedCost),
                rs.getBoolean(row, isUnknown), 0, rs.getKey(row, orgUnitKey), rs.getString(
                        row, orgUnitName), null,
                null);
    }

    public Employee(String key, String name, String employeeId, String firstName, String lastName, String jobTitle,
            String phone, String email, double runningCost, double fixedCost, boolean isUnknown, int level,
            String orgUnitKey, String orgUnitName, String substituteKey, String substituteName) {
        fId = new EmployeeId(key, name);
        fEmployeeId = employeeId;
        fFirstName = firstName;
        fLastName = lastName;
        fJobTitle = jobTitle;
        fPhone = phone;
        fEMail = email;
        fRunningCost = runningCost;
        fFixedCost = fixedCost;
        fIsUnknown = isUnknown;
        // The parent org unit id is always created, even when the org unit key is null.
        fParent = new OrgUnitId(orgUnitKey, orgUnitName);
        fLevel = level;
        // The substitute id is built unconditionally, so getSubstitute never returns null, unlike
        // OrgUnit's parent or Activity's sub-process. An employee built from a row gets an id
        // whose key and name are both null.
        fSubstitute = new EmployeeId(substituteKey, substituteName);
    }

    public EmployeeId getId() {
        return fId;
    }

    public String getName() {
        return fId.getName();
    }

    public String getEmployeeId() {
        return fEmployeeId;
    }

    public String getFirstName() {
        return fFirstName;
    }

    public String getLastName() {
        return fLastName;
    }

    public String getJobTitle() {
        return fJobTitle;
    }

    public String getPhone() {
        return fPhone;
    }

    public String getEMail() {
        return fEMail;
    }

    public double getRunningCost() {
        return fRunningCost;
    }

    public double getFixedCost() {
        return fFixedCost;
    }

    public boolean isUnknown() {
        return fIsUnknown;
    }

    public OrgUnitId getParent() {
        return fParent;
    }

    public int getLevel() {
        return fLevel;
    }

    public EmployeeId getSubstitute() {
        return fSubstitute;
    }
}
