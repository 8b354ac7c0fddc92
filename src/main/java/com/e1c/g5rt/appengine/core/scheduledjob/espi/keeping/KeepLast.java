/*
 * Singleton policy that keeps only the latest message list: the cutoff is the earliest moment
 * KeepPolicy defines, so nothing qualifies by time, while isLatestOnly and keepsAny both report
 * true.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;

import org.threeten.bp.Instant;

/** Оставляем только безусловно единственный последний список сообщения. */
public final class KeepLast extends KeepPolicy {
    public static final KeepLast INSTANCE = new KeepLast();

    private KeepLast() {
    }

    @Override public Instant cutoff(Instant now) {
        return MIN_INSTANT;
    }

    @Override public boolean isLatestOnly() {
        return true;
    }

    @Override public boolean keepsAny() {
        return true;
    }

    @Override public String toString() {
        return "KeepLast";
    }
}
