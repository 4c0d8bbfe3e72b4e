package com.daldetix.commons.util;

import com.daldetix.commons.exception.MemoRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Criptografia AES com a chave da classe. O texto cifrado volta em Base64, para ser impresso ou
 * enviado como texto.
 */
public final class Criptografia {

	private static final String ALGORITMO = "AES";
	private static final SecretKeySpec CHAVE = new SecretKeySpec("dAld3t1x#c0mm0ns".getBytes(StandardCharsets.UTF_8), ALGORITMO);
	private static final SecureRandom random = new SecureRandom();

	private Criptografia() { }

	public static String criptografarAES(String texto) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.ENCRYPT_MODE, CHAVE);
		return Base64.getEncoder().encodeToString(cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
	}

	public static String descriptografarAES(String texto) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.DECRYPT_MODE, CHAVE);
		return new String(cipher.doFinal(Base64.getDecoder().decode(texto)), StandardCharsets.UTF_8);
	}

	/**
	 * Sorteia um inteiro de min a max, inclusive.
	 */
	public static int generateSalt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * Prefixa a mensagem com um salt de quatro digitos antes de cifrar, entao a mesma mensagem
	 * gera um texto diferente a cada chamada.
	 */
	public static String encryptUsingSalt(String message) {
		try {
			return criptografarAES(generateSalt(1000, 9999) + message);
		} catch (Exception e) {
			throw new MemoRuntimeException(e);
		}
	}

	public static String decryptUsingSalt(String message) {
		try {
			return descriptografarAES(message).substring(4);
		} catch (Exception e) {
			throw new MemoRuntimeException(e);
		}
	}
}
