/*
 * Checks that ZipUtil round-trips data, including an empty payload, and that a stream with no zip
 * entry decompresses to null.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ZipUtilTest {

	@Test
	void compressesAndDecompressesBack() throws Exception {
		byte[] dados = "daldetix commons ".repeat(2000).getBytes(StandardCharsets.UTF_8);
		byte[] zip = ZipUtil.compress(new ByteArrayInputStream(dados));
		// The input is one 17-byte phrase repeated 2000 times (34000 bytes), so it must shrink
		// below 3400 bytes.
		assertTrue(zip.length < dados.length / 10);
		assertArrayEquals(dados, ZipUtil.decompress(new ByteArrayInputStream(zip)));
		// An empty payload still makes an entry, so it comes back as an empty array, while a
		// stream with no entry at all gives null.
		assertArrayEquals(new byte[0], ZipUtil.decompress(new ByteArrayInputStream(ZipUtil.compress(new ByteArrayInputStream(new byte[0])))));
	}

	@Test
	void streamWithoutEntriesGivesNull() throws Exception {
		assertNull(ZipUtil.decompress(new ByteArrayInputStream(new byte[0])));
	}
}
