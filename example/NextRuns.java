/*
 * Builds a job with two schedules, one at 09:00 UTC on Mondays and Thursdays of every second week
 * and one at 18:30 UTC on the last day of every month, then prints six runs found from the instant
 * given as the first argument. Each call to Schedule.nextOccurrence searches the whole set from
 * that fixed instant and is handed back the run it returned before, so the search can move past
 * runs already printed.
 */
import com.e1c.g5rt.appengine.core.scheduledjob.espi.BackgroundJob;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJob;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobKey;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.MonthlySchedule;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.Schedule;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.WeeklySchedule;

import java.util.EnumSet;
import java.util.Set;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneOffset;

/**
 * Prints the next runs of a job with a weekly and a monthly schedule, from the ISO instant given
 * as the argument.
 */
public class NextRuns {
    public static void main(String[] args) {
        // With no argument this throws ArrayIndexOutOfBoundsException, and text that isn't an ISO
        // instant makes parse throw.
        Instant instant = Instant.parse(args[0]);
        Set<Schedule> schedules = Set.of(
                new WeeklySchedule(LocalTime.of(9, 0), EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.THURSDAY), 2, Set.of(),
                        ZoneOffset.UTC),
                new MonthlySchedule(LocalTime.of(18, 30), EnumSet.allOf(Month.class), Set.of(-1), ZoneOffset.UTC));
        ScheduledJob job = ScheduledJob.ScheduledJobBuilder
                .of(new ScheduledJobKey("report"), new BackgroundJob("report"), instant)
                .setSchedules(schedules)
                .build();

        Instant previous = null;
        for (int i = 0; i < 6; i++) {
            previous = Schedule.nextOccurrence(instant, previous, job.getSchedules(), false);
            System.out.println(previous);
        }
    }
}
