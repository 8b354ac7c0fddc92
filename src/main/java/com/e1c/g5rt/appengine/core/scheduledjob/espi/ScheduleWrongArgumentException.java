package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Исключение генерируется при попытке создания некорректного расписания.
 */
public final class ScheduleWrongArgumentException extends RuntimeException {

	/**
	 * Проверяет корректность аргументов расписания.
	 * 
	 * @param expression выражение проверки
	 * @param message сообщение об ошибке
	 */
	public static void checkArgument(boolean expression, String message) {
		// Throws only when the condition is false, so callers pass the property that must hold,
		// not the failure condition.
		if (!expression) {
			throw new ScheduleWrongArgumentException(message);
		}
	}

	/**
	 * Unchecked, so schedule builders can throw it from constructors without declaring it.
	 */
	public ScheduleWrongArgumentException(String message) {
		super(message);
	}

}
