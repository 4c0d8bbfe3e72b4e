/*
 * Turns phone text into a digits-only form, with or without a two-digit country prefix (DDI), and
 * guesses a carrier from fixed area-code and prefix patterns. Every normalize overload ends in the
 * four-argument one, which guesses the DDI or uses a default when none is given. Every carrier
 * predicate except the Telcel one normalizes without DDI, requires exactly ten digits, splits them
 * into a two-digit area code and an eight-digit rest, and tests both with regexes.
 * carrierIndentifier asks CarrierIdentifier first and falls back to the predicates, in a fixed
 * order, only when that returns null.
 */
package com.daldetix.commons.util;

import com.daldetix.commons.bean.Carrier;
import com.daldetix.commons.thread.CarrierIdentifier;

/**
 * <p>
 * Classe utilitaria para normalizar numeros de telefones
 * <p/>
 */
public final class Phone {
	/**
	 * Ten digits is a two-digit area code plus an eight-digit subscriber number, the split the
	 * predicates below rely on.
	 */
	public static final int PHONE_LENGTH_WITHOUT_DDI = 10;

	/**
	 * Twelve is the ten-digit form with a two-digit DDI in front.
	 */
	public static final int PHONE_LENGTH_WITH_DDI = 12;

	/**
	 * Only static methods are used, so no instance is ever created.
	 */
	private Phone() {
	}

	/**
	 * Normaliza o telefone pelo padrão definido
	 */
	public static String normalize(String phone, boolean withDDI) {
		// A null DDI makes the main overload guess it from the digits, and the result is not
		// length-checked.
		return normalize(phone, withDDI, null);
	}

	/**
	 * Normaliza o telefone pelo padrão definido
	 */
	public static String normalize(String phone, boolean withDDI, String ddi) {
		return normalize(phone, withDDI, ddi, false);
	}

	/**
	 * Normaliza o telefone com o DDI da operadora informada
	 */
	public static String normalize(String phone, Long idOperatorVirtualCarrier) {
		// The DDI comes from the carrier id, not from the digits, so a number of 12 or more digits
		// that starts with another pair has that pair replaced.
		return normalize(phone, true, Carrier.getDDIFromId(
				idOperatorVirtualCarrier).toString(), false);
	}

	/**
	 * Normaliza o telefone pelo padrão definido
	 */
	public static String normalize(String phone, boolean withDDI, String ddi,
			boolean validPhone) {
		// A null phone gives null whatever the flags are.
		if (phone == null) {
			return null;
		}

		// retira caracteres nao numericos e zeros a esquerda
		phone = phone.replaceAll("[^0-9]", "");
		// Leading zeros are removed only after the non-digits, so "(011) 9876-5432" becomes
		// "01198765432" and then "1198765432".
		phone = phone.replaceAll("^0+", "");

		// se nao passar o ddi, define por padrao (tentar identificar o
		// padrao com base no numero do telefone)
		if (ddi == null) {
			// se tiver 12 caracteres ou mais considerar que tem ddi
			if (phone.length() >= PHONE_LENGTH_WITH_DDI) {
				// The DDI is guessed from the digits alone, after non-digits and leading zeros
				// are gone.
				ddi = phone.substring(0, 2);
			} else { // se for menor que 12 considerar o padrao 55
				// Numbers under 12 digits are given "55", so "1198765432" keeps ten digits and
				// takes "55" as its DDI.
				ddi = "55";
			}
		}

		if (withDDI) {
			// Together with the next check, every ten-digit number gets the DDI prepended, even
			// when it already starts with it: with DDI 55, "5511987654" becomes "555511987654".
			// The result has 12 digits, so the later checks leave it as it is.
			if (phone.startsWith(ddi) && phone.length() == PHONE_LENGTH_WITHOUT_DDI) {// faltou o ddi
				phone = new StringBuilder().append(ddi).append(phone)
						.toString();
			}

			if (!phone.startsWith(ddi) && phone.length() == PHONE_LENGTH_WITHOUT_DDI) {// faltou o ddi
				phone = new StringBuilder().append(ddi).append(phone)
						.toString();
			}

			// With DDI 52, "551198765432" loses "55" and becomes "521198765432". A guessed DDI
			// always equals the first two digits, so this branch fires only for a DDI passed in.
			if (!phone.startsWith(ddi) && phone.length() >= PHONE_LENGTH_WITH_DDI) {// troca o DDI
																	// do
																	// telefone
																	// pelo
																	// parametro
																	// recebido
				phone = phone.substring(2, phone.length());
				phone = new StringBuilder().append(ddi).append(phone)
						.toString();
			}

			// Lengths other than ten also get the prefix: "119876543" becomes "55119876543" (11
			// digits), and the 11-digit "11987654321" becomes "5511987654321" (13 digits).
			if (phone.length() < PHONE_LENGTH_WITH_DDI) {
				phone = new StringBuilder().append(ddi).append(phone)
						.toString();
			}
			// Only in validating mode is a result still under 12 digits rejected; "55119876543"
			// from the example above gives null here.
			if (validPhone && phone.length() < PHONE_LENGTH_WITH_DDI) {
				return null;
			}
		} else {
			// "551198765432" guesses DDI 55 and becomes "1198765432". An 11-digit number that
			// starts with 55 also loses those two digits, because the default DDI is "55".
			if (phone.startsWith(ddi) && phone.length() > PHONE_LENGTH_WITHOUT_DDI) {
				phone = phone.substring(2, phone.length());
			}

			// Validation here needs exactly ten digits, so an unchanged 11-digit mobile number
			// such as "11987654321" gives null.
			if (validPhone && phone.length() != PHONE_LENGTH_WITHOUT_DDI) {
				return null;
			}
		}

		return phone;
	}

