/*
 * Computes run moments that repeat at a fixed period, with no anchoring to clock time. It
 * overrides only advance, so the first run comes from the inherited firstCandidate: the later of
 * the query moment and the begin moment. Later runs are found by Schedule.nextOccurrence, which
 * calls advance again and again from the previous scheduled moment.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.Objects;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

/**
 * Runs repeatedly with a fixed period.
 */
public final class AlwaysSchedule extends Schedule {
  /**
   * Set once in the constructor and validated there to be at least 1000 ms.
   */
  private final Duration period;

  private AlwaysSchedule(@Nullable final Instant beginMoment, @Nullable final Instant endMoment,
      @Nullable final LocalTime endTime, final boolean runSkipped, final Duration period, final ZoneId zone) {
    super(beginMoment, endMoment, endTime, runSkipped, zone);
    // Rejects a null, negative or sub-second period, so 999 ms fails and 1000 ms passes; this runs
    // after the base constructor has checked the begin and end order.
    ScheduleWrongArgumentException.checkArgument(null != period && !period.isNegative() && period.toMillis() >= 1000,
        IMessageList.Messages.always_period_arg());
    this.period = period;
  }

  public AlwaysSchedule(final Duration period, final ZoneId zone) {
    // Leaves the bounds unset and runSkipped false; they are set afterwards through the base with*
    // methods, which go through copy.
    this(null, null, null, false, period, zone);
  }

  public Duration getPeriod() {
    return period;
  }

  @Override
  protected Schedule copy() {
    // Carries over every current bound so a with* method can change one field on the fresh copy
    // and keep the rest.
    return new AlwaysSchedule(getBeginMoment(), getEndMoment(), getEndTime(), isRunSkipped(), period, zone);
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
    final AlwaysSchedule that = (AlwaysSchedule) o;
    // Duration equality compares total seconds and nanos, so a 60-second period equals a
    // one-minute period.
    return period.equals(that.period);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), period);
  }

  @Override
  protected Instant advance(final Instant instant) {
    // Steps by the period's whole milliseconds, so any sub-millisecond part is dropped; from
    // 10:00:00 with a 90 s period the next moment is 10:01:30.
    return instant.plusMillis(period.toMillis());
  }

  @Override
  public String toString() {
    return "AlwaysSchedule{"
        +
        "period="
        +
        period
        +
        '}';
  }
}
