/*
 * A MemoException subtype with an empty constructor and a message constructor; it carries no extra
 * state.
 */
package com.daldetix.commons.exception;

public class TelefoneNaoDisponivelException extends MemoException {
	private static final long serialVersionUID = -2390874492977564701L;
	public TelefoneNaoDisponivelException(){}
	public TelefoneNaoDisponivelException(String mensagem){
		super(mensagem);
	}
}