	/**
	 * Identifica a operadora do telefone, primeiro pelo identificador central
	 * e depois pelas faixas de numeracao conhecidas
	 */
	public static Carrier carrierIndentifier(String dest) {

		// A non-null answer from the central identifier skips every prefix table below.
		Carrier carrierFromCentral = CarrierIdentifier.identifyByPhone(dest);
		if (carrierFromCentral != null) {
			return carrierFromCentral;
		}

		// The first predicate that matches wins, so the order matters where tables overlap:
		// "1699650000" matches the Vivo pattern before the CTBC check is reached.
		if (isTelcelPhone(dest)) {
			return Carrier.TELCEL;
		} else if (isClaroPhone(dest)) { // identifica se e uma operadora claro
			return Carrier.CLARO;
		} else if (isOiPhone(dest)) { // identifica se e uma operadora oi
			return Carrier.OI;
		} else if (isVivoPhone(dest)) { // identifica se e uma operadora vivo
			return Carrier.VIVO;
		} else if (isTimPhone(dest)) { // identifica se e uma operadora tim
			return Carrier.TIM;
		} else if (isBrtPhone(dest)) { // identifica se e uma operadora brt
			return Carrier.BRT;
		} else if (isTelemigPhone(dest)) { // identifica se e uma operadora
											// telemig
			return Carrier.TELEMIG;
		} else if (isCtbcPhone(dest)) { // identifica se e uma operadora ctbc
			return Carrier.CTBC;
		}
		// Null means that neither the central identifier nor any table recognized the number.
		return null;
	}

