/*
 * Empty package-private marker interface carrying the non-null-parameters-by-default annotation.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface ScheduledJobMarker {
}
