package com.daldetix.commons.bean;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class PersistableQueueTest {

	@Test
	void emptyQueuePollReturnsNull() {
		PersistableQueue queue = new PersistableQueue();
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertNull(queue.poll()));
	}
}
