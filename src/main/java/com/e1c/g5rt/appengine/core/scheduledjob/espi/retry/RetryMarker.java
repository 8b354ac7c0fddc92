package com.e1c.g5rt.appengine.core.scheduledjob.espi.retry;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/** Пустой маркер с аннотацией о ненулевых параметрах. */
@ParametersAreNonnullByDefault
interface RetryMarker {
}
