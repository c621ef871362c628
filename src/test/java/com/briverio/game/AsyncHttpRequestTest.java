/*
 * Starts requests through Utils.StartAsyncHttpRequest and waits for the engine log to show the
 * HttpResponse call with their id.
 */
package com.briverio.game;

import static org.junit.Assert.assertTrue;

import com.briverio.game.natives.Utils;
import com.briverio.stubs.Engine;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpRequestTest
{
	private void awaitEngineCall(String call) throws InterruptedException
	{
		// The request runs on its own thread, so the log is polled up to 100 times 50 ms apart,
		// about five seconds, before the assertion fails.
		for(int i = 0; i < 100 && !Engine.calls.contains(call); i++)
			Thread.sleep(50);
		assertTrue(call, Engine.calls.contains(call));
	}
	
	@Test
	public void bodyReachesTheEngineWithItsId() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "scores ok".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			Utils.StartAsyncHttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/scores", 7);
			awaitEngineCall("Utils.HttpResponse(7, scores ok)");
		}
		finally
		{
			server.stop(0);
		}
	}
	
	@Test
	public void failureReachesTheEngineWithNoBody() throws Exception
	{
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		// Closing the socket leaves a free port with no listener, so the connection fails and the
		// engine gets a null body.
		closed.close();
		Utils.StartAsyncHttpRequest("http://127.0.0.1:" + port + "/", 8);
		awaitEngineCall("Utils.HttpResponse(8, null)");
	}
}
