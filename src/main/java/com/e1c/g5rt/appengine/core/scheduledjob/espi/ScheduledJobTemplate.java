/*
 * Immutable definition of a scheduled job's fixed settings: key, schedules, suspend and cancel
 * flags, description, repeat policies and start conditions. The constructor validates everything
 * up front. References must be non-null, there must be at least one schedule, and user suspension
 * is allowed only when the job is suspendable. It keeps its own copy of the schedules. Identity is
 * the key alone.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.Schedule;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ScheduledJobTemplate {
    private final ScheduledJobKey key;
    private final Set<Schedule> schedules;
    private final boolean suspendable;
    private final boolean cancellable;
    private final boolean canUserSuspend;
    private final String description;
    private final RepeatPolicy repeatsOnFail;
    private final RepeatPolicy repeatsOnSuccess;
    private final StartConditions startConditions;

    public ScheduledJobTemplate(
            ScheduledJobKey key,
            Collection<Schedule> schedules,
            boolean suspendable,
            boolean cancellable,
            boolean canUserSuspend,
            String description,
            RepeatPolicy repeatsOnFail,
            RepeatPolicy repeatsOnSuccess,
            StartConditions startConditions
    ) {
        // A null key is reported as "id" and null start conditions as
        // "startConditionsOnMobileDevices"; the other fields are reported under their own names.
        checkNotNull(key, "id");
        checkNotNull(schedules, "schedules");
        checkNotNull(description, "description");
        checkNotNull(repeatsOnFail, "repeatsOnFail");
        checkNotNull(repeatsOnSuccess, "repeatsOnSuccess");
        checkNotNull(startConditions, "startConditionsOnMobileDevices");
        // Only canUserSuspend=true with suspendable=false is rejected; the other three flag
        // combinations are accepted.
        if (canUserSuspend && !suspendable) throw new IllegalArgumentException("canUserSuspend");
        // Checked on the incoming collection before copying. Two entries equal under Schedule's
        // equals pass here and collapse into a one-element set below.
        if (schedules.size() == 0) throw new IllegalArgumentException("schedules");

        this.key = key;
        // Copying into a new HashSet means later changes to the caller's collection do not reach
        // the template.
        this.schedules = new HashSet<>(schedules);
        this.suspendable = suspendable;
        this.cancellable = cancellable;
        this.canUserSuspend = canUserSuspend;
        this.description = description;
        this.repeatsOnFail = repeatsOnFail;
        this.repeatsOnSuccess = repeatsOnSuccess;
        this.startConditions = startConditions;
    }

    private static void checkNotNull(Object value, String name) {
        if (value == null) throw new IllegalArgumentException(name);
    }

    public ScheduledJobKey getKey() {
        return key;
    }

    public Set<Schedule> getSchedules() {
        // Read-only view of the internal set; any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(schedules);
    }

    public boolean getSuspendable() {
        return suspendable;
    }

    public boolean getCancellable() {
        return cancellable;
    }

    public boolean getCanUserSuspend() {
        return canUserSuspend;
    }

    public String getDescription() {
        return description;
    }

    public RepeatPolicy getRepeatsOnFail() {
        return repeatsOnFail;
    }

    public RepeatPolicy getRepeatsOnSuccess() {
        return repeatsOnSuccess;
    }

    public StartConditions getStartConditions() {
        return startConditions;
    }

    /**
     * Templates with the same key are equal even if every other setting differs; hashCode likewise
     * uses only the key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduledJobTemplate that = (ScheduledJobTemplate) o;
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}
