package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Статус задания.
 */
public enum ScheduledJobStatusDto {
    /**
     * Задание находится в режиме ожидания.
     */
    PENDING,
    /**
     * Задание выполняется в настоящий момент.
     */
    RUNNING,
    /**
     * Задание отменяется.
     */
    CANCELLING,
    /**
     * Задание приостановлено.
     */
    SUSPENDED,
    /**
     * Выполнение задания было прервано.
     */
    INTERRUPTED
    ;

}
