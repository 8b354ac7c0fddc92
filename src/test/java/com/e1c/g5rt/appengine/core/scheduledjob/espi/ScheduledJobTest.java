/*
 * Checks the value types that describe a scheduled job: the job builder and its defaults,
 * templates, the status view of new jobs and updates, background jobs, keys and results. Shared
 * constants fix the key, creation instant, schedule, failure repeats and start conditions. Most
 * checks compare a built object with one made by hand, so they rest on these types comparing by
 * value.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping.KeepEverything;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping.KeepLast;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatLinInterval;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatNone;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.repeats.RepeatPolicy;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.AlwaysSchedule;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.DailySchedule;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules.Schedule;
import com.e1c.g5rt.bytes.ByteString;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneOffset;

class ScheduledJobTest {

    private static final ScheduledJobKey KEY = new ScheduledJobKey("nightly-report");
    private static final Instant CREATED_AT = Instant.parse("2026-05-01T10:00:05Z");
    private static final Schedule DAILY = new DailySchedule(LocalTime.of(2, 0), 1, ZoneOffset.UTC);
    private static final RepeatPolicy ON_FAIL = new RepeatLinInterval(3, Duration.ofSeconds(10));
    private static final StartConditions CONDITIONS = new StartConditions(true, false, true);

    private static ScheduledJob.ScheduledJobBuilder builder() {
        // The extra 750 ms lets builderDescribesAJob check that the job keeps only whole seconds:
        // 10:00:05.750 comes back as 10:00:05.
        return ScheduledJob.ScheduledJobBuilder.of(KEY, new BackgroundJob("report"), CREATED_AT.plusMillis(750));
    }

    @Test
    void builderDescribesAJob() {
        ScheduledJob.ScheduledJobBuilder builder = builder();
        ScheduledJob plain = builder.build();
        assertEquals(CREATED_AT, plain.getCreatedAt());
        // Setting every property to its expected default must give a job equal to plain, which
        // pins the defaults: zero delay, no repeats, RESTART, empty description and schedules,
        // keep everything, no label.
        assertEquals(builder().setDelay(Duration.ZERO).setRepeatsOnFail(RepeatNone.INSTANCE)
                .setRepeatsOnSuccess(RepeatNone.INSTANCE).setPublicationStrategy(PublicationStrategyDto.RESTART)
                .setDescription("").setSchedules(Set.of()).setResultsKeeping(KeepEverything.INSTANCE).setLabel(null)
                .setStartConditions(StartConditions.DEFAULT).build(), plain);

        builder.setDelay(Duration.ofSeconds(30)).setRepeatsOnFail(ON_FAIL).setPublicationStrategy(PublicationStrategyDto.DISCARD)
                .setDescription("Nightly report").setSchedules(Set.of(DAILY)).setResultsKeeping(KeepLast.INSTANCE)
                .setLabel("reports").setStartConditions(CONDITIONS);
        ScheduledJob job = builder.build();
        assertNotEquals(plain, job);
        // toBuilder followed by build must give an equal job, so every property round-trips
        // through the builder.
        assertEquals(job, builder.toBuilder().build());
        assertEquals(CONDITIONS, new StartConditions(job));

        // A null key is refused when the builder is made, and a null delay by its setter, both
        // before build.
        assertThrows(IllegalArgumentException.class,
                () -> ScheduledJob.ScheduledJobBuilder.of(null, new BackgroundJob("report"), CREATED_AT));
        assertThrows(IllegalArgumentException.class, () -> builder.setDelay(null));
    }

    @Test
    void templateHoldsACopyOfAtLeastOneScheduleAndIsKnownByItsKey() {
        // The list holds one schedule twice and stays mutable, to show that duplicates collapse
        // and that later list changes don't reach the template.
        List<Schedule> schedules = new ArrayList<>(List.of(DAILY, DAILY));
        ScheduledJobTemplate template = new ScheduledJobTemplate(KEY, schedules, true, true, true, "Nightly report",
                ON_FAIL, RepeatNone.INSTANCE, CONDITIONS);
        schedules.add(new AlwaysSchedule(Duration.ofMinutes(5), ZoneOffset.UTC));
        // The five-minute schedule added after construction is absent, and the two entries of
        // DAILY count once.
        assertEquals(Set.of(DAILY), template.getSchedules());
        assertThrows(UnsupportedOperationException.class, () -> template.getSchedules().clear());
        // Same key and schedules make the templates equal even though every flag, the description
        // and both policies differ.
        assertEquals(template, new ScheduledJobTemplate(KEY, List.of(DAILY), false, false, false, "other",
                RepeatNone.INSTANCE, RepeatNone.INSTANCE, StartConditions.DEFAULT));

        assertThrows(IllegalArgumentException.class, () -> new ScheduledJobTemplate(KEY, List.of(), true, true, true,
                "Nightly report", ON_FAIL, RepeatNone.INSTANCE, CONDITIONS));
        // A false first flag was accepted with DAILY alone, so the refusal here comes from pairing
        // it with the AlwaysSchedule now in the list.
        assertThrows(IllegalArgumentException.class, () -> new ScheduledJobTemplate(KEY, schedules, false, true, true,
                "Nightly report", ON_FAIL, RepeatNone.INSTANCE, CONDITIONS));
    }

    @Test
    void stateOfANewJobOrUpdateIsPending() {
        Set<Schedule> schedules = new HashSet<>(Set.of(DAILY));
        ScheduledJob job = builder().setRepeatsOnFail(ON_FAIL).setDescription("Nightly report").setSchedules(schedules)
                .setResultsKeeping(KeepLast.INSTANCE).setStartConditions(CONDITIONS).build();
        // A new job's info has status PENDING, zero counters and null for both instants, with the
        // schedules, policies, description and keeping taken from the job.
        assertEquals(new ScheduledJobInfo(KEY, ScheduledJobStatusDto.PENDING, 0, null, null, schedules, RepeatNone.INSTANCE,
                ON_FAIL, "Nightly report", false, "", Duration.ZERO, 0, 0, KeepLast.INSTANCE, CONDITIONS),
                new ScheduledJobInfo(job));

        ScheduledJobUpdate update = new ScheduledJobUpdate(KEY, CREATED_AT, Duration.ZERO, ON_FAIL, RepeatNone.INSTANCE,
                schedules, KeepLast.INSTANCE, CONDITIONS);
        // An update carries no description, so its info shows "???" in that place; the rest
        // matches the job's info above.
        assertEquals(new ScheduledJobInfo(KEY, ScheduledJobStatusDto.PENDING, 0, null, null, schedules, RepeatNone.INSTANCE,
                ON_FAIL, "???", false, "", Duration.ZERO, 0, 0, KeepLast.INSTANCE, CONDITIONS),
                new ScheduledJobInfo(update));
        assertEquals(CONDITIONS, new StartConditions(update));
    }

    @Test
    void backgroundJobFromParamsOrHandlerName() {
        // copyOf clones the array, so two arrays copied separately with the same bytes compare
        // equal.
        ByteString[] params = {ByteString.copyOf(new byte[] {1, 2})};
        // The trailing 90 becomes a 90-second duration and the array a list; the label and the
        // null argument leave no trace.
        BackgroundJob fromParams = new BackgroundJob(BackgroundJobParams.create("report", "reports", null, params, 90));
        assertEquals(new BackgroundJob("report", List.of(ByteString.copyOf(new byte[] {1, 2})), Duration.ofSeconds(90)),
                fromParams);
        assertEquals(new BackgroundJob("report", List.of(), Duration.ZERO), new BackgroundJob("report"));
        assertThrows(IllegalArgumentException.class, () -> new BackgroundJob((String) null));
    }

    @Test
    void keyIsNotEmptyAndAtMostSixtyCharacters() {
        assertThrows(IllegalArgumentException.class, () -> new ScheduledJobKey(""));
        // Sixty characters is the longest key accepted, and keys compare by their text.
        assertEquals(new ScheduledJobKey("k".repeat(60)), new ScheduledJobKey("k".repeat(60)));
        // One character more throws an exception type of its own rather than
        // IllegalArgumentException.
        assertThrows(ScheduledJobKeyTooLongException.class, () -> new ScheduledJobKey("k".repeat(61)));
        assertNotEquals(new ScheduledJobKey(), new ScheduledJobKey());
    }

    @Test
    void resultNeedsACompletionAndAStatusOrError() {
        Instant completedAt = Instant.parse("2026-05-02T02:00:10Z");
        ByteString output = ByteString.copyOf(new byte[] {42});
        ScheduledJobResult.ScheduledJobResultBuilder builder = ScheduledJobResult.builder(KEY).setCompletedAt(completedAt)
                .setStatus(ScheduledJobResultStatusDto.SUCCEEDED).setResult(output).setRetry(1);
        ScheduledJobResult result = builder.build();
        // Only the completion instant was set, yet the expected result holds it in both of its
        // first two instant fields.
        assertEquals(new ScheduledJobResult(completedAt, completedAt, KEY, 1, ScheduledJobResultStatusDto.SUCCEEDED,
                output, null, null), result);
        assertEquals(result, builder.toBuilder().build());

        assertThrows(IllegalStateException.class,
                () -> ScheduledJobResult.builder(KEY).setStatus(ScheduledJobResultStatusDto.SUCCEEDED).build());
        // A completion instant with neither status nor error is refused too.
        assertThrows(IllegalStateException.class, () -> ScheduledJobResult.builder(KEY).setCompletedAt(completedAt).build());
        // An error is enough in place of a status, and the status then stays null.
        assertNull(ScheduledJobResult.builder(KEY).setCompletedAt(completedAt).setError("failed").build().getStatus());
    }
}
