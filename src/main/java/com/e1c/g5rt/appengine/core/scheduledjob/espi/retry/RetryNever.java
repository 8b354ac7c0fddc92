/*
 * Retry policy with a limit of zero attempts, so hasAttemptsLeft is false for every non-negative
 * attempt number.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.retry;

/** Повторов нет: ноль попыток. */
public final class RetryNever extends RetryPolicy {
    public static final RetryNever INSTANCE = new RetryNever();

    public RetryNever() {
        super(0);
    }

    @Override
    public int delayFor(int attempt) {
        throw new IllegalStateException();
    }
}
