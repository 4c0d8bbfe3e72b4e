/*
 * Holds one value with links to the next and previous nodes; it does no checking of its own, so
 * ListaLigada keeps both links consistent.
 */
package com.daldetix.commons.datastructures;

public class NohListaLigada<E> {
	private E valor;
	private NohListaLigada<E> proximo;
	private NohListaLigada<E> anterior;

	public NohListaLigada<E> getAnterior() {
		return anterior;
	}

	public void setAnterior(NohListaLigada<E> anterior) {
		this.anterior = anterior;
	}

	public NohListaLigada<E> getProximo() {
		return proximo;
	}

	public void setProximo(NohListaLigada<E> proximo) {
		this.proximo = proximo;
	}

	public E getValor() {
		return valor;
	}

	public void setValor(E valor) {
		this.valor = valor;
	}
	
	public NohListaLigada() {
		anterior = null;
		proximo = null;
		valor = null;
	}

	/**
	 * Arguments come in the order value, next, previous.
	 */
	public NohListaLigada(E valor, NohListaLigada<E> proximo, NohListaLigada<E> anterior) {
		setValor(valor);
		setProximo(proximo);
		setAnterior(anterior);
	}
	
	
}
