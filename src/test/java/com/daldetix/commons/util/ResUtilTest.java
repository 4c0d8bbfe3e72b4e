/*
 * Checks that ResUtil reads bundle mensagens for pt_BR, fills arguments into a message, and marks
 * a missing key as !key! with or without arguments.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResUtilTest {

	@Test
	void readsFormattedMessagesAndMarksMissingKeys() {
		ResUtil.init("mensagens", "pt", "BR");
		assertEquals("pt_BR", ResUtil.getLocalidadeISO());
		assertEquals("texto simples", ResUtil.getStr("simples"));
		assertEquals("Bom dia, Ana! Voce tem 3 mensagens.", ResUtil.getStr("saudacao", "Ana", 3));
		assertEquals("!ausente!", ResUtil.getStr("ausente"));
		assertEquals("!ausente!", ResUtil.getStr("ausente", "Ana"));
	}
}
