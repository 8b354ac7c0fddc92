package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Ошибка изменения системного задания.
 */
public final class SystemJobModificationException extends RuntimeException {
}