	/**
	 * Identifica a operadora vivo para um telefone
	 */
	public static boolean isVivoPhone(String userAddress) {
		if (userAddress == null)
			return false;
		// The DDI is stripped: "+55 (11) 7123-4567" gives "551171234567", then "1171234567".
		userAddress = normalize(userAddress, false);
		// A DDI plus a nine-digit mobile, such as "5511987654321", gives eleven digits after
		// stripping and fails here.
		if (userAddress == null || userAddress.length() != PHONE_LENGTH_WITHOUT_DDI)
			return false;
		// ddd holds the area code; userAddress is reused for the eight-digit rest.
		String ddd = userAddress.substring(0, 2);
		userAddress = userAddress.substring(2);

		// String.matches needs the whole string to match, so each pattern must cover all eight
		// digits. "1171234567" splits into "11" and "71234567", which meets the first branch.
		if (ddd.matches("11") && userAddress.matches("(7[1-5]|9[5-9])[0-9]{6}"))
			return true;
		else if (ddd.matches("1[2-9]") && userAddress.matches("9[5-9][0-9]{6}"))
			return true;
		else if (ddd.matches("21") && userAddress.matches("9[5-9][0-9]{6}"))
			return true;
		else if (ddd.matches("2(2|4|7|8)")
				&& userAddress.matches("9[6-9][0-9]{6}"))
			return true;
		else if (ddd.matches("4[1-9]") && userAddress.matches("9[1-4][0-9]{6}"))
			return true;
		else if (ddd.matches("51") && userAddress.matches("9[5-9][0-9]{6}"))
			return true;
		else if (ddd.matches("5[2-5]") && userAddress.matches("9[6-9][0-9]{6}"))
			return true;
		else if (ddd.matches("6[1-9]") && userAddress.matches("9[6-9][0-9]{6}"))
			return true;
		else if (ddd.matches("7(1|3|4|5|7|9)")
				&& userAddress.matches("9[6-9][0-9]{6}"))
			return true;
		else if (ddd.matches("8(1|5|7|8)")
				&& userAddress.matches("81[0-5][1-8][0-9]{4}"))
			return true;
		else if (ddd.matches("9[1-9]") && userAddress.matches("9[1-4][0-9]{6}"))
			return true;
		return false;
	}

	/**
	 * Identifica a operadora oi para um telefone.
	 */
	public static boolean isOiPhone(String userAddress) {
		if (userAddress == null)
			return false;
		userAddress = normalize(userAddress, false);
		if (userAddress == null || userAddress.length() != PHONE_LENGTH_WITHOUT_DDI)
			return false;
		String ddd = userAddress.substring(0, 2);
		userAddress = userAddress.substring(2);

		// Area code 11 has three separate Oi ranges, tried one after another before the shared
		// eight-prefix rule at the end.
		if (ddd.matches("11") && userAddress.matches("80[1-9][0-9]{5}"))
			return true;
		else if (ddd.matches("11")
				&& userAddress.matches("67([0-3][0-9]|4[0-5])[0-9]{4}"))
			return true;
		else if (ddd.matches("11")
				&& userAddress.matches("79(7[1-7]|[8-9][0-9])[0-9]{4}"))
			return true;
		else if (ddd.matches("12")
				&& userAddress.matches("88(0[1-9]|[1-2][0-9])[0-9]{4}"))
			return true;
		else if (ddd.matches("13")
				&& userAddress.matches("88(0[1-9]|1[0-9]|2[0-4])[0-9]{4}"))
			return true;
		else if (ddd.matches("14")
				&& userAddress.matches("88(0[1-9]|1[0-7])[0-9]{4}"))
			return true;
		else if (ddd.matches("15")
				&& userAddress.matches("88(0[1-9]|1[0-8])[0-9]{4}"))
			return true;
		else if (ddd.matches("16")
				&& userAddress.matches("88(0[1-9]|1[0-9]|2[0-8])[0-9]{4}"))
			return true;
		else if (ddd.matches("17")
				&& userAddress.matches("88(0[1-9]|1[0-5])[0-9]{4}"))
			return true;
		else if (ddd.matches("18")
				&& userAddress.matches("88(0[1-9]|1[0-2])[0-9]{4}"))
			return true;
		else if (ddd.matches("19")
				&& userAddress.matches("88(0[1-9]|[1-5][0-9]|6[0-2])[0-9]{4}"))
			return true;
		else if (ddd.matches("(21|22|24|27|28|3[1-5]|37|38|71|73|74|75|77|79|8[1-9]|9[1-9])")
				&& userAddress.matches("8[5-9][0-9]{6}"))
			return true;
		return false;
	}

