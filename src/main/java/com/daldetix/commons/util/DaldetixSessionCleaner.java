/*
 * Calls clearExpired on the given session every sleepTime milliseconds until shutdown sets alive
 * to false; an interrupt cuts the current sleep short so alive is checked again at once.
 */
package com.daldetix.commons.util;

public class DaldetixSessionCleaner implements Runnable { 
	
	private boolean alive;
	private DaldetixSession session;
	private long sleepTime;

	public DaldetixSessionCleaner(DaldetixSession session, long sleepTime) {
		alive = true;
		this.session = session;
		this.sleepTime = sleepTime; 
	}

	public void shutdown() {
		alive = false;
	}

	@Override
	public void run() {
		while(alive) {
			session.clearExpired();
			try {
				Thread.sleep(sleepTime);
			} catch(InterruptedException e) { }
		}
	}
}
