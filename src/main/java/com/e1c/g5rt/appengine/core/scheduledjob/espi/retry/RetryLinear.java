/*
 * Retry policy whose delay in seconds grows linearly from an initial delay by a fixed increment
 * per attempt number.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.retry;

import java.util.Objects;

/**
 * Прирост интервала времени с каждым повтором линейный. <br>
 * Первый повтор всегда происходит через initialDelay.
 * */
public final class RetryLinear extends RetryPolicy {
    private final int initialDelay;
    private final int increment;

    public RetryLinear(int maxAttempts, int initialDelay, int increment) {
        super(maxAttempts);
        this.initialDelay = initialDelay;
        this.increment = increment;
    }

    @Override
    public int delayFor(int attempt) {
        // With initialDelay 10 and increment 5, attempt 0 waits 10 s and attempt 2 waits 20 s.
        return initialDelay + attempt * increment;
    }

    @Override
    public int getMaxAttempts() {
        return maxAttempts;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public int getIncrement() {
        return increment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality also requires the same maxAttempts, checked by RetryPolicy.equals, in addition
        // to both delay parameters.
        if (!super.equals(o)) {
            return false;
        }
        RetryLinear other = (RetryLinear)o;
        return initialDelay == other.initialDelay && increment == other.increment;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), initialDelay, increment);
    }
}
