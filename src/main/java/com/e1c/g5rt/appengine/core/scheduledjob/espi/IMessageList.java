package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * Месседж-бандл для {@link com.e1c.g5rt.appengine.core.scheduledjob.espi}
 */
@Localizable
public interface IMessageList {

	/**
	 * The single shared proxy comes from the factory, which implements this interface at runtime
	 * from the annotated methods, so callers never implement it themselves.
	 */
	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть множеством, которое должно быть пустым или содержать целые числа в диапазоне 1..31 включительно.
	 * </pre>
	 * 
	 */
	@RuString(
		"Аргумент должен быть множеством, которое должно быть пустым или содержать целые числа в диапазоне 1..31 включительно."
	)
	String weekly_days_in_month_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть непустым множеством, содержащим дни недели.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть непустым множеством, содержащим дни недели.")
	String weekly_week_days_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть положительным целым числом.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть положительным целым числом.")
	String weekly_week_period_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть положительным целым числом.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть положительным целым числом.")
	String daily_days_repeat_period_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть непустым множеством, содержащим месяцы года.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть непустым множеством, содержащим месяцы года.")
	String monthly_months_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть непустым множеством, содержащим целые числа в диапазоне -{0}..-1 и 1..{1}. Для каждого месяца множество должно содержать хотя бы один корректный день.
	 * </pre>
	 * 
	 */
	@RuString(
		"Аргумент должен быть непустым множеством, содержащим целые числа в диапазоне -{0}..-1 и 1..{1}. Для каждого месяца множество должно содержать хотя бы один корректный день."
	)
	String monthly_days_in_month_arg(int maxNegative, int maxPositive);

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть непустым множеством, содержащим недели месяца.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть непустым множеством, содержащим недели месяца.")
	String monthly_month_weeks_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть непустым множеством, содержащим дни недели.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть непустым множеством, содержащим дни недели.")
	String monthly_week_days_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть положительным значением длительности не менее 1 сек.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть положительным значением длительности не менее 1 сек.")
	String always_period_arg();

	/**
	 * 
	 * <pre>
	 * Аргумент должен быть положительным целым числом.
	 * </pre>
	 * 
	 */
	@RuString("Аргумент должен быть положительным целым числом.")
	String keepdays_days_arg();

	/**
	 * 
	 * <pre>
	 * Время начала не может быть позже времени конца.
	 * </pre>
	 * 
	 */
	@RuString("Время начала не может быть позже времени конца.")
	String end_moment_should_be_after_begin_time();

}
