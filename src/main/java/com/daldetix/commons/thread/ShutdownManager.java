package com.daldetix.commons.thread;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class ShutdownManager implements Runnable {

	public static interface ShutdownService {
		void shutdown();
	}

	private static Map<String,ShutdownService> services = new Hashtable<String,ShutdownService>();

	public static ShutdownManager getRunnableObject() {
		return new ShutdownManager();
	}
	
	@Override
	public void run() {
		shutdownAll();
	}

	private ShutdownManager() { }

	/**
	 * The id is a random UUID, so services added in the same millisecond keep their own ids. A
	 * null service still gets an id but is not stored.
	 */
	public static String add(ShutdownService service) {
		String id = UUID.randomUUID().toString();
		if (service != null)
			add(id, service);
		return id;
	}

	public static void add(String id, ShutdownService service) {
		if ((id != null)&&(service != null))
			services.put(id, service);
	}

	public static void remove(String id) {
		if (id != null)
			services.remove(id);
	}

	/**
	 * A service that throws is reported and the rest still run. The registry is emptied
	 * afterwards, so a second call does nothing.
	 */
	public static void shutdownAll() {
		ShutdownService service;
		for (Iterator<ShutdownService> si = services.values().iterator(); si.hasNext(); )
		{
			service = si.next();
			try {
				service.shutdown();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		services.clear();
	}
}
