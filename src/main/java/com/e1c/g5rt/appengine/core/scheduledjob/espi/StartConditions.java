/*
 * Immutable set of three device requirements for starting a job, compared by value: charging,
 * Wi-Fi and idle. DEFAULT and the no-argument constructor require none of them. The copy
 * constructors read the three flags from a ScheduledJob or a ScheduledJobUpdate.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.google.common.base.Objects;

public final class StartConditions {

    /**
     * Shared instance with all three flags false, used as the ScheduledJobBuilder default.
     */
    public static final StartConditions DEFAULT = new StartConditions();

    private final boolean requiresCharging;
    private final boolean requiresWifi;
    private final boolean requiresIdle;

    public StartConditions() {
        this.requiresCharging = false;
        this.requiresWifi = false;
        this.requiresIdle = false;
    }

    public StartConditions(boolean requiresCharging, boolean requiresWifi, boolean requiresIdle) {
        this.requiresCharging = requiresCharging;
        this.requiresWifi = requiresWifi;
        this.requiresIdle = requiresIdle;
    }

    /**
     * Gives an equal but separate copy. A job's conditions are never null because ScheduledJob
     * rejects null.
     */
    public StartConditions(ScheduledJob job) {
        this(
                job.getStartConditions().getRequiresCharging(),
                job.getStartConditions().getRequiresWifi(),
                job.getStartConditions().getRequiresIdle()
        );
    }

    /**
     * An update stores its conditions unchecked; if they are null, this throws
     * NullPointerException.
     */
    public StartConditions(ScheduledJobUpdate update) {
        this(
                update.getStartConditions().getRequiresCharging(),
                update.getStartConditions().getRequiresWifi(),
                update.getStartConditions().getRequiresIdle()
        );
    }

    public boolean getRequiresWifi() {
        return requiresWifi;
    }

    public boolean getRequiresIdle() {
        return requiresIdle;
    }

    public boolean getRequiresCharging() {
        return requiresCharging;
    }

    @Override
    public boolean equals(Object o1) {
        if (this == o1)
            return true;
        if (o1 == null || getClass() != o1.getClass()) return false;
        StartConditions that = (StartConditions) o1;
        // Equal only when all three flags match pairwise; hashCode hashes the same three flags.
        return requiresCharging == that.requiresCharging &&
                requiresWifi == that.requiresWifi &&
                requiresIdle == that.requiresIdle;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(requiresCharging, requiresWifi, requiresIdle);
    }
}
