package com.daldetix.commons.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Classe de utilitarios para acessar o resource
 */
public class ResUtil {

	/**
	 * Obtem a localidade ISO
	 */
	public static String getLocalidadeISO() {
		// Null until one of the init methods has run, including the lazy init in getStr.
		return localidadeISO;
	}

	/**
	 * Bundle de recursos em uso
	 */
	private static ResourceBundle res;
	/**
	 * Locarlidade em uso
	 */
	private static Locale localidade;
	/**
	 * Localidade ISO
	 */
	private static String localidadeISO;
	/**
	 * Verifica se ja foi iniciada
	 */
	private static volatile boolean initiated = false;

	/**
	 * Indica o idioma a ser lido do arquivo
	 * 
	 * @param isoLanguage
	 *            Idioma ISO
	 * @param isoCountry
	 *            Pais iso
	 */
	public synchronized static void init(String isoLanguage,
			String isoCountry) {
		// Loads the bundle with the base name "resource".
		init("resource", isoLanguage, isoCountry);
	}

	/**
	 * Gera uma localidade representativa
	 * 
	 * @param isoLanguage
	 *            Idioma
	 * @param isoCountry
	 *            Pais
	 */
	private static void generateLocale(String isoLanguage, String isoCountry) {
		localidade = new Locale(isoLanguage, isoCountry);
		// Gives, for example, "pt_BR" for the arguments "pt" and "BR".
		localidadeISO = new StringBuilder(isoLanguage).append('_').append(
				isoCountry).toString();
	}

	/**
	 * Indica o idioma a ser lido do arquivo e qual arquivo deve ser usado
	 * 
	 * @param fileName
	 *            Nome base do bundle
	 * @param isoLanguage
	 *            Idioma ISO
	 * @param isoCountry
	 *            Pais iso
	 */
	public synchronized static void init(String fileName, String isoLanguage,
			String isoCountry) {
		generateLocale(isoLanguage, isoCountry);
		// If no bundle is found, getBundle throws MissingResourceException. The locale fields are
		// already updated by then, but initiated stays false.
		res = ResourceBundle.getBundle(fileName, localidade);
		// Set only after a bundle has loaded, so a failed init is retried on the next getStr.
		initiated = true;
	}

	/**
	 * Indica o idioma a ser lido do arquivo e qual arquivo de acesso deve ser
	 * usado
	 * 
	 * @param fileName
	 *            Nome base do bundle
	 * @param isoLanguage
	 *            Idioma ISO
	 * @param isoCountry
	 *            Pais iso
	 * @param loader
	 *            Loader especific que deve ser passado
	 */
	public synchronized static void init(String fileName, String isoLanguage,
			String isoCountry, ClassLoader loader) {
		generateLocale(isoLanguage, isoCountry);
		res = ResourceBundle.getBundle(fileName, localidade, loader);
		initiated = true;
	}

	/**
	 * Construtor 'Private'
	 */
	private ResUtil() {
	}

	/**
	 * Obtem a String do recurso passado
	 * 
	 * @param recurso
	 *            Nome da propriedade
	 * @return apenas a string
	 */
	public static String getStr(String recurso) {
		String result = null;
		// The first lookup without an explicit init falls back to the "resource" bundle for pt_BR.
		if (!initiated) {
			init("pt", "BR");
		}
		try {
			result = res.getString(recurso);
		} catch (MissingResourceException mre) {
			// A missing key yields "!key!" instead of an exception, e.g. "!msg.erro!".
			result = new StringBuilder("!").append(recurso).append('!')
					.toString();
		}
		return result;
	}

	/**
	 * Extrai a mensagem do resource
	 * 
	 * @param recurso
	 *            Chave a ser procurada
	 * @param parametros
	 *            O conjunto de parametros para formatar
	 * @return A mensagem
	 */
	public static String getStr(String recurso, Object... parametros) {
		if (!initiated) {
			init("pt", "BR");
		}
		String result = null;
		try {
			String recursoStr = res.getString(recurso);
			// In a MessageFormat pattern, single quotes are escape characters, and a malformed
			// pattern throws IllegalArgumentException, which is not caught here.
			result = MessageFormat.format(recursoStr, parametros);
		} catch (MissingResourceException mre) {
			result = new StringBuilder("!").append(recurso).append('!')
					.toString();
		}
		return result;
	}
}
