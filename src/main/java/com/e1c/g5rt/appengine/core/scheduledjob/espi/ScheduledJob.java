/*
 * Immutable description of a scheduled job: its key, the background job to run, creation time,
 * start delay, repeat policies for failure and success, publication strategy, description,
 * schedules, result-keeping policy, optional label and start conditions. Jobs are made through the
 * nested ScheduledJobBuilder. of() takes the three required values, the setters replace defaults
 * one at a time, and build() passes every field to the private constructor. The constructor checks
 * for nulls again and truncates the creation time to whole seconds. equals and hashCode cover all
 * twelve fields, so a job with any changed setting is a different value.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping.KeepEverything;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping.KeepPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatNone;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.Schedule;
import com.google.common.base.Objects;

import java.util.HashSet;
import java.util.Set;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

public final class ScheduledJob {
    private final ScheduledJobKey key;
    private final BackgroundJob backgroundJobDto;
    private final Instant createdAt;
    private final Duration delay;
    private final RepeatPolicy repeatsOnFail;
    private final RepeatPolicy repeatsOnSuccess;
    private final PublicationStrategyDto publicationStrategy;
    private final String description;
    /**
     * Holds the same Set instance the builder passed in, not a copy, and getSchedules returns it
     * as is, so changes made to that set after build() show up in this job and in its equals and
     * hashCode.
     */
    private final Set<Schedule> schedules;
    private final KeepPolicy resultsKeeping;
    /**
     * The only field allowed to be null.
     */
    private final String label;
    private final StartConditions startConditions;

    private ScheduledJob(
            ScheduledJobKey key,
            BackgroundJob backgroundJobDto,
            Instant createdAt,
            Duration delay,
            RepeatPolicy repeatsOnFail,
            RepeatPolicy repeatsOnSuccess,
            PublicationStrategyDto publicationStrategy,
            String description,
            Set<Schedule> schedules,
            KeepPolicy resultsKeeping,
            @Nullable String label,
            StartConditions startConditions
    ) {
        // Repeats the builder's null checks so the constructor holds the invariant on its own:
        // every field except label is non-null. The key is reported as "id" and start conditions
        // as "startConditionsOnMobileDevices".
        if (key == null) throw new IllegalArgumentException("id");
        if (backgroundJobDto == null) throw new IllegalArgumentException("backgroundJobDto");
        if (createdAt == null) throw new IllegalArgumentException("createdAt");
        if (delay == null) throw new IllegalArgumentException("delay");
        if (repeatsOnFail == null) throw new IllegalArgumentException("repeatsOnFail");
        if (repeatsOnSuccess == null) throw new IllegalArgumentException("repeatsOnSuccess");
        if (publicationStrategy == null) throw new IllegalArgumentException("publicationStrategy");
        if (description == null) throw new IllegalArgumentException("description");
        if (schedules == null) throw new IllegalArgumentException("schedules");
        if (resultsKeeping == null) throw new IllegalArgumentException("resultsKeeping");
        if (startConditions == null) throw new IllegalArgumentException("startConditionsOnMobileDevices");

        this.key = key;
        this.backgroundJobDto = backgroundJobDto;
        // Drops the sub-second part, e.g. 10:15:30.999Z becomes 10:15:30Z. The builder keeps the
        // untruncated value, so two builders that differ only below one second build equal jobs.
        this.createdAt = createdAt.truncatedTo(ChronoUnit.SECONDS);
        this.delay = delay;
        this.repeatsOnFail = repeatsOnFail;
        this.repeatsOnSuccess = repeatsOnSuccess;
        this.publicationStrategy = publicationStrategy;
        this.description = description;
        this.schedules = schedules;
        this.resultsKeeping = resultsKeeping;
        this.label = label;
        this.startConditions = startConditions;
    }

    public ScheduledJobKey getKey() {
        return key;
    }

    public Instant getCreatedAt() {
        return createdAt;
    }

    public Duration getDelay() {
        return delay;
    }

    public RepeatPolicy getRepeatsOnFail() {
        return repeatsOnFail;
    }

    public RepeatPolicy getRepeatsOnSuccess() {
        return repeatsOnSuccess;
    }

    public PublicationStrategyDto getPublicationStrategy() {
        return publicationStrategy;
    }

    public KeepPolicy getResultsKeeping() {
        return resultsKeeping;
    }

    public BackgroundJob getBackgroundJobDto() {
        return backgroundJobDto;
    }


    public String getDescription() {
        return description;
    }

    public Set<Schedule> getSchedules() {
        return schedules;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public StartConditions getStartConditions() {
        return startConditions;
    }

    /**
     * Compares all twelve fields: publicationStrategy by reference, the rest with Guava's
     * null-tolerant Objects.equal. Schedules are compared as sets, so their iteration order does
     * not matter.
     */
    @Override
    public boolean equals(Object o1) {
        if (this == o1)
            return true;
        if (o1 == null || getClass() != o1.getClass()) return false;
        ScheduledJob that = (ScheduledJob) o1;
        return Objects.equal(key, that.key) && Objects.equal(backgroundJobDto, that.backgroundJobDto) && Objects.equal(createdAt, that.createdAt) && Objects.equal(delay, that.delay) && Objects.equal(repeatsOnFail, that.repeatsOnFail) && Objects.equal(repeatsOnSuccess, that.repeatsOnSuccess) && publicationStrategy == that.publicationStrategy && Objects.equal(description, that.description) && Objects.equal(schedules, that.schedules) && Objects.equal(resultsKeeping, that.resultsKeeping) && Objects.equal(label, that.label) && Objects.equal(startConditions, that.startConditions);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, keeping the equals/hashCode
        // contract.
        return Objects.hashCode(key, backgroundJobDto, createdAt, delay, repeatsOnFail, repeatsOnSuccess, publicationStrategy, description, schedules, resultsKeeping, label, startConditions);
    }

    @Override
    public String toString() {
        // Prints only the key and the background job, so two unequal jobs can print identically.
        return "ScheduledJob{" +
                "id=" + key +
                ", backgroundJobDto=" + backgroundJobDto +
                '}';
    }

    /**
     * Mutable builder with three required values and defaults for the rest: zero delay, RepeatNone
     * for both outcomes, RESTART publication, empty description, a fresh empty HashSet of
     * schedules, KeepEverything, no label and StartConditions.DEFAULT.
     */
    public static class ScheduledJobBuilder {
        private final ScheduledJobKey key;
        private final BackgroundJob backgroundJobDto;
        private final Instant createdAt;
        private Duration delay = Duration.ZERO;
        private RepeatPolicy repeatsOnFail = RepeatNone.INSTANCE;
        private RepeatPolicy repeatsOnSuccess = RepeatNone.INSTANCE;
        private PublicationStrategyDto publicationStrategy = PublicationStrategyDto.RESTART;
        private String description = "";
        /**
         * Each builder starts with its own empty set, but build() hands this reference to the job.
         * Two builds from one builder therefore give jobs that share one set.
         */
        private Set<Schedule> schedules = new HashSet<>();
        private KeepPolicy resultsKeeping = KeepEverything.INSTANCE;
        @Nullable
        private String label = null;
        private StartConditions startConditions = StartConditions.DEFAULT;

        /**
         * Copies this builder's current values, not a built job's, into a new builder through of()
         * and the setters, so every null check runs again. The schedules set is passed by
         * reference, so both builders share it.
         */
        public ScheduledJobBuilder toBuilder() {
            return ScheduledJobBuilder.of(key, backgroundJobDto, createdAt)
                    .setStartConditions(startConditions)
                    .setDelay(delay)
                    .setLabel(label)
                    .setPublicationStrategy(publicationStrategy)
                    .setDescription(description)
                    .setResultsKeeping(resultsKeeping)
                    .setSchedules(schedules)
                    .setRepeatsOnSuccess(repeatsOnSuccess)
                    .setRepeatsOnFail(repeatsOnFail);
        }

        /**
         * The required values are checked here and fail at once with an IllegalArgumentException
         * naming the field, rather than failing later in build().
         */
        public static ScheduledJobBuilder of(ScheduledJobKey key, BackgroundJob backgroundJobDto, Instant createdAt) {
            return new ScheduledJobBuilder(key, backgroundJobDto, createdAt);
        }

        private ScheduledJobBuilder(ScheduledJobKey key, BackgroundJob backgroundJobDto, Instant createdAt) {
            this.key = checkNotNull("id", key);
            this.backgroundJobDto = checkNotNull("backgroundJobDto", backgroundJobDto);
            this.createdAt = checkNotNull("createdAt", createdAt);
        }

        /**
         * Can be called more than once; each call makes a new job from the current values, with
         * createdAt truncated to seconds by the constructor.
         */
        public ScheduledJob build() {
            return new ScheduledJob(
                    key,
                    backgroundJobDto,
                    createdAt,
                    delay,
                    repeatsOnFail,
                    repeatsOnSuccess,
                    publicationStrategy,
                    description,
                    schedules,
                    resultsKeeping,
                    label,
                    startConditions
            );
        }

        /**
         * Returns the value so checking and assigning fit in one expression. On null it throws
         * IllegalArgumentException whose message is only the given name.
         */
        private static <T> T checkNotNull(String name, T value) {
            if (value == null) throw new IllegalArgumentException(name);
            return value;
        }

        public ScheduledJobBuilder setDelay(Duration delay) {
            this.delay = checkNotNull("delay", delay);
            return this;
        }

        public ScheduledJobBuilder setRepeatsOnFail(RepeatPolicy repeatsOnFail) {
            this.repeatsOnFail = checkNotNull("repeatsOnFail", repeatsOnFail);
            return this;
        }

        public ScheduledJobBuilder setRepeatsOnSuccess(RepeatPolicy repeatsOnSuccess) {
            this.repeatsOnSuccess = checkNotNull("repeatsOnSuccess", repeatsOnSuccess);
            return this;
        }

        public ScheduledJobBuilder setPublicationStrategy(PublicationStrategyDto publicationStrategyDto) {
            this.publicationStrategy = checkNotNull("publicationStrategy", publicationStrategyDto);
            return this;
        }

        public ScheduledJobBuilder setDescription(String description) {
            this.description = checkNotNull("description", description);
            return this;
        }

        public ScheduledJobBuilder setSchedules(Set<Schedule> schedules) {
            this.schedules = checkNotNull("schedules", schedules);
            return this;
        }


        public ScheduledJobBuilder setResultsKeeping(KeepPolicy resultsKeeping) {
            this.resultsKeeping = checkNotNull("resultsKeeping", resultsKeeping);
            return this;
        }

        /**
         * The only setter that accepts null; passing null clears a label set earlier.
         */
        public ScheduledJobBuilder setLabel(@Nullable String label) {
            this.label = label;
            return this;
        }

        public ScheduledJobBuilder setStartConditions(StartConditions startConditions) {
            // On null the message is "startConditionsOnMobileDevices", the same one the
            // constructor uses.
            this.startConditions = checkNotNull("startConditionsOnMobileDevices", startConditions);
            return this;
        }
    }
}