	/**
	 * Identifica a operadora tim para um telefone
	 */
	public static boolean isTimPhone(String userAddress) {
		if (userAddress == null)
			return false;
		userAddress = normalize(userAddress, false);
		if (userAddress == null || userAddress.length() != PHONE_LENGTH_WITHOUT_DDI)
			return false;
		String ddd = userAddress.substring(0, 2);
		userAddress = userAddress.substring(2);

		// Area code 53 can meet the 5(1|3|4|5) branch as well as its own 998 ranges further down;
		// any match returns true.
		if (ddd.matches("1(1|3)") && userAddress.matches("8[0-7][0-9]{6}"))
			return true;
		else if (ddd.matches("1(2|[4-9])")
				&& userAddress.matches("8[0-5][0-9]{6}"))
			return true;
		else if (ddd.matches("2(1|2|4|7|8)")
				&& userAddress.matches("8[0-5][0-9]{6}"))
			return true;
		else if (ddd.matches("3([1-5]|[7-8])")
				&& userAddress.matches("9[0-4][0-9]{6}"))
			return true;
		else if (ddd.matches("4[1-9]") && userAddress.matches("9[5-9][0-9]{6}"))
			return true;
		else if (ddd.matches("43") && userAddress.matches("81[0-9]{6}"))
			return true;
		else if (ddd.matches("5(1|3|4|5)")
				&& userAddress.matches("8([0-3]|5)[0-9]{6}"))
			return true;
		else if (ddd.matches("53")
				&& userAddress.matches("998([1-3]|[7-8])[0-9]{4}"))
			return true;
		else if (ddd.matches("53") && userAddress.matches("9986[4-9][0-9]{3}"))
			return true;
		else if (ddd.matches("6[1-9]")
				&& userAddress.matches("8([0-3]|5|9)[0-9]{6}"))
			return true;
		else if (ddd.matches("71") && userAddress.matches("9[0-4][0-9]{6}"))
			return true;
		else if (ddd.matches("7([3-5]|7|9)")
				&& userAddress.matches("9[0-5][0-9]{6}"))
			return true;
		else if (ddd.matches("8[1-9]") && userAddress.matches("9[5-9][0-9]{6}"))
			return true;
		else if (ddd.matches("9(1|[3-6]|[8-9])")
				&& userAddress.matches("8[0-5][0-9]{6}"))
			return true;
		else if (ddd.matches("9(2|7)") && userAddress.matches("8[1-3][0-9]{6}"))
			return true;
		return false;
	}

	/**
	 * Identifica o usuario claro
	 */
	public static boolean isClaroPhone(String userAddress) {
		if (userAddress == null)
			return false;
		userAddress = normalize(userAddress, false);
		if (userAddress == null || userAddress.length() != PHONE_LENGTH_WITHOUT_DDI)
			return false;
		String ddd = userAddress.substring(0, 2);
		userAddress = userAddress.substring(2);

		// Area code 11 is covered both by the general 1[1-9] branch and by its own extra ranges.
		if (ddd.matches("1[1-9]")
				&& userAddress.matches("(70|76|8[8-9]|9[1-4])[0-9]{6}"))
			return true;
		else if (ddd.matches("11")
				&& userAddress
						.matches("(79[6-7](0|8|9)|63[1-3][0-9])[0-9]{4}"))
			return true;
		else if (ddd.matches("21")
				&& (userAddress.matches("(76|9[1-4])[0-9]{6}") || userAddress
						.matches("75[0-2][1-9][0-9]{4}")))
			return true;
		else if (ddd.matches("2(2|4|7|8)")
				&& userAddress.matches("9[1-4][0-9]{6}"))
			return true;
		else if (ddd.matches("31") && userAddress.matches("8[2-5][0-9]{6}"))
			return true;
		else if (ddd.matches("3(2|3|4|5|7|8)")
				&& userAddress.matches("84[0-9]{6}"))
			return true;
		else if (ddd.matches("4[1-9]") && userAddress.matches("88[0-9]{6}"))
			return true;
		else if (ddd.matches("5[1-5]") && userAddress.matches("9[1-4][0-9]{6}"))
			return true;
		else if (ddd.matches("61") && userAddress.matches("9[1-5][0-9]{6}"))
			return true;
		else if (ddd.matches("6[2-9]") && userAddress.matches("9[1-4][0-9]{6}"))
			return true;
		else if (ddd.matches("7(1|3)") && userAddress.matches("8[1-2][0-9]{6}"))
			return true;
		else if (ddd.matches("7(4|5|7|9)")
				&& userAddress.matches("81[0-9]{6}"))
			return true;
		else if (ddd.matches("8[1-9]") && userAddress.matches("9[1-4][0-9]{6}"))
			return true;
		else if (ddd.matches("9[1-9]")
				&& userAddress.matches("84[0-2][0-9]{5}"))
			return true;
		return false;
	}

