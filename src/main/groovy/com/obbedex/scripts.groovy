/*
 * Signs an Apache HttpClient request with OAuth 1.0 through Signpost, sends it and returns the raw
 * response. Each method builds its own consumer and client, so calls share no state. Arguments are
 * positional and untyped, so a short or mistyped array fails only at runtime.
 */
package com.obbedex

import oauth.signpost.OAuthConsumer
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer
import org.apache.http.HttpResponse
import org.apache.http.impl.client.DefaultHttpClient

public class scripts {
	// args: consumer key, consumer secret, token, token secret, request
	public HttpResponse executeGET(Object... args) {
		def key = args[0]
		def secret = args[1]
		def token = args[2]
		def token_secret = args[3]
		OAuthConsumer consumer = new CommonsHttpOAuthConsumer(key, secret)
		// The token pair must be set before signing, since the signature covers it.
		consumer.setTokenWithSecret(token, token_secret)
		def request = args[4]
		// Set before signing because Signpost adds a form-urlencoded body's parameters to the
		// signature.
		request.setHeader("Content-Type", "application/x-www-form-urlencoded")
		consumer.sign(request)
		// A new client on each call; the caller reads the response entity.
		DefaultHttpClient httpClient = new DefaultHttpClient()
		HttpResponse response = httpClient.execute( request )
		return response
	}

	// args: consumer key, consumer secret, token, token secret, request
	public HttpResponse execute(Object... args) {
		def key = args[0]
		def secret = args[1]
		def token = args[2]
		def token_secret = args[3]
		OAuthConsumer consumer = new CommonsHttpOAuthConsumer(key, secret)
		consumer.setTokenWithSecret(token, token_secret)
		def request = args[4]
		request.setHeader("Content-Type", "application/x-www-form-urlencoded")
		consumer.sign(request)
		DefaultHttpClient httpClient = new DefaultHttpClient()
		HttpResponse response = httpClient.execute( request )
		return response
	}

	// args: consumer key, consumer secret, request; signed without a token
	public HttpResponse executeNoOAuth(Object... args) {
		def key = args[0]
		def secret = args[1]
		// With no token set, only the consumer key and secret sign the request.
		OAuthConsumer consumer = new CommonsHttpOAuthConsumer(key, secret)
		def request = args[2]
		request.setHeader("Content-Type", "application/x-www-form-urlencoded")
		consumer.sign(request)
		DefaultHttpClient httpClient = new DefaultHttpClient()
		HttpResponse response = httpClient.execute( request )
		return response
	}

}
