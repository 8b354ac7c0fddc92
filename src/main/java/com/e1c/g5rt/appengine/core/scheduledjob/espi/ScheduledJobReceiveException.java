/*
 * Unchecked error for a failure to receive a job, carrying a message and optionally the causing
 * throwable.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Ошибка получения задания.
 */
public final class ScheduledJobReceiveException extends RuntimeException {

	public ScheduledJobReceiveException(String message, Throwable cause) {
		super(message, cause);
	}

	public ScheduledJobReceiveException(String message) {
		super(message);
	}
}
