/*
 * Immutable record of one finished run of a scheduled job: start and completion times, the job's
 * key, retry count, status, an optional result payload or error text, last attempt time, and
 * optional durations and deadline. The eleven-argument constructor sets everything; the
 * eight-argument one leaves execution duration, wait duration and deadline null.
 * ScheduledJobResultBuilder, got from builder(key), gathers fields through setters. Its build()
 * uses the eight-argument constructor, so results made that way never carry durations or a
 * deadline. Equality ignores waitDuration and deadline.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.bytes.ByteString;

import java.util.Objects;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

public final class ScheduledJobResult {
    private final Instant startedAt;
    private final Instant completedAt;
    private final ScheduledJobKey scheduledJobId;
    /**
     * Stored as given; no range is enforced, and the builder defaults it to 0.
     */
    private final int retry;
    private final ScheduledJobResultStatusDto status;
    @Nullable
    private final ByteString result;
    @Nullable
    private final String error;
    @Nullable
    private final Instant lastAttemptAt;
    @Nullable
    private final Duration executionDuration;
    @Nullable
    private final Duration waitDuration;

    @Nullable
    private final Instant deadline;

    /**
     * Does no null checks; only the builder checks completedAt and that status or error is set.
     */
    public ScheduledJobResult(
            @Nullable Instant startedAt,
            Instant completedAt,
            ScheduledJobKey scheduledJobId,
            int retry,
            ScheduledJobResultStatusDto status,
            @Nullable ByteString result,
            @Nullable String error,
            @Nullable Instant lastAttemptAt,
            @Nullable Duration executionDuration,
            @Nullable Duration waitDuration,
            @Nullable Instant deadline
    ) {
        this.executionDuration = executionDuration;
        this.waitDuration = waitDuration;
        // A missing start time falls back to the completion time, so getStartedAt is non-null
        // whenever completedAt is. For example, startedAt null and completedAt 12:00 record a run
        // that started and ended at 12:00.
        this.startedAt = startedAt != null ? startedAt : completedAt;
        this.completedAt = completedAt;
        this.scheduledJobId = scheduledJobId;
        this.retry = retry;
        this.status = status;
        this.result = result;
        this.error = error;
        this.lastAttemptAt = lastAttemptAt;
        this.deadline = deadline;
    }

    public ScheduledJobResult(
            @Nullable Instant startedAt,
            Instant completedAt,
            ScheduledJobKey scheduledJobId,
            int retry,
            ScheduledJobResultStatusDto status,
            @Nullable  ByteString result,
            @Nullable String error,
            @Nullable Instant lastAttemptAt
    ) {
        // Delegates with null execution duration, wait duration and deadline.
        this(startedAt, completedAt, scheduledJobId, retry, status, result, error, lastAttemptAt, null, null, null);
    }


    public Instant getStartedAt() {
        return startedAt;
    }

    @Nullable
    public Instant getDeadline() {
        return deadline;
    }

    public Instant getCompletedAt() {
        return completedAt;
    }

    public ScheduledJobKey getScheduledJobId() {
        return scheduledJobId;
    }

    public int getRetry() {
        return retry;
    }

    public ScheduledJobResultStatusDto getStatus() {
        return status;
    }

    @Nullable
    public ByteString getResult() {
        return result;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nullable
    public Instant getLastAttemptAt() {
        return lastAttemptAt;
    }

    @Nullable
    public Duration getExecutionDuration() {
        return executionDuration;
    }

    @Nullable
    public Duration getWaitDuration() {
        return waitDuration;
    }

    /**
     * Omits lastAttemptAt and deadline, and prints the payload through its own toString.
     */
    @Override
    public String toString() {
        return "ScheduledJobResultDto{" +
                "startedAt=" + startedAt +
                ", completedAt=" + completedAt +
                ", scheduledJobId=" + scheduledJobId +
                ", retry=" + retry +
                ", status=" + status +
                ", executionDuration=" + executionDuration +
                ", waitDuration=" + waitDuration +
                ", result=" + result +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * Compares retry, startedAt, completedAt, job key, status (by reference) and the nullable
     * result, error, lastAttemptAt and executionDuration. Results that differ only in waitDuration
     * or deadline are equal. startedAt and completedAt are dereferenced directly, so they must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduledJobResult that = (ScheduledJobResult) o;
        return retry == that.retry &&
                startedAt.equals(that.startedAt) &&
                completedAt.equals(that.completedAt) &&
                scheduledJobId.equals(that.scheduledJobId) &&
                status == that.status &&
                Objects.equals(result, that.result) &&
                Objects.equals(error, that.error) &&
                Objects.equals(lastAttemptAt, that.lastAttemptAt) &&
                Objects.equals(executionDuration, that.executionDuration);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so the equals/hashCode contract holds.
        return Objects.hash(startedAt, completedAt, scheduledJobId, retry, status, result, error, lastAttemptAt, executionDuration);
    }

    /**
     * The key is stored without a null check.
     */
    public static ScheduledJobResultBuilder builder(ScheduledJobKey scheduledJobId) {
        return new ScheduledJobResultBuilder(scheduledJobId);
    }

    /**
     * Mutable builder; everything except the key starts unset (null, or 0 for retry), and build()
     * enforces the minimum.
     */
    public final static class ScheduledJobResultBuilder {
        @Nullable
        private Instant startedAt;
        private Instant completedAt;
        private final ScheduledJobKey scheduledJobId;
        private int retry;
        private ScheduledJobResultStatusDto status;
        @Nullable
        private String error;
        private ByteString result;
        @Nullable
        private Instant lastAttemptAt = null;

        private ScheduledJobResultBuilder(ScheduledJobKey scheduledJobId) {
            this.scheduledJobId = scheduledJobId;
        }

        public ScheduledJobResultBuilder setStartedAt(@Nullable Instant startedAt) {
            this.startedAt = startedAt;
            return this;
        }

        public ScheduledJobResultBuilder setCompletedAt(Instant completedAt) {
            this.completedAt = completedAt;
            return this;
        }

        public ScheduledJobResultBuilder setRetry(int retry) {
            this.retry = retry;
            return this;
        }

        public ScheduledJobResultBuilder setResult(ByteString result) {
            this.result = result;
            return this;
        }

        public ScheduledJobResultBuilder setError(@Nullable String error) {
            this.error = error;
            return this;
        }

        public ScheduledJobResultBuilder setStatus(ScheduledJobResultStatusDto status) {
            this.status = status;
            return this;
        }

        public ScheduledJobResultBuilder setLastAttemptAt(@Nullable Instant lastAttemptAt) {
            this.lastAttemptAt = lastAttemptAt;
            return this;
        }

        /**
         * Copies this builder's current values into a new builder with the same key.
         */
        public ScheduledJobResultBuilder toBuilder() {
            return new ScheduledJobResultBuilder(scheduledJobId)
                    .setCompletedAt(completedAt)
                    .setRetry(retry)
                    .setLastAttemptAt(lastAttemptAt)
                    .setError(error)
                    .setStartedAt(startedAt)
                    .setResult(result)
                    .setStatus(status);
        }

        public ScheduledJobResult build() {
            // A completion time is required; without it build() throws an IllegalStateException
            // with no message.
            if (completedAt == null) {
                throw new IllegalStateException();
            }

            // At least one of error and status must be set. An error with no status builds a
            // result whose status is null, while leaving both unset throws.
            if (error == null && status == null) {
                throw new IllegalStateException();
            }

            // Uses the eight-argument constructor, so durations and deadline are null, and a null
            // startedAt becomes completedAt.
            return new ScheduledJobResult(startedAt, completedAt, scheduledJobId, retry, status, result, error, lastAttemptAt);
        }
    }
}
