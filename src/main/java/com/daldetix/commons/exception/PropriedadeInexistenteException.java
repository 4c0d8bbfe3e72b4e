/*
 * A MemoException subtype that can only be built with a message, which is passed to the
 * superclass.
 */
package com.daldetix.commons.exception;

public class PropriedadeInexistenteException extends MemoException{
	
	/** DECLARAÇÕES **/
	private static final long serialVersionUID = -7718761013937218810L;
	
	
	/** CONSTRUTOR **/
	public PropriedadeInexistenteException(String mensagem){
		super(mensagem);
	}
}
