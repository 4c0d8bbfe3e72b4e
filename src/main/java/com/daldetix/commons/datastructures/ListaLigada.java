/*
 * Keeps a doubly linked list of NohListaLigada nodes with head, tail, a size counter and an
 * optional capacity. Values or caller-made nodes are linked at either end, and nodes are unlinked
 * from either end, removed from the middle or moved to either end. Methods that take a node first
 * check that its neighbours point back at it, so a detached node is ignored. The changing methods
 * are synchronized on the list; the getters and length() are not.
 */
package com.daldetix.commons.datastructures;

import java.util.Collection;

public class ListaLigada<E> {
	private NohListaLigada<E> head;
	private NohListaLigada<E> tail;
	private int size;
	/**
	 * Capacity; zero or less means no limit. It is -1 after the no-argument constructor and 0
	 * after the others unless a positive limit is given.
	 */
	private int maxElements;

	public ListaLigada() {
		size = 0;
		head = null;
		tail = null;
		maxElements = -1;
	}

	public ListaLigada(int maxElements) {
		size = 0;
		head = null;
		tail = null;
		if (maxElements > 0) {
			this.maxElements = maxElements;
		}
	}

	/**
	 * adicionar links at the head, so the order ends reversed: [a, b, c] gives head c and tail a.
	 */
	public ListaLigada(Collection<E> elements) {
		if (elements != null) {
			for (E element : elements) {
				adicionar(element);
			}
		}
	}

	/**
	 * The limit is set before adding, so once it is reached later elements are refused: [a, b, c]
	 * with limit 2 gives head b, tail a.
	 */
	public ListaLigada(Collection<E> elements, int maxElements) {
		if (maxElements > 0) {
			this.maxElements = maxElements;
		}
		if (elements != null) {
			for (E element : elements) {
				adicionar(element);
			}
		}
	}

	public NohListaLigada<E> getPrimeiroNoh() {
		return head;
	}

	public E getPrimeiroValor() {
		if (head == null)
			return null;
		return head.getValor();
	}

	public NohListaLigada<E> getUltimoNoh() {
		return tail;
	}

	public E getUltimoValor() {
		if (tail == null)
			return null;
		return tail.getValor();
	}

	/**
	 * Links a new node before the head; a full list is left unchanged and false is returned.
	 */
	public synchronized boolean adicionar(E element) {
		// A lista pode conter isso.
		if (maxElements > 0 && size == maxElements) {
			return false;
		}

		NohListaLigada<E> no = new NohListaLigada<E>();
		no.setValor(element);
		no.setProximo(head);
		no.setAnterior(null);
		if (head != null) {
			head.setAnterior(no);
		}
		head = no;
		if (tail == null)
			tail = no;
		size++;

		return true;
	}

	/**
	 * Links the caller's node at the head, keeping its value and overwriting both of its links.
	 */
	public synchronized boolean adicionar(NohListaLigada<E> no) {
		// A lista pode conter isso.
		if (maxElements > 0 && size == maxElements) {
			return false;
		}

		no.setProximo(head);
		no.setAnterior(null);
		if (head != null) {
			head.setAnterior(no);
		}
		head = no;
		if (tail == null)
			tail = no;
		size++;

		return true;
	}

	public synchronized boolean adicionarPorUltimo(E element) {
		// A lista pode conter isso.
		if (maxElements > 0 && size == maxElements) {
			return false;
		}

		NohListaLigada<E> no = new NohListaLigada<E>();
		no.setValor(element);
		no.setAnterior(tail);
		no.setProximo(null);
		if (tail != null) {
			tail.setProximo(no);
		}
		tail = no;
		if (head == null)
			head = no;
		size++;

		return true;
	}

	public synchronized boolean adicionarPorUltimo(NohListaLigada<E> no) {
		// A lista pode conter isso.
		if (maxElements > 0 && size == maxElements) {
			return false;
		}

		no.setAnterior(tail);
		no.setProximo(null);
		if (tail != null) {
			tail.setProximo(no);
		}
		tail = no;
		if (head == null)
			head = no;
		size++;

		return true;
	}

	/**
	 * Returns the head's value, or null when empty (a stored null looks the same); when it was the
	 * only node, both ends become null.
	 */
	public synchronized E removerPrimeiro() {
		E element = null;
		if (head != null) {
			element = head.getValor();
			NohListaLigada<E> primeiroNoh = head.getProximo();
			head.setProximo(null);
			if (primeiroNoh != null) {
				primeiroNoh.setAnterior(null);
				head = primeiroNoh;
			} else {
				head = null;
				tail = null;
			}
			size--;
		}
		return element;
	}

