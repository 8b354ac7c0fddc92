/*
 * Singleton policy that keeps nothing: it reports the same earliest cutoff and latest-only flag as
 * KeepLast, and differs from it only in keepsAny returning false.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;

import org.threeten.bp.Instant;

/** Выполнили - избавились: ничего не храним. */
public final class KeepNone extends KeepPolicy {
    public static final KeepNone INSTANCE = new KeepNone();

    private KeepNone() {
    }

    @Override public Instant cutoff(Instant now) {
        return MIN_INSTANT;
    }

    @Override public boolean isLatestOnly() {
        return true;
    }

    @Override public boolean keepsAny() {
        return false;
    }

    @Override public String toString() {
        return "KeepNone";
    }
}
