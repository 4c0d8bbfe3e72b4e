/*
 * Checks that a UserSession attribute reads back at once and is gone after the per-session
 * attribute timeout.
 */
package com.daldetix.commons.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.daldetix.commons.util.DaldetixSession;

import org.junit.jupiter.api.Test;

class UserSessionTest {

	@Test
	void attributeReadsBackThenExpires() throws Exception {
		UserSession us = DaldetixSession.getSession("attribute-expiry");
		us.setAttributeTimeout(150L);
		us.setAttribute("teste", "abc");
		assertEquals("abc", us.getAttribute("teste"));
		// 200 ms is 50 ms past the 150 ms timeout, which leaves margin for timing.
		Thread.sleep(200);
		assertNull(us.getAttribute("teste"));
	}
}
