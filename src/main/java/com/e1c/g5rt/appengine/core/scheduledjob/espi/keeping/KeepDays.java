/*
 * Retention policy that keeps entries for a positive number of days: the cutoff is the given
 * moment shifted forward by that many days, and policies with equal day counts are equal.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.IMessageList;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduleWrongArgumentException;

import java.util.Objects;

import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

/** Храним заданное количество дней, отсчитываемых от переданного момента. */
public final class KeepDays extends KeepPolicy {
    private final int days;

    public KeepDays(int days) {
        // Zero or negative day counts are rejected by the schedule argument check, so days is
        // always at least 1 after construction.
        ScheduleWrongArgumentException.checkArgument(days > 0, IMessageList.Messages.keepdays_days_arg());
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeepDays other = (KeepDays)o;
        return days == other.days;
    }

    @Override
    public int hashCode() {
        return Objects.hash(days);
    }

    @Override
    public Instant cutoff(Instant now) {
        // For days = 7 and now at midnight of the 1st, the cutoff is midnight of the 8th.
        return now.plus(days, ChronoUnit.DAYS);
    }

    @Override
    public boolean isLatestOnly() {
        return false;
    }

    @Override
    public boolean keepsAny() {
        return true;
    }

    @Override
    public String toString() {
        return "Keep_" + days + "_days";
    }
}
