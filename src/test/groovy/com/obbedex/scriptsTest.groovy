/*
 * Runs scripts calls against a local HTTP server that records the Authorization and Content-Type
 * headers and the body of each request it gets, and always replies "answer". Each test sends a
 * request to url through one scripts method, and checkSigned compares the reply and the recorded
 * headers with the expected OAuth fields.
 */
package com.obbedex

import com.sun.net.httpserver.HttpServer
import org.apache.http.HttpResponse
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.message.BasicNameValuePair
import org.apache.http.util.EntityUtils
import org.junit.After
import org.junit.Before
import org.junit.Test

public class scriptsTest {
	HttpServer server
	Map received = [:]
	String url

	@Before
	public void startServer() {
		// Port 0 lets the system pick a free port, which is read back into url after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)
		server.createContext("/") { exchange ->
			received.authorization = exchange.requestHeaders.getFirst("Authorization")
			received.contentType = exchange.requestHeaders.getFirst("Content-Type")
			received.body = exchange.requestBody.text
			byte[] answer = "answer".bytes
			exchange.sendResponseHeaders(200, answer.length)
			exchange.responseBody.withStream { it.write(answer) }
		}
		server.start()
		url = "http://127.0.0.1:${server.address.port}/api"
	}

	@After
	public void stopServer() {
		server.stop(0)
	}

	void checkSigned(HttpResponse response, boolean withToken) {
		assert response.statusLine.statusCode == 200
		assert EntityUtils.toString(response.entity) == "answer"
		assert received.authorization.contains('oauth_consumer_key="key"')
		assert received.authorization.contains('oauth_signature="')
		// When withToken is true the header must carry oauth_token "token"; when false it must
		// carry none.
		assert received.authorization.contains('oauth_token="token"') == withToken
		assert received.contentType == "application/x-www-form-urlencoded"
	}

	@Test
	public void executeGETSignsWithTheToken() {
		checkSigned(new scripts().executeGET("key", "secret", "token", "tokenSecret", new HttpGet(url)), true)
	}

	@Test
	public void executeSendsTheSignedPostBody() {
		HttpPost post = new HttpPost(url)
		post.setEntity(new UrlEncodedFormEntity([new BasicNameValuePair("status", "hello world")]))
		checkSigned(new scripts().execute("key", "secret", "token", "tokenSecret", post), true)
		// The form encoder writes the space as a plus sign.
		assert received.body == "status=hello+world"
	}

	@Test
	public void executeNoOAuthSignsWithoutAToken() {
		checkSigned(new scripts().executeNoOAuth("key", "secret", new HttpGet(url)), false)
	}

	/**
	 * Calling execute with only three arguments is expected to throw this exception when it runs.
	 */
	@Test(expected = ArrayIndexOutOfBoundsException)
	public void shortArgumentsFailAtRunTime() {
		new scripts().execute("key", "secret", new HttpGet(url))
	}
}
