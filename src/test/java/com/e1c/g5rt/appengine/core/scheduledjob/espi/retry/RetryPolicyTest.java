/*
 * Checks the delays in seconds and the attempts left for the fixed, linear and never retry
 * policies.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.retry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RetryPolicyTest {

    @Test
    void retryDelaysAndAttemptsLeft() {
        RetryFixed fixed = new RetryFixed(3, 10);
        assertEquals(10, fixed.delayFor(2));
        // With a limit of 3, attempt 2 still has attempts left and attempt 3 has none.
        assertTrue(fixed.hasAttemptsLeft(2));
        assertFalse(fixed.hasAttemptsLeft(3));

        RetryLinear linear = new RetryLinear(3, 10, 5);
        // 10 + 2×5 = 20 s for attempt 2.
        assertEquals(20, linear.delayFor(2));

        assertFalse(RetryNever.INSTANCE.hasAttemptsLeft(0));
        assertThrows(IllegalStateException.class, () -> RetryNever.INSTANCE.delayFor(0));
    }
}
