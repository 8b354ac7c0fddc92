package com.e1c.g5rt.appengine.core.scheduledjob.espi.retry;

import java.util.Objects;

/**
 * Базовый класс для классов, описывающих стратегию повторных попыток выполнения шага в случае сбоя: определяет
 * количество попыток и интервал до очередного повтора.
 */

public abstract class RetryPolicy {
    /**
     * Package-private, so subclasses in this package read it directly.
     */
    final int maxAttempts;

    protected RetryPolicy(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    /**
     * @param attemptNo Номер попытки.
     *
     * @return Можно ли повторить обработчик в случае сбоя.
     */
    public boolean hasAttemptsLeft(int attemptNo) {
        return attemptNo < maxAttempts;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    /**
     * Высчитывает интервал времени до очередного повтора обработчика.
     *
     * @param currentErrorCount Текущий номер попытки.
     *
     * @return Интервал времени, через который нужен повтор обработчика.
     */
    public abstract int delayFor(int currentErrorCount);

    /**
     * Comparison uses getClass, so different subclasses are never equal even when maxAttempts
     * matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RetryPolicy other = (RetryPolicy)o;
        return maxAttempts == other.maxAttempts;
    }

    @Override
    public int hashCode() {
        return Objects.hash(maxAttempts);
    }
}
