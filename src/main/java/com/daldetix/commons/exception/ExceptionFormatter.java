/*
 * Renders a throwable as one text block: a start marker with a stamp and the current time, the
 * message, the full stack trace, and an end marker with the same stamp. The logging overloads
 * build that block and send it either to a log4j logger at error level or to standard error.
 */
package com.daldetix.commons.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.log4j.Logger;

public final class ExceptionFormatter {

	/**
	 * Only static helpers are offered, so the private constructor blocks instances.
	 */
	private ExceptionFormatter() {}

	public static String format(Throwable t) {
		return format(null, t);
	}

	public static String format(String stamp, Throwable t) {

		// A null throwable yields null rather than an empty block, and the logging overloads then
		// pass that null on.
		if (t == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		// A random UUID becomes the stamp when none is given, so the start and end markers of one
		// block still share an identifier.
		if (stamp == null) {
			stamp = UUID.randomUUID().toString();
		}

		// A new SimpleDateFormat is made per call because that class is not thread-safe and these
		// methods are static.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
		String now = sdf.format(new Date());
		sb.append("[Exception ").append(stamp).append(" - Start] [").append(now).append("]\n");
		// A throwable without a message prints the word null here.
		sb.append(t.getMessage()).append("\n");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// printStackTrace also writes any Caused by chain, so wrapped causes end up inside the
		// block.
		t.printStackTrace(pw);
		sb.append(sw);
		sb.append("[Exception ").append(stamp).append(" - End]");
		return sb.toString();

	}

	public static void format(Throwable t, Logger logger) {
		format(null, t, logger);
	}

	public static void format(String stamp, Throwable t, Logger logger) {
		// Without a logger, the block goes to standard error under the same stamp.
		if (logger != null) {
			// The whole multi-line block goes out as a single error event.
			logger.error(format(stamp, t));
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
			System.err.println("["+sdf.format(new Date())+"] Logger is NULL! Throwable: "+format(stamp, t));
		}
	}

}
