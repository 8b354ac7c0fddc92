/*
 * Holds the bounds shared by all schedules (begin and end moments, end time, run-skipped flag,
 * zone) and runs the next-occurrence search. Subclasses supply firstCandidate, used when there is
 * no previous execution, and advance, used to step from a previous scheduled moment;
 * SingleSchedule overrides the search itself. The with* methods change a copy made by the
 * subclass's copy(), so the receiver keeps its own fields. The static nextOccurrence takes the
 * earliest result across a set of schedules.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.Comparator;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

/**
 * Base class for schedules.
 */
public abstract class Schedule {
  protected final ZoneId zone;
  @Nullable
  protected LocalTime endTime;
  @Nullable
  private Instant endMoment;
  @Nullable
  private Instant beginMoment;
  private boolean runSkipped;

  /**
   * Returns the earliest next occurrence among the given schedules.
   *
   * @param instant                    moment from which to search
   * @param scheduledExecutionInstance previous scheduled moment, or null
   */
  @Nullable
  public static Instant nextOccurrence(final Instant instant,
      @Nullable final Instant scheduledExecutionInstance, final Set < Schedule > schedules, final boolean seen) {
    // An empty set yields null, as does a set whose schedules all give null or a result before
    // instant.
    if (schedules.isEmpty()) {
      return null;
    }
    Instant nextTime = null;
    for (final Schedule schedule : schedules) {
      final Instant result =
          schedule.nextOccurrence(instant, scheduledExecutionInstance, seen);
      // A result equal to instant is kept; only results strictly before it are dropped.
      if (null == result || (!result.isAfter(instant) && !result.equals(instant))) { // skip schedules which has passed
        continue;
      }
      if (null == nextTime) {
        nextTime = result;
      } else {
        // Keeps the earlier moment; on a tie the later schedule's result is kept.
        nextTime = nextTime.isBefore(result) ? nextTime : result;
      }
    }
    return nextTime;
  }

  protected Schedule(@Nullable final Instant beginMoment, @Nullable final Instant endMoment,
      @Nullable final LocalTime endTime, final boolean runSkipped, final ZoneId zone) {
    // Equal begin and end moments are allowed; only begin after end is rejected.
    if (null != endMoment && null != beginMoment && beginMoment.isAfter(endMoment)) {
      throw new ScheduleWrongArgumentException(IMessageList.Messages.end_moment_should_be_after_begin_time());
    }
    this.endTime = endTime;
    this.endMoment = endMoment;
    this.beginMoment = beginMoment;
    this.runSkipped = runSkipped;
    this.zone = zone;
  }

  protected abstract Schedule copy();

  @Nullable
  public final LocalTime getEndTime() {
    return this.endTime;
  }

  /**
   * The end time is not checked against anything.
   */
  public final Schedule withEndTime(@Nullable final LocalTime endTime) {
    final Schedule copy = copy();
    copy.endTime = endTime;
    return copy;
  }

  @Nullable
  public final Instant getEndMoment() {
    return this.endMoment;
  }

  public final Schedule withEndMoment(@Nullable final Instant endMoment) {
    // Validates against this schedule's begin moment before copying.
    if (null != endMoment && null != beginMoment && beginMoment.isAfter(endMoment)) {
      throw new ScheduleWrongArgumentException(IMessageList.Messages.end_moment_should_be_after_begin_time());
    }
    final Schedule copy = copy();
    copy.endMoment = endMoment;
    return copy;
  }

  @Nullable
  public final Instant getBeginMoment() {
    return this.beginMoment;
  }

  public final Schedule withBeginMoment(final Instant beginMoment) {
    // Same order check as withEndMoment, using this schedule's end moment.
    if (null != endMoment && null != beginMoment && beginMoment.isAfter(endMoment)) {
      throw new ScheduleWrongArgumentException(IMessageList.Messages.end_moment_should_be_after_begin_time());
    }
    final Schedule copy = copy();
    copy.beginMoment = beginMoment;
    return copy;
  }

  public final boolean isRunSkipped() {
    return this.runSkipped;
  }

  public final Schedule withRunSkipped(final boolean runSkipped) {
    final Schedule copy = copy();
    copy.runSkipped = runSkipped;
    return copy;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final Schedule schedule = (Schedule) o;

    return runSkipped == schedule.runSkipped &&
        Objects.equals(zone, schedule.zone) &&
        Objects.equals(endTime, schedule.endTime) &&
        Objects.equals(endMoment, schedule.endMoment) &&
        Objects.equals(beginMoment, schedule.beginMoment);
  }

  @Override
  public int hashCode() {
    return Objects.hash(endTime, endMoment, beginMoment, runSkipped, zone);
  }

  @Nullable
  public Instant nextOccurrence(final Instant instant,
      @Nullable final Instant scheduledExecutionInstance, final boolean seen) {

    // Returns null once instant is past the end moment; the bound is inclusive.
    if (!isBeforeEnd(instant)) { // cannot run schedules which ends
      return null;
    }

    final Instant nextOccurrence;
    if (null != scheduledExecutionInstance) {
      // A schedule that has been seen and allows skipped runs fires at once, or at the begin
      // moment if that is still ahead.
      if (seen && isRunSkipped()) {
        nextOccurrence = isAfterBegin(instant) ? instant : getBeginMoment();
      } else {
        // The search starts at the later of instant and the begin moment.
        final Instant d = null == getBeginMoment() ? instant :
            instant.isBefore(getBeginMoment()) ? getBeginMoment() : instant;

        Instant next = scheduledExecutionInstance;

        // Steps from the previous scheduled moment until it reaches the search start, so missed
        // slots are skipped. With a 60 s period, a previous run at 10:00 and an instant of
        // 10:02:30, the steps are 10:01, 10:02, 10:03, giving 10:03. A subclass that reaches this
        // loop needs an advance that moves strictly forward.
        do {
          next = advance(next);
        } while (d.isAfter(next));
        nextOccurrence = next;
      }
    } else {
      final Instant d = null == getBeginMoment() ? instant :
          instant.isBefore(getBeginMoment()) ? getBeginMoment() : instant;
      nextOccurrence = firstCandidate(d);
    }
    // The candidate is discarded when it lies outside the inclusive begin..end range.
    return (isInRange(nextOccurrence)) ? nextOccurrence : null;
  }

  protected Instant advance(final Instant instant) {
    return instant;
  }

  protected Instant firstCandidate(final Instant instant) {
    return instant;
  }

  public ZoneId getZone() {
    return zone;
  }

  protected final boolean isInRange(final Instant instant) {
    return isAfterBegin(instant) && isBeforeEnd(instant);
  }

  /**
   * Both bounds are inclusive, and a null bound imposes no limit.
   */
  protected final boolean isBeforeEnd(final Instant instant) {
    return null == endMoment || !instant.isAfter(endMoment);
  }

  protected final boolean isAfterBegin(final Instant instant) {
    return null == beginMoment || !instant.isBefore(beginMoment);
  }

  protected < T > String joinSorted(final Set < T > set, final Comparator < T > comparator) {
    return "[" + set.stream().sorted(comparator).map(Object::toString)
        .collect(Collectors.joining(",")) + "]";
  }

  @Override
  public String toString() {
    return "endTime="
        +
        (null == endTime ? "null" : endTime)
        +
        ", endMoment="
        +
        (null == endMoment ? "null" : endMoment)
        +
        ", beginMoment="
        +
        (null == beginMoment ? "null" : beginMoment)
        +
        ", runSkipped="
        +
        runSkipped;
  }
}
