/*
 * Escapes and converts text for several output targets: HTML and XML entities, WML, JavaScript
 * string literals, SQL literals, query-string values, regular expressions and plain ASCII. The
 * methods share no state, and the escaping ones handle the escape character itself first so that
 * later replacements aren't escaped again. Most methods return null for null input, while
 * convertToTextWithoutAccents, convertForImageChef and convertBBCodeToHtml return "" instead.
 * convertBBCodeToHtml escapes HTML, then turns [b], [u], [i], [img], [link] and [class] tags into
 * markup, passing each src and href through convertToSafeUrl.
 */
package com.daldetix.commons.util;

import java.io.UnsupportedEncodingException;

public final class ConvertTo {
	/**
	 * Replaces every character outside A–Z, a–z and 0–9 with replaceTo, so "a-b c" with "_" gives
	 * "a_b_c". replaceTo is a regex replacement string, so a $ or \ in it is interpreted rather
	 * than copied.
	 */
	public static String convertToTextWithoutSymbols(String text, String replaceTo){
		return text.replaceAll("[^A-Za-z0-9]", replaceTo);
	}
	
	
	
	/**
	 * Returns null for null input, and otherwise maps &, <, >, " and each Latin-1 symbol and
	 * accented letter to its named HTML entity.
	 */
	public static String convertToHtml(String text) {
		String result = text;
		
		if(result!=null){
			// The ampersand must go first because the later replacements insert entities that
			// begin with &. Escaping & after them would turn "&lt;" into "&amp;lt;".
			result = result.replace("&" , "&amp;");
			result = result.replace("<" , "&lt;");
			result = result.replace(">" , "&gt;");
			result = result.replace("\"" , "&quot;");

			result = result.replace("¡" , "&iexcl;");
			result = result.replace("¢" , "&cent;");
			result = result.replace("£" , "&pound;");
			result = result.replace("¤" , "&curren;");
			result = result.replace("¥" , "&yen;");
			result = result.replace("¦" , "&brvbar;");
			result = result.replace("§" , "&sect;");
			result = result.replace("¨" , "&uml;");
			result = result.replace("©" , "&copy;");
			result = result.replace("ª" , "&ordf;");
			result = result.replace("«" , "&laquo;");
			result = result.replace("¬" , "&not;");
			result = result.replace("­" , "&shy;");
			result = result.replace("®" , "&reg;");
			result = result.replace("¯" , "&macr;");
			result = result.replace("°" , "&deg;");
			result = result.replace("±" , "&plusmn;");
			result = result.replace("²" , "&sup2;");
			result = result.replace("³" , "&sup3;");
			result = result.replace("´" , "&acute;");
			result = result.replace("µ" , "&micro;");
			result = result.replace("¶" , "&para;");
			result = result.replace("·" , "&middot;");
			result = result.replace("¸" , "&cedil;");
			result = result.replace("¹" , "&sup1;");
			result = result.replace("º" , "&ordm;");
			result = result.replace("»" , "&raquo;");
			result = result.replace("¼" , "&frac14;");
			result = result.replace("½" , "&frac12;");
			result = result.replace("¾" , "&frac34;");
			result = result.replace("¿" , "&iquest;");
			result = result.replace("À" , "&Agrave;");
			result = result.replace("Á" , "&Aacute;");
			result = result.replace("Â" , "&Acirc;");
			result = result.replace("Ã" , "&Atilde;");
			result = result.replace("Ä" , "&Auml;");
			result = result.replace("Å" , "&Aring;");
			result = result.replace("Æ" , "&AElig;");
			result = result.replace("Ç" , "&Ccedil;");
			result = result.replace("È" , "&Egrave;");
			result = result.replace("É" , "&Eacute;");
			result = result.replace("Ê" , "&Ecirc;");
			result = result.replace("Ë" , "&Euml;");
			result = result.replace("Ì" , "&Igrave;");
			result = result.replace("Í" , "&Iacute;");
			result = result.replace("Î" , "&Icirc;");
			result = result.replace("Ï" , "&Iuml;");
			result = result.replace("Ð" , "&ETH;");
			result = result.replace("Ñ" , "&Ntilde;");
			result = result.replace("Ò" , "&Ograve;");
			result = result.replace("Ó" , "&Oacute;");
			result = result.replace("Ô" , "&Ocirc;");
			result = result.replace("Õ" , "&Otilde;");
			result = result.replace("Ö" , "&Ouml;");
			result = result.replace("×" , "&times;");
			result = result.replace("Ø" , "&Oslash;");
			result = result.replace("Ù" , "&Ugrave;");
			result = result.replace("Ú" , "&Uacute;");
			result = result.replace("Û" , "&Ucirc;");
			result = result.replace("Ü" , "&Uuml;");
			result = result.replace("Ý" , "&Yacute;");
			result = result.replace("Þ" , "&THORN;");
			result = result.replace("ß" , "&szlig;");
			result = result.replace("à" , "&agrave;");
			result = result.replace("á" , "&aacute;");
			result = result.replace("â" , "&acirc;");
			result = result.replace("ã" , "&atilde;");
			result = result.replace("ä" , "&auml;");
			result = result.replace("å" , "&aring;");
			result = result.replace("æ" , "&aelig;");
			result = result.replace("ç" , "&ccedil;");
			result = result.replace("è" , "&egrave;");
			result = result.replace("é" , "&eacute;");
			result = result.replace("ê" , "&ecirc;");
			result = result.replace("ë" , "&euml;");
			result = result.replace("ì" , "&igrave;");
			result = result.replace("í" , "&iacute;");
			result = result.replace("î" , "&icirc;");
			result = result.replace("ï" , "&iuml;");
			result = result.replace("ð" , "&eth;");
			result = result.replace("ñ" , "&ntilde;");
			result = result.replace("ò" , "&ograve;");
			result = result.replace("ó" , "&oacute;");
			result = result.replace("ô" , "&ocirc;");
			result = result.replace("õ" , "&otilde;");
			result = result.replace("ö" , "&ouml;");
			result = result.replace("÷" , "&divide;");
			result = result.replace("ø" , "&oslash;");
			result = result.replace("ù" , "&ugrave;");
			result = result.replace("ú" , "&uacute;");
			result = result.replace("û" , "&ucirc;");
			result = result.replace("ü" , "&uuml;");
			result = result.replace("ý" , "&yacute;");
			result = result.replace("þ" , "&thorn;");
			result = result.replace("ÿ" , "&yuml;");
		}
		
		return result;
	}
	
