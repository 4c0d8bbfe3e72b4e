package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.daldetix.commons.thread.ShutdownManager;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DaldetixSessionTest {

	private static boolean cleanerRunning() {
		return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(DaldetixSessionCleaner.class.getName())));
	}

	@Test
	void shutdownAllStopsTheCleaner() throws Exception {
		DaldetixSession.getSession("shutdown");
		ShutdownManager.shutdownAll();
		for (int i = 0; i < 50 && cleanerRunning(); i++) {
			Thread.sleep(20);
		}
		assertFalse(cleanerRunning());
	}
}
