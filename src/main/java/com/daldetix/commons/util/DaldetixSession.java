/*
 * Keeps user sessions in memory under string ids and drops those idle for sessionTimeout or
 * longer. Creating the single instance at class initialization starts a cleaner thread that calls
 * clearExpired every five minutes and registers the instance with ShutdownManager, whose shutdown
 * stops that thread. Each session sits in the session map, and its id, wrapped with a last-use
 * time, sits in a controlList node that controlMap finds by id, so all three must change together.
 * Reads move a node to the front, leaving the least recently used sessions at the back, where
 * eviction and expiry start. The static methods and clearExpired all lock the class.
 */
package com.daldetix.commons.util;

import com.daldetix.commons.bean.TimedObject;
import com.daldetix.commons.bean.UserSession;
import com.daldetix.commons.datastructures.ListaLigada;
import com.daldetix.commons.datastructures.NohListaLigada;
import com.daldetix.commons.thread.ShutdownManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DaldetixSession implements ShutdownManager.ShutdownService
{
	private static Logger log = Logger.getLogger("daldetixSession");
	private static long sessionTimeout = 1000 * 60 * 30;
	private static Long attributeDefaultTimeout = null;
	private static final SecureRandom random = new SecureRandom();
	private Map<String,UserSession> session = new HashMap<String,UserSession>();
	private Map<String,NohListaLigada<TimedObject<String>>> controlMap;
	private ListaLigada<TimedObject<String>> controlList = new ListaLigada<TimedObject<String>>();
	/**
	 * Static initializers run in order, so log, sessionTimeout and random are already set when
	 * this constructor runs.
	 */
	private static DaldetixSession instance = new DaldetixSession();
	/**
	 * No initializer here or on cleaner, since the constructor run for instance above assigns both
	 * and an initializer would then reset them.
	 */
	private static Thread cleanerThread;
	private static DaldetixSessionCleaner cleaner;

	private DaldetixSession(){
		controlMap = new HashMap<String,NohListaLigada<TimedObject<String>>>();
		cleaner = new DaldetixSessionCleaner(this, 1000 * 60 * 5);
		cleanerThread = new Thread(cleaner);
		cleanerThread.start();
		ShutdownManager.add(this);
	}
	
	public void shutdown() {
		cleaner.shutdown();
		cleanerThread.interrupt();
	}

	public static synchronized UserSession getSession(){
		return getSession(null);
	}
	
	public static synchronized UserSession getSession(String sessionId){
		
		String id = sessionId;
		// With no id, random ids are drawn until an unused one turns up; a given id that is
		// unknown or expired gets a new session under that same id.
		if (id == null) {
			do {
				id = instance.generateId();
			} while (instance.session.get(id) != null);
		}
		UserSession userSession = instance.getUserSession(id);
		if(userSession == null) {
			// attributeDefaultTimeout is read only here, so a change to it affects sessions
			// created afterwards.
			userSession = new UserSession(id, attributeDefaultTimeout);
			instance.add(userSession);
		}
		
		log.debug("Retornado sessão " + userSession.toString() + ".");
		
		return userSession;
	}
	
	private String generateId(){
		int tamanho = 20;
		char [] c = new char[tamanho];
		// Twenty uppercase letters, giving 26^20 possible ids.
		for(int i=0;i<tamanho;i++) c[i] = (char)('A' + random.nextInt(26));
		return new String(c);
	}

	public static synchronized void invalidateSession(String sessionId)
	{
		if(instance != null){
			instance.remove(sessionId);
		}
	}

	public static synchronized long getSessionTimeout() {
		return sessionTimeout;
	}

	public static synchronized void setSessionTimeout(long sessionTimeout) {
		DaldetixSession.sessionTimeout = sessionTimeout;
	}

	public static Long getAttributeDefaultTimeout() {
		return attributeDefaultTimeout;
	}

	public static void setAttributeDefaultTimeout(Long attributeDefaultTimeout) {
		DaldetixSession.attributeDefaultTimeout = attributeDefaultTimeout;
	}

	private void add(UserSession userSession) {
		String userSessionId = userSession.getSessionId();
		NohListaLigada<TimedObject<String>> listNode = controlMap.get(userSessionId);
		TimedObject<String> timedElement = null;
		if (listNode == null) {
			timedElement = new TimedObject<String>(userSessionId);
			listNode = new NohListaLigada<TimedObject<String>>();
			listNode.setValor(timedElement);
			// When adicionar refuses the node, the last node, the least recently used session, is
			// removed from all three structures and the insert is tried once more.
			if (! controlList.adicionar(listNode)) {
				// forçando remoção
				TimedObject<String> te = controlList.removerUltimo();
				String sId = te.getValue();
				controlMap.remove(sId);
				session.remove(sId);
				log.debug("Estouro de capacidade, removendo sessão " + sId + ".");
				// tentando de novo...
				controlList.adicionar(listNode);
			}
			controlMap.put(userSessionId, listNode);
			session.put(userSessionId, userSession);
		}
	}

	private UserSession getUserSession(String sessionId) {
		UserSession uSession = session.get(sessionId);
		if(uSession != null){
			TimedObject<String> timedElement = null;
			NohListaLigada<TimedObject<String>> listNode = null;
			listNode = controlMap.get(sessionId);
			// Relies on controlMap holding a node for every id in the session map.
			timedElement = listNode.getValor();
			// With the 30 minute default of 1,800,000 ms, a session last used 29 minutes ago is
			// refreshed and moved to the front, while one used 30 minutes ago is removed and null
			// returned.
			if (System.currentTimeMillis() - timedElement.getTime() < getSessionTimeout()) {
				timedElement.setTime(System.currentTimeMillis());
				controlList.moverParaInicio(listNode);
			} else {
				uSession = null;
				remove(sessionId);
			}
		}
		return uSession;
	}

	protected void clearExpired() {
		// the class lock, which the static methods take too, since both change the same maps and list
		synchronized(DaldetixSession.class) {
			NohListaLigada<TimedObject<String>> nll = null;
			NohListaLigada<TimedObject<String>> nllAux = null;
			String sessionId = null;
			long agora = System.currentTimeMillis();
			// The list is ordered by last use, newest first, so the walk from the last node
			// backwards stops at the first node still within the timeout.
			for(nll = controlList.getUltimoNoh(); (nll != null) && (agora - nll.getValor().getTime() >= getSessionTimeout()); nll = nllAux) {
				// Taken before nll is removed so the walk can go on from it.
				nllAux = nll.getAnterior();
				sessionId = nll.getValor().getValue();
				controlList.removerNoh(nll);
				controlMap.remove(sessionId);
				session.remove(sessionId);
				if ((nll != null) && (nll.getValor() != null))
					log.debug("Expirando sessão " + sessionId + " (" + (agora - nll.getValor().getTime()) + " >= " + getSessionTimeout() + ").");
			}
		}
	}

	/**
	 * Unknown ids are ignored; every caller already holds the class lock.
	 */
	private void remove(String userSessionId) {
		NohListaLigada<TimedObject<String>> listNode = controlMap.get(userSessionId);
		if(listNode != null) {
			controlList.removerNoh(listNode);
			controlMap.remove(userSessionId);
			session.remove(userSessionId);
			log.debug("Removendo sessão " + userSessionId + ".");
		}
	}
}
