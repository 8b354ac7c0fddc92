/*
 * Fires once at a fixed instant. It overrides nextOccurrence directly rather than supplying
 * firstCandidate or advance. The result depends on startAt, the begin and end bounds, whether a
 * scheduled execution already happened, and the seen and runSkipped flags. copy keeps the with*
 * methods from Schedule working.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import com.e1c.annotations.Nullable;
import com.google.common.base.Preconditions;

import java.util.Objects;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

public final class SingleSchedule extends Schedule {
  public static final String START_AT = "startAt";
  private final Instant startAt;

  private SingleSchedule(@Nullable final Instant beginMoment, @Nullable final Instant endMoment,
      @Nullable final LocalTime endTime, final boolean runSkipped, final Instant startAt, final ZoneId zone) {
    super(beginMoment, endMoment, endTime, runSkipped, zone);
    // Guava's check throws IllegalArgumentException with the message "startAt".
    Preconditions.checkArgument(startAt != null, START_AT);
    this.startAt = startAt;
  }

  public SingleSchedule(final Instant startAt, final ZoneId zone) {
    this(null, null, null, false, startAt, zone);
  }

  /**
   * Fires at most once: after any scheduled execution it returns null. Only runSkipped mode allows
   * a late firing at instant, and only up to the end moment.
   */
  @Override
  public Instant nextOccurrence(final Instant instant,
      @Nullable final Instant scheduledExecutionInstance, final boolean seen) {
    if (null != scheduledExecutionInstance) {
      return null;
    }
    // A startAt outside the inclusive begin..end range means no run at all, even in runSkipped
    // mode.
    if (!isInRange(this.startAt)) {
      return null;
    }

    // Up to and including startAt the answer is startAt itself. After it, a late run is possible
    // only in the seen-and-runSkipped case, and only while instant is still before the end.
    if (instant.isBefore(this.startAt) || instant.equals(this.startAt)) {
      return this.startAt;
    } else if (seen && isRunSkipped() && isBeforeEnd(instant)) {
      // The late run is placed at the query moment, not at startAt.
      return instant;
    }
    return null;
  }

  public Instant getStartAt() {
    return startAt;
  }

  @Override
  protected Schedule copy() {
    return new SingleSchedule(getBeginMoment(), getEndMoment(), getEndTime(), isRunSkipped(), startAt, zone);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    final SingleSchedule that = (SingleSchedule) o;
    // Compares startAt in addition to the base fields.
    return startAt.equals(that.startAt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), startAt);
  }

  @Override
  public String toString() {
    return "SingleSchedule{"
        +
        "startAt="
        +
        startAt
        +
        ", " + super.toString()
        +
        '}';
  }
}
