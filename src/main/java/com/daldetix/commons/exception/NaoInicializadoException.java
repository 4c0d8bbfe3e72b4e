/*
 * An unchecked RuntimeException subtype, not a MemoException, whose constructors forward any mix
 * of message and cause to the superclass without adding state.
 */
package com.daldetix.commons.exception;

public class NaoInicializadoException extends RuntimeException{
	
	/** DECLARAÇÕES **/
	private static final long serialVersionUID = 5450984476564918013L;
	
	
	/** CONSTRUTOR **/
	public NaoInicializadoException(){}
	public NaoInicializadoException(String message, Throwable cause){
		super(message, cause);
	}
	public NaoInicializadoException(String message){
		super(message);
	}
	public NaoInicializadoException(Throwable cause){
		super(cause);
	}
}
