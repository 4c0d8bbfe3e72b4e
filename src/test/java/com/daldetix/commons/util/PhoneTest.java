/*
 * Checks Phone.normalize with and without the country code, with an explicit DDI, with a carrier
 * id and with strict checks. Also checks how symbols and leading zeros are stripped, and
 * Phone.carrierIndentifier on built-in number ranges.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.daldetix.commons.bean.Carrier;

import org.junit.jupiter.api.Test;

class PhoneTest {

	@Test
	void normalizeForms() {
		assertEquals("525510000000", Phone.normalize("5510000000", true, "52"));
		// With Telcel's id, the number's 55 is replaced by 52, which CarrierTest gives as Telcel's
		// DDI.
		assertEquals("521191234567", Phone.normalize("551191234567", Carrier.TELCEL.getId()));
		assertEquals("5511912345678", Phone.normalize("11912345678", true));
		assertEquals("5591234567", Phone.normalize("5591234567", false));
		// With the fourth argument true, a number that is too short, or whose DDI differs from the
		// one given, gives null; a valid number with false loses its 55.
		assertEquals("1191234567", Phone.normalize("551191234567", false, null, true));
		assertNull(Phone.normalize("91234567", true, null, true));
		assertNull(Phone.normalize("551191234567", false, "52", true));
		assertNull(Phone.normalize(null, true));
	}

	@Test
	void ddiIsGuessedAfterNonDigitsAndZerosGo() {
		assertEquals("551191234567", Phone.normalize("+55 11 9123-4567", true));
		assertEquals("551191234567", Phone.normalize("(11) 9123-4567", true));
		// Plus signs, spaces, parentheses and dashes are removed, and a leading 0 is dropped
		// before 55 is added, so all three forms give the same number.
		assertEquals("551191234567", Phone.normalize("011 9123-4567", true));
		assertEquals("1191234567", Phone.normalize("+55 11 9123-4567", false));
	}

	@Test
	void carrierFromBuiltInRanges() {
		assertEquals(Carrier.TELCEL, Phone.carrierIndentifier("521234567890"));
		assertEquals(Carrier.CLARO, Phone.carrierIndentifier("3182123456"));
		assertEquals(Carrier.OI, Phone.carrierIndentifier("2185123456"));
		assertEquals(Carrier.VIVO, Phone.carrierIndentifier("1197123456"));
		assertEquals(Carrier.TIM, Phone.carrierIndentifier("1181234567"));
		assertEquals(Carrier.BRT, Phone.carrierIndentifier("4184123456"));
		assertEquals(Carrier.TELEMIG, Phone.carrierIndentifier("3196123456"));
		// fits the Oi ranges too: Claro is asked first
		assertEquals(Carrier.CLARO, Phone.carrierIndentifier("1288011234"));
		// A number too short for any range gives null.
		assertNull(Phone.carrierIndentifier("123"));
	}
}
