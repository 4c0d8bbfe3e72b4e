/*
 * Checks Validator's digit, symbol and e-mail tests, and its phone adjustment.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidatorTest {

	@Test
	void validatesNumbersSymbolsAndAdjustsPhones() {
		assertTrue(Validator.isNumber("0123"));
		assertFalse(Validator.isNumber("12a"));
		assertFalse(Validator.hasSymbols("abcXYZ09"));
		assertTrue(Validator.hasSymbols("a-b"));
		// An accented letter counts as a symbol.
		assertTrue(Validator.hasSymbols("é"));
		// Surrounding spaces, the + and the leading 0 go, 55 is added and the part after / is cut
		// off. A short number passes unchanged, but one with a dash gives null.
		assertEquals("551191234567", Validator.adjustPhoneNumber(" +01191234567/123 "));
		assertEquals("123", Validator.adjustPhoneNumber("123"));
		assertNull(Validator.adjustPhoneNumber("11-9123"));
	}

	@Test
	void emailNeedsTextBetweenAtAndDot() {
		assertTrue(Validator.isValidEmail(" a@b.com "));
		// An e-mail needs text before @, text between @ and the dot, and no inner space; outer
		// spaces are trimmed.
		assertFalse(Validator.isValidEmail("a@.com"));
		assertFalse(Validator.isValidEmail("@b.com"));
		assertFalse(Validator.isValidEmail("a@bcom"));
		assertFalse(Validator.isValidEmail("a b@c.com"));
		assertFalse(Validator.isValidEmail(null));
	}
}
