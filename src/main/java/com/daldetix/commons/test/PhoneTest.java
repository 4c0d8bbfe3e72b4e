/*
 * Manual check of phone lookups. It loads the carrier XML and pauses ten seconds. For each
 * distinct sample number it prints normalize with the flag false, then true, followed by
 * carrierIndentifier. It can optionally read numbers from the console, and finally kills the
 * CarrierIdentifier instance.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.thread.CarrierIdentifier;
import com.daldetix.commons.util.Phone;

import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

public class PhoneTest {

	public static void main(String[] args) {

		// Set this to true to run the console lookup loop after the samples.
		boolean inputData = false;
		String[] tels = {
			"123"
		};

		try {
			
			CarrierIdentifier.loadXmlFile();
			
			Thread.sleep(10000);

			// The TreeSet drops duplicates and orders numbers as strings, so "10" comes before
			// "9".
			Set<String> phones = new TreeSet<String>();
			
			for (String tel : tels) {
				phones.add(tel);
			}
			
			for (String tel : phones) {

				System.out.println(tel + " = " + Phone.normalize(tel, false));
				System.out.println(tel + " = " + Phone.normalize(tel, true));
				System.out.println(tel + " = " + Phone.carrierIndentifier(tel));

			}

			if (inputData) {
				userInput();
			}

			CarrierIdentifier.getInstance().kill();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void userInput() {
		Scanner scan = new Scanner(System.in);

		boolean alive = true;
		while (alive) {

			System.out.print("Buscar telefone: ");
			// Each trimmed line is looked up until exit or quit is typed in any case, or the input
			// ends.
			while (scan.hasNextLine()) {
				String line = scan.nextLine().trim();
				if (line.equalsIgnoreCase("exit") || line.equalsIgnoreCase("quit")) {
					alive = false;
					break;
				} else {
					System.out.println(line + " = " + Phone.carrierIndentifier(line));
				}
			}
			// o fim da entrada tambem encerra a busca
			alive = false;

		}
	}

}
