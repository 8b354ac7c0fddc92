/*
 * Declares ScheduleTag, an empty package-private interface with no members.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi.schedules;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * The non-null parameter default has nothing to govern while the interface declares no methods.
 */
@ParametersAreNonnullByDefault
interface ScheduleTag {
}
