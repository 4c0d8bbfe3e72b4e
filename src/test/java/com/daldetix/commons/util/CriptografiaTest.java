/*
 * Runs the demo program's main and testingSalt with System.out captured, and checks the four lines
 * they print: a ciphertext, its decryption, a salted ciphertext, and thirty salts followed by the
 * decrypted salted message. It then checks that salting varies the ciphertext.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CriptografiaTest {

	@Test
	void demoRoundTripsPlainAndSalted() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			com.daldetix.commons.test.CriptografiaTest.main(new String[0]);
			com.daldetix.commons.test.CriptografiaTest.testingSalt();
		} finally {
			System.setOut(out);
		}
		String[] linhas = buffer.toString("UTF-8").split("\n");
		String texto = "r23423423r325v|G|O*|Yhdfew uith34ow5uo65";
		assertNotEquals(texto, linhas[0]);
		assertEquals(texto, linhas[1]);
		assertNotEquals("551100000000", linhas[2]);
		// 30 salts from 1000 to 9999, then the decrypted message
		assertTrue(linhas[3].matches("([1-9][0-9]{3} ){30}551100000000"), linhas[3]);

		Set<String> textos = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			textos.add(Criptografia.encryptUsingSalt("551100000000"));
		}
		// Three salted encryptions of one message must not all be equal; that would need the same
		// four-digit salt three times.
		assertTrue(textos.size() > 1);
	}
}
