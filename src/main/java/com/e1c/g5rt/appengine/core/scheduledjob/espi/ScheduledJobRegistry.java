package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.annotations.Nullable;

import java.util.Map;

/**
 * Хранилище состояний назначенных и фоновых заданий.
 */
public interface ScheduledJobRegistry {

    /**
     * Регистрация нового назначенного задания.
     */
    ScheduledJobInfo create(ScheduledJob job);

    /**
     * Регистрация нового назначенного задания по описанию изменения.
     */
    ScheduledJobInfo create(ScheduledJobUpdate job);

    /**
     * Удаление назначенного задания.
     */
    void remove(ScheduledJobKey key);

    /**
     * Поиск состояния задания по ключу.
     */
    @Nullable
    ScheduledJobInfo findByKey(ScheduledJobKey key);

    /**
     * Поиск последней версии состояния задания по ключу.
     */
    @Nullable
    ScheduledJobInfo findLatest(ScheduledJobKey key);

    /**
     * Поиск актуальной версии состояния задания по ключу.
     */
    @Nullable
    ScheduledJobInfo findCurrent(ScheduledJobKey key);

    /**
     * Возвращает все зарегистрированные задания.
     */
    Map</*name*/ String, ScheduledJobInfo> getAllByName();
}
