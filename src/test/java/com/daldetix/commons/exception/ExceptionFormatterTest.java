/*
 * Checks the text block that ExceptionFormatter builds around an exception, with a stamp in its
 * start and end markers. Also checks where that block goes: to a given log4j logger, or to
 * standard error when the logger is null.
 */
package com.daldetix.commons.exception;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

class ExceptionFormatterTest {

	@Test
	void blockCarriesStampMessageAndCause() {
		Exception e = new RuntimeException("ERRO", new ArrayIndexOutOfBoundsException("Index 10"));
		String block = ExceptionFormatter.format("asdasd", e);
		assertTrue(block.startsWith("[Exception asdasd - Start] ["), block);
		// Expected layout: the start marker with a bracketed part, then the message on its own
		// line, then the stack trace with its cause chain, then the end marker.
		assertTrue(block.contains("]\nERRO\njava.lang.RuntimeException: ERRO\n"), block);
		assertTrue(block.contains("Caused by: java.lang.ArrayIndexOutOfBoundsException: Index 10"), block);
		assertTrue(block.endsWith("[Exception asdasd - End]"), block);

		String semCarimbo = ExceptionFormatter.format(e);
		// Without a stamp the formatter picks one itself; the test cuts it out of the start marker
		// and requires the same one in the end marker.
		String uuid = semCarimbo.substring("[Exception ".length(), semCarimbo.indexOf(" - Start]"));
		assertTrue(semCarimbo.endsWith("[Exception " + uuid + " - End]"), semCarimbo);
		// A null exception gives null, not an empty block.
		assertNull(ExceptionFormatter.format("x", null));
	}

	@Test
	void goesToTheLoggerOrToStandardErrorUnderTheStamp() throws Exception {
		StringWriter log = new StringWriter();
		Logger logger = Logger.getLogger("formatter");
		logger.addAppender(new WriterAppender(new SimpleLayout(), log));
		ExceptionFormatter.format("registro", new IllegalStateException("falha"), logger);
		// SimpleLayout prefixes the level, so the leading ERROR shows that the block is logged at
		// error level.
		assertTrue(log.toString().startsWith("ERROR - [Exception registro - Start]"), log.toString());

		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.err is swapped for a buffer and restored in finally, so a failing call cannot
		// leave later tests writing into this buffer.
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
