/*
 * Checks the weekly, monthly, daily, single and always schedules, the search over a set of
 * schedules, the begin and end bounds, the run-skipped flag, the with-methods and the messages
 * thrown for bad arguments. Most checks go through runs, which asks a schedule again and again
 * from one fixed instant while handing back the run it gave before, so a list of expected instants
 * shows each schedule's run sequence. Bounds and run-skipped are checked on a daily schedule.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

class ScheduleTest {

    private static final LocalTime TEN = LocalTime.of(10, 0);

    /** The first count runs from the given moment, each next one asked with the previous run. */
    private static List<Instant> runs(Schedule schedule, String from, int count) {
        List<Instant> runs = new ArrayList<>();
        Instant previous = null;
        for (int i = 0; i < count; i++) {
            // Only previous changes between calls, so each step depends on the schedule using it
            // to move past the runs already given.
            previous = schedule.nextOccurrence(Instant.parse(from), previous, false);
            runs.add(previous);
        }
        return runs;
    }

    private static List<Instant> instants(String... moments) {
        return Arrays.stream(moments).map(Instant::parse).collect(Collectors.toList());
    }

    @Test
    void weeklyRunsOnWeekDaysEveryPeriodWithinDaysOfMonth() {
        // 2026-01-01 is a Thursday: the first week has no Monday or Wednesday left, then every
        // second week from the week of the first run.
        WeeklySchedule everySecondWeek =
                new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY), 2, Set.of(), ZoneOffset.UTC);
        // The week of the 12th is the off week of the period of 2, so the runs go from the 7th
        // straight to the 19th.
        assertEquals(instants("2026-01-05T10:00:00Z", "2026-01-07T10:00:00Z", "2026-01-19T10:00:00Z",
                "2026-01-21T10:00:00Z"), runs(everySecondWeek, "2026-01-01T00:00:00Z", 4));

        // A run on Sunday is followed by the Monday of the next week in the period, not the day after.
        WeeklySchedule withSunday =
                new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.SUNDAY), 2, Set.of(), ZoneOffset.UTC);
        // Weeks run Monday to Sunday: Sunday the 4th ends the first active week, the week of the
        // 5th is off, and the 12th and 18th form the next one.
        assertEquals(instants("2026-01-04T10:00:00Z", "2026-01-12T10:00:00Z", "2026-01-18T10:00:00Z",
                "2026-01-26T10:00:00Z", "2026-02-01T10:00:00Z"), runs(withSunday, "2026-01-01T00:00:00Z", 5));

        // Fridays that fall on the 13th; the day 40 is dropped.
        WeeklySchedule fridaysThe13th = new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.FRIDAY), 1, Set.of(), ZoneOffset.UTC)
                .withDaysInMonth(Set.of(13, 40));
        // Only a Friday that falls on the 13th qualifies, so months without one are passed over.
        assertEquals(instants("2026-02-13T10:00:00Z", "2026-03-13T10:00:00Z", "2026-11-13T10:00:00Z"),
                runs(fridaysThe13th, "2026-01-01T00:00:00Z", 3));
    }

    @Test
    void monthlyNegativeDaysCountBackFromTheEndOfTheSelectedMonth() {
        MonthlySchedule schedule =
                new MonthlySchedule(TEN, EnumSet.of(Month.MARCH, Month.JUNE), Set.of(5, -1), ZoneOffset.UTC);
        // From mid-January only March and June qualify, each with its 5th and its last day, the
        // 31st and the 30th, in order.
        assertEquals(instants("2026-03-05T10:00:00Z", "2026-03-31T10:00:00Z", "2026-06-05T10:00:00Z",
                "2026-06-30T10:00:00Z"), runs(schedule, "2026-01-15T00:00:00Z", 4));
    }

    @Test
    void setOfSchedulesGivesTheEarliestRunNotBeforeInstant() {
        Instant now = Instant.parse("2026-05-04T08:00:00Z");
        // A minimal schedule whose answer is always one second before the instant asked about;
        // copy returns the same object.
        Schedule past = new Schedule(null, null, null, false, ZoneOffset.UTC) {
            @Override
            protected Schedule copy() {
                return this;
            }

            @Override
            public Instant nextOccurrence(Instant instant, Instant scheduledExecutionInstance, boolean seen) {
                return instant.minusSeconds(1);
            }
        };
        Set<Schedule> schedules = Set.of(past, new DailySchedule(TEN, 1, ZoneOffset.UTC),
                new SingleSchedule(Instant.parse("2026-05-04T09:00:00Z"), ZoneOffset.UTC));
        // Both real schedules lie ahead of 08:00, so the earlier one, the single run at 09:00,
        // wins over daily 10:00 and the past answer is left out.
        assertEquals(Instant.parse("2026-05-04T09:00:00Z"), Schedule.nextOccurrence(now, null, schedules, false));
        // With only a past answer, or no schedules at all, the search gives null.
        assertNull(Schedule.nextOccurrence(now, null, Set.of(past), false));
        assertNull(Schedule.nextOccurrence(now, null, Set.of(), false));
        // A run at the instant itself is kept.
        assertEquals(now, Schedule.nextOccurrence(now, null, Set.of(new SingleSchedule(now, ZoneOffset.UTC)), false));
    }

    @Test
    void singleScheduleFiresOnceAndLateOnlyWithRunSkipped() {
        Instant at = Instant.parse("2026-05-04T09:00:00Z");
        Instant before = at.minusSeconds(3600);
        Instant late = at.plusSeconds(3600);
        SingleSchedule once = new SingleSchedule(at, ZoneOffset.UTC);
        // Asked before its moment with no previous run, it gives the moment itself.
        assertEquals(at, once.nextOccurrence(before, null, false));
        assertNull(once.nextOccurrence(before, at, false));
        // Asked an hour late with the flag true, it gives null unless run-skipped is set, which
        // moves the missed run to the asked instant.
        assertNull(once.nextOccurrence(late, null, true));
        assertEquals(late, once.withRunSkipped(true).nextOccurrence(late, null, true));
        // A start outside the bounds never fires.
        assertNull(once.withEndMoment(at.minusSeconds(1)).nextOccurrence(before, null, false));
    }

    @Test
    void alwaysScheduleRunsEveryPeriodOfOneSecondAtLeast() {
        AlwaysSchedule every90Seconds = new AlwaysSchedule(Duration.ofSeconds(90), ZoneOffset.UTC);
        assertEquals(instants("2026-05-04T09:00:00Z", "2026-05-04T09:01:30Z", "2026-05-04T09:03:00Z"),
                runs(every90Seconds, "2026-05-04T09:00:00Z", 3));
        // Periods missed since the previous run are stepped over.
        assertEquals(Instant.parse("2026-05-04T09:04:30Z"), every90Seconds.nextOccurrence(
                Instant.parse("2026-05-04T09:03:20Z"), Instant.parse("2026-05-04T09:00:00Z"), false));

        // Exactly one second must construct without throwing, while 999 ms is refused with the
        // always-period message.
        new AlwaysSchedule(Duration.ofSeconds(1), ZoneOffset.UTC);
        assertRefused(IMessageList.Messages.always_period_arg(),
                () -> new AlwaysSchedule(Duration.ofMillis(999), ZoneOffset.UTC));
    }

    @Test
    void dailyScheduleRunsAtStartAtEveryPeriodOfDays() {
        DailySchedule everyThirdDay = new DailySchedule(TEN, 3, ZoneOffset.UTC);
        // From 08:00 that day's 10:00 is still ahead, then runs come every third day.
        assertEquals(instants("2026-03-10T10:00:00Z", "2026-03-13T10:00:00Z", "2026-03-16T10:00:00Z"),
                runs(everyThirdDay, "2026-03-10T08:00:00Z", 3));
        // A search that starts at startAt itself takes the next day.
        assertEquals(Instant.parse("2026-03-11T10:00:00Z"),
                everyThirdDay.nextOccurrence(Instant.parse("2026-03-10T10:00:00Z"), null, false));
        // The wall-clock time stays across the change to summer time on 2026-03-29.
        DailySchedule berlin = new DailySchedule(TEN, 1, ZoneId.of("Europe/Berlin"));
        // 10:00 in Berlin is 09:00 UTC in winter time and 08:00 UTC in summer time.
        assertEquals(instants("2026-03-28T09:00:00Z", "2026-03-29T08:00:00Z"), runs(berlin, "2026-03-28T00:00:00Z", 2));
    }

    @Test
    void monthlyDaysMissingFromAMonthAreSkippedOrRefused() {
        // The 29th of February runs only in leap years.
        assertEquals(Instant.parse("2028-02-29T10:00:00Z"),
                new MonthlySchedule(TEN, EnumSet.of(Month.FEBRUARY), Set.of(29), ZoneOffset.UTC)
                        .nextOccurrence(Instant.parse("2026-01-01T00:00:00Z"), null, false));
        // A selected month must have a day of its own.
        assertThrows(ScheduleWrongArgumentException.class,
                () -> new MonthlySchedule(TEN, EnumSet.of(Month.APRIL), Set.of(31), ZoneOffset.UTC));
        // Adding -1 gives April a day of its own, the 30th, and 31 is then just skipped.
        assertEquals(Instant.parse("2026-04-30T10:00:00Z"),
                new MonthlySchedule(TEN, EnumSet.of(Month.APRIL), Set.of(31, -1), ZoneOffset.UTC)
                        .nextOccurrence(Instant.parse("2026-04-01T00:00:00Z"), null, false));
    }

    @Test
    void monthlyRunsOnWeekDaysOfTheSelectedWeeksOfMonth() {
        MonthlySchedule firstAndLastMonday = new MonthlySchedule(TEN, EnumSet.of(Month.JANUARY, Month.MARCH),
                EnumSet.of(WeekOfMonth.FIRST, WeekOfMonth.LAST), EnumSet.of(DayOfWeek.MONDAY), ZoneOffset.UTC);
        // Weeks of the month are blocks of seven days from the 1st: the first Monday is the 5th in
        // January and the 2nd in March, and the last is the 26th and the 30th.
        assertEquals(instants("2026-01-05T10:00:00Z", "2026-01-26T10:00:00Z", "2026-03-02T10:00:00Z",
                "2026-03-30T10:00:00Z"), runs(firstAndLastMonday, "2026-01-01T00:00:00Z", 4));
        // Neither January nor February 2026 has a Monday in its fifth week (days 29 to 31).
        assertEquals(Instant.parse("2026-03-30T10:00:00Z"), new MonthlySchedule(TEN, EnumSet.allOf(Month.class),
                EnumSet.of(WeekOfMonth.FIFTH), EnumSet.of(DayOfWeek.MONDAY), ZoneOffset.UTC)
                .nextOccurrence(Instant.parse("2026-01-01T00:00:00Z"), null, false));
        // The 28th is still in the fourth week.
        assertEquals(Instant.parse("2026-02-28T10:00:00Z"), new MonthlySchedule(TEN, EnumSet.of(Month.FEBRUARY),
                EnumSet.of(WeekOfMonth.FOURTH), EnumSet.of(DayOfWeek.SATURDAY), ZoneOffset.UTC)
                .nextOccurrence(Instant.parse("2026-02-22T00:00:00Z"), null, false));
    }

    @Test
    void boundsLimitTheRunsAndRunSkippedFiresAtOnce() {
        Instant begin = Instant.parse("2026-05-10T00:00:00Z");
        Instant end = Instant.parse("2026-05-12T12:00:00Z");
        // Daily 10:00 runs bounded from midnight on the 10th to noon on the 12th.
        Schedule bounded = new DailySchedule(TEN, 1, ZoneOffset.UTC).withBeginMoment(begin).withEndMoment(end);
        Instant firstRun = Instant.parse("2026-05-10T10:00:00Z");
        // A search from well before the begin bound lands on the first 10:00 inside it.
        assertEquals(firstRun, bounded.nextOccurrence(Instant.parse("2026-05-01T00:00:00Z"), null, false));
        // Asked at 11:00 on the 11th, that day's 10:00 has passed, so the next run is the 12th.
        assertEquals(Instant.parse("2026-05-12T10:00:00Z"),
                bounded.nextOccurrence(Instant.parse("2026-05-11T11:00:00Z"), firstRun, false));
        // The 13th at 10:00 would lie past the end bound at noon on the 12th, so null.
        assertNull(bounded.nextOccurrence(Instant.parse("2026-05-12T11:00:00Z"), Instant.parse("2026-05-12T10:00:00Z"), false));
        assertNull(bounded.nextOccurrence(Instant.parse("2026-05-13T00:00:00Z"), null, false));

        Schedule runSkipped = bounded.withRunSkipped(true);
        Instant missed = Instant.parse("2026-05-11T11:00:00Z");
        // With run-skipped and the flag true, the missed 10:00 of the 11th fires at the asked
        // instant instead of waiting for the 12th.
        assertEquals(missed, runSkipped.nextOccurrence(missed, firstRun, true));
        // Asked before the begin bound, the immediate run moves up to the begin bound itself.
        assertEquals(begin, runSkipped.nextOccurrence(Instant.parse("2026-05-01T00:00:00Z"), firstRun, true));

        String message = IMessageList.Messages.end_moment_should_be_after_begin_time();
        // An end before the begin and a begin after the end throw the same message, while an end
        // equal to the begin is kept.
        assertRefused(message, () -> bounded.withEndMoment(begin.minusSeconds(1)));
        assertRefused(message, () -> bounded.withBeginMoment(end.plusSeconds(1)));
        assertEquals(begin, bounded.withEndMoment(begin).getEndMoment());
    }

    @Test
    void withMethodsReturnChangedCopiesOfEveryKindOfSchedule() {
        Instant begin = Instant.parse("2026-05-10T00:00:00Z");
        Instant end = Instant.parse("2026-05-12T12:00:00Z");
        LocalTime endTime = LocalTime.of(18, 0);
        List<Schedule> schedules = List.of(new SingleSchedule(begin, ZoneOffset.UTC),
                new AlwaysSchedule(Duration.ofMinutes(5), ZoneOffset.UTC), new DailySchedule(TEN, 2, ZoneOffset.UTC),
                new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY), 2, Set.of(1, 2), ZoneOffset.UTC),
                new MonthlySchedule(TEN, EnumSet.of(Month.MAY), Set.of(5, -1), ZoneOffset.UTC));
        for (Schedule schedule : schedules) {
            // Each with-call returns a copy, so the original keeps its null begin moment and
            // differs from the changed one.
            Schedule changed = schedule.withBeginMoment(begin).withEndMoment(end).withEndTime(endTime).withRunSkipped(true);
            assertEquals(List.of(begin, end, endTime, true),
                    List.of(changed.getBeginMoment(), changed.getEndMoment(), changed.getEndTime(), changed.isRunSkipped()));
            assertNull(schedule.getBeginMoment());
            assertNotEquals(schedule, changed);
            // Setting all four back to their defaults gives a schedule equal to the original, so
            // equality takes them into account.
            assertEquals(schedule, changed.withBeginMoment(null).withEndMoment(null).withEndTime(null).withRunSkipped(false));
        }
    }

    @Test
    void badArgumentsThrowTheMessageText() {
        String message = IMessageList.Messages.monthly_days_in_month_arg(MonthlySchedule.MIN_DAYS, MonthlySchedule.MAX_DAYS);
        // The test expects the formatted text to contain the two allowed ranges, -28..-1 and
        // 1..31, so a day of 0 falls in neither.
        assertTrue(message.contains("-28..-1 и 1..31"), message);
        assertRefused(message, () -> new MonthlySchedule(TEN, EnumSet.of(Month.MAY), Set.of(0), ZoneOffset.UTC));
        // This expected text is written out rather than read from IMessageList, so it pins the
        // exact wording of the empty weekdays message.
        assertRefused("Аргумент должен быть непустым множеством, содержащим дни недели.",
                () -> new WeeklySchedule(TEN, Set.of(), 1, Set.of(), ZoneOffset.UTC));
        assertRefused(IMessageList.Messages.weekly_week_period_arg(),
                () -> new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY), 0, Set.of(), ZoneOffset.UTC));
        assertRefused(IMessageList.Messages.weekly_days_in_month_arg(),
                () -> new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY), 1, Set.of(32), ZoneOffset.UTC));
        assertRefused(IMessageList.Messages.daily_days_repeat_period_arg(), () -> new DailySchedule(TEN, 0, ZoneOffset.UTC));
        assertRefused(IMessageList.Messages.monthly_months_arg(),
                () -> new MonthlySchedule(TEN, Set.of(), Set.of(1), ZoneOffset.UTC));
        assertRefused(IMessageList.Messages.monthly_month_weeks_arg(), () -> new MonthlySchedule(TEN,
                EnumSet.of(Month.MAY), Set.of(), EnumSet.of(DayOfWeek.MONDAY), ZoneOffset.UTC));
        assertRefused(IMessageList.Messages.monthly_week_days_arg(), () -> new MonthlySchedule(TEN,
                EnumSet.of(Month.MAY), EnumSet.of(WeekOfMonth.FIRST), Set.of(), ZoneOffset.UTC));
    }

    private static void assertRefused(String message, Executable executable) {
        assertEquals(message, assertThrows(ScheduleWrongArgumentException.class, executable).getMessage());
    }
}
