package com.daldetix.commons.util;

/**
 * Classe que contem metodos utilitarios para realizar validacoes gerais
 */
public final class Validator {

	/**
	 * Only ASCII digits count. An empty string yields true because the loop never runs.
	 */
	public static boolean isNumber(String phone) {
		boolean isNumber = true;
		for (int i = 0; i < phone.length() && isNumber; i++) {
			if (phone.charAt(i) < '0' || phone.charAt(i) > '9') {
				isNumber = false;
			}
		}
		return isNumber;
	}

	/**
	 * Valida se possui um e-mail
	 * 
	 * @param email
	 *            email
	 * @return Se o e-mail tiver um padrão válido, retorna true, senão, false
	 */
	public static boolean isValidEmail(String email) {
		if (email == null) {
			return false;
		}
		String em = email.trim();
		if (em.indexOf(' ') > -1) {
			return false;
		}
		int idxAt = em.indexOf('@', 0);
		// The '@' must exist and must not be the first character.
		if (idxAt < 1) {
			return false;
		}
		// The first dot after the '@' needs at least one character between them.
		if (em.indexOf('.', idxAt) < idxAt + 2) {
			return false;
		}
		return true;
	}

	/**
	 * Verifica se a string passada contem apenas letras e numero
	 * 
	 * @param str
	 *            STring a ser analisada
	 * @return Retorna verdadeiro caso possua algum simbolo ou caractere
	 *         especial
	 */
	public static boolean hasSymbols(String str) {
		boolean result = false;
		// Upper-casing lets lowercase letters count as letters. Accented letters and spaces count
		// as symbols.
		String string = str.toUpperCase();
		for (int i = 0; i < string.length() && !result; i++) {
			if ((string.charAt(i) < 'A' || string.charAt(i) > 'Z')
					&& (string.charAt(i) < '0' || string.charAt(i) > '9')) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Ajusta o numero de telefone de acordo com o ramal
	 * 
	 * @param phone
	 *            Telefone a ser modificado
	 * @return Retorna o telefone convertido
	 */
	@Deprecated
	public static String adjustPhoneNumber(String phone) {
		String result = phone;
		if (result != null) {
			result = result.trim();
			if (result.length() > 0) {
				if (result.charAt(0) == '+') {
					result = result.substring(1);
				}
				int countZeros = 0;
				for (int i = 0; i < result.length() && result.charAt(i) == '0'; i++) {
					countZeros++;
				}
				if (countZeros > 0) {
					result = result.substring(countZeros);
				}
				// Everything from the first '/' is dropped, e.g. "01191234567/123" becomes
				// "1191234567" and then "551191234567".
				int indexSlash = result.indexOf('/');
				if (indexSlash >= 0) {
					result = result.substring(0, indexSlash);
				}
				if (isNumber(result)) {
					// Only 9 to 11 digits get the 55 prefix. Shorter or longer numbers are
					// returned unchanged, and an all-blank input returns an empty string.
					if (result.length() > 8 && result.length() < 12) {
						result = new StringBuilder("55").append(result)
								.toString();
					}
				} else {
					result = null;
				}
			}
		}
		return result;
	}

}
