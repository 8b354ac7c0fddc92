/*
 * Validated string identifier for a scheduled job, compared and hashed by its text alone. The
 * explicit constructor accepts 1 to 60 characters. The no-argument constructor uses a random UUID
 * string, whose 36 characters fit within that limit.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.UUID;

public final class ScheduledJobKey {
    public static final int MAX_KEY_LENGTH = 60;

    private final String value;

    public ScheduledJobKey(String value) {
        // Null or empty input throws IllegalArgumentException. A 61-character string passes this
        // check and then throws ScheduledJobKeyTooLongException below.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(value), "key must not be null or empty");
        if (value.length() > MAX_KEY_LENGTH) {
            throw new ScheduledJobKeyTooLongException();
        }

        this.value = value;
    }

    public ScheduledJobKey() {
        this.value = UUID.randomUUID().toString();
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o1) {
        if (this == o1) return true;
        if (o1 == null || getClass() != o1.getClass()) return false;
        ScheduledJobKey that = (ScheduledJobKey) o1;
        return that.getValue().equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "{key=" + value + '}';
    }
}
