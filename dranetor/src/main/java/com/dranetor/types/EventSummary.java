package com.dranetor.types;

import java.io.Serializable;

/**
 * An event that the monitor has not processed.
 */
public class EventSummary implements Serializable {

	private final int fQueueId;
	private final long fEventSeq;
	private final long fEventTime;

	public EventSummary(int queueId, long eventSeq, long eventTime) {
		fQueueId = queueId;
		fEventSeq = eventSeq;
		fEventTime = eventTime;
	}

	public String toString() {
		return "queue " + fQueueId + ", event " + fEventSeq + " (" + new java.util.Date(fEventTime) + ")";
	}
}
