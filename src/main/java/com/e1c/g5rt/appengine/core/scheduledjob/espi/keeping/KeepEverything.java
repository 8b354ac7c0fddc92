/*
 * Singleton retention policy that keeps everything: its cutoff is always the farthest moment
 * KeepPolicy defines, whatever moment is passed in, and it is not limited to the latest list.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;

import org.threeten.bp.Instant;

/** Храним все без ограничения срока. */
public final class KeepEverything extends KeepPolicy {
    public static final KeepEverything INSTANCE = new KeepEverything();

    private KeepEverything() {
    }

    @Override public Instant cutoff(Instant now) {
        return MAX_INSTANT;
    }

    @Override public boolean isLatestOnly() {
        return false;
    }

    @Override public boolean keepsAny() {
        return true;
    }

    @Override public String toString() {
        return "KeepEverything";
    }
}
