/*
 * Singleton schedule that never repeats: nextRepeat returns null for every moment and count, which
 * RepeatPolicy defines as no further repeats planned.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats;

import com.e1c.annotations.Nullable;

import org.threeten.bp.Instant;

public final class RepeatNone extends RepeatPolicy {
    public static final RepeatNone INSTANCE = new RepeatNone();

    private RepeatNone() {
    }

    @Override
    @Nullable
    public Instant nextRepeat(Instant now, int repeatCount) {
        return null;
    }

    @Override
    public String toString() {
        return "RepeatNone{}";
    }
}
