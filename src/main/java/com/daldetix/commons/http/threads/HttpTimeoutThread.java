/*
 * Base thread for the state a worker shares with HttpClientTimeout: the request body, a response
 * buffer that also serves as the wait/notify monitor, the status code and any caught exception.
 * Subclasses supply run and the wait limit.
 */
package com.daldetix.commons.http.threads;

public abstract class HttpTimeoutThread extends Thread {

	protected String input = null;
	protected StringBuilder response = new StringBuilder(8192);
	protected Integer statusCode = null;
	protected Exception exception = null;

	public abstract int getTimeout();

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public StringBuilder getResponse() {
		return response;
	}

	public Integer getStatusCode() {
		return statusCode;
	}
	
	public Exception getException(){
		return exception;
	}

}
