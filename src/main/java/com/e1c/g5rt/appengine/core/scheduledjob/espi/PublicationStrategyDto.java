package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * Стратегия публикации.
 */
public enum PublicationStrategyDto {

	/**
	 * Отменить публикацию.
	 */
	DISCARD,

	/**
	 * Перезапустить публикацию.
	 */
	RESTART

}