	/**
	 * The combo box, text area and XML variants all delegate unchanged to convertToHtml, so they
	 * produce the same output, named Latin-1 entities included.
	 */
	public static String convertToHtmlComboBox(String text) {
		return convertToHtml(text);		
	}
	
	public static String convertToHtmlTextArea(String text) {
		return convertToHtml(text);		
	}
	
	public static String convertToXML(String text) {
		return convertToHtml(text);		
	}
	
	/**
	 * Null stays null, and the rest of the escaping comes from convertToHtml.
	 */
	public static String convertToHtmlTextBox(String text) {
		if(text==null)
			return text;

		String result = convertToHtml(text);
		result = result.replace("\"" , "&quot;");

		return result;
	}
	
	/**
	 * Doubles each single quote so the text can sit inside a quoted SQL literal, so O'Neil becomes
	 * O''Neil. convertToSQL does the same.
	 */
	public static String convertToOracle(String text) {
		if(text==null)
			return text;

		String result = text.replace("'" , "''");
		return result;
	}
	
	/**
	 * Percent-encodes a fixed set of reserved characters, space and newline. Other characters,
	 * including non-ASCII, pass through unchanged.
	 */
	public static String convertToQueryString(String text) {
		if(text==null)
			return text;

		// % is encoded first because every later replacement inserts a %. Otherwise "a b" would
		// become "a%20b" and then "a%2520b".
		String result = text.replace("%" , "%25");
		result = result.replace("+" , "%2B"); 
		result = result.replace("&" , "%26");  
		result = result.replace("=" , "%3D");
		result = result.replace("\"" , "%22");
		result = result.replace("'" , "%27");
		result = result.replace(" " , "%20");
		result = result.replace(":" , "%3A");
		result = result.replace("/" , "%2F");
		result = result.replace("?" , "%3F");
		result = result.replace("@" , "%40");
		result = result.replace("#" , "%23");
		result = result.replace("\n","%0A");

		return result;
	}
	
