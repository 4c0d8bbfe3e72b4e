/*
 * Checks that ShutdownManager runs every registered service, goes on past one that throws, honours
 * remove, and empties its registry after a run.
 */
package com.daldetix.commons.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ShutdownManagerTest {

	@Test
	void servicesAddedTogetherAllShutDown() {
		AtomicInteger count = new AtomicInteger();
		for (int i = 0; i < 5; i++) {
			// All five unnamed adds are counted, so none of them replaces another.
			ShutdownManager.add(count::incrementAndGet);
		}
		ShutdownManager.shutdownAll();
		assertEquals(5, count.get());
	}

	@Test
	void runGoesOnPastAServiceThatThrowsAndEmptiesTheRegistry() {
		AtomicInteger count = new AtomicInteger();
		ShutdownManager.add("a", count::incrementAndGet);
		ShutdownManager.add("b", () -> {
			throw new IllegalStateException("falha de teste");
		});
		ShutdownManager.add("c", count::incrementAndGet);
		ShutdownManager.add("d", count::incrementAndGet);
		ShutdownManager.remove("d");
		ShutdownManager.getRunnableObject().run();
		// a and c ran, b threw without stopping the run, and d was removed, which makes 2. The
		// second shutdownAll adds nothing, so the run left the registry empty.
		assertEquals(2, count.get());
		ShutdownManager.shutdownAll();
		assertEquals(2, count.get());
	}
}
