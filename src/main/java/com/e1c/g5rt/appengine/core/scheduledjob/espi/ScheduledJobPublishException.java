/*
 * Unchecked error raised when queueing a scheduled or background job fails; the two-argument form
 * keeps the underlying cause.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Ошибка публикации (постановки в очередь запланированных/фоновых заданий).
 */
public class ScheduledJobPublishException extends RuntimeException {

	public ScheduledJobPublishException(String message, Throwable cause) {
		super(message, cause);
	}

	public ScheduledJobPublishException(String message) {
		super(message);
	}

}