	public static String convertToSQL(String text) {
		if(text==null)
			return text;

		String result = text.replace("'" , "''");
		return result;
	}

	/**
	 * Escapes the same four characters as HTML, again with & first, and doubles $, which WML
	 * treats as the start of a variable reference.
	 */
	public static String convertToWml(String text) {
		if(text==null)
			return text;

		String result =text.replace("&" , "&amp;");
		result =result.replace("<" , "&lt;");
		result =result.replace(">" , "&gt;");
		result =result.replace("\"" , "&quot;");
		result =result.replace("$" , "$$");
		return result;
	}

	/**
	 * Escapes text for a JavaScript string literal in either quote style.
	 */
	public static String convertToJavascript(String text) {
		if (text == null)
			return text;

		// Backslashes are doubled first so the backslashes added for quotes and line breaks aren't
		// doubled again, so "it's" becomes it\'s.
		String result = text.replace("\\" , "\\\\");
		result = result.replace("'" , "\\'");
		result = result.replace("\"", "\\\"");
		result = result.replace("\n" , "\\n");
		result = result.replace("\r", "\\r");
		return result;
	}

	/**
	 * Repairs text whose UTF-8 bytes were read as ISO-8859-1 by turning the chars back into those
	 * bytes and decoding them as UTF-8.
	 */
	public static String convertFromWmlUTFCharset(String text) {
		if (text == null)
			return text;

		String newText = null;
		try{
			newText = new String(text.getBytes("8859_1"), "UTF-8");
			// A real repair shrinks the text, since each multibyte sequence read as two or more
			// Latin-1 chars collapses to one: "Ã©" (2 chars) becomes "é". If the length didn't
			// drop, the original is kept. On an encoding exception the method returns null.
			if(text.length()<=newText.length())
				newText = text;
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newText;
	}
	
	/**
	 * Null becomes "" here, unlike most of the class.
	 */
	public static String convertToTextWithoutAccents(String string ){
		if(string==null)
			return "";

		String s = string;
		// Accented vowels, ç, ñ and a few symbols are first mapped to ASCII look-alikes or a
		// space, so "Ação" becomes "Acao".
		s = s.replaceAll("[èéêë]","e");
		s = s.replaceAll("[ûùúü]","u");
		s = s.replaceAll("[ïîíì]","i");
		s = s.replaceAll("[àâáãä]","a");
		s = s.replaceAll("[ôóòöõ]","o");
		s = s.replaceAll("[ýÿ]","y");
		s = s.replace('ç', 'c');
		s = s.replaceAll("[ÈÉÊË]","E");
		s = s.replaceAll("[ÛÙÚÜ]","U");
		s = s.replaceAll("[ÏÎÍÌ]","I");
		s = s.replaceAll("[ÀÂÁÃÄ]","A");
		s = s.replaceAll("[ÔÓÒÖÕ]","O");
		s = s.replace('Ý', 'Y');
		s = s.replace('Ç','C');
		s = s.replace('ñ','n');
		s = s.replace('Ñ','N');
		s = s.replace('§','S');
		s = s.replace('´',' ');
		s = s.replace('`',' ');
		s = s.replace('®','R');
		s = s.replace('¬',' ');
		s = s.replace('º','o');
		// Whatever non-ASCII remains after the mappings is dropped.
		s = s.replaceAll("[^\\p{ASCII}]","");
		return s;
	}

	/**
	 * Inserts "<br/>" into any run of more than maxT characters that has no space, scanning
	 * windows of maxT characters from inicio. A null maxT returns the text unchanged.
	 */
	public static String convertToIdentedText(String txt, Integer maxT){
		int inicio = 0;
		int ultimoEspaco = 0;
		int tamanho = 0;
		String text = txt;

		if(maxT != null){
			int maxTamanho = maxT;
			if(text.length()>maxTamanho){
				while((inicio < (tamanho = text.length())) && (inicio + maxTamanho) <= tamanho){
					// If the window has a space, the scan jumps just past the last one and nothing
					// is inserted, so words separated by spaces are never split.
					if((ultimoEspaco = text.substring(inicio, inicio + maxTamanho).lastIndexOf(" "))==-1){
						text = text.substring(0,inicio + maxTamanho) + "<br/>" + text.substring(inicio + maxTamanho);
						// Skipping maxT plus the 5 characters of "<br/>" restarts the scan after
						// the inserted tag. With "abcdefgh" and maxT 3 the result is
						// "abc<br/>def<br/>gh", because the trailing 2 characters no longer fill a
						// window and the loop stops.
						inicio += maxTamanho + 5;
					} else {
						inicio += ultimoEspaco + 1;
					}
				}
			}
		}
		return text;
	}

	/**
	 * Escapes regex metacharacters so that expr matches literally, and null stays null.
	 */
	public static String convertToRegExp(String expr){
		String s = expr;
		if(s!=null){
			// The backslash goes first so backslashes added by later steps aren't doubled. Each
			// replacement string is escaped twice, once for Java and once for replaceAll, where \
			// and $ are special, so "a.b" becomes a\.b.
			s = s.replaceAll("\\\\","\\\\\\\\");
			s = s.replaceAll("\\.","\\\\.");
			s = s.replaceAll("\\?","\\\\?");
			s = s.replaceAll("\\*","\\\\*");
			s = s.replaceAll("\\+","\\\\+");
			s = s.replaceAll("\\^","\\\\^");
			s = s.replaceAll("\\$","\\\\\\$");
			s = s.replaceAll("\\%","\\\\%");
			s = s.replaceAll("\\|","\\\\|");
			s = s.replaceAll("\\&","\\\\&");
			s = s.replaceAll("\\[","\\\\[");
			s = s.replaceAll("\\]","\\\\]");
			s = s.replaceAll("\\{","\\\\{");
			s = s.replaceAll("\\}","\\\\}");
			s = s.replaceAll("\\(","\\\\(");
			s = s.replaceAll("\\)","\\\\)");
		}
		return s;
	}
	
	/**
	 * Round-trips the text through ISO-8859-1 bytes. Null gives "", and if the charset is
	 * unsupported the result stays "".
	 */
	public static String convertForImageChef(String str) {
		if(str==null)
			return "";

		String newStr = "";
		try {
			newStr = new String(str.getBytes("8859_1"), "8859_1");
		} catch (UnsupportedEncodingException e) {
		}
		return newStr;
	}
	
	/**
	 * Null input gives "".
	 */
	public static String convertBBCodeToHtml(String text) {
		String newText = "";
		
		if(text!=null && text.trim()!=null) {
			// o HTML do proprio texto e escapado: so as tags BBCode viram HTML
			newText = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			
			int lastIndex = 0;
			
			// Plain tags are swapped everywhere, whether or not they are paired.
			newText = newText.replace("[b]", "<b>");
			newText = newText.replace("[/b]", "</b>");
			newText = newText.replace("[u]", "<u>");
			newText = newText.replace("[/u]", "</u>");
			newText = newText.replace("[i]", "<i>");
			newText = newText.replace("[/i]", "</i>");
			
			int imgIndex = 0;
			lastIndex = 0;
			
			String imgSrc = null;
			// Each tag spans from "[img" to the next "[/img]". lastIndex moves one past the match,
			// so a tag that can't be parsed, such as one with no closing tag, throws, is logged
			// and is skipped.
			while ( (imgIndex = newText.indexOf("[img", lastIndex)) != -1 ) {
				lastIndex = imgIndex+1;
				
				try {
					imgSrc = "";
					int finalContentImgIndex = newText.indexOf("[/img]", imgIndex);
					String urlStr = newText.substring(imgIndex, finalContentImgIndex);
					
					int finalImgIndex = urlStr.indexOf("]");
					// The src is everything after the first ], so "[img]a.png[/img]" gives a.png,
					// and the +6 below is the length of "[/img]". replace() swaps every identical
					// copy of the tag at once.
					imgSrc = urlStr.substring(finalImgIndex+1, urlStr.length());
					
					String tagUrl = "<img src=\""+convertToSafeUrl(imgSrc).replace("\"", "&quot;")+"\" border=\"0\">";
					newText = newText.replace(newText.substring(imgIndex, finalContentImgIndex+6), tagUrl);
				} catch(Exception e) {
					System.out.println("Error in BBCode codification near char: "+imgIndex);
				}
			}

			int linkIndex = 0;
			lastIndex = 0;
			
			while ( (linkIndex = newText.indexOf("[link", lastIndex)) != -1 ) {
				lastIndex = linkIndex+1;
				
				try {
					String hrefUrl = "#";
					String targetUrl = "_self";
					String textUrl = "";
					int finalContentLinkIndex = newText.indexOf("[/link]", linkIndex);
					String urlStr = newText.substring(linkIndex, finalContentLinkIndex);
					
					// indexOf returns -1 when url=" is absent, so after the +1 a zero means not
					// found. From the match, +1 and then +4 skip url=" to reach the first char of
					// the value. The same pattern uses +7 for target=" and +5 for name=".
					int initialHrefIndex = urlStr.indexOf("url=\"")+1;
					if(initialHrefIndex!=0) {
						hrefUrl = urlStr.substring(initialHrefIndex+4, urlStr.indexOf("\"", initialHrefIndex+4));
					}
					
					int initialTargetIndex = urlStr.indexOf("target=\"")+1;
					if(initialTargetIndex!=0) {
						targetUrl = urlStr.substring(initialTargetIndex+7, urlStr.indexOf("\"", initialTargetIndex+7));
					}
					
					int finalLinkIndex = urlStr.indexOf("]");
					// Link text is whatever follows the first ]. href falls back to "#" and target
					// to _self when their attributes are missing, and +7 is the length of
					// "[/link]".
					textUrl = urlStr.substring(finalLinkIndex+1, urlStr.length());
					
					String tagUrl = "<a href=\""+convertToSafeUrl(hrefUrl)+"\" target=\""+targetUrl+"\">"+textUrl+"</a>";
					newText = newText.replace(newText.substring(linkIndex, finalContentLinkIndex+7), tagUrl);
				} catch(Exception e) {
					System.out.println("Error in BBCode codification near char: "+linkIndex);
				}
			}
			
			int classIndex = 0;
			lastIndex = 0;
			
			while ( (classIndex = newText.indexOf("[class", lastIndex)) != -1 ) {
				lastIndex = classIndex+1;
				
				try {
					String nameClass = "";
					String textClass = "";
					int finalContentClassIndex = newText.indexOf("[/class]", classIndex);
					String classStr = newText.substring(classIndex, finalContentClassIndex);
					
					int initialNameIndex = classStr.indexOf("name=\"")+1;
					if(initialNameIndex!=0) {
						nameClass = classStr.substring(initialNameIndex+5, classStr.indexOf("\"", initialNameIndex+5));
					}
					
					int finalClassIndex = classStr.indexOf("]");
					textClass = classStr.substring(finalClassIndex+1, classStr.length());
					
					// Builds a span with the name as its class, and the +8 below is the length of
					// "[/class]".
					String tagClass = "<span class=\""+nameClass+"\">"+textClass+"</span>";
					newText = newText.replace(newText.substring(classIndex, finalContentClassIndex+8), tagClass);
				} catch(Exception e) {
					System.out.println("Error in BBCode codification near char: "+classIndex);
					e.printStackTrace();
				}
			}
			
		}
		
		return newText;
	}
	
	/**
	 * Endereco de src ou href: so http, https, ftp, mailto ou relativo; outro esquema, como
	 * javascript:, vira "#".
	 */
	private static String convertToSafeUrl(String url) {
		// o navegador ignora espacos e controles dentro do esquema, entao saem antes da verificacao
		String s = url.replaceAll("[\\x00-\\x20]", "").toLowerCase();
		// The stripped, lower-cased copy is used only for the check, and the original url is what
		// gets returned. "JavaScript:alert(1)" fails both branches and gives "#", while
		// "img/a.png" matches the second branch, which allows a colon only after a /, ? or #.
		return s.matches("(?s)(https?|ftp|mailto):.*|[^:/?#]*([/?#].*)?") ? url : "#";
	}
	
}
