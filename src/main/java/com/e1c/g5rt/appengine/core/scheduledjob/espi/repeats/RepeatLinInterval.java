/*
 * Repeat schedule whose delay grows by a fixed increment per repeat from an initial interval and
 * is never shorter than one second; a zero increment gives a constant interval. Each nextRepeat
 * call computes the delay directly from repeatCount, with no loop and no state.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats;

import com.e1c.annotations.Nullable;

import java.util.Objects;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

/** Линейно растущий интервал до повтора. */
public final class RepeatLinInterval extends RepeatPolicy {
    private static final long MIN_INTERVAL_MILLIS = Duration.of(1, ChronoUnit.SECONDS).toMillis();

    private final int maxRepeatCount;
    private final Duration initialInterval;
    private final Duration increment;

    public RepeatLinInterval(int maxRepeatCount, Duration initialInterval, Duration increment) {
        this.maxRepeatCount = maxRepeatCount;
        this.initialInterval = initialInterval;
        this.increment = increment;
    }

    /** Интервал постоянный -- прирост равен нулю. */
    public RepeatLinInterval(int maxRepeatCount, Duration initialInterval) {
        this(maxRepeatCount, initialInterval, Duration.ZERO);
    }

    public int getMaxRepeatCount() {
        return maxRepeatCount;
    }

    public Duration getInitialInterval() {
        return initialInterval;
    }

    public Duration getIncrement() {
        return increment;
    }

    @Override @Nullable
    public Instant nextRepeat(Instant now, int repeatCount) {
        // A maxRepeatCount of zero or less lifts the limit; otherwise counts up to and including
        // the limit are scheduled, and negative counts always return null.
        if ((maxRepeatCount > 0 && repeatCount > maxRepeatCount) || (repeatCount < 0)) {
            return null;
        }

        // The delay is initialInterval + increment × repeatCount: with 10 s and 5 s, repeat 3 is
        // due 25 s after now.
        Duration repeatInterval = increment.multipliedBy(repeatCount).plus(initialInterval);
        // The one-second floor also covers a zero or negative result, such as a zero initial
        // interval with no increment.
        if (repeatInterval.toMillis() < MIN_INTERVAL_MILLIS) {
            repeatInterval = Duration.ofMillis(MIN_INTERVAL_MILLIS);
        }

        // Duration.addTo returns a Temporal of the same type as now, hence the cast back to
        // Instant.
        return (Instant)repeatInterval.addTo(now);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RepeatLinInterval other = (RepeatLinInterval)o;
        return maxRepeatCount == other.maxRepeatCount &&
               initialInterval.equals(other.initialInterval) && increment.equals(other.increment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(maxRepeatCount, initialInterval, increment);
    }

    @Override
    public String toString() {
        return "RepeatLinInterval{" +
               "maxRepeatCount=" + maxRepeatCount +
               ", initialInterval=" + initialInterval +
               ", increment=" + increment +
               '}';
    }
}
