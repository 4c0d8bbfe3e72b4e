/*
 * A MemoException subtype built with or without a message; it adds no state of its own.
 */
package com.daldetix.commons.exception;

public class ConteudoNaoSuportadoException extends MemoException {
	private static final long serialVersionUID = 3912161421235927909L;
	public ConteudoNaoSuportadoException(){}
	public ConteudoNaoSuportadoException(String mensagem){
		super(mensagem);
	}
}
