/*
 * An unchecked exception whose four constructors pass an optional message and an optional cause
 * straight to RuntimeException, with no state of its own.
 */
package com.daldetix.commons.exception;

public class MemoRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MemoRuntimeException(){
        super();
    }

    public MemoRuntimeException(String message){
        super(message);
    }

    public MemoRuntimeException(Throwable cause){
        super(cause);
    }

    public MemoRuntimeException(String message, Throwable cause){
        super(message, cause);
    }

}
