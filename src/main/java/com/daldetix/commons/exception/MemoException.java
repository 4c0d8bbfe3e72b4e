package com.daldetix.commons.exception;

/**
 * Checked base class of the library's exceptions; MemoRuntimeException is its unchecked twin.
 */
public class MemoException extends Exception {

	private static final long serialVersionUID = 1L;

	public MemoException(){
		super();
	}

	public MemoException(String message){
		super(message);
	}

}
