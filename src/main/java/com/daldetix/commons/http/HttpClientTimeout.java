/*
 * Runs one HTTP request on a worker thread and waits at most a timeout for it. The constructors
 * build either an HttpURLConnectionThread, from a URL or a connection, or an HttpClientThread,
 * from an HttpClient and a PostMethod. execute starts that worker and waits on its response
 * buffer, which the worker notifies when it finishes. It then stops a late worker, throws
 * TimeoutException if nothing was read, rethrows any exception the worker stored, and returns the
 * shared buffer. Each instance can execute only once, because a Thread can be started only once.
 */
package com.daldetix.commons.http;

import com.daldetix.commons.http.threads.HttpClientThread;
import com.daldetix.commons.http.threads.HttpTimeoutThread;
import com.daldetix.commons.http.threads.HttpURLConnectionThread;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClientTimeout {

	private HttpTimeoutThread thread = null;
	private HttpURLConnection connection;

	public HttpClientTimeout(String address, int timeout) throws IOException {
		this(address, timeout, null);
	}

	/**
	 * A non-null input switches the request to POST with the input as its body. The timeout covers
	 * both connecting and reading, and it is also the wait limit in execute, through the worker's
	 * getConnectTimeout.
	 */
	public HttpClientTimeout(String address, int timeout, String input) throws IOException {
		URL url = new URL(address);
		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);

		if (input != null) {
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
		}

		thread = new HttpURLConnectionThread(connection);
		// The body is handed to the worker, which writes it during run only when it is non-null.
		setInput(input);
	}

	/**
	 * Index 0 is the status line, which has no key, so it is stored under "~". Later indexes are
	 * read until getHeaderField returns null. A key that repeats keeps only its last value,
	 * because HashMap.put overwrites.
	 */
	public Map<String, String> extractHeaders() {
		Map<String, String> result = new HashMap<String, String>();

		String header = connection.getHeaderField(0);
		result.put("~", header);

		int i = 0;
		boolean end = false;
		while (!end) {
			i++;
			header = connection.getHeaderField(i);
			if (header == null) {
				end = true;
			} else {
				String key = connection.getHeaderFieldKey(i);
				result.put(key, header);
			}
		}

		return result;
	}

	/**
	 * The next constructor leaves connection null, so extractHeaders needs a URL connection.
	 */
	public HttpClientTimeout(HttpURLConnection connection) {
		this.connection = connection;
		thread = new HttpURLConnectionThread(connection);
	}

	/**
	 * The wait limit here is the given timeout, not a connection setting.
	 */
	public HttpClientTimeout(HttpClient httpClient, PostMethod post, int timeout) {
		thread = new HttpClientThread(httpClient, post, timeout);
	}

	public void setInput(String input) {
		// An HttpClientThread stores the input but its run never reads it; that request's body
		// travels inside the PostMethod.
		if (thread != null) {
			thread.setInput(input);
		}
	}

	public StringBuilder execute() throws Exception {
		
		long begin = System.currentTimeMillis();
		
		// Started under the monitor, so a worker that ends at once cannot notify before the wait
		synchronized(thread.getResponse()){
			thread.start();
			// With a timeout of 0, wait blocks until the worker notifies.
			thread.getResponse().wait(thread.getTimeout());
		}
		
		
		// Elapsed time, not the return of wait, decides whether the request timed out. For
		// example, with timeout 1000 and a silent server, wait returns after about 1000 ms and the
		// elapsed time is at least 1000. The worker is stopped and, since nothing was read, the
		// message reads something like (1001 / 1000).
		if (System.currentTimeMillis() - begin >= thread.getTimeout()) {
			// Timeout: only a worker that did not answer in time is stopped
			thread.stop();
			// A worker that had already read part of the body is still stopped, but execution
			// falls through, so the partial text is returned unless an exception was stored.
			if (thread.getResponse() == null || thread.getResponse().length() == 0) {
				throw new TimeoutException("HTTP response timeout(" + (System.currentTimeMillis() - begin) + " / " + thread.getTimeout() + ").");
			}
		}

		// Failures caught on the worker are thrown here. This includes the HttpException that
		// HttpClientThread raises for a non-200 status.
		if (thread.getException() != null) {
			throw thread.getException();
		}

		// This is the worker's own buffer, the same object that getResponse returns.
		return thread.getResponse();
	}

	public StringBuilder getResponse() {
		return thread.getResponse();
	}

	/**
	 * Null until the worker has received a status.
	 */
	public Integer getStatusCode() {
		return thread.getStatusCode();
	}

}
