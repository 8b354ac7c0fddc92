/*
 * Retry policy with the same delay in seconds before every retry, plus the attempt limit held by
 * RetryPolicy.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.retry;

import java.util.Objects;

/**
 * Фиксированный интервал времени между повторениями обработчика, отсчитываемый в секундах.
 * Первый повтор всегда происходит через intervalSeconds.
 * */
public final class RetryFixed extends RetryPolicy {
    private final int intervalSeconds;

    public RetryFixed(int maxAttempts, int intervalSeconds) {
        super(maxAttempts);
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public int delayFor(int attempt) {
        // The attempt number is ignored, so delayFor(1) and delayFor(5) both return
        // intervalSeconds.
        return intervalSeconds;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The superclass check compares maxAttempts, so two policies with the same interval but
        // different limits are unequal; hashCode mixes in the same field.
        if (!super.equals(o)) {
            return false;
        }
        RetryFixed other = (RetryFixed)o;
        return intervalSeconds == other.intervalSeconds;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), intervalSeconds);
    }
}
