package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Исключение генерируется при обращении к сервису назначенных заданий до его запуска.
 */
public final class ScheduledJobServiceNotStartedException extends IllegalStateException {
}
