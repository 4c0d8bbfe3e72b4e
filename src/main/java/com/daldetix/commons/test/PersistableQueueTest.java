/*
 * Times the draining of a PersistableQueue. It pushes five million strings, then polls the same
 * number while printing every 5000th item with the queue size, and prints the elapsed milliseconds
 * of the polling alone.
 */
package com.daldetix.commons.test;

import com.daldetix.commons.bean.PersistableQueue;

import java.util.Date;

public class PersistableQueueTest {

	private static int limit = 5000000;
	private static int interval = 5000;

	public static void main(String[] args) {
		
		PersistableQueue lista1 = createList();
		
		Date d1 = new Date();
		useList(lista1);
		Date d2 = new Date();
		System.out.println(d2.getTime()-d1.getTime());
		
		System.out.println("fim");
		
	}

	private static void useList(PersistableQueue lista1) {
		for(int i=0; i<limit; i++){
			String s = lista1.poll();
			// Prints at i = 0, 5000, 10000 and so on, plus the last poll at i = 4999999.
			if(i%interval==0||i==(limit-1)){
				System.out.println("["+i+"] "+s+" - "+lista1.size());
			}
		}
	}

	private static PersistableQueue createList() {
		PersistableQueue lista1 = new PersistableQueue();
		for(int i=0; i<limit; i++){
			lista1.push("Teste "+i);
		}
		return lista1;
	}

}
