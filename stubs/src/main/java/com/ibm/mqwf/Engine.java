/*
 * Stand-in for the MQ Workflow engine's execution service, for what the monitor server asks
 * of it: suspend, resume and terminate a process instance, force-finish and force-restart an
 * activity instance, and transfer a work item from one user to another. It is not IBM's
 * code: it keeps the engine's state in memory, in this JVM, and checks each action against
 * it. The engine reports its instances to the monitor, so an instance or work item the
 * stand-in meets for the first time is taken as the monitor last heard of it: an instance in
 * the state its caller gives (the monitor's), a work item with the user it is transferred
 * from. It holds no sub-process instances, so a deep action acts as the plain one.
 */
package com.ibm.mqwf;

import java.util.HashMap;
import java.util.Map;

public class Engine {

	public static final String RUNNING = "Running";
	public static final String SUSPENDED = "Suspended";
	public static final String TERMINATED = "Terminated";
	public static final String READY = "Ready";
	public static final String FINISHED = "Finished";

	/**
	 * An action the engine refuses: the object is not in a state that allows it.
	 */
	public static class StateException extends Exception {
		public StateException(String message) {
			super(message);
		}
	}

	private static final Map processInstances = new HashMap();
	private static final Map activityInstances = new HashMap();
	private static final Map workItemOwners = new HashMap();

	public static synchronized void suspend(String processInstance, String firstState, boolean deep) throws StateException {
		change(processInstances, processInstance, firstState, new String[] { RUNNING }, SUSPENDED);
	}

	public static synchronized void resume(String processInstance, String firstState, boolean deep) throws StateException {
		change(processInstances, processInstance, firstState, new String[] { SUSPENDED }, RUNNING);
	}

	public static synchronized void terminate(String processInstance, String firstState) throws StateException {
		change(processInstances, processInstance, firstState, new String[] { RUNNING, SUSPENDED }, TERMINATED);
	}

	public static synchronized void forceFinish(String activityInstance, String firstState) throws StateException {
		change(activityInstances, activityInstance, firstState, new String[] { READY, RUNNING }, FINISHED);
	}

	public static synchronized void forceRestart(String activityInstance, String firstState) throws StateException {
		change(activityInstances, activityInstance, firstState, new String[] { RUNNING, FINISHED }, READY);
	}

	/**
	 * Gives the work item to toUser; fromUser must hold it.
	 */
	public static synchronized void transfer(String workItem, String fromUser, String toUser) throws StateException {
		String owner = (String) workItemOwners.get(workItem);
		if (owner == null)
			owner = fromUser;
		if (!owner.equals(fromUser))
			throw new StateException("Work item " + workItem + " is not owned by " + fromUser + ".");
		workItemOwners.put(workItem, toUser);
	}

	private static void change(Map states, String key, String firstState, String[] from, String to) throws StateException {
		String state = (String) states.get(key);
		if (state == null)
			state = firstState;
		for (int i = 0; i < from.length; i++) {
			if (from[i].equals(state)) {
				states.put(key, to);
				return;
			}
		}
		throw new StateException(key + " is in state " + state + ", not allowed to become " + to + ".");
	}
}
