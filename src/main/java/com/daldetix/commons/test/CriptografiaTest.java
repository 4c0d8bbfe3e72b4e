/*
 * Manual checks for Criptografia. main prints an AES encryption of a sample text and then the
 * decryption of a second, fresh encryption. testingSalt, which main does not call, round-trips a
 * number through the salt methods and prints thirty generateSalt results in between.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.util.Criptografia;

public class CriptografiaTest {

public static void main(String[] args) {

		try {
			
			String texto = "r23423423r325v|G|O*|Yhdfew uith34ow5uo65";
			
			System.out.println(Criptografia.criptografarAES(texto));
			System.out.println(Criptografia.descriptografarAES(Criptografia.criptografarAES(texto)));
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public static void testingSalt(){
		
		
		String message = "551100000000";
		
		message = Criptografia.encryptUsingSalt(message);
		
		System.out.println(message);
		
		for(int i=0; i<30; i++){
			System.out.print(Criptografia.generateSalt(1000, 9999)+" ");
		}
		
		message = Criptografia.decryptUsingSalt(message);
		
		System.out.println(message);
		
	}

}
