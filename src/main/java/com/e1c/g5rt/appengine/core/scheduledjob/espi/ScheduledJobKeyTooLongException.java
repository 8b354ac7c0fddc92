package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Исключение, возникает если ключ задания {@link ScheduledJobKey} имеет длину больше допустимой.
 */
public final class ScheduledJobKeyTooLongException extends IllegalArgumentException {

}
