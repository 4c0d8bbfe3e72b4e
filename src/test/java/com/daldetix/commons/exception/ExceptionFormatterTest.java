package com.daldetix.commons.exception;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

class ExceptionFormatterTest {

	@Test
	void withoutLoggerTheStampGoesToStandardError() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer, true, "UTF-8"));
		try {
			ExceptionFormatter.format("carimbo", new IllegalStateException("falha"), (Logger) null);
		} finally {
			System.setErr(err);
		}
		String text = buffer.toString("UTF-8");
		assertTrue(text.contains("[Exception carimbo - Start]") && text.contains("[Exception carimbo - End]"), text);
	}
}
