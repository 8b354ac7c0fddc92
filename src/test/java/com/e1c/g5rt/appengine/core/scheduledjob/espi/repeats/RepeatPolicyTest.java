/*
 * Checks when repeat policies place the next repeat after an instant, given the count of repeats
 * so far, and how RepeatFactory turns retry policies into repeat policies. Linear policies add an
 * increment per repeat, exponential ones multiply by a factor, and both give null past their
 * limit.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.retry.RetryFixed;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.retry.RetryLinear;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.retry.RetryNever;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

class RepeatPolicyTest {

    private static final Instant NOW = Instant.parse("2026-05-04T09:00:00Z");

    @Test
    void linearIntervalGrowsByTheIncrementUpToTheLimitOfRepeats() {
        assertNull(RepeatNone.INSTANCE.nextRepeat(NOW, 0));

        // 10 s plus 5 s per repeat: count 2 gives 10 + 2×5 = 20 s and count 3 gives 25 s.
        RepeatLinInterval threeRepeats = new RepeatLinInterval(3, Duration.ofSeconds(10), Duration.ofSeconds(5));
        assertEquals(NOW.plusSeconds(20), threeRepeats.nextRepeat(NOW, 2));
        assertEquals(NOW.plusSeconds(25), threeRepeats.nextRepeat(NOW, 3));
        // The count may reach the limit of 3; count 4 and any negative count give null.
        assertNull(threeRepeats.nextRepeat(NOW, 4));
        assertNull(threeRepeats.nextRepeat(NOW, -1));
        // No limit, and at least one second.
        assertEquals(NOW.plusSeconds(10), new RepeatLinInterval(0, Duration.ofSeconds(10)).nextRepeat(NOW, 100));
        assertEquals(NOW.plusSeconds(1), new RepeatLinInterval(0, Duration.ZERO).nextRepeat(NOW, 0));
    }

    @Test
    void expIntervalMultipliesWithAFloorOfOneSecondAndACap() {
        // Interval 10 s doubled per repeat: count 0 gives 10 s, count 2 gives 10×2² = 40 s, count
        // 3 passes the limit of 2.
        RepeatExpInterval twoRepeats = new RepeatExpInterval(2, Duration.ofSeconds(10), BigDecimal.valueOf(2), null);
        assertEquals(NOW.plusSeconds(10), twoRepeats.nextRepeat(NOW, 0));
        assertEquals(NOW.plusSeconds(40), twoRepeats.nextRepeat(NOW, 2));
        assertNull(twoRepeats.nextRepeat(NOW, 3));
        // Without a limit count 3 gives 10×2³ = 80 s, which the 30 s cap below cuts down.
        assertEquals(NOW.plusSeconds(80),
                new RepeatExpInterval(0, Duration.ofSeconds(10), BigDecimal.valueOf(2), null).nextRepeat(NOW, 3));
        assertEquals(NOW.plusSeconds(30), new RepeatExpInterval(0, Duration.ofSeconds(10), BigDecimal.valueOf(2),
                Duration.ofSeconds(30)).nextRepeat(NOW, 3));

        // 1500 ms × 0.5 is raised to the floor; the initial interval itself is not.
        RepeatExpInterval halving = new RepeatExpInterval(0, Duration.ofMillis(1500), new BigDecimal("0.5"), null);
        // 1500 × 0.5 = 750 ms falls under the floor and becomes 1000 ms.
        assertEquals(NOW.plusMillis(1000), halving.nextRepeat(NOW, 1));
        assertEquals(NOW.plusMillis(500),
                new RepeatExpInterval(0, Duration.ofMillis(500), BigDecimal.valueOf(2), null).nextRepeat(NOW, 0));
        // A cap under one second wins over the floor.
        assertEquals(NOW.plusMillis(500), new RepeatExpInterval(0, Duration.ofSeconds(2), new BigDecimal("0.1"),
                Duration.ofMillis(500)).nextRepeat(NOW, 1));
    }

    @Test
    void retryPoliciesBecomeRepeatsWithTheSameDelays() {
        // The three numbers map to a repeat limit and to an interval and increment in seconds.
        RetryLinear linear = new RetryLinear(4, 10, 5);
        RepeatPolicy fromLinear = RepeatFactory.fromRetryPolicy(linear);
        assertEquals(new RepeatLinInterval(4, Duration.ofSeconds(10), Duration.ofSeconds(5)), fromLinear);
        // The repeat must land exactly delayFor(2) seconds after now, 10 + 2×5 = 20 s.
        assertEquals(NOW.plusSeconds(linear.delayFor(2)), fromLinear.nextRepeat(NOW, 2));
        assertEquals(new RepeatLinInterval(3, Duration.ofSeconds(10)), RepeatFactory.fromRetryPolicy(new RetryFixed(3, 10)));
        // RetryNever maps to the shared RepeatNone instance itself, not merely an equal one.
        assertSame(RepeatNone.INSTANCE, RepeatFactory.fromRetryPolicy(RetryNever.INSTANCE));
    }
}
