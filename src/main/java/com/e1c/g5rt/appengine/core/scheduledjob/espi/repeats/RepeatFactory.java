/*
 * Converts a retry policy into a repeat schedule. A fixed retry becomes a constant-interval linear
 * schedule, and a linear retry becomes a linear schedule with its initial delay and increment;
 * both are read as seconds and keep the maximum attempt count as the repeat limit. Any other
 * policy, RetryNever included, yields the shared RepeatNone instance.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.retry.RetryFixed;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.retry.RetryLinear;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.retry.RetryPolicy;

import org.threeten.bp.Duration;
import org.threeten.bp.temporal.ChronoUnit;

public final class RepeatFactory {

    public static RepeatPolicy fromRetryPolicy(RetryPolicy retryPolicy) {
        if (retryPolicy instanceof RetryFixed) {
            RetryFixed rf = (RetryFixed)retryPolicy;
            return new RepeatLinInterval(
                retryPolicy.getMaxAttempts(), Duration.of(rf.getIntervalSeconds(), ChronoUnit.SECONDS));
        } else if (retryPolicy instanceof RetryLinear) {
            RetryLinear rl = (RetryLinear)retryPolicy;
            return new RepeatLinInterval(
                retryPolicy.getMaxAttempts(),
                Duration.of(rl.getInitialDelay(), ChronoUnit.SECONDS),
                Duration.of(rl.getIncrement(), ChronoUnit.SECONDS)
            );
        } else {
            return RepeatNone.INSTANCE;
        }
    }

    private RepeatFactory() {
    }
}
