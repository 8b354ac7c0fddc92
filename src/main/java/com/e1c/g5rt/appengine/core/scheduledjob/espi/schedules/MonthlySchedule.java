/*
 * Computes runs at startAt local time on selected days of selected months. The constructor fixes
 * one of two modes: explicit day numbers, counted from the month start when positive or from the
 * month end when negative, or week-of-month and weekday combinations. The constructor validates
 * its input and fills flag arrays and month sets. firstCandidate and advance both call nextMatch,
 * which moves forward one month window at a time through nextWindow. In each window it scans the
 * remaining days and returns the earliest date that matches, at startAt in the zone.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;

public final class MonthlySchedule extends Schedule {
  /**
   * Negative day numbers may go down to -28, and this value also sizes negativeDayFlags; MAX_DAYS
   * plays the same role for positive days and positiveDayFlags.
   */
  public static final int MIN_DAYS = 28;
  public static final int MAX_DAYS = 31;
  public static final String START_AT = "startAt";
  /**
   * Holds the largest day each month can have, with February at 29 so that day 29 passes the
   * check; only hasNoValidDay reads it.
   */
  static final Map < Month, Integer > DAYS_IN_MONTH = new EnumMap <>(Month.class);

  static {
    DAYS_IN_MONTH.put(Month.JANUARY, 31);
    DAYS_IN_MONTH.put(Month.FEBRUARY, 29);
    DAYS_IN_MONTH.put(Month.MARCH, 31);
    DAYS_IN_MONTH.put(Month.APRIL, 30);
    DAYS_IN_MONTH.put(Month.MAY, 31);
    DAYS_IN_MONTH.put(Month.JUNE, 30);
    DAYS_IN_MONTH.put(Month.JULY, 31);
    DAYS_IN_MONTH.put(Month.AUGUST, 31);
    DAYS_IN_MONTH.put(Month.SEPTEMBER, 30);
    DAYS_IN_MONTH.put(Month.OCTOBER, 31);
    DAYS_IN_MONTH.put(Month.NOVEMBER, 30);
    DAYS_IN_MONTH.put(Month.DECEMBER, 31);
  }

  private final LocalTime startAt;
  private final Set < Month > months;
  /**
   * In day mode these two sets receive every selected month once any positive (or negative) day is
   * present, so nextMatch uses them to decide which scan to run.
   */
  private final Set < Month > monthsWithPositiveDays;
  private final Set < Month > monthsWithNegativeDays;
  private final Set < WeekOfMonth > monthWeeks;
  private final Set < DayOfWeek > weekDays;
  private final Set < Integer > daysInMonth;
  private final boolean byDayOfMonth;
  /**
   * Index rules: positive day d sets index d-1 (31 gives 30); negative day d sets index MIN_DAYS+d
   * (-1 gives 27, -28 gives 0); weekDayFlags is indexed by DayOfWeek ordinal, with Monday at 0.
   */
  private final boolean[] positiveDayFlags = new boolean[MAX_DAYS];
  private final boolean[] negativeDayFlags = new boolean[MIN_DAYS];
  private final boolean[] weekDayFlags = new boolean[7];

  // @formatter:off
  public MonthlySchedule(final LocalTime startAt,
      final Set < Month > months,
      final Set < WeekOfMonth > monthWeeks,
      final Set < DayOfWeek > weekDays,
      final ZoneId zone) {
    // Week mode: passes no day numbers, so the weekday and week sets must both be non-empty.
    this(
        null, null, null, false,
        startAt,
        months,
        Collections. < Integer > emptySet(),
        monthWeeks,
        weekDays,
        false,
        zone
    );
  }

  public MonthlySchedule(final LocalTime startAt,
      final Set < Month > months,
      final Set < Integer > days,
      final ZoneId zone) {
    // Day mode: passes empty week and weekday sets, as the day-mode check in the main constructor
    // requires.
    this(
        null, null, null, false,
        startAt,
        months,
        days,
        Collections. < WeekOfMonth > emptySet(),
        Collections. < DayOfWeek > emptySet(),
        true,
        zone
    );
  }
  // @formatter:on

  private MonthlySchedule(@Nullable final Instant beginMoment, @Nullable final Instant endMoment,
      @Nullable final LocalTime endTime, final boolean runSkipped, final LocalTime startAt,
      final Set < Month > months,
      final Set < Integer > days,
      final Set < WeekOfMonth > monthWeeks,
      final Set < DayOfWeek > weekDays,
      final boolean byDayOfMonth,
      final ZoneId zone
  ) {
    super(beginMoment, endMoment, endTime, runSkipped, zone);
    Arrays.fill(this.positiveDayFlags, false);
    Arrays.fill(this.negativeDayFlags, false);
    Arrays.fill(this.weekDayFlags, false);
    // The startAt check reports the field name as its message.
    ScheduleWrongArgumentException.checkArgument(startAt != null, START_AT);

    ScheduleWrongArgumentException.checkArgument(months != null && months.size() > 0,
        IMessageList.Messages.monthly_months_arg());
    // Every day must be non-zero and within -28..31, so 0, -29 and 32 are rejected.
    ScheduleWrongArgumentException.checkArgument((days != null && days.stream()
            .noneMatch(integer -> integer == 0 ||
                integer < -MIN_DAYS ||
                integer > MAX_DAYS)),
        IMessageList.Messages.monthly_days_in_month_arg(MIN_DAYS, MAX_DAYS));

    ScheduleWrongArgumentException.checkArgument(monthWeeks != null,
        IMessageList.Messages.monthly_month_weeks_arg());
    ScheduleWrongArgumentException.checkArgument(weekDays != null,
        IMessageList.Messages.monthly_week_days_arg());

    this.byDayOfMonth = byDayOfMonth;
    this.startAt = startAt;
    // The input sets are copied into unmodifiable sets, so callers cannot change this schedule
    // through their own sets or through the getters.
    this.months = Collections.unmodifiableSet(new HashSet <>(months));
    this.monthsWithPositiveDays = new HashSet <>();
    this.monthsWithNegativeDays = new HashSet <>();
    this.monthWeeks = Collections.unmodifiableSet(new HashSet <>(monthWeeks));
    this.weekDays = Collections.unmodifiableSet(new HashSet <>(weekDays));
    this.daysInMonth = Collections.unmodifiableSet(new HashSet <>(days));
    if (byDayOfMonth) {
      // check Months/Days rel
      for (final Month m : this.months) {
        // Each selected month needs at least one day that can occur in it. For example {FEBRUARY}
        // with days {30, 31} fails, while any negative day counts as valid in every month.
        if (hasNoValidDay(m, this.daysInMonth)) {
          throw new ScheduleWrongArgumentException(IMessageList.Messages.monthly_days_in_month_arg(MIN_DAYS, MAX_DAYS));
        }
      }
      // Day mode does not accept weekday or week constraints.
      if (0 != monthWeeks.size() || 0 != weekDays.size()) {
        throw new IllegalArgumentException("weekDays or monthWeeks");
      }

      // Translates each day into its flag index, as in the rules on the flag arrays.
      for (final Integer day : days) {
        if (day > 0) {
          this.monthsWithPositiveDays.addAll(months);
          this.positiveDayFlags[day - 1] = true;
        } else {
          this.monthsWithNegativeDays.addAll(months);
          this.negativeDayFlags[MIN_DAYS + day] = true;
        }
      }

    } else {
      // Week mode needs at least one week and one weekday, or no date could match.
      if (0 == monthWeeks.size()) {
        throw new ScheduleWrongArgumentException(IMessageList.Messages.monthly_month_weeks_arg());
      }
      if (0 == weekDays.size()) {
        throw new ScheduleWrongArgumentException(IMessageList.Messages.monthly_week_days_arg());
      }
      for (final DayOfWeek day : weekDays) {
        this.weekDayFlags[day.ordinal()] = true;
      }
    }
  }

  /**
   * Returns true when no day lies within 1..max for the month and none is negative.
   */
  private static boolean hasNoValidDay(final Month m, final Collection < Integer > days) {
    final Integer max = DAYS_IN_MONTH.get(m);
    return days.stream().noneMatch(day -> (day <= max && day >= 1) || (day < 0));
  }

  public LocalTime getStartAt() {
    return this.startAt;
  }

  public Set < Month > getMonths() {
    return months;
  }

  public Set < WeekOfMonth > getMonthWeeks() {
    return monthWeeks;
  }

  public Set < DayOfWeek > getWeekDays() {
    return weekDays;
  }

  public Set < Integer > getDaysInMonth() {
    return daysInMonth;
  }

  @Override
  protected Schedule copy() {
    // Passes the stored sets; the constructor copies them again and rebuilds the flag arrays.
    return new MonthlySchedule(getBeginMoment(), getEndMoment(), getEndTime(), isRunSkipped(),
        startAt, months, daysInMonth, monthWeeks, weekDays, byDayOfMonth, zone);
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
    final MonthlySchedule that = (MonthlySchedule) o;
    // byDayOfMonth is not compared, but the constructors tie it to the sets: day mode has empty
    // week sets, and week mode has non-empty ones.
    return startAt.equals(that.startAt) &&
        months.equals(that.months) &&
        monthWeeks.equals(that.monthWeeks) &&
        weekDays.equals(that.weekDays) &&
        daysInMonth.equals(that.daysInMonth);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), startAt, months, monthWeeks, weekDays, daysInMonth);
  }

  @Override
  protected Instant firstCandidate(final Instant instant) {
    // nextWindow starts strictly after the instant's time of day, so a result equal to the instant
    // is not returned.
    return nextMatch(instant);
  }

  @Override
  protected Instant advance(final Instant instant) {
    return nextMatch(instant);
  }

  /**
   * Loops with no bound, taking one month window per pass, until a window yields a match.
   */
  private Instant nextMatch(final Instant instant) {
    Window w = null;
    for (; ; ) {
      if (this.byDayOfMonth) {
        w = nextWindow(instant, w);
        Instant plus = null;
        Instant minus = null;
        // Walks forward from the window's first day to the month end and takes the first flagged
        // day; with from on the 15th and days {10, 20}, the 20th is picked.
        if (this.monthsWithPositiveDays.contains(w.from.getMonth())) {
          for (int day = w.from.getDayOfMonth(); day <= w.monthEnd.getDayOfMonth(); day += 1) {
            if (this.positiveDayFlags[day - 1]) {
              plus = w.monthStart
                  .withDayOfMonth(day)
                  .atTime(this.startAt)
                  .atZone(zone)
                  .toInstant();
              break;
            }
          }
        }
        if (this.monthsWithNegativeDays.contains(w.from.getMonth())) {
          // The start offset is the from-day counted back from the month end, capped at -28. In a
          // 30-day month with from on the 25th it is 25-30-1 = -6, and monthEnd.plusDays(-5) is
          // the 25th. Day -1 maps to the 30th.
          for (int offset = Math.max(w.from.getDayOfMonth() - w.monthEnd.getDayOfMonth() - 1,
              -MIN_DAYS); offset < 0; offset += 1) {
            if (this.negativeDayFlags[offset + MIN_DAYS]) {
              minus = w.monthEnd
                  .plusDays(offset + 1)
                  .atTime(this.startAt)
                  .atZone(zone)
                  .toInstant();
              break;
            }
          }
        }

        // When both scans hit, the earlier date wins; when neither does, the loop moves on to the
        // next month.
        if (null != minus || null != plus) {
          if (null == minus) {
            return plus;
          }
          if (null == plus) {
            return minus;
          }
          return plus.isBefore(minus) ? plus : minus;
        }
      } else {
        // Week mode tests each remaining day of a selected month in date order and returns the
        // first match.
        w = nextWindow(instant, w);

        if (months.contains(w.monthStart.getMonth())) {
          for (LocalDate day = w.from; !day.isAfter(w.monthEnd); day = day.plusDays(1)) {
            if (matchesDate(day)) {
              return day.atTime(startAt).atZone(zone).toInstant();
            }
          }
        }
      }

    }
  }

  /**
   * On the first call the window starts today if startAt is still ahead, otherwise tomorrow, and
   * covers the rest of that month; an exact match counts as passed. Later calls cover all of the
   * following month. With Jan 31 at 10:00 and startAt 09:00, from is Feb 1.
   */
  private Window nextWindow(final Instant instant, @Nullable final Window lastWindow) {
    final LocalTime timeNow = instant.atZone(zone).toLocalTime();
    final LocalDate dateNow = instant.atZone(zone).toLocalDate();
    final Window result = new Window();
    if (null == lastWindow) {
      result.from =
          dateNow.plusDays(timeNow.isAfter(startAt) || startAt.equals(timeNow) ? 1 : 0);
      result.monthStart = result.from.withDayOfMonth(1);
    } else {
      result.monthStart = lastWindow.monthStart.plusMonths(1);
      result.from = lastWindow.monthStart.plusMonths(1);
    }
    result.monthEnd = result.monthStart.plusMonths(1).minusDays(1);
    return result;
  }

  /**
   * Requires the weekday flag and a selected week. Week number is the day divided by seven,
   * rounded up: days 1-7 are week 1, day 14 gives 1+2-1 = 2, and days 29-31 are week 5. LAST
   * matches the final seven days, which are 24-30 in a 30-day month.
   */
  private boolean matchesDate(final LocalDate date) {
    // @formatter:off
    final int last =
        date
            .withDayOfMonth(1)
            .plusMonths(1)
            .minusDays(1)
            .getDayOfMonth();
    final int daysInWeek = 7;
    // 1-based number of the week within the month
    final int current = 1
        + date.getDayOfMonth() / daysInWeek
        + (0 == date.getDayOfMonth() % daysInWeek ? -1 : 0)
    ;
    // @formatter:on
    return weekDayFlags[date.getDayOfWeek().ordinal()] && (
        (1 == current && monthWeeks.contains(WeekOfMonth.FIRST)) ||
            (2 == current && monthWeeks.contains(WeekOfMonth.SECOND)) ||
            (3 == current && monthWeeks.contains(WeekOfMonth.THIRD)) ||
            (4 == current && monthWeeks.contains(WeekOfMonth.FOURTH)) ||
            (5 == current && monthWeeks.contains(WeekOfMonth.FIFTH)) ||
            (date.getDayOfMonth() > last - daysInWeek && monthWeeks.contains(WeekOfMonth.LAST))
    );
  }

  @Override
  public String toString() {
    // Sorts each set by ordinal or numeric value, so the text does not depend on hash order.
    return "MonthlySchedule{"
        +
        "startAt="
        +
        startAt
        +
        ", months="
        +
        joinSorted(months, Comparator.comparing(Enum::ordinal, Integer::compareTo))
        +
        ", monthWeeks="
        +
        joinSorted(
            monthWeeks,
            Comparator.comparing(Enum::ordinal, Integer::compareTo)
        )
        +
        ", weekDays="
        +
        joinSorted(
            weekDays,
            Comparator.comparing(Enum::ordinal, Integer::compareTo)
        )
        +
        ", daysInMonth="
        +
        joinSorted(
            daysInMonth,
            Integer::compareTo
        )
        +
        ", " + super.toString()
        +
        '}';
  }

  /**
   * One scanned month: from is the first date to check, and monthStart and monthEnd bound the
   * month.
   */
  private static class Window {
    LocalDate from;
    LocalDate monthStart;
    LocalDate monthEnd;
  }
}
