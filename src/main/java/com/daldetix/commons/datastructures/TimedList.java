/*
 * Tracks elements with a timestamp and a hit counter, pairing a HashMap from element to node for
 * lookup with a ListaLigada whose head holds the most recently added element. Entries leave both
 * structures together: by eviction when full, by expiry, by the hit limit or by remove.
 * getElements walks from the tail, purging expired entries and returning those old enough.
 */
package com.daldetix.commons.datastructures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimedList<E> {
	public enum MaxHitAction {
		KEEP_LISTED_RETURN_TRUE, KEEP_LISTED_RETURN_FALSE, UNLIST_RETURN_TRUE, UNLIST_RETURN_FALSE
	}

	private MaxHitAction action = MaxHitAction.KEEP_LISTED_RETURN_FALSE;
	private Integer ENTRY_LIMIT = 2000;
	private Integer HIT_LIMIT = 10;
	/**
	 * Times are milliseconds: 3500 * 60 is 210,000 ms (210 s) and 1000 * 3600 is one hour; the
	 * setters store values unchanged, so they also take milliseconds.
	 */
	private Long ENTRY_TIMEIN = 3500 * 60L;
	private Long ENTRY_TIMEOUT = 1000 * 3600L;

	private Map<E, NohListaLigada<TimedListObject<E>>> tabela;
	private ListaLigada<TimedListObject<E>> lista;

	public TimedList() {
		tabela = new HashMap<E, NohListaLigada<TimedListObject<E>>>();
		// ENTRY_LIMIT is already 2000 here, so this list is capped at 2000; setENTRY_LIMIT later
		// leaves the list's capacity unchanged.
		if (ENTRY_LIMIT == null) {
			lista = new ListaLigada<TimedListObject<E>>();
		} else {
			lista = new ListaLigada<TimedListObject<E>>(ENTRY_LIMIT);
		}
	}

	public TimedList(MaxHitAction action, Integer entry_limit, Integer hit_limit, Long entry_timein,
			Long entry_timeout) {

		this.action = action;
		ENTRY_LIMIT = entry_limit;
		HIT_LIMIT = hit_limit;
		// Here the start delay is given in seconds and the expiry in hours, e.g. entry_timeout 2
		// gives 7,200,000 ms; both are unboxed, so null throws NullPointerException.
		ENTRY_TIMEIN = entry_timein * 1000L;
		ENTRY_TIMEOUT = entry_timeout * 3600L * 1000L;

		tabela = new HashMap<E, NohListaLigada<TimedListObject<E>>>();
		// A null limit gives an unbounded list.
		if (ENTRY_LIMIT == null) {
			lista = new ListaLigada<TimedListObject<E>>();
		} else {
			lista = new ListaLigada<TimedListObject<E>>(ENTRY_LIMIT);
		}
	}

	public void add(E element) {
		TimedListObject<E> timedElement = null;
		NohListaLigada<TimedListObject<E>> listNode = null;

		listNode = tabela.get(element);

		if (listNode == null) {
			timedElement = new TimedListObject<E>(element, new Date());
			listNode = new NohListaLigada<TimedListObject<E>>();
			listNode.setValor(timedElement);

			// Aqui eu posso remover a ponta indesejada.
			if (!lista.adicionar(listNode)) {
				// A refused add means the list is full, so the tail entry is dropped from list and
				// map and the add is retried.
				tabela.remove(lista.removerUltimo().getValue());
				lista.adicionar(listNode);
			}
			tabela.put(element, listNode);
		} else {
			// A known element gets a fresh date and moves to the head; its hit count is kept.
			timedElement = listNode.getValor();
			timedElement.setReferenceDate(new Date());
			lista.moverParaInicio(listNode);
		}
	}

	public Collection<E> getElements(int quantity) {
		Collection<E> retorno = new ArrayList<E>();
		NohListaLigada<TimedListObject<E>> nll = null;
		NohListaLigada<TimedListObject<E>> nllAux = null;
		E element = null;
		long agora = System.currentTimeMillis();

		// Ponta do fim da lista.
		nll = lista.getUltimoNoh();
		int i = 0;

		// A negative quantity walks the whole list. Entries at least ENTRY_TIMEIN old are
		// returned, oldest first; younger ones still count. With quantity 2 and an expired tail,
		// the next two entries are examined.
		while ((quantity < 0 || (i < quantity)) && nll != null) {
			if ((agora - nll.getValor().getReferenceDate().getTime()) >= ENTRY_TIMEOUT) {
				nllAux = nll.getAnterior();
				element = nll.getValor().getValue();
				lista.removerNoh(nll);
				tabela.remove(element);
				// Segue pelo anterior sem contar o removido.
				nll = nllAux;
				continue;
			} else if ((agora - nll.getValor().getReferenceDate().getTime()) >= ENTRY_TIMEIN) {
				retorno.add(nll.getValor().getValue());
			}
			nll = nll.getAnterior();
			i++;
		}

		return retorno;
	}

	// Retornar null quer nao estava na lista. Retornar TRUE indica ok.
	public Boolean hit(E element) {
		// Expired entries are removed and give null. Below HIT_LIMIT the counter rises and TRUE is
		// returned, so with limit 10 the first ten hits succeed and the eleventh applies the
		// action. hit neither refreshes the date nor moves the node.
		Boolean result = null;
		NohListaLigada<TimedListObject<E>> listNode = null;
		TimedListObject<E> timedObject;
		long agora = System.currentTimeMillis();

		listNode = tabela.get(element);

		if (listNode != null) {
			timedObject = listNode.getValor();
			if ((agora - listNode.getValor().getReferenceDate().getTime()) >= ENTRY_TIMEOUT) {
				tabela.remove(element);
				lista.removerNoh(listNode);
				return result;
			}

			if (HIT_LIMIT != null && timedObject.getHits() >= HIT_LIMIT) {
				switch (action) {
				case KEEP_LISTED_RETURN_TRUE:
					result = Boolean.TRUE;
					break;
				case KEEP_LISTED_RETURN_FALSE:
					result = Boolean.FALSE;
					break;
				case UNLIST_RETURN_TRUE:
					lista.removerNoh(listNode);
					tabela.remove(element);
					result = Boolean.TRUE;
					break;
				case UNLIST_RETURN_FALSE:
					lista.removerNoh(listNode);
					tabela.remove(element);
					result = Boolean.FALSE;
					break;
				default:
					break;
				}
			} else {
				timedObject.increaseHit();
				result = Boolean.TRUE;
			}
		}
		return result;
	}

	public void remove(E element) {
		NohListaLigada<TimedListObject<E>> listNode = null;

		listNode = tabela.get(element);
		if (listNode != null) {
			lista.removerNoh(listNode);
			tabela.remove(element);
		}
	}

	/**
	 * Adds one for the add itself: after add and two hits it returns 3. Absent elements give 0,
	 * and expiry is not checked.
	 */
	public Integer getHits(E element) {
		NohListaLigada<TimedListObject<E>> listNode = null;
		TimedListObject<E> timedObject;

		listNode = tabela.get(element);
		if (listNode != null) {
			timedObject = listNode.getValor();
			return timedObject.getHits() + 1;
		}
		return 0;
	}

	public MaxHitAction getAction() {
		return action;
	}

	public void setAction(MaxHitAction action) {
		this.action = action;
	}

	public Integer getENTRY_LIMIT() {
		return ENTRY_LIMIT;
	}

	public void setENTRY_LIMIT(Integer entry_limit) {
		this.ENTRY_LIMIT = entry_limit;
	}

	public Long getENTRY_TIMEIN() {
		return ENTRY_TIMEIN;
	}

	public void setENTRY_TIMEIN(Long entry_timein) {
		this.ENTRY_TIMEIN = entry_timein;
	}

	public Long getENTRY_TIMEOUT() {
		return ENTRY_TIMEOUT;
	}

	public void setENTRY_TIMEOUT(Long entry_timeout) {
		this.ENTRY_TIMEOUT = entry_timeout;
	}

	public Integer getHIT_LIMIT() {
		return HIT_LIMIT;
	}

	public void setHIT_LIMIT(Integer hit_limit) {
		this.HIT_LIMIT = hit_limit;
	}

}
