package com.dranetor.monitor.server.database;

import java.io.Serializable;

/**
 * This class defines information specific to an activity.
 */

public class Activity implements Serializable {
	
	/**
	 * None of the fields is transient and no serialVersionUID is declared. Adding, removing or
	 * retyping a field changes the computed serial form.
	 */
	private String fName;
	private String fKey;
	private int fId;
	private boolean fIsSubProcess;
	private long fNotificationDuration;
	private long fEstimatedElapsedDuration;
	private long fEstimatedWorkingDuration;
	private long fEstimatedCost;
	
	
	/**
	 * The constructor is package-private, so only this package builds instances. No argument is
	 * checked, and name or key may be null. The class has no setters, so values are fixed once it
	 * is built.
	 */
	Activity (String name, String key, int id, boolean isSubProcess, long notificationDuration, long estimatedElapsedDuration, long estimatedWorkingDuration, long estimatedCost) {
		fName = name;
		fKey = key;
		fId = id;
		fIsSubProcess = isSubProcess;
		fNotificationDuration = notificationDuration;
		fEstimatedElapsedDuration = estimatedElapsedDuration;
		fEstimatedWorkingDuration = estimatedWorkingDuration;
		fEstimatedCost = estimatedCost;
	}
	
	/**
	 * Copyright statement.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor Inc. 5724-E46 (c) Copyright Sample Vendor Inc. 1998, 2003.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

	/**
	 * Returns the name.
	 */
	public String getName() { return fName; }

	/**
	 * Returns the key.
	 */
	public String getKey() { return fKey; }

	/**
	 * Returns the activity id.
	 */
	public int getId() { return fId; }
	
	/**
	 * Returns whether the activity is a sub process.
	 */
	public boolean isSubProcess() { return fIsSubProcess; }
	
	/**
	 * Returns the notification duration.
	 */

	public long getNotificationDuration() { return fNotificationDuration; }
	
	/**
	 * Returns the estimated elapsed duration
	 */
	 public long getEstimatedElapsedDuration() { return fEstimatedElapsedDuration; }
	 
	 /**
	  * Returns the estimated working duration.
	  */
	  public long getEstimatedWorkingDuration() { return fEstimatedWorkingDuration; } 
	  
	  /**
	   * Returns the estimated cost
	   */
	   public long getEstimatedCost() { return fEstimatedCost; }
}
