package com.daldetix.commons.bean;

import com.daldetix.commons.exception.MemoRuntimeException;
import com.daldetix.commons.util.DaldetixSession;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Each attribute is stored with its own timestamp. Expiry is checked only when attributes are
 * read, against the session's current attributeTimeout, so changing the timeout also affects
 * attributes already stored.
 */
public class UserSession {

	private static Logger log = Logger.getLogger("daldetixSession");
	
	private Long attributeTimeout;
	private String sessionId;
	private boolean invalidated;
	
	private Map<String, TimedObject<Object>> attributes;

	/**
	 * Constructor padrão.
	 * @param id
	 *  identificador único da sessão.
	 * @param attributeTimeout
	 *  tempo máximo em milisegundos para que um atributo possa permanecer.
	 */
	public UserSession(String id, Long attributeTimeout) {
		this.sessionId = id;
		this.invalidated = false;
		this.attributeTimeout = attributeTimeout;
		// synchronized, so the lookup in getAttribute takes the same lock as the writes
		this.attributes = Collections.synchronizedMap(new HashMap<String, TimedObject<Object>>());
		
		UserSession.log.debug("Criando sessão "+this.sessionId+".");
	}
	
	/**
	 * Invalida esta sessão, removendo todos os atributos e a registrada no {@link DaldetixSession}.
	 */
	public synchronized void invalidate() {
		this.clearSession();
		DaldetixSession.invalidateSession(this.sessionId);
		
		this.invalidated = true;
	}
	
	/**
	 * Retorna o identificador único da sessão.
	 * @return identificador único da sessão. 
	 */
	public String getSessionId() {
		return this.sessionId;
	}
	
	/**
	 * Retorna o número de milisegundos que os atributos criados via {@link #setAttribute(String, Object)} 
	 * podem permanecer válidos. 
	 * @return	número de milisegundos determinado como prazo de validade de cada atributo. 
	 */
	public Long getAttributeTimeout() {
		return this.attributeTimeout;
	}
	
	/**
	 * Atribui um limite de tempo, em milisegundos, para que cada atributo possa
	 *  permanecer válido. Caso o prazo seja NULL, os atributos nunca são 
	 *  expirados. O limite valerá para cada atributo existente. Todos atributos
	 *  criados após este método ser chamado terá o mesmo prazo de validade. 
	 * @param attributeTimeout 
	 *  	valor do timeout em milisegundos. NULL (opcional).
	 */
	public void setAttributeTimeout(Long attributeTimeout) {
		this.attributeTimeout = attributeTimeout;
	}

	/**
	 * Retorna a condição da sessão. TRUE indica que a
	 *  sessão não está mais válida. 
	 * @return TRUE, caso a sessão perdeu a validade. 
	 */
	public boolean isInvalidated() {
		return this.invalidated;
	}
	
	/**
	 * Remove todos os atributos armazenados nesta sessão.
	 */
	public void clearSession() {
		synchronized (this.attributes) {
			this.attributes.clear();
        }
		UserSession.log.debug("Removendo atributos para sessão "+this.sessionId+".");
	}
	
	/**
	 * Remove o atributo nomeado <i>name</i>.
	 * @param name
	 *  nome do atributo que será removido.
	 */
	public void removeAttribute(String name) {
		// Goes through setAttribute, so it also throws once the session is invalidated.
		this.setAttribute(name, null);
	}
	
	/**
	 * Cria, atualiza ou remove um atributo da sessão.
	 * @param name
	 *  nome do atributo.
	 * @param value
	 *  valor que será atribuído ao atributo. NULL para remover. 
	 */
	public void setAttribute(String name, Object value) {
		if(this.invalidated) {
			throw new MemoRuntimeException("Session already invalidated.");
		}
		
		synchronized (this.attributes) {
			// A null value removes the attribute, so null can never be stored. A put replaces any
			// earlier TimedObject for the name.
			if(value != null) {
				this.attributes.put(name, new TimedObject<Object>(value));
				UserSession.log.debug("Setando atributo "+name+" = "+value+", para sessão "+this.sessionId+".");
				
			} else {
				UserSession.log.debug("Removendo atributo "+name+" para sessão "+this.sessionId+".");
				this.attributes.remove(name);
			}	
        }
	}

	/**
	 * Retorna o valor associado a uma determinada chave. 
	 * @param name
	 * 	nome da chave do atributo. 
	 * @return	
	 * 	valor do atributo. Se o atributo não existir ou expirou, retornará NULL. 
	 */
	public Object getAttribute(String name) {
		if(this.invalidated) {
			throw new MemoRuntimeException("Session already invalidated.");
		}
		
		Object result = null;
		
		// The lookup and the removal below each take the map's lock.
		TimedObject<Object> t = this.attributes.get(name);
		long agora = System.currentTimeMillis();
		// Expiry is strict: with timeout 1000 and a stored time of 5000, the value is returned at
		// 5999 and expired at 6000. A null timeout never expires anything.
		if(t != null && (this.attributeTimeout == null || (agora - t.getTime() < this.attributeTimeout))) {
			result = t.getValue();
			UserSession.log.debug("Retornado atributo "+name+" = "+result+", para sessão "+this.sessionId+".");
			
		} else {
			// Both expired and missing names are removed, but only while still mapped to what was
			// read, so a value set meanwhile by another thread stays.
			synchronized (this.attributes) {
				this.attributes.remove(name, t);
            }
			
			if(t == null) {
				UserSession.log.debug("Atributo "+name+" inexistente para sessão "+this.sessionId+".");
				
			} else {
				UserSession.log.debug("Expirando atributo "+name+" para sessão "+this.sessionId+" ("+(agora-t.getTime())+" >= "+this.attributeTimeout+").");
			}
		}
		
		return result;
	}
	
	/**
	 * Retorna uma lista com todos os nomes dos atributos que estão 
	 * guardados nesta sessão.
	 * @return nomes dos atributos válidos. 
	 */
	public Collection<String> getAttributeNames() {
		if(this.invalidated) {
			throw new MemoRuntimeException("Session already invalidated.");
		}
		
		LinkedList<String> result = new LinkedList<String>();
		
		long agora = System.currentTimeMillis();
		
		synchronized (this.attributes) {
			// The loop iterates over a copy of the entries, so removing expired ones from the map
			// does not disturb the iteration.
			Set<Map.Entry<String, TimedObject<Object>>> tmpSet = new HashSet<Map.Entry<String, TimedObject<Object>>>(this.attributes.entrySet());				
			
			for(Map.Entry<String, TimedObject<Object>> entry : tmpSet) { 
				
				if(this.attributeTimeout == null || (agora - entry.getValue().getTime() < this.attributeTimeout)) {
					result.add(entry.getKey());
				} else {
					this.attributes.remove(entry.getKey());
					UserSession.log.debug("Expirando atributo " + entry.getKey() + " para sessão "+this.sessionId+" ("+(agora-entry.getValue().getTime())+" >= "+this.attributeTimeout+").");
				}
			}
        }
		
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		sb.append(" sessionId=").append(this.sessionId);
		sb.append("; attributeTimeout=").append(this.attributeTimeout);
		sb.append("; invalidated=").append(this.invalidated);
		
		if(this.attributes != null) {
			sb.append("; attributes=[");
			synchronized (this.attributes) {
				// toString lists every stored attribute, including expired ones, because no expiry
				// check runs here.
				for(String key : this.attributes.keySet()) {
					sb.append(key).append("=").append(this.attributes.get(key)).append("; ");
				}
			}
			sb.append("]");
		}
		
		sb.append("]");
		
		return sb.toString();
	}
}
