/*
 * Holds one process-wide Properties set, filled by either loadProperties overload, and reads typed
 * values from it by key.
 */
package com.daldetix.commons.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {

	private static Properties properties = null;

	private AppProperties() { }

	/**
	 * Needs a prior loadProperties call, since until then properties is null and any non-null key
	 * throws NullPointerException.
	 */
	public static String getString(String property) {
		if (property != null)
			return properties.getProperty(property);
		else
			return null;
	}

	/**
	 * A missing key passes null to the Integer constructor, which throws NumberFormatException;
	 * getLong fails the same way.
	 */
	public static Integer getInt(String property) {
		if (property != null)
			return new Integer(properties.getProperty(property));
		else
			return null;
	}

	public static Long getLong(String property) {
		if (property != null)
			return new Long(properties.getProperty(property));
		else
			return null;
	}

	/**
	 * Any value other than true in any case, or a missing key, gives false rather than null.
	 */
	public static Boolean getBoolean(String property) {
		if (property != null)
			return new Boolean(properties.getProperty(property));
		else
			return null;
	}

	public static Double getDouble(String property) {
		if (property != null)
			return new Double(properties.getProperty(property));
		else
			return null;
	}

	/**
	 * Old values are cleared before the file is opened, so a missing file leaves the set empty
	 * rather than unchanged.
	 */
	public static void loadProperties(String filename) throws IOException {
		if (properties == null)
			properties = new Properties();
		else
			properties.clear();

		File file = new File(filename);
		FileInputStream is = new FileInputStream(file);
		try {
			properties.load(is);
		} finally {
			is.close();
		}
	}

	public static void loadProperties(InputStream inputStream) throws IOException {
		if (properties == null)
			properties = new Properties();
		else
			properties.clear();
		// The stream is closed here only after a successful load.
		properties.load(inputStream);
		inputStream.close();
	}

	public static boolean isPropertiesLoaded() {
		if (properties != null)
			return true;
		else
			return false;
	}

	/**
	 * True only when os.name contains win in any case; any other name or a missing property gives
	 * false.
	 */
	public static boolean isNotLinuxOS() {
		String osName = System.getProperty("os.name");
		if ((osName != null)&&(osName.toLowerCase().contains("win")))
			return true;
		else
			return false;
	}
}
