/*
 * Plain JUnit test of ConnectionStreamTool's retry rules against a loopback server that counts
 * requests and answers 404 for /missing and 500 for any other path.
 */
package com.seltanor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionStreamToolTest {

	@Test
	public void notFoundGivesNullAndServerErrorRetriesThenGivesUp() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 500, -1);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			ConnectionStreamTool tool = new ConnectionStreamTool();
			tool.intervaltime = 10;

			assertNull(tool.getInputStreamFromConn(new URL(base + "/missing")));
			// A 404 gives null after one request, with no retry.
			assertEquals(1, requests.get());

			assertNull(tool.getInputStreamFromConn(new URL(base + "/broken")));
			// A 500 is expected to cost a first try plus REQUEST_MAX_TIMES retries before null;
			// with 3 retries, for example, the count would go from 1 to 5.
			assertEquals(1 + 1 + tool.REQUEST_MAX_TIMES, requests.get());

			ConnectionStreamTool next = new ConnectionStreamTool(); // a later request gets its own retries
			next.intervaltime = 10;
			assertNull(next.getInputStreamFromConn(new URL(base + "/broken")));
			// A new instance retries just as many times again.
			assertEquals(1 + 2 * (1 + tool.REQUEST_MAX_TIMES), requests.get());
		} finally {
			server.stop(0);
		}
	}
}