	public synchronized E removerUltimo() {
		E element = null;
		if (tail != null) {
			element = tail.getValor();
			NohListaLigada<E> ultimoNoh = tail.getAnterior();
			tail.setAnterior(null);
			if (ultimoNoh != null) {
				ultimoNoh.setProximo(null);
				tail = ultimoNoh;
			} else {
				head = null;
				tail = null;
			}
			size--;
		}
		return element;
	}

	/**
	 * The node counts as listed only if its previous node points forward to it (or, lacking one,
	 * it is the head) and its next node points back to it (or, lacking one, it is the tail).
	 * Otherwise nothing changes and null is returned.
	 */
	public synchronized E removerNoh(NohListaLigada<E> no) {
		E element = null;
		if (no != null) {
			boolean noReal = false;
			if (no.getAnterior() != null) {
				if (no.getAnterior().getProximo() != null && no.getAnterior().getProximo() == no) {
					noReal = true;
				}
			} else {
				if (no == head)
					noReal = true;
			}

			if (no.getProximo() != null) {
				if (no.getProximo().getAnterior() != null && no.getProximo().getAnterior() == no) {
					noReal &= true;
				} else {
					noReal = false;
				}
			} else {
				if (no == tail)
					noReal &= true;
				else
					noReal = false;
			}

			if (noReal) {
				element = no.getValor();
				if (no.getAnterior() != null) {
					no.getAnterior().setProximo(no.getProximo());
				}
				if (no.getProximo() != null) {
					no.getProximo().setAnterior(no.getAnterior());
				}
				// The ends are updated before the node's own links are cleared, since these
				// updates read them.
				if (no == head) {
					head = no.getProximo();
				}
				if (no == tail) {
					tail = no.getAnterior();
				}
				if (no.getAnterior() != null) {
					no.setAnterior(null);
				}
				if (no.getProximo() != null) {
					no.setProximo(null);
				}
				size--;
			}
		}
		return element;
	}

	/**
	 * Uses the same neighbour check as removerNoh, then unlinks the node and relinks it before the
	 * head; size stays the same and the head itself is left alone.
	 */
	public synchronized void moverParaInicio(NohListaLigada<E> no) {
		if (no != null) {
			boolean noReal = false;
			if (no.getAnterior() != null) {
				if (no.getAnterior().getProximo() != null && no.getAnterior().getProximo() == no) {
					noReal = true;
				}
			} else {
				if (no == head)
					noReal = true;
			}

			if (no.getProximo() != null) {
				if (no.getProximo().getAnterior() != null && no.getProximo().getAnterior() == no) {
					noReal &= true;
				} else {
					noReal = false;
				}
			} else {
				if (no == tail)
					noReal &= true;
				else
					noReal = false;
			}

			if (noReal) {
				if (no != head) {
					if (no.getAnterior() != null) {
						no.getAnterior().setProximo(no.getProximo());
					}
					if (no.getProximo() != null) {
						no.getProximo().setAnterior(no.getAnterior());
					}
					if (no == tail) {
						tail = no.getAnterior();
					}
					if (no.getAnterior() != null) {
						no.setAnterior(null);
					}
					if (no.getProximo() != null) {
						no.setProximo(null);
					}

					no.setProximo(head);
					head.setAnterior(no);
					head = no;
				}
			}
		}
	}

	public synchronized void moverParaFinal(NohListaLigada<E> no) {
		if (no != null) {
			boolean noReal = false;
			if (no.getAnterior() != null) {
				if (no.getAnterior().getProximo() != null && no.getAnterior().getProximo() == no) {
					noReal = true;
				}
			} else {
				if (no == head)
					noReal = true;
			}

			if (no.getProximo() != null) {
				if (no.getProximo().getAnterior() != null && no.getProximo().getAnterior() == no) {
					noReal &= true;
				} else {
					noReal = false;
				}
			} else {
				if (no == tail)
					noReal &= true;
				else
					noReal = false;
			}

			if (noReal) {
				if (no != tail) {
					if (no.getAnterior() != null) {
						no.getAnterior().setProximo(no.getProximo());
					}
					if (no.getProximo() != null) {
						no.getProximo().setAnterior(no.getAnterior());
					}
					if (no == head) {
						head = no.getProximo();
					}
					if (no.getAnterior() != null) {
						no.setAnterior(null);
					}
					if (no.getProximo() != null) {
						no.setProximo(null);
					}
					no.setAnterior(tail);
					tail.setProximo(no);
					tail = no;					
				}
			}
		}
	}

	public int length() {
		return size;
	}

	public int getTamanhoMaximo() {
		return maxElements;
	}

	/**
	 * Only raises the limit: values of zero or less, or not above the current one, are ignored. An
	 * unlimited list holds -1 or 0, so any positive value sets a limit; from 5, setting 3 keeps 5.
	 */
	public void setTamanhoMaximo(int tamanho) {
		if (tamanho > 0) {
			if (tamanho > maxElements) {
				maxElements = tamanho;
			}
		}
	}
}
