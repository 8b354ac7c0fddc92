package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

/**
 * Weekly schedule: fires at startAt on the chosen week days, every weekPeriod weeks, optionally
 * limited to listed days of month. Instances are immutable; the with and copy methods return new
 * objects.
 */
public final class WeeklySchedule extends Schedule {

    public static final String START_AT_KEY = "startAt";

    private final LocalTime startAt;
    private final Set<DayOfWeek> weekDays;
    private final int weekPeriod;
    private final Set<Integer> daysInMonth;

    private WeeklySchedule(@Nullable Instant beginMoment,
                           @Nullable Instant endMoment,
                           @Nullable LocalTime endTime,
                           boolean runSkipped,
                           LocalTime startAt,
                           Set<DayOfWeek> weekDays,
                           int weekPeriod,
                           Set<Integer> daysInMonth,
                           ZoneId zoneId) {
        super(beginMoment, endMoment, endTime, runSkipped, zoneId);

        ScheduleWrongArgumentException.checkArgument(startAt != null, START_AT_KEY);
        ScheduleWrongArgumentException.checkArgument((weekDays != null && weekDays.size() != 0), IMessageList.Messages.weekly_week_days_arg());
        ScheduleWrongArgumentException.checkArgument(weekPeriod > 0, IMessageList.Messages.weekly_week_period_arg());
        // An empty daysInMonth is accepted and means every day; null or any value outside 1..31 is
        // rejected.
        ScheduleWrongArgumentException.checkArgument(
                (daysInMonth != null) && daysInMonth.stream().noneMatch(d -> d <= 0 || d > MonthlySchedule.MAX_DAYS),
                IMessageList.Messages.weekly_days_in_month_arg());

        this.startAt = startAt;
        // Defensive copies, so later changes to the caller's sets never reach this schedule and
        // the getters cannot modify it.
        this.weekDays = Collections.unmodifiableSet(new HashSet<>(weekDays));
        this.weekPeriod = weekPeriod;
        this.daysInMonth = Collections.unmodifiableSet(new HashSet<>(daysInMonth));
    }

    /**
     * Creates weekly schedule on specified startAt time repeated every weekPeriod weeks on
     * weekDays with time startAt, but only in days of month specified in daysInMonth set.
     *
     * @param startAt     initial time for schedule
     * @param weekDays    set of week days to perform schedule
     * @param weekPeriod  period in weeks
     * @param daysInMonth set of days (like 1,10,31) or empty set for every day
     * @param zoneId      zone id for converting LocalTime into Instant
     */
    public WeeklySchedule(LocalTime startAt,
                          Set<DayOfWeek> weekDays,
                          int weekPeriod,
                          Set<Integer> daysInMonth, ZoneId zoneId) {
        this(null, null, null, false, startAt, weekDays, weekPeriod, daysInMonth, zoneId);
    }

    public LocalTime getStartAt() {
        return startAt;
    }

    public Set<DayOfWeek> getWeekDays() {
        return weekDays;
    }

    public int getWeekPeriod() {
        return weekPeriod;
    }

    public Set<Integer> getDaysInMonth() {
        return daysInMonth;
    }

    /**
     * Out-of-range days are dropped silently here rather than rejected, so {0, 5, 40} becomes {5},
     * and a set with only invalid days becomes empty, meaning every day.
     */
    public WeeklySchedule withDaysInMonth(Set<Integer> daysInMonth) {
        return new WeeklySchedule(
                super.getBeginMoment(),
                super.getEndMoment(),
                super.getEndTime(),
                super.isRunSkipped(),
                startAt,
                weekDays,
                weekPeriod,
                daysInMonth.stream().filter(i -> (i > 0 && i <= MonthlySchedule.MAX_DAYS)).collect(Collectors.toSet()),
                zone);
    }

