/*
 * Checks each keep policy through three values read at a fixed now: the cutoff instant, whether
 * only the latest result is kept and whether anything is kept.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.threeten.bp.Instant;

class KeepPolicyTest {

    private static final Instant NOW = Instant.parse("2026-05-01T10:00:00Z");

    /** The cutoff, the latest-only flag and whether anything is kept. */
    private static List<Object> rules(KeepPolicy policy) {
        return List.of(policy.cutoff(NOW), policy.isLatestOnly(), policy.keepsAny());
    }

    @Test
    void keepDaysKeepsUntilThatManyDaysAfterNow() {
        // Three days gives a cutoff three days after NOW at the same hour, and a day count of zero
        // is refused with the keepdays message.
        assertEquals(List.of(Instant.parse("2026-05-04T10:00:00Z"), false, true), rules(new KeepDays(3)));
        assertEquals(IMessageList.Messages.keepdays_days_arg(),
                assertThrows(ScheduleWrongArgumentException.class, () -> new KeepDays(0)).getMessage());
    }

    @Test
    void keepEverythingLastOrNone() {
        // Keeping everything uses the largest bound as cutoff, while keeping the last and keeping
        // none differ only in whether anything is kept.
        assertEquals(List.of(KeepPolicy.MAX_INSTANT, false, true), rules(KeepEverything.INSTANCE));
        assertEquals(List.of(KeepPolicy.MIN_INSTANT, true, true), rules(KeepLast.INSTANCE));
        assertEquals(List.of(KeepPolicy.MIN_INSTANT, true, false), rules(KeepNone.INSTANCE));
    }
}
