package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Константы для сервиса работы с назначенными заданиями
 */
public final class ScheduledJobConstants {

    /**
     * Имя очереди, выделенной для регламентных заданий.
     */
    public static final String SCHEDULED_JOBS_NAME = "Jobs.Scheduled";

    /**
     * Holder of constants only, so it cannot be instantiated.
     */
    private ScheduledJobConstants() {
    }
}
