package com.dranetor.monitor.setup.migration;

/**
 * Event queue id with the lowest and highest event sequence of the queue.
 */
class QueueRecord {
	// attributes
	int fId;
	long fMinEventSequence;
	long fMaxEventSequence;

/**
 * One row of the queue query: a queue id with the lowest and highest EVENT_SEQ found for it.
 */
QueueRecord(int id, long minEventSequence, long maxEventSequence) {
	super();
	fId = id;
	fMinEventSequence = minEventSequence;
	fMaxEventSequence = maxEventSequence;
}
/**
 * @return int.
 */
public int getId() {
	return fId;
}
/**
 * @return long.
 */
public long getMaxEventSequence() {
	return fMaxEventSequence;
}
/**
 * @return long.
 */
public long getMinEventSequence() {
	return fMinEventSequence;
}
}
