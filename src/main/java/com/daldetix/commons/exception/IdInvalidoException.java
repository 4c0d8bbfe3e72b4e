/*
 * A MemoException subtype built with or without a message; it adds no state of its own.
 */
package com.daldetix.commons.exception;

public class IdInvalidoException extends MemoException {
	private static final long serialVersionUID = 3905805288086058037L;
	public IdInvalidoException(){}
	public IdInvalidoException(String mensagem){
		super(mensagem);
	}
}
