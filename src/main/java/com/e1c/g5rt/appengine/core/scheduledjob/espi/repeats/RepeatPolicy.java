package com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats;

import com.e1c.annotations.Nullable;

import org.threeten.bp.Instant;

/** Базовый класс для стратегий интервалов до повтора. */
public abstract class RepeatPolicy {
    /** @return Следующий момент повторного запуска; <code>null</code> если больше повторов не планируется. */
    @Nullable
    public abstract Instant nextRepeat(Instant now, int repeatCount);
}
