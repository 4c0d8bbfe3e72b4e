/*
 * Prints a Spanish sentence after ConvertTo strips its accents, as a manual check.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.util.ConvertTo;

public class ConvertToTest {

	public static void main(String[] args) {
		
		System.out.println(ConvertTo.convertToTextWithoutAccents("¡Él es el Señor de los Anillos!"));
		
	}

}
