/*
 * Checks TimedList's time windows, its hit counting under each MaxHitAction, and the eviction of
 * the oldest element when the list is full.
 */
package com.daldetix.commons.datastructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetix.commons.datastructures.TimedList.MaxHitAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimedListTest {

	@Test
	void listsAfterTimeInAndExpiresAfterTimeOut() throws Exception {
		TimedList<String> list = new TimedList<String>();
		list.setENTRY_TIMEIN(200L);
		list.setENTRY_TIMEOUT(600L);
		// Timeline with timein 200 and timeout 600. A, added at 0, is hidden until 200. At 300, A
		// is listed and the new B is not. At 650, A is past 600 and gone, while B, now 350 old, is
		// listed.
		list.add("A");
		assertTrue(list.getElements(-1).isEmpty());
		Thread.sleep(300);
		list.add("B");
		assertEquals(Collections.singletonList("A"), list.getElements(-1));
		Thread.sleep(350);
		assertEquals(Collections.singletonList("B"), list.getElements(-1));
		assertNull(list.hit("A"));
	}

	@Test
	void hitLimitAppliesEachAction() {
		// Indexed by action ordinal: the answer to the third hit, and whether A is still counted
		// after it. The add counts as one hit, so two hits make 3. A listed element keeps 3; a
		// dropped one reads 0.
		Boolean[] resposta = { true, false, true, false };
		boolean[] listado = { true, true, false, false };
		for (MaxHitAction action : MaxHitAction.values()) {
			TimedList<String> list = new TimedList<String>(action, 10, 2, 0L, 1L);
			list.add("A");
			assertEquals(Boolean.TRUE, list.hit("A"));
			assertEquals(Boolean.TRUE, list.hit("A"));
			assertEquals(3, list.getHits("A"));
			assertEquals(resposta[action.ordinal()], list.hit("A"), action.name());
			assertEquals(listado[action.ordinal()] ? 3 : 0, list.getHits("A"), action.name());
		}
		assertNull(new TimedList<String>().hit("nenhum"));
	}

	@Test
	void fullListEvictsOldestFromTableToo() {
		// Room for two: adding C drops A from both the list and the hit table, so its hits read 0
		// and a hit gives null. Adding A again evicts B, leaving C then A.
		TimedList<String> list = new TimedList<String>(MaxHitAction.KEEP_LISTED_RETURN_FALSE, 2, 10, 0L, 1L);
		list.add("A");
		list.add("B");
		list.add("C");
		assertEquals(0, list.getHits("A"));
		assertNull(list.hit("A"));
		list.add("A");
		assertEquals(Arrays.asList("C", "A"), (List<String>) list.getElements(-1));
	}
}
