/*
 * Immutable carrier for a scheduled job's changeable settings, tied to its key: creation time,
 * delay, repeat policies, schedules, result keeping and start conditions. Unlike ScheduledJob it
 * has no builder and no validation. The constructor stores each argument as given, nulls included,
 * and the getters return them unchanged. Value equality covers all eight fields through Guava's
 * null-tolerant helpers.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping.KeepPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.Schedule;
import com.google.common.base.Objects;

import java.util.Set;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

public final class ScheduledJobUpdate {
    private final ScheduledJobKey key;
    private final Instant createdAt;
    private final Duration delay;
    private final RepeatPolicy repeatsOnFail;
    private final RepeatPolicy repeatsOnSuccess;
    /**
     * Stored by reference, so later changes to the caller's set show through getSchedules and
     * equals.
     */
    private final Set<Schedule> schedules;
    private final KeepPolicy resultsKeeping;
    private final StartConditions startConditions;

    public ScheduledJobUpdate(
            ScheduledJobKey key,
            Instant createdAt,
            Duration delay,
            RepeatPolicy repeatsOnFail,
            RepeatPolicy repeatsOnSuccess,
            Set<Schedule> schedules,
            KeepPolicy resultsKeeping,
            StartConditions startConditions
    ) {
        // No null checks. createdAt keeps full precision, whereas ScheduledJob truncates it to
        // seconds, so the same instant may differ below one second between the two.
        this.key = key;
        this.createdAt = createdAt;
        this.delay = delay;
        this.repeatsOnFail = repeatsOnFail;
        this.repeatsOnSuccess = repeatsOnSuccess;
        this.schedules = schedules;
        this.resultsKeeping = resultsKeeping;
        this.startConditions = startConditions;
    }

    public ScheduledJobKey getKey() {
        return key;
    }

    public Instant getCreatedAt() {
        return createdAt;
    }

    public Duration getDelay() {
        return delay;
    }

    public RepeatPolicy getRepeatsOnFail() {
        return repeatsOnFail;
    }

    public RepeatPolicy getRepeatsOnSuccess() {
        return repeatsOnSuccess;
    }

    public Set<Schedule> getSchedules() {
        return schedules;
    }

    public KeepPolicy getResultsKeeping() {
        return resultsKeeping;
    }

    public StartConditions getStartConditions() {
        return startConditions;
    }

    @Override
    public boolean equals(Object o1) {
        if (this == o1)
            return true;
        if (o1 == null || getClass() != o1.getClass()) return false;
        ScheduledJobUpdate that = (ScheduledJobUpdate) o1;
        // Compares all eight fields with null-tolerant Objects.equal; hashCode covers the same
        // eight, keeping the contract.
        return Objects.equal(key, that.key) && Objects.equal(createdAt, that.createdAt) && Objects.equal(delay, that.delay) && Objects.equal(repeatsOnFail, that.repeatsOnFail) && Objects.equal(repeatsOnSuccess, that.repeatsOnSuccess) && Objects.equal(schedules, that.schedules) && Objects.equal(startConditions, that.startConditions) && Objects.equal(resultsKeeping, that.resultsKeeping);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key, createdAt, delay, repeatsOnFail, repeatsOnSuccess, schedules, resultsKeeping, startConditions);
    }

    @Override
    public String toString() {
        // Prints only the key, so updates with different settings can print identically.
        return "ScheduledJobUpdate{" +
                "id=" + key +
                '}';
    }
}
