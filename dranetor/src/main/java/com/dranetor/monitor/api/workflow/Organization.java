/*
 * Builds an organization from one RecordSet row or from explicit values. The row constructor reads
 * six columns through the shared Field descriptors and hands them on to the explicit constructor.
 * That constructor passes the unit identity and manager up to OrgUnit and keeps the two currency
 * strings in this class. allFields groups exactly the six descriptors that the row constructor
 * reads.
 */
package com.dranetor.monitor.api.workflow;

import com.dranetor.monitor.api.Field;
import com.dranetor.monitor.api.RecordSet;
import com.dranetor.monitor.metamodel.Types;

/**
 * Represents an organization.
 */
@SuppressWarnings({ "javadoc" })
public class Organization extends OrgUnit {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software 5724-E46 (c) Copyright Acme Software 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	// The column named "defaultCurrency" is stored in fDefaultCurrencySymbol and comes back from
	// getDefaultCurrencySymbol, so its field name and getter name differ.
	public static final Field defaultCurrency = new Field(Types.STRING, "defaultCurrency");
	public static final Field defaultCurrencyLocale = new Field(Types.STRING, "defaultCurrencyLocale");

	// Puts the four descriptors inherited from OrgUnit and the two declared here in the same order
	// as the row constructor's reads.
	public static final Field[] allFields = { OrgUnit.key, OrgUnit.name, OrgUnit.managerKey, OrgUnit.managerName,
			Organization.defaultCurrency, Organization.defaultCurrencyLocale };

	protected String fDefaultCurrencySymbol;
	protected String fDefaultCurrencyLocale;

	public Organization(RecordSet rs, int row) {
		this(rs.getKey(row, OrgUnit.key), rs.getString(row, OrgUnit.name), rs
				.getKey(row, OrgUnit.managerKey), rs.getString(row, OrgUnit.managerName), rs
				.getString(row, Organization.defaultCurrency), rs.getString(row,
				Organization.defaultCurrencyLocale));
	}

	public Organization(String key, String name, String managerKey, String managerName,
			String defaultCurrencySymbol, String defaultCurrencyLocale) {
		// Passes null for the third and fourth OrgUnit constructor arguments because no column
		// here supplies them.
		super(key, name, null, null, managerKey, managerName);
		fDefaultCurrencySymbol = defaultCurrencySymbol;
		fDefaultCurrencyLocale = defaultCurrencyLocale;
	}

	public String getDefaultCurrencySymbol() {
		return fDefaultCurrencySymbol;
	}

	public String getDefaultCurrencyLocale() {
		return fDefaultCurrencyLocale;
	}

}
