package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PhoneTest {

	@Test
	void ddiIsGuessedAfterNonDigitsAndZerosGo() {
		assertEquals("551191234567", Phone.normalize("+55 11 9123-4567", true));
		assertEquals("551191234567", Phone.normalize("(11) 9123-4567", true));
		assertEquals("551191234567", Phone.normalize("011 9123-4567", true));
		assertEquals("1191234567", Phone.normalize("+55 11 9123-4567", false));
	}
}
