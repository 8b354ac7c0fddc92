/*
 * Immutable holder that pairs an ExecutionRepository with a ScheduledJobRegistry and returns them
 * unchanged; neither reference is null-checked.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

public final class ScheduledJobPair {

    private final ExecutionRepository first;
    private final ScheduledJobRegistry second;

    public ScheduledJobPair(ExecutionRepository first, ScheduledJobRegistry second) {
        this.first = first;
        this.second = second;
    }

    public ExecutionRepository getFirst() {
        return first;
    }

    public ScheduledJobRegistry getSecond() {
        return second;
    }
}
