package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.annotations.Nullable;

import java.util.List;

import org.threeten.bp.Instant;

/**
 * Хранилище выполнения назначенных заданий.
 */
public interface ExecutionRepository {

    /**
     * Возвращает все выполнения указанного назначенного задания.
     *
     * @param key ключ назначенного задания
     * @return все выполнения указанного назначенного задания
     */
    List<ScheduledJobResult> findByKey(ScheduledJobKey key);

    /**
     * Возвращает выполнения назначенных заданий в переданном диапазоне времени.
     *
     * @param from  начало выборки, может быть {@code null}
     * @param until конец выборки, может быть {@code null}
     * @return список выполнений в переданном диапазоне времени
     */
    List<ScheduledJobResult> findBetween(@Nullable Instant from, @Nullable Instant until);

    /**
     * Возвращает последнее выполнение указанного задания.
     * Результат может быть <code>null</code>.
     *
     * @param key ключ назначенного задания
     * @return последнее выполнение или null
     */
    @Nullable
    ScheduledJobResult findLatest(ScheduledJobKey key);

}
