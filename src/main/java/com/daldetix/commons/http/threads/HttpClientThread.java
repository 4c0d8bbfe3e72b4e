/*
 * A worker that executes a PostMethod through an HttpClient, records the status, treats any status
 * other than 200 as an error, and appends the body line by line to the inherited response buffer.
 * Whatever happens, it ends by notifying all threads waiting on that buffer, which is how
 * HttpClientTimeout.execute wakes early.
 */
package com.daldetix.commons.http.threads;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

public class HttpClientThread extends HttpTimeoutThread {

	private Logger log = Logger.getLogger("httpTimeout");
	
	
	private HttpClient httpClient = null;
	private PostMethod post = null;
	/**
	 * This value is only reported through getTimeout as the caller's wait limit; the request
	 * itself is not bounded by it here.
	 */
	private int timeout = 0;

	public HttpClientThread(HttpClient httpClient, PostMethod post, int timeout) {
		super();

		this.httpClient = httpClient;
		this.post = post;
		this.timeout = timeout;

	}

	public void run() {

		try{
			httpClient.executeMethod(post);

			this.statusCode = post.getStatusCode();

			// A non-200 status stores an HttpException whose message is the bare code, for example
			// "404", and the body is not read.
			if (statusCode != HttpStatus.SC_OK) {
				throw new HttpException(String.valueOf(post.getStatusCode()));
			}
			
			log.debug("Resultado HTTP("+post.getURI().toString()+"): "+post.getStatusCode());

			BufferedReader in = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream()));
			String buffer;
			while ((buffer = in.readLine()) != null){
				// readLine strips line ends, so each line gets "\n" back; a body with "\r\n" comes
				// out with "\n".
				response.append(buffer);
				response.append("\n");
			}
			in.close();
			
		}catch(Exception e){
			// The failure is kept for the waiting caller to rethrow instead of ending this thread
			// with it.
			this.exception = e;
		}
		
		synchronized(response){
			response.notifyAll();
		}

	}

	public int getTimeout() {
		return timeout;
	}

}
