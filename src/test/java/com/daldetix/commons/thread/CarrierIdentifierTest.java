/*
 * Checks that CarrierIdentifier reads its XML table from a file: URL, identifies carriers by phone
 * prefix and by IP, and lists the DDDs of each carrier. Also checks that kill ends its reload
 * thread.
 */
package com.daldetix.commons.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetix.commons.bean.Carrier;
import com.daldetix.commons.util.Phone;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CarrierIdentifierTest {

	@Test
	void identifiesCarrierFromTheXmlTable() {
		assertTrue(CarrierIdentifier.getFileUrl().startsWith("file:"), CarrierIdentifier.getFileUrl());
		CarrierIdentifier.loadXmlFile();
		// 55119105 (VIVO) is longer than 551191 (CLARO)
		assertEquals(Carrier.VIVO, Phone.carrierIndentifier("1191051234"));
		// 551191501234 matches 551191 but not 55119105, so the answer is Claro; 551193501234
		// matches no prefix and gives null.
		assertEquals(Carrier.CLARO, Phone.carrierIndentifier("551191501234"));
		assertNull(CarrierIdentifier.identifyByPhone("551193501234"));
		assertEquals(Carrier.CLARO, CarrierIdentifier.identifyByIP("127.0.0.2"));
		assertNull(CarrierIdentifier.identifyByIP("127.0.0.9"));
		assertEquals(Arrays.asList("11", "21"), CarrierIdentifier.getDDDList(Carrier.CLARO));
	}

	@Test
	void killEndsTheReloadThread() throws Exception {
		CarrierIdentifier.getInstance().kill();
		// join waits up to two seconds, so isAlive being false shows that kill makes the thread
		// end within that time.
		CarrierIdentifier.getInstance().join(2000);
		assertFalse(CarrierIdentifier.getInstance().isAlive());
	}
}
