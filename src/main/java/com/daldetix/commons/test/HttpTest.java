/*
 * Sends one GET with a one-second timeout to a subscribe URL, taken from the subscribe.url
 * property or a default, and prints the body.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.http.HttpClientTimeout;

public class HttpTest {

	public static void main(String[] args) {
		
		try{
			
			HttpClientTimeout httpClient = new HttpClientTimeout(System.getProperty("subscribe.url", "http://203.0.113.10/demo_LOJAS/api/subscribe") + "?phone=551100000001&applicationId=1&carrierName=CLARO&msg=0&type=text&origin=sms&extra=demo_sms", 1000);
			
			StringBuilder sb = httpClient.execute();
			
			String response = sb.toString();
			
			System.out.println(sb.toString());
			
			// Prints true when none of the listed words appears, since each word needs a
			// non-letter on both sides. For example, a body of "OK\n" becomes "OK " with nothing
			// before the word, so it does not match and true is printed.
			System.out.println(!response.replaceAll("\n", " ").toUpperCase().matches(".*[^A-Z](NO_CREDIT|SPECIAL|USER_EXISTS|SUBSCRIPTION_ALREADY_EXISTS|NO_ALERT_CREDIT|OK)[^A-Z].*"));
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
}
