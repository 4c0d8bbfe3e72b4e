/*
 * Checks ConvertTo's text conversions: accent removal; escaping for HTML, WML, SQL, query strings,
 * JavaScript and regular expressions; repair of UTF-8 read as Latin-1; symbol replacement; and
 * breaking of long words. Also checks that BBCode becomes HTML while the user's own markup and
 * script addresses stay harmless.
 */
package com.daldetix.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConvertToTest {

	@Test
	void conversions() {
		assertEquals("El es el Senor de los Anillos!", ConvertTo.convertToTextWithoutAccents("¡Él es el Señor de los Anillos!"));
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&eacute;&lt;/a&gt;", ConvertTo.convertToHtml("<a href=\"x\">&é</a>"));
		// On top of the HTML-style escapes, WML doubles each $.
		assertEquals("$$&lt;a &amp; &quot;b&quot;&gt;", ConvertTo.convertToWml("$<a & \"b\">"));
		assertEquals("d''a", ConvertTo.convertToSQL("d'a"));
		// Every reserved character, the space and the newline are percent-encoded, with the space
		// as %20 rather than +.
		assertEquals("a%20b%26c%3Dd%2Fe%3Ff%40g%23h%25i%2Bj%27k%22l%3Am%0A", ConvertTo.convertToQueryString("a b&c=d/e?f@g#h%i+j'k\"l:m\n"));
		assertEquals("it\\'s \\\"x\\\"\\\\\\n\\r", ConvertTo.convertToJavascript("it's \"x\"\\\n\r"));
		// The two Latin-1 characters that the UTF-8 bytes of ñ turn into are joined back into ñ,
		// and text that is already right passes unchanged.
		assertEquals("Señor", ConvertTo.convertFromWmlUTFCharset("Se\u00c3\u00b1or"));
		assertEquals("Señor", ConvertTo.convertFromWmlUTFCharset("Señor"));
		assertEquals("a_b_c_", ConvertTo.convertToTextWithoutSymbols("a-b c!", "_"));
		// With width 4, a ten-letter run is cut every four letters with <br/>; words of four
		// letters or fewer are left as they are.
		assertEquals("abcd<br/>efgh<br/>ij", ConvertTo.convertToIdentedText("abcdefghij", 4));
		assertEquals("ab cd ef", ConvertTo.convertToIdentedText("ab cd ef", 4));
		assertEquals("<b>x</b><img src=\"a.png\" border=\"0\"><a href=\"http://h\" target=\"_blank\">t</a><span class=\"c\">w</span>",
				ConvertTo.convertBBCodeToHtml("[b]x[/b][img]a.png[/img][link url=\"http://h\" target=\"_blank\"]t[/link][class name=\"c\"]w[/class]"));
	}

	@Test
	void regExpMatchesTheTextLiterally() {
		String all = "a.b?c*d+e^f$g%h|i&j[k]l{m}n(o)p\\q";
		// Every regex metacharacter is escaped, so the pattern for 1+1 matches only 1+1 and not
		// 11.
		assertTrue(all.matches(ConvertTo.convertToRegExp(all)));
		assertTrue("1+1".matches(ConvertTo.convertToRegExp("1+1")));
		assertFalse("11".matches(ConvertTo.convertToRegExp("1+1")));
	}

	@Test
	void bbCodeKeepsTheUsersHtmlAndScriptAddressesInert() {
		// Raw HTML is escaped, and a quote in an img source cannot close the attribute. A
		// javascript address, even with spaces and a tab, becomes #, and & in a URL becomes &amp;.
		// Links without a target get _self.
		assertEquals("&lt;script&gt;x&lt;/script&gt;<img src=\"a.png&quot; onerror=&quot;f()\" border=\"0\"><a href=\"#\" target=\"_self\">t</a><a href=\"/p?q=1&amp;r=2\" target=\"_self\">u</a>",
				ConvertTo.convertBBCodeToHtml("<script>x</script>[img]a.png\" onerror=\"f()[/img][link url=\" Java\tScript:f()\"]t[/link][link url=\"/p?q=1&r=2\"]u[/link]"));
	}

	@Test
	void htmlEntitiesAreTheNamedOnes() {
		// Named entities are used even for Ê, Æ and ¦, not numeric ones.
		assertEquals("&Ecirc;&ntilde;&AElig;&brvbar;", ConvertTo.convertToHtml("ÊñÆ¦"));
	}
}
