/*
 * A MemoException subtype built with or without a message, adding no state.
 */
package com.daldetix.commons.exception;

public class ValidadeException extends MemoException {
	private static final long serialVersionUID = 3689908466244203827L;
	public ValidadeException(){}
	public ValidadeException(String mensagem){
		super(mensagem);
	}
}