    @Override
    protected Schedule copy() {
        return new WeeklySchedule(
                super.getBeginMoment(),
                super.getEndMoment(),
                super.getEndTime(),
                super.isRunSkipped(),
                startAt,
                weekDays,
                weekPeriod,
                daysInMonth,
                zone
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        WeeklySchedule that = (WeeklySchedule) o;
        return weekPeriod == that.weekPeriod &&
                startAt.equals(that.startAt) &&
                weekDays.equals(that.weekDays) &&
                daysInMonth.equals(that.daysInMonth);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), startAt, weekDays, weekPeriod, daysInMonth);
    }

    /**
     * Calculates next closest to instant occurrence (scheduled event) using schedule
     * properties.
     *
     * @param instant instant to calculate if there is planned event or not.
     * @return instant of next closest planned event
     */
    @Override
    protected Instant firstCandidate(Instant instant) {
        // An interval of 1 checks every week, so the next match is found regardless of weekPeriod.
        return findNext(instant, 1, true);
    }

    /**
     * Calculates next occurrence (scheduled event) after specified instant,
     * taking weekPeriod parameter into account.
     *
     * @param to instant to calculate if there is planned event or not.
     * @return instant of next closest planned event
     */
    @Override
    protected Instant advance(Instant to) {
        return findNext(to, weekPeriod, false);
    }

    /**
     * Find closest instant to specified @to which is occurrence of schedule.
     * @param to instant to search schedule occurrence
     * @param interval valid values 1 and weekPeriod - requires weekPeriod != 0
     * @param isAfter if true, instant at the same date and same time is an occurrence,
     *                otherwise it is not
     * @return instant which is schedule's occurrence
     */
    private Instant findNext(Instant to, int interval, boolean isAfter) {
        LocalTime lTime = to.atZone(zone).toLocalTime();
        LocalDate lDate = to.atZone(zone).toLocalDate();

        // try to find next occurrence after specified date in the current interval
        // search from shift datetime; a shift past Sunday leaves the interval to the loop below
        LocalDate shiftDate = lDate.plusDays((lTime.isBefore(startAt)
                || (isAfter && lTime.equals(startAt))) ? 0 : 1);
        Instant next = shiftDate.getDayOfWeek() == DayOfWeek.MONDAY && shiftDate.isAfter(lDate)
                ? null : firstMatchFrom(shiftDate);
        if (next != null) {
            return next;
        }

        // search next match for next intervals
        LocalDate beginOfWeek = lDate
                .minusDays(lDate.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        while ((next = firstMatchFrom(beginOfWeek = beginOfWeek.plusWeeks(interval))) == null);
        return next;
    }

    private Instant firstMatchFrom(LocalDate date) {
        int startDay = date.getDayOfWeek().getValue();
        // Scans only up to Sunday of the current week, e.g. from Friday it checks Friday, Saturday
        // and Sunday, so the search never crosses into a week outside the interval.
        for (int i = 0, d = startDay; d <= DayOfWeek.SUNDAY.getValue(); i++, d++) {
            LocalDate dd = date.plusDays(i);
            if (matchesDate(dd)) {
                // The date and startAt are converted through zone; a gap or overlap in local
                // time follows the java.time rules for building a zoned time.
                return dd.atTime(startAt).atZone(zone).toInstant();
            }
        }

        return null;
    }

    private boolean matchesDate(LocalDate d) {
        // Both the week-day rule and the day-of-month rule must match.
        return weekDays.contains(d.getDayOfWeek())
                && (daysInMonth.size() == 0 || daysInMonth.contains(d.getDayOfMonth()));
    }

    @Override
    public String toString() {
        return "WeeklySchedule{" +
                "startAt=" + startAt +
                ", weekDays=" + joinSorted(weekDays, Comparator.comparing(Enum::ordinal, Comparator.naturalOrder())) +
                ", daysInMonth=" + joinSorted(daysInMonth, Comparator.naturalOrder()) +
                ", weekPeriod=" + weekPeriod +
                ", " + super.toString() +
                '}';
    }

}
