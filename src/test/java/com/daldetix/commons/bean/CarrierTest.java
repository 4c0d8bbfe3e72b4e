/*
 * Checks the Carrier and Origem lookups by id and by name, first with values that exist and then
 * with misses.
 */
package com.daldetix.commons.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CarrierTest {

	@Test
	void looksUpCarriersAndOrigins() {
		assertEquals(Carrier.TELCEL, Carrier.getCarrierFromId(9L));
		assertEquals(Long.valueOf(2L), Carrier.getCarrierIdFromName("claro"));
		assertEquals(Long.valueOf(52L), Carrier.getDDIFromId(9L));
		assertEquals(Long.valueOf(1L), Carrier.getCurrencyIdFromId(54L));
		assertEquals(Origem.WAP, Origem.getOrigemFromId(3));

		// misses
		assertNull(Carrier.getCarrierFromId(99L));
		assertNull(Carrier.getCarrierIdFromName("nenhuma"));
		// A miss is not always null: a null id still gives DDI 55, and an unknown id gives
		// currency 0.
		assertEquals(Long.valueOf(55L), Carrier.getDDIFromId(null));
		assertEquals(Long.valueOf(0L), Carrier.getCurrencyIdFromId(99L));
		assertNull(Origem.getOrigemFromId(7));
	}
}
