package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneOffset;

class ScheduleTest {

    private static final LocalTime TEN = LocalTime.of(10, 0);

    /** The first count runs from the given moment, each next one asked with the previous run. */
    private static List<Instant> runs(Schedule schedule, String from, int count) {
        List<Instant> runs = new ArrayList<>();
        Instant previous = null;
        for (int i = 0; i < count; i++) {
            previous = schedule.nextOccurrence(Instant.parse(from), previous, false);
            runs.add(previous);
        }
        return runs;
    }

    private static List<Instant> instants(String... moments) {
        List<Instant> instants = new ArrayList<>();
        for (String moment : moments) {
            instants.add(Instant.parse(moment));
        }
        return instants;
    }

    @Test
    void weeklyRunsOnWeekDaysEveryPeriodWithinDaysOfMonth() {
        // 2026-01-01 is a Thursday: the first week has no Monday or Wednesday left, then every
        // second week from the week of the first run.
        WeeklySchedule everySecondWeek =
                new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY), 2, Set.of(), ZoneOffset.UTC);
        assertEquals(instants("2026-01-05T10:00:00Z", "2026-01-07T10:00:00Z", "2026-01-19T10:00:00Z",
                "2026-01-21T10:00:00Z"), runs(everySecondWeek, "2026-01-01T00:00:00Z", 4));

        // Fridays that fall on the 13th; the day 40 is dropped.
        WeeklySchedule fridaysThe13th = new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.FRIDAY), 1, Set.of(), ZoneOffset.UTC)
                .withDaysInMonth(Set.of(13, 40));
        assertEquals(instants("2026-02-13T10:00:00Z", "2026-03-13T10:00:00Z", "2026-11-13T10:00:00Z"),
                runs(fridaysThe13th, "2026-01-01T00:00:00Z", 3));
    }

    @Test
    void monthlyNegativeDaysCountBackFromTheEndOfTheSelectedMonth() {
        MonthlySchedule schedule =
                new MonthlySchedule(TEN, EnumSet.of(Month.MARCH, Month.JUNE), Set.of(5, -1), ZoneOffset.UTC);
        assertEquals(instants("2026-03-05T10:00:00Z", "2026-03-31T10:00:00Z", "2026-06-05T10:00:00Z",
                "2026-06-30T10:00:00Z"), runs(schedule, "2026-01-15T00:00:00Z", 4));
    }

    @Test
    void badArgumentsThrowTheMessageText() {
        String message = IMessageList.Messages.monthly_days_in_month_arg(MonthlySchedule.MIN_DAYS, MonthlySchedule.MAX_DAYS);
        assertTrue(message.contains("-28..-1 и 1..31"), message);
        ScheduleWrongArgumentException e = assertThrows(ScheduleWrongArgumentException.class,
                () -> new MonthlySchedule(TEN, EnumSet.of(Month.MAY), Set.of(0), ZoneOffset.UTC));
        assertEquals(message, e.getMessage());

        assertEquals("Аргумент должен быть непустым множеством, содержащим дни недели.",
                assertThrows(ScheduleWrongArgumentException.class,
                        () -> new WeeklySchedule(TEN, Set.of(), 1, Set.of(), ZoneOffset.UTC)).getMessage());
        assertEquals(IMessageList.Messages.weekly_week_period_arg(), assertThrows(ScheduleWrongArgumentException.class,
                () -> new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY), 0, Set.of(), ZoneOffset.UTC)).getMessage());
        assertEquals(IMessageList.Messages.weekly_days_in_month_arg(), assertThrows(ScheduleWrongArgumentException.class,
                () -> new WeeklySchedule(TEN, EnumSet.of(DayOfWeek.MONDAY), 1, Set.of(32), ZoneOffset.UTC)).getMessage());
    }
}
