package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Статус завершения джоба.
 */
public enum ScheduledJobResultStatusDto {
    /**
     * Задание выполнено успешно.
     */
    SUCCEEDED,
    /**
     * Задание было отменено.
     */
    CANCELLED,
    /**
     * Системная ошибка.
     */
    SYSTEM_ERROR,
    /**
     * Прикладная ошибка.
     */
    APPLICATION_ERROR,
    /**
     * Выполнение задания было прервано.
     */
    INTERRUPTED
    ;

}
