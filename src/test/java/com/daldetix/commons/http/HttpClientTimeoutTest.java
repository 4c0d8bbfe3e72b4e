/*
 * Runs HttpClientTimeout against an in-process HTTP server on a free loopback port. It covers GET
 * and POST by URL, a commons-httpclient PostMethod, an existing HttpURLConnection, a slow answer
 * that must time out, error statuses, refused connections, and workers that have already answered.
 * The server echoes the method and body, sets one header, stalls on /slow and answers 500 on
 * /error. Results are read through execute, getStatusCode and extractHeaders.
 */
package com.daldetix.commons.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpClientTimeoutTest {

	private static HttpServer server;
	private static ExecutorService executor;
	private static String base;

	@BeforeAll
	static void start() throws IOException {
		// Sets TCP_NODELAY on the server's sockets, so small replies go out without delay.
		System.setProperty("sun.net.httpserver.nodelay", "true");
		// Port 0 lets the OS pick a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool, so a request held in /slow does not stop other requests from being
		// served.
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The request body is read in full before the answer is sent, so a POST body shows up
			// in the echo.
			byte[] body = ("method=" + exchange.getRequestMethod() + " body="
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			if (path.equals("/slow")) {
				try {
					// 400 ms is well past the 150 ms that the slow test allows. The interrupt is
					// swallowed because shutdownNow in stop interrupts any handler still sleeping.
					Thread.sleep(400);
				} catch (InterruptedException e) { }
			}
			exchange.getResponseHeaders().set("X-Demo", "sim");
			// The content length equals the body length, so the client reads the exact body even
			// with a 500.
			exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		// stop(0) closes at once without waiting for open exchanges, and shutdownNow then ends any
		// handler thread still running.
		server.stop(0);
		executor.shutdownNow();
	}

	@Test
	void getAndPostGiveBodyStatusAndHeaders() throws Exception {
		HttpClientTimeout get = new HttpClientTimeout(base + "/echo", 2000);
		// The expected strings end in a newline that the server never sends, so the client adds
		// one after the body.
		assertEquals("method=GET body=\n", get.execute().toString());
		assertEquals(200, get.getStatusCode());
		Map<String, String> headers = get.extractHeaders();
		// The JDK server's Headers keeps names with only the first letter upper case, so X-Demo
		// arrives as X-demo; the status line is stored under the key ~.
		assertEquals("HTTP/1.1 200 OK", headers.get("~"));
		assertEquals("sim", headers.get("X-demo"));

		// A third argument makes the request a POST with that string as its body.
		HttpClientTimeout post = new HttpClientTimeout(base + "/echo", 2000, "a=1&b=2");
		assertEquals("method=POST body=a=1&b=2\n", post.execute().toString());
	}

	@Test
	void postMethodRunsThroughHttpClient() throws Exception {
		PostMethod post = new PostMethod(base + "/echo");
		post.addParameter("a", "1");
		HttpClientTimeout client = new HttpClientTimeout(new HttpClient(), post, 2000);
		assertEquals("method=POST body=a=1\n", client.execute().toString());
		assertEquals(200, client.getStatusCode());
	}

	@Test
	void slowAnswerTimesOut() throws Exception {
		// A 150 ms limit against a 400 ms stall must end in TimeoutException, not in the late
		// answer.
		HttpClientTimeout slow = new HttpClientTimeout(base + "/slow", 150);
		assertThrows(TimeoutException.class, slow::execute);
	}

	@Test
	void errorStatusThrowsAndKeepsTheCode() throws Exception {
		HttpClientTimeout error = new HttpClientTimeout(base + "/error", 2000);
		// By URL, a 500 throws IOException; through HttpClient, it throws HttpException with the
		// code as its message. In both cases the code is still readable afterwards.
		assertThrows(IOException.class, error::execute);
		assertEquals(500, error.getStatusCode());

		HttpClientTimeout post = new HttpClientTimeout(new HttpClient(), new PostMethod(base + "/error"), 2000);
		assertEquals("500", assertThrows(HttpException.class, post::execute).getMessage());
		assertEquals(500, post.getStatusCode());

		// A worker that fails at once still wakes its caller: a refused connection is no timeout
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		for (int i = 0; i < 50; i++) {
			assertThrows(ConnectException.class, new HttpClientTimeout("http://127.0.0.1:" + closed.getLocalPort(), 300)::execute);
		}
	}

	@Test
	void connectionConstructorKeepsTheConnectionForHeaders() throws Exception {
		// The caller sets the connect timeout on its own connection; headers are then read from
		// that same connection after execute.
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/echo").openConnection();
		connection.setConnectTimeout(2000);
		HttpClientTimeout client = new HttpClientTimeout(connection);
		assertEquals("method=GET body=\n", client.execute().toString());
		assertEquals("sim", client.extractHeaders().get("X-demo"));
	}

	@Test
	void answeredWorkersAreNotStopped() throws Exception {
		// A worker stopped after it answered dies with ThreadDeath, or takes the JVM down with it
		List<Throwable> mortes = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> mortes.add(e));
		for (int i = 0; i < 100; i++) {
			assertEquals("method=GET body=\n", new HttpClientTimeout(base + "/echo", 2000).execute().toString());
			assertEquals("method=POST body=x\n", new HttpClientTimeout(base + "/echo", 2000, "x").execute().toString());
		}
		Thread.sleep(100);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertTrue(mortes.isEmpty(), mortes.toString());
	}
}
