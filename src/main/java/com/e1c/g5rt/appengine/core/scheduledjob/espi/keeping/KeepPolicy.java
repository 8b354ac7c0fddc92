package com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

/**
 * Base for retention policies: a cutoff moment, a latest-only flag and whether anything is kept at
 * all.
 */
public abstract class KeepPolicy {
    /** Минимальный момент: 0001-01-01 00:00 минус максимальное смещение часового пояса, в UTC. */
    public static final Instant MIN_INSTANT = LocalDateTime.of(1, 1, 1, 0, 0).minusSeconds(ZoneOffset.MAX.getTotalSeconds())
        .toInstant(ZoneOffset.UTC);

    /** Максимальный момент: 3999-12-31 23:59:59.999 плюс максимальное смещение часового пояса, в UTC. */
    public static final Instant MAX_INSTANT = LocalDateTime.of(3999, 12, 31, 23, 59, 59, 999000000)
        .plusSeconds(ZoneOffset.MAX.getTotalSeconds()).toInstant(ZoneOffset.UTC);

    /**
     * Момент времени, до которого нужно хранить.
     *
     * @param now Момент времени, от которого отсчитывается искомый момент.
     *
     * @return Искомый момент.
     */
    public abstract Instant cutoff(Instant now);

    /**
     * @return Признак того, что здесь используется только единственный последний список сообщения.
     */
    public abstract boolean isLatestOnly();

    /** @return <code>true</code> если политика хранения сохраняет хоть что-то. */
    public abstract boolean keepsAny();
}
