/*
 * Holds one snapshot of a scheduled job's state: status, attempt number, time bounds, schedules,
 * repeat and retry policies, keep policy, start conditions and run timing. Two convenience
 * constructors build the initial pending state from a ScheduledJob or a ScheduledJobUpdate, with
 * attempt 0, no begin or end time, not interruptible, an empty message, zero duration and both
 * timestamps at 0. These are the values ScheduledJobRegistry returns from create and its lookups.
 * Fields are final but collections and policies are kept as given references. equals and hashCode
 * both cover all sixteen fields.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.annotations.Nullable;
import com.google.common.base.Objects;

import java.util.Collection;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping.KeepPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.Schedule;

/**
 * Состояние задания.
 */
public final class ScheduledJobInfo {

    private final ScheduledJobStatusDto status;
    private final ScheduledJobKey key;
    private final int attempt;
    @Nullable
    private final Instant beginTime;
    @Nullable
    private final Instant endTime;
    /**
     * Stored as the caller's collection, so it follows any change made to that collection.
     */
    private final Collection<Schedule> schedules;
    private final RepeatPolicy repeats;
    private final RepeatPolicy retry;
    private final String name;
    private final boolean interruptible;
    @Nullable
    private final String message;
    @Nullable
    private final Duration duration;
    /**
     * Plain long timestamps with 0 meaning not yet started or finished, as set by both convenience
     * constructors.
     */
    private final long startedAt;
    private final long finishedAt;
    private final KeepPolicy keepingPolicy;

    private final StartConditions options;

    /**
     * The argument order puts key before status, unlike the field order, and resultsPolicy is
     * stored as keepingPolicy.
     */
    public ScheduledJobInfo(
        ScheduledJobKey key,
        ScheduledJobStatusDto status,
        int attempt,
        @Nullable Instant beginTime,
        @Nullable Instant endTime,
        Collection<Schedule> schedules,
        RepeatPolicy repeats,
        RepeatPolicy retry,
        String name,
        boolean interruptible,
        @Nullable String message,
        @Nullable Duration duration,
        long startedAt,
        long finishedAt,
        KeepPolicy resultsPolicy,
        StartConditions options
    ) {
        this.status = status;
        this.key = key;
        this.attempt = attempt;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.schedules = schedules;
        this.repeats = repeats;
        this.retry = retry;
        this.name = name;
        this.interruptible = interruptible;
        this.message = message;
        this.duration = duration;
        this.startedAt = startedAt;
        this.finishedAt = finishedAt;
        this.keepingPolicy = resultsPolicy;
        this.options = options;
    }

    /**
     * Builds the initial pending state of a new job; the job's description becomes the name.
     */
    public ScheduledJobInfo(ScheduledJob job) {
        this(job.getKey(), ScheduledJobStatusDto.PENDING, 0, null, null, job.getSchedules(),
            job.getRepeatsOnSuccess(), job.getRepeatsOnFail(), job.getDescription(), false, "",
            Duration.ZERO, 0, 0, job.getResultsKeeping(), job.getStartConditions());
    }

    /**
     * Same initial pending state as for a ScheduledJob, but the name is the fixed string "???"
     * rather than a value taken from the update.
     */
    public ScheduledJobInfo(ScheduledJobUpdate update) {
		this(update.getKey(), ScheduledJobStatusDto.PENDING, 0, null, null, update.getSchedules(),
				update.getRepeatsOnSuccess(), update.getRepeatsOnFail(), "???", false, "",
				Duration.ZERO, 0, 0, update.getResultsKeeping(), update.getStartConditions());
	}

    /**
     * Идентификатор назначенного задания.
     */
    public ScheduledJobKey getKey() {
        return key;
    }

    /**
     * Действующий статус задания.
     */
    public ScheduledJobStatusDto getStatus() {
        return status;
    }

    /**
     * Номер попытки выполнения.
     */
    public int getAttempt() {
        return attempt;
    }

    /**
     * Начало действия задания.
     */
    @Nullable
    public Instant getBeginTime() {
        return beginTime;
    }

    /**
     * Конец действия задания.
     */
    @Nullable
    public Instant getEndTime() {
        return endTime;
    }

    /**
     * Описание расписаний.
     */
    public Collection<Schedule> getSchedules() {
        return schedules;
    }

    /**
     * Описание повторений.
     */
    public RepeatPolicy getRepeats() {
        return repeats;
    }

    /**
     * Описание переповтора.
     */
    public RepeatPolicy getRetry() {
        return retry;
    }

    /**
     * Описание.
     */
    public String getName() {
        return name;
    }

    /**
     * Признак прерываемости задания.
     */
    public boolean isInterruptible() {
        return interruptible;
    }

    /**
     * Дополнительная информация о выполнении задания.
     */
    @Nullable
    public String getMessage() {
        return message;
    }

    /**
     * Возвращает время выполнения.
     */
    @Nullable
    public Duration getDuration() {
        return duration;
    }

    /**
     * Возвращает дату старта выполнения.
     */
    public long getStartedAt() {
        return startedAt;
    }

    /**
     * Возвращает дату завершения выполнения.
     */
    public long getFinishedAt() {
        return finishedAt;
    }

    /**
     * Policy for keeping execution results, passed in as resultsPolicy.
     */
    public KeepPolicy getKeepingPolicy() {
        return keepingPolicy;
    }

    /**
     * The job's start conditions, stored under the name options.
     */
    public StartConditions getOptions() {
        return options;
    }

    /**
     * Сравнивает состояния заданий по всем полям.
     *
     * @param o состояние задания для сравнения
     * @return <code>true</code> если все поля у обоих заданий равны
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScheduledJobInfo that = (ScheduledJobInfo) o;
        // Primitives and the status enum are compared with == first, then reference fields with
        // the null-safe Objects.equal, since begin/end time, message and duration may be null.
        return attempt == that.attempt && interruptible == that.interruptible && startedAt == that.startedAt && finishedAt == that.finishedAt && status == that.status &&
                Objects.equal(key, that.key) && Objects.equal(beginTime, that.beginTime) && Objects.equal(endTime, that.endTime) && Objects
                .equal(schedules, that.schedules) && Objects.equal(repeats, that.repeats) && Objects.equal(retry, that.retry) && Objects.equal(name, that.name) && Objects
                .equal(message, that.message) && Objects.equal(duration, that.duration) && Objects.equal(options, that.options) && Objects
                .equal(keepingPolicy, that.keepingPolicy);
    }

    @Override
    public int hashCode() {
        // The varargs call boxes attempt, interruptible and both timestamps, so the hash uses the
        // same sixteen fields as equals.
        return Objects
                .hashCode(status, key, attempt, beginTime, endTime, schedules, repeats, retry, name, interruptible, message, duration, startedAt, finishedAt, keepingPolicy,
                        options);
    }

}
