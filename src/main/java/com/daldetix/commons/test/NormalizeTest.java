/*
 * Prints Phone.normalize of a ten-digit number, called with true and "52" as its arguments.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.util.Phone;

public class NormalizeTest {

	public static void main(String[] args) {
		
		String ddi = "52";
		
		String tel = "5510000000";
		
		System.out.println(Phone.normalize(tel, true, ddi));
		
	}

}