	/**
	 * Identifica o usuario telemig
	 */
	public static boolean isTelemigPhone(String userAddress) {
		if (userAddress == null)
			return false;
		userAddress = normalize(userAddress, false);
		// Nesting on the valid case has the same effect as the early return in the predicates
		// above.
		if (userAddress != null && userAddress.length() == PHONE_LENGTH_WITHOUT_DDI) {
			String ddd = userAddress.substring(0, 2);
			userAddress = userAddress.substring(2);
			if (ddd.matches("(3[1-5]|3[7-8]|9[1-9])")
					&& userAddress.matches("9[6-9][0-9]{6}"))
				return true;
		}
		return false;
	}

	/**
	 * Identifica o usuario ctbc
	 */
	public static boolean isCtbcPhone(String userAddress) {
		if (userAddress == null)
			return false;
		userAddress = normalize(userAddress, false);
		if (userAddress != null && userAddress.length() == PHONE_LENGTH_WITHOUT_DDI) {
			String ddd = userAddress.substring(0, 2);
			userAddress = userAddress.substring(2);
			// Each CTBC range is tied to one area code and starts with 99.
			if (ddd.matches("16")
					&& userAddress.matches("99(6[5-9]|7[1-2]|7[8-9]|89|9[5-9])[0-9]{4}"))
				return true;
			else if (ddd.matches("17")
					&& userAddress.matches("997[8-9][0-9]{4}"))
				return true;
			else if (ddd.matches("34")
					&& userAddress.matches("99(6|7|9)[0-9]{5}"))
				return true;
			else if (ddd.matches("35")
					&& userAddress.matches("9991[0-9]{4}"))
				return true;
			else if (ddd.matches("37")
					&& userAddress.matches("997[0-9]{5}"))
				return true;
			else if (ddd.matches("64")
					&& userAddress.matches("99(61|66|92|99)[0-9]{4}"))
				return true;
			else if (ddd.matches("67")
					&& userAddress.matches("9966[0-9]{4}"))
				return true;
		}
		return false;
	}

	/**
	 * Identifica o usuario brt
	 */
	public static boolean isBrtPhone(String userAddress) {
		if (userAddress == null)
			return false;
		userAddress = normalize(userAddress, false);
		if (userAddress != null && userAddress.length() == PHONE_LENGTH_WITHOUT_DDI) {
			String ddd = userAddress.substring(0, 2);
			userAddress = userAddress.substring(2);
			// Area code 85 with the rest starting "85" also matches the Oi table, which
			// carrierIndentifier checks first, so there it reports Oi.
			if (ddd.matches("(4|5|6)[1-9]")
					&& userAddress.matches("84[0-9]{6}"))
				return true;
			else if (ddd.matches("85")
					&& userAddress.matches("(85|90)[0-9]{6}"))
				return true;
		}
		return false;
	}

	/**
	 * Identifica operadora Telcel
	 */
	public static boolean isTelcelPhone(String userAddress) {
		if (userAddress == null)
			return false;
		// The raw input is tested without normalization, so "+521234567890" fails because it
		// starts with '+' and has 13 characters.
		if (userAddress.startsWith("52") && userAddress.length() == PHONE_LENGTH_WITH_DDI)
			return true;

		return false;
	}
}
