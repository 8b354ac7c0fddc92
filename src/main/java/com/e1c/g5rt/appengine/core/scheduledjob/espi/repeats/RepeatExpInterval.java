/*
 * Repeat schedule whose delay starts at an initial interval and is multiplied by a factor on each
 * repeat. After each multiplication the delay is held to at least one second and, when an upper
 * limit is set, to at most that limit. nextRepeat recomputes the delay from scratch on each call
 * by looping repeatCount times, so it keeps no state between calls.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats;

import com.e1c.annotations.Nullable;

import java.math.BigDecimal;
import java.util.Objects;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

/** Экспоненциально растущий интервал до повтора. */
public final class RepeatExpInterval extends RepeatPolicy {
    /**
     * Lower bound applied after each multiplication: one second in milliseconds.
     */
    private static final long MIN_INTERVAL_MILLIS = Duration.of(1, ChronoUnit.SECONDS).toMillis();

    private final int maxRepeatCount;
    private final Duration initialInterval;
    private final BigDecimal multiplier;
    /**
     * Upper bound on the delay; null, or any value of zero milliseconds or less, means no upper
     * bound.
     */
    @Nullable private final Duration intervalMax;

    public RepeatExpInterval(int maxRepeatCount,
                             Duration initialInterval,
                             BigDecimal multiplier,
                             @Nullable Duration intervalMax) {
        this.maxRepeatCount = maxRepeatCount;
        this.initialInterval = initialInterval;
        this.multiplier = multiplier;
        this.intervalMax = intervalMax;
    }

    @Override @Nullable
    public Instant nextRepeat(Instant now, int repeatCount) {
        // A maxRepeatCount of zero or less means no limit; with a limit of 3, repeats 0 through 3
        // are scheduled and repeat 4 returns null, and negative counts always return null.
        if ((maxRepeatCount > 0 && repeatCount > maxRepeatCount) || (repeatCount < 0)) {
            return null;
        }

        long delay = initialInterval.toMillis(), intervalMax = this.intervalMax != null ? this.intervalMax.toMillis() : 0;
        for (int i = 1; i <= repeatCount; ++i) {
            // Multiplying through BigDecimal allows a fractional factor; longValue drops
            // fractional milliseconds. With 2000 ms and factor 1.5, repeats 1 and 2 give 3000 and
            // 4500 ms, and a 4000 ms limit turns the second into 4000.
            delay = BigDecimal.valueOf(delay).multiply(multiplier).longValue();
            if (delay < MIN_INTERVAL_MILLIS) {
                delay = MIN_INTERVAL_MILLIS;
            }
            if (intervalMax > 0 && delay > intervalMax) {
                delay = intervalMax;
            }
        }

        return (Instant)Duration.of(delay, ChronoUnit.MILLIS).addTo(now);
    }

    public int getMaxRepeatCount() {
        return maxRepeatCount;
    }

    public Duration getInitialInterval() {
        return initialInterval;
    }

    public BigDecimal getMultiplier() {
        return multiplier;
    }

    @Nullable
    public Duration getIntervalMax() {
        return intervalMax;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RepeatExpInterval other = (RepeatExpInterval)o;
        return maxRepeatCount == other.maxRepeatCount &&
               initialInterval.equals(other.initialInterval) &&
               multiplier.compareTo(other.multiplier) == 0 && Objects.equals(intervalMax, other.intervalMax);
    }

    @Override
    public int hashCode() {
        return Objects.hash(maxRepeatCount, initialInterval, multiplier, intervalMax);
    }

    @Override
    public String toString() {
        return "RepeatExpInterval{" +
               "maxRepeatCount=" + maxRepeatCount +
               ", initialInterval=" + initialInterval +
               ", multiplier=" + multiplier +
               ", intervalMax=" + intervalMax +
               '}';
    }
}
