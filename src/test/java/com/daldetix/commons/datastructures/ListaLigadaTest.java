/*
 * Exercises ListaLigada through adds at both ends, node moves and removals, and checks after every
 * step that the forward and backward links give the same values.
 */
package com.daldetix.commons.datastructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedList;

import org.junit.jupiter.api.Test;

class ListaLigadaTest {

	/** Values from head to tail, checked against the walk from tail to head. */
	private static String valores(ListaLigada<String> lista) {
		LinkedList<String> frente = new LinkedList<String>();
		LinkedList<String> tras = new LinkedList<String>();
		for (NohListaLigada<String> no = lista.getPrimeiroNoh(); no != null; no = no.getProximo()) {
			frente.add(no.getValor());
		}
		for (NohListaLigada<String> no = lista.getUltimoNoh(); no != null; no = no.getAnterior()) {
			tras.addFirst(no.getValor());
		}
		// Comparing both walks catches a node whose next link was updated but whose previous link
		// was not; the length check catches a count that drifts from the links.
		assertEquals(frente, tras);
		assertEquals(frente.size(), lista.length());
		return String.join("", frente);
	}

	@Test
	void addsMovesAndRemovesWithinCapacity() {
		// With capacity 3 the list is full after b, c and a, so both add forms return false for x;
		// adicionar puts a at the head, which gives abc.
		ListaLigada<String> lista = new ListaLigada<String>(3);
		assertTrue(lista.adicionar("b"));
		assertTrue(lista.adicionarPorUltimo("c"));
		assertTrue(lista.adicionar("a"));
		assertFalse(lista.adicionar("x"));
		assertFalse(lista.adicionarPorUltimo("x"));
		assertEquals("abc", valores(lista));

		// b is the middle node: moving it to the end gives acb, and then moving it to the front
		// gives bac.
		NohListaLigada<String> b = lista.getPrimeiroNoh().getProximo();
		lista.moverParaFinal(b);
		assertEquals("acb", valores(lista));
		lista.moverParaInicio(b);
		assertEquals("bac", valores(lista));

		assertEquals("b", lista.removerNoh(b));
		// Removing a node twice, or removing a node that never belonged to the list, gives null
		// and leaves the list as it was.
		assertNull(lista.removerNoh(b));
		assertNull(lista.removerNoh(new NohListaLigada<String>("z", null, null)));
		assertEquals("ac", valores(lista));
		assertEquals("a", lista.removerPrimeiro());
		assertEquals("c", lista.removerUltimo());
		assertEquals("", valores(lista));
		// Removing from the empty list gives null rather than throwing.
		assertNull(lista.removerUltimo());
	}
}
