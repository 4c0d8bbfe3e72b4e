/*
 * Wraps one TimedList element with the date it was last added and a hit counter that starts at 0
 * and only grows; refreshing the date keeps the count.
 */
package com.daldetix.commons.datastructures;

import java.util.Date;

public class TimedListObject<E> {
	private E value;
	private Date referenceDate;
	private int hits = 0;

	public TimedListObject(E value, Date data) {
		setValue(value);
		setReferenceDate(data);
	}

	public Date getReferenceDate() {
		return referenceDate;
	}

	public void setReferenceDate(Date dataChecagem) {
		this.referenceDate = dataChecagem;
	}

	public E getValue() {
		return value;
	}

	public void setValue(E value) {
		this.value = value;
	}

	public int getHits() {
		return hits;
	}

	public void increaseHit() {
		this.hits++;
	}
}
