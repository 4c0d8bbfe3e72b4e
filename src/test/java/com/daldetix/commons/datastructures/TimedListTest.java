package com.daldetix.commons.datastructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.daldetix.commons.datastructures.TimedList.MaxHitAction;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimedListTest {

	@Test
	void fullListEvictsOldestFromTableToo() {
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
