/*
 * A worker that drives an HttpURLConnection. It posts the input as UTF-8 when there is any and
 * only connects otherwise, then records the status, reads the body line by line into the shared
 * buffer, and finally notifies any thread waiting on that buffer.
 */
package com.daldetix.commons.http.threads;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;

import org.apache.log4j.Logger;

public class HttpURLConnectionThread extends HttpTimeoutThread {
	
	private Logger log = Logger.getLogger("httpTimeout");

	private HttpURLConnection connection = null;

	public HttpURLConnectionThread(HttpURLConnection connection) {
		super();
		this.connection = connection;
	}

	public void run() {

		try {

			if (input != null) {
				// POST
				PrintWriter pout = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"), true);
				pout.print(input);
				pout.flush();
			}else{
				connection.connect();
			}
			
			// For a status of 400 or above, getInputStream below throws, so the status stays
			// recorded but the caller sees the exception.
			statusCode = connection.getResponseCode();
			String responseMsg = connection.getResponseMessage();
			
			log.debug("Resultado HTTP("+connection.getURL().toString()+"): "+statusCode+" "+responseMsg);

			// The body is decoded with the platform default charset, not with the UTF-8 used for
			// the request body.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String buffer;
			while ((buffer = in.readLine()) != null){
				response.append(buffer).append("\n");
			}
			in.close();
			
		} catch (Exception e) {
			this.exception = e;
		}

		synchronized(response){
			response.notifyAll();
		}
		
	}

	public int getTimeout() {
		// HttpClientTimeout sets the connect timeout equal to the read timeout; a connection
		// passed in directly keeps its own value, and 0 makes execute wait until notified.
		return connection.getConnectTimeout();
	}

}
