/*
 * Checks that AppProperties loads from a file path and from a stream and gives typed values. Also
 * checks that each load replaces the previous set rather than merging with it.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppPropertiesTest {

	@Test
	void loadsFromFileThenStreamAndReadsTyped(@TempDir File dir) throws Exception {
		File file = new File(dir, "app.properties");
		// Written in ISO-8859-1, the charset of the standard properties format. 9000000000 is
		// beyond the int range, so it is read with getLong.
		Files.write(file.toPath(), "inteiro=42\nlongo=9000000000\nbooleano=TRUE\nduplo=1.5\ntexto=abc\n".getBytes(StandardCharsets.ISO_8859_1));
		AppProperties.loadProperties(file.getPath());
		assertTrue(AppProperties.isPropertiesLoaded());
		assertEquals(Integer.valueOf(42), AppProperties.getInt("inteiro"));
		assertEquals(Long.valueOf(9000000000L), AppProperties.getLong("longo"));
		assertEquals(Boolean.TRUE, AppProperties.getBoolean("booleano"));
		assertEquals(Double.valueOf(1.5), AppProperties.getDouble("duplo"));
		assertEquals("abc", AppProperties.getString("texto"));

		// a new load replaces the old values
		AppProperties.loadProperties(new ByteArrayInputStream("texto=xyz\n".getBytes(StandardCharsets.ISO_8859_1)));
		assertEquals("xyz", AppProperties.getString("texto"));
		// inteiro was only in the first load, so the second load removed it.
		assertNull(AppProperties.getString("inteiro"));
		// Text that is not a boolean, such as xyz, gives FALSE, not null or an exception; TRUE in
		// upper case above read as true.
		assertEquals(Boolean.FALSE, AppProperties.getBoolean("texto"));
	}
}
