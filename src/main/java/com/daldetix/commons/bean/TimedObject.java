package com.daldetix.commons.bean;

/**
 * Holds a value and the time, in milliseconds, at which it was stored or last renewed.
 */
public class TimedObject<T> {

	private T value;
	private long time;

	public TimedObject(T value) {
		this.value = value;
		this.time = System.currentTimeMillis();
	}

	public T getValue() {
		return value;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
