/*
 * Checks that a DaldetixSession id gives the same UserSession until the session timeout passes,
 * then a fresh empty one with the same id. An invalidated session refuses attribute access and is
 * replaced, and ShutdownManager.shutdownAll stops the cleaner thread.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetix.commons.bean.UserSession;
import com.daldetix.commons.exception.MemoRuntimeException;
import com.daldetix.commons.thread.ShutdownManager;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DaldetixSessionTest {

	/**
	 * Looks for any thread with a DaldetixSessionCleaner frame in its stack, so the cleaner is
	 * found without a reference to its thread.
	 */
	private static boolean cleanerRunning() {
		return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(DaldetixSessionCleaner.class.getName())));
	}

	@Test
	void sessionsByIdExpireAndInvalidate() throws Exception {
		// The session timeout is global, so it is saved here and restored in finally for the other
		// tests.
		long timeout = DaldetixSession.getSessionTimeout();
		DaldetixSession.setSessionTimeout(150L);
		try {
			UserSession us = DaldetixSession.getSession("123");
			us.setAttribute("teste", "abc");
			assertSame(us, DaldetixSession.getSession("123"));
			// A session asked for without an id gets a generated id of 20 upper-case letters.
			assertTrue(DaldetixSession.getSession().getSessionId().matches("[A-Z]{20}"));

			// 200 ms is past the 150 ms timeout, so the next lookup builds a new session with no
			// attributes.
			Thread.sleep(200);
			UserSession nova = DaldetixSession.getSession("123");
			assertNotSame(us, nova);
			assertEquals("123", nova.getSessionId());
			assertNull(nova.getAttribute("teste"));

			nova.invalidate();
			assertTrue(nova.isInvalidated());
			// After invalidate, get, set and name listing all throw MemoRuntimeException, and the
			// next getSession for the same id gives a new object.
			assertThrows(MemoRuntimeException.class, () -> nova.getAttribute("teste"));
			assertThrows(MemoRuntimeException.class, () -> nova.setAttribute("teste", "abc"));
			assertThrows(MemoRuntimeException.class, () -> nova.getAttributeNames());
			assertNotSame(nova, DaldetixSession.getSession("123"));
		} finally {
			DaldetixSession.setSessionTimeout(timeout);
		}
	}

	@Test
	void shutdownAllStopsTheCleaner() throws Exception {
		DaldetixSession.getSession("shutdown");
		ShutdownManager.shutdownAll();
		// The cleaner may take a moment to stop, so the test polls every 20 ms, for up to about a
		// second, before the final check.
		for (int i = 0; i < 50 && cleanerRunning(); i++) {
			Thread.sleep(20);
		}
		assertFalse(cleanerRunning());
	}
}
