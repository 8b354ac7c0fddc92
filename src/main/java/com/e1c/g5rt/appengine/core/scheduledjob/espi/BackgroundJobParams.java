/*
 * Holds the scheduling parameters of a background job: the handler name, an optional group key and
 * description, raw byte-string parameters and a start delay in whole seconds. BackgroundJob's
 * constructor turns it into a job by wrapping the array in a list and the seconds in a Duration.
 * Nothing here validates its input.
 */
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.bytes.ByteString;

import java.util.Arrays;
import java.util.Objects;

/**
 * Класс содержит параметры планирования {@link BackgroundJob}.
 *
 * @see BackgroundJob
 */
public final class BackgroundJobParams {

	/**
	 * Static factory with exactly the same arguments and result as the public constructor.
	 */
	public static BackgroundJobParams create(String name, @Nullable String group, @Nullable String description, ByteString[] params,
			int delaySeconds) {
		return new BackgroundJobParams(name, group, description, params, delaySeconds);
	}

	private final String name;
	private final String group;
	private final String description;
	private final ByteString[] params;
	private final int delaySeconds;

	public BackgroundJobParams(String name, @Nullable String group, @Nullable String description, ByteString[] params, int delaySeconds) {
		this.name = name;
		this.group = group;
		this.description = description;
		// The array is stored as the same reference and returned as-is by getParams, so later
		// changes to it by the caller show up here.
		this.params = params;
		this.delaySeconds = delaySeconds;
	}

	/**
	 * Возвращает тип обработчика.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Возвращает ключ группировки заданий.
	 */
	@Nullable
	public String getGroup() {
		return group;
	}

	/**
	 * Возвращает описание запускаемого задания.
	 */
	@Nullable
	public String getDescription() {
		return description;
	}

	/**
	 * Возвращает параметры при запуске задания.
	 */
	public ByteString[] getParams() {
		return params;
	}

	/**
	 * Возвращает время задержки запуска обработчика в секундах.
	 */
	public int getDelaySeconds() {
		return delaySeconds;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The array is hashed separately because Objects.hash would use its identity hash, not its
		// contents.
		int result = Objects.hash(this.name, this.group, this.description, this.delaySeconds);
		// Mixes the element-wise array hash into the result with the usual factor of 31, so equal
		// arrays give equal hashes and equals stays consistent.
		result = prime * result + Arrays.hashCode(this.params);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		BackgroundJobParams other = (BackgroundJobParams) obj;
		// The int delay is compared first because it is the cheapest check.
		if (this.delaySeconds != other.delaySeconds) {
			return false;
		}
		if (!Objects.equals(this.name, other.name)) {
			return false;
		}
		if (!Objects.equals(this.group, other.group)) {
			return false;
		}
		if (!Objects.equals(this.description, other.description)) {
			return false;
		}
		// Arrays.equals compares element by element, so two instances holding distinct arrays with
		// the same ByteStrings are equal.
		if (!Arrays.equals(this.params, other.params)) {
			return false;
		}
		return true;
	}

}
