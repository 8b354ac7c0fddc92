package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.g5rt.bytes.ByteString;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.Duration;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Класс {@code BackgroundJob} - фоновое задание: тип обработчика, его параметры и задержка запуска.
 */
public final class BackgroundJob {

    /**
     * None of the three fields is ever null, because every constructor routes through the checking
     * constructor.
     */
    private final String handler;
    private final List<ByteString> params;
    private final Duration delay;

    /**
     * Создаёт экземпляр с указанием типа обработчика, его параметров и времени задержки их
     * запуска.
     * <p>
     * Сохраняет переданный список параметров как неизменяемый.
     *
     * @param handler обработчик
     * @param params параметры
     * @param delay задержка
     */
    public BackgroundJob(String handler, List<ByteString> params, Duration delay) {
        Preconditions.checkArgument(handler != null);
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(delay != null);

        this.handler = handler;
        // The defensive copy means later changes to the caller's list do not leak in, and the
        // wrapper makes the getter read-only.
        this.params = Collections.unmodifiableList(new ArrayList<>(params));
        this.delay = delay;
    }

    /**
     * Создаёт экземпляр из параметров планирования фонового задания.
     *
     * @param job параметры планирования
     */
    public BackgroundJob(BackgroundJobParams job) {
        // Passing a null parameter array fails inside Arrays.asList before the checks run. Delay
        // is whole seconds, for example 90 becomes a duration of 1 minute 30 seconds.
        this(job.getName(), Arrays.asList(job.getParams()), Duration.of(job.getDelaySeconds(),
				ChronoUnit.SECONDS));
    }

    /**
     * Создаёт экземпляр с указанием типа обработчика. Не содержит параметров и задержки их
     * запуска.
     *
     * @param handler обработчик
     */
    public BackgroundJob(String handler) {
        // Shorthand for a job with no parameters that runs without delay.
        this(handler, List.of(), Duration.ZERO);
    }

    /**
     * Возвращает тип обработчика.
     */
    public String getHandler() {
        return handler;
    }

    /**
     * Возвращает неизменяемый список параметров обработчика.
     */
    public List<ByteString> getParams() {
        return params;
    }

    /**
     * Возвращает время задержки.
     */
    public Duration getDelay() {
        return delay;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BackgroundJob that = (BackgroundJob) o;
        // Parameter lists compare element by element, so two jobs with equal handler, parameters
        // and delay are equal.
        return Objects.equal(handler, that.handler) && Objects.equal(params, that.params) && Objects.equal(delay, that.delay);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(handler, params, delay);
    }

    @Override
    public String toString() {
        // Delay is left out of the text, so two jobs differing only in delay print the same.
        return "BackgroundJob{" +
                "handler='" + handler + '\'' +
                ", params=" + params +
                '}';
    }
}
