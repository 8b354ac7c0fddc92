package com.e1c.g5rt.appengine.core.scheduledjob.espi.keeping;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/** Пустой маркер с аннотацией о ненулевых параметрах. */
@ParametersAreNonnullByDefault
interface KeepingMarker {
}
