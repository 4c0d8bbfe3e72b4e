package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConvertToTest {

	@Test
	void regExpMatchesTheTextLiterally() {
		String all = "a.b?c*d+e^f$g%h|i&j[k]l{m}n(o)p\\q";
		assertTrue(all.matches(ConvertTo.convertToRegExp(all)));
		assertTrue("1+1".matches(ConvertTo.convertToRegExp("1+1")));
		assertFalse("11".matches(ConvertTo.convertToRegExp("1+1")));
	}

	@Test
	void htmlEntitiesAreTheNamedOnes() {
		assertEquals("&Ecirc;&ntilde;&AElig;&brvbar;", ConvertTo.convertToHtml("ÊñÆ¦"));
	}
}
