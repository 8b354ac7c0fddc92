/*
 * Lists week positions for MonthlySchedule's week mode: FIRST to FIFTH are seven-day blocks from
 * day 1, and LAST is the month's final seven days.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import java.util.Arrays;
import java.util.List;

public enum WeekOfMonth {
  FIRST,
  SECOND,
  THIRD,
  FOURTH,
  FIFTH,
  LAST;

  private static final List < WeekOfMonth > CACHED_VALUES;

  static {
    CACHED_VALUES = Arrays.asList(WeekOfMonth.values());
  }

  public static List < WeekOfMonth > cachedValues() {
    return CACHED_VALUES;
  }
}
