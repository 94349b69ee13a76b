package com.dranetor.types;

import java.io.Serializable;

/**
 * An event that the monitor has not processed, with the exception its processing gave.
 */
public class EventSummary implements Serializable {

	private final int fQueueId;
	private final long fEventSeq;
	private final long fEventTime;
	private final String fException;

	public EventSummary(int queueId, long eventSeq, long eventTime, String exception) {
		fQueueId = queueId;
		fEventSeq = eventSeq;
		fEventTime = eventTime;
		fException = exception;
	}

	public String toString() {
		return "queue " + fQueueId + ", event " + fEventSeq + " (" + new java.util.Date(fEventTime) + "): " + fException;
	}
}
