/*
 * Drives PersistableQueue through three cases: a large fill and drain, a poll on an empty queue,
 * and a separate JVM that leaves an element queued. Together they check order, the refusal of add
 * once reading has begun, and that the process still exits.
 */
package com.daldetix.commons.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class PersistableQueueTest {

	@Test
	void keepsOrderAcrossTheFileAndRefusesInsertsOnceReading() {
		PersistableQueue queue = new PersistableQueue();
		// 12000 elements, so that, as the test name says, order must hold across the queue's file;
		// the polls below expect the same order back.
		for (int i = 0; i < 12000; i++) {
			queue.push("Teste " + i);
		}
		assertEquals(12000, queue.size());
		assertEquals("Teste 0", queue.poll());
		// After the first poll, add returns false and nothing is queued, so the drain still ends
		// at Teste 11999 and then null.
		assertFalse(queue.add("tarde"));
		for (int i = 1; i < 12000; i++) {
			assertEquals("Teste " + i, queue.poll());
		}
		assertNull(queue.poll());
	}

	@Test
	void emptyQueuePollReturnsNull() {
		PersistableQueue queue = new PersistableQueue();
		// The preemptive timeout turns a poll that blocks on an empty queue into a failure after
		// five seconds instead of a hung build.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertNull(queue.poll()));
	}

	@Test
	void aProgramThatLeavesAQueueUndrainedStillEnds() throws Exception {
		// Runs this class's main in a fresh JVM with the same classpath; if anything the queue
		// left behind kept that JVM alive, waitFor would give false after 20 seconds.
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), PersistableQueueTest.class.getName()).inheritIO().start();
		try {
			assertTrue(program.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, program.exitValue());
		} finally {
			program.destroyForcibly();
		}
	}

	// the program above: one poll, and the queue is left with an element
	public static void main(String[] args) {
		PersistableQueue queue = new PersistableQueue();
		queue.push("a");
		queue.push("b");
		queue.poll();
	}
}
