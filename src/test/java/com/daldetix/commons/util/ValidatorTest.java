package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidatorTest {

	@Test
	void emailNeedsTextBetweenAtAndDot() {
		assertFalse(Validator.isValidEmail("a@.com"));
		assertTrue(Validator.isValidEmail("a@b.com"));
	}
}
