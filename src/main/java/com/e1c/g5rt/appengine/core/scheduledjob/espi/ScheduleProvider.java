package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Определяет метод получения шаблона назначенного задания {@link ScheduledJobTemplate}.
 */
public interface ScheduleProvider {

    /**
    * Возвращает шаблон назначенного задания.
    *
    * @return шаблон назначенного задания.
    */
    ScheduledJobTemplate getSchedule();
}
