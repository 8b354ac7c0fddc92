/*
 * Computes runs at a fixed local time of day, once every daysRepeatPeriod days, in the schedule's
 * zone. firstCandidate picks today or tomorrow at startAt, and advance steps from a previous
 * occurrence in multiples of the repeat period. Both work through atDayOffset, which converts to a
 * local date in the zone and back. Because of this, a daylight-saving change moves the UTC instant
 * but keeps the local time.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.Objects;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

public final class DailySchedule extends Schedule {
  private final LocalTime startAt;
  private final int daysRepeatPeriod;

  private DailySchedule(@Nullable final Instant beginMoment, @Nullable final Instant endMoment,
      @Nullable final LocalTime endTime, final boolean runSkipped, final LocalTime startAt,
      final int daysRepeatPeriod, final ZoneId zone) {
    super(beginMoment, endMoment, endTime, runSkipped, zone);
    // A zero period would make advance keep returning the same day's startAt, so its loop could
    // not get past the input instant.
    ScheduleWrongArgumentException.checkArgument(daysRepeatPeriod > 0,
        IMessageList.Messages.daily_days_repeat_period_arg());
    // A null startAt is reported as IllegalArgumentException, and only after the period has passed
    // its check.
    if (null == startAt) {
      throw new IllegalArgumentException("startAt should not be null");
    }
    this.startAt = startAt;
    this.daysRepeatPeriod = daysRepeatPeriod;
  }

  public DailySchedule(final LocalTime startAt, final int daysRepeatPeriod, final ZoneId zone) {
    this(null, null, null, false, startAt, daysRepeatPeriod, zone);
  }

  public LocalTime getStartAt() {
    return startAt;
  }

  public int getDaysRepeatPeriod() {
    return daysRepeatPeriod;
  }

  @Override
  protected Schedule copy() {
    return new DailySchedule(getBeginMoment(), getEndMoment(), getEndTime(), isRunSkipped(), startAt, daysRepeatPeriod, zone);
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
    final DailySchedule that = (DailySchedule) o;
    return daysRepeatPeriod == that.daysRepeatPeriod && startAt.equals(that.startAt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), startAt, daysRepeatPeriod);
  }

  @Override
  protected Instant firstCandidate(final Instant instant) {
    // Uses today when the local time is strictly before startAt, otherwise tomorrow; the repeat
    // period is not applied here. With startAt 09:00, 08:30 gives today 09:00, and exactly 09:00
    // gives tomorrow 09:00.
    return atDayOffset(instant, instant.atZone(zone).toLocalTime().isBefore(startAt) ? 0 : 1);
  }

  @Override
  protected Instant advance(final Instant instant) {
    Instant result = instant;
    // Repeats until the result is strictly after the input instant. The first pass jumps to the
    // same day's startAt if that is still ahead; otherwise each pass adds daysRepeatPeriod days.
    // With a period of 3 and startAt 09:00, an input of the 2nd at 09:00 gives the 5th at 09:00,
    // while the 2nd at 08:00 gives the 2nd at 09:00.
    while (!(result.atZone(zone).isAfter(instant.atZone(zone)) && !result.equals(instant))) {
      if (result.equals(instant) && result.atZone(zone).toLocalTime().isBefore(startAt)) {
        result = atDayOffset(result, 0);
      } else {
        result = atDayOffset(result, daysRepeatPeriod);
      }
    }
    return result;
  }

  private Instant atDayOffset(final Instant instant, final int offset) {
    // Takes the local date in the zone, shifts it by offset days, sets startAt and resolves the
    // result in the zone. A local time that falls in a daylight-saving gap is moved forward by the
    // library.
    return instant.atZone(zone).toLocalDate().plusDays(offset).atTime(startAt).atZone(zone).toInstant();
  }

  @Override
  public String toString() {
    return "DailySchedule {startAt="
        +
        startAt
        +
        ", daysRepeatPeriod="
        +
        daysRepeatPeriod
        +
        ", "
        +
        super.toString()
        +
        '}';
  }
}
