/*
 * Publish error subtype for a job that could not be queued; it has only a message form, without a
 * cause.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Ошибка постановки задания в очередь.
 */
public final class ScheduledJobSchedulingException extends ScheduledJobPublishException {

    public ScheduledJobSchedulingException(String message) {
        super(message);
    }

}
