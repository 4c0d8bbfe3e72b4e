/*
 * Checks DaldetixSession expiry with a 1000 ms session and attribute timeout. It fetches session
 * "123" again and resets "teste" every half second, printing the value at the start and after five
 * half-second gaps. It prints it again after a two-second gap, then shuts down all managed
 * threads.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.bean.UserSession;
import com.daldetix.commons.thread.ShutdownManager;
import com.daldetix.commons.util.DaldetixSession;

public class SessionTest {

	
	public static void main(String[] args) {
		
		try{
			
			long timeout = 1000L;
			
			// Both limits are set before the first getSession call.
			DaldetixSession.setSessionTimeout(timeout);
			DaldetixSession.setAttributeDefaultTimeout(timeout);
			
			UserSession us = DaldetixSession.getSession("123");
			
			us.setAttribute("teste", "abc");
			System.out.println("teste = "+us.getAttribute("teste"));
			
			// Each 500 ms sleep stays below the 1000 ms limit, while the five gaps together add up
			// to 2500 ms, longer than one timeout. This shows whether touching the session keeps
			// it and its attribute alive.
			Thread.sleep(timeout/2);
			
			us = DaldetixSession.getSession("123");
			us.setAttribute("teste", "abc");
			
			Thread.sleep(timeout/2);
			
			us = DaldetixSession.getSession("123");
			us.setAttribute("teste", "abc");
			
			Thread.sleep(timeout/2);
			
			us = DaldetixSession.getSession("123");
			us.setAttribute("teste", "abc");
			
			Thread.sleep(timeout/2);
			
			us = DaldetixSession.getSession("123");
			us.setAttribute("teste", "abc");
			
			Thread.sleep(timeout/2);
			
			us = DaldetixSession.getSession("123");
			System.out.println("teste = "+us.getAttribute("teste"));
			us.setAttribute("teste", "abc");
			
			System.out.println("teste = "+us.getAttribute("teste"));
			
			// 2000 ms is twice both timeouts, so this fetch follows a gap longer than either
			// limit.
			Thread.sleep(timeout*2);
			
			us = DaldetixSession.getSession("123");
			System.out.println("teste = "+us.getAttribute("teste"));
			us.setAttribute("teste", "abc");
			
			System.out.println("teste = "+us.getAttribute("teste"));
			
			
			
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		
		// encerra o cleaner das sessoes, para que o programa termine
		ShutdownManager.shutdownAll();
		
	
	}
	
}
