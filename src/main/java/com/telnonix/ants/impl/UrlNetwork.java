/*
 * Sends one HTTP request for a Request over HttpURLConnection and hands the status, the first
 * value of each header and the body stream to request.onNetResponse. Socket timeouts are retried
 * for as long as the request's RetryPolicy allows. A static CookieManager keeps the cookies from
 * each response and adds them to later requests for the same URI, so one login session is shared
 * by every instance in the process.
 */
package com.telnonix.ants.impl;

import com.telnonix.ants.AntsException;
import com.telnonix.ants.Network;
import com.telnonix.ants.NetworkError;
import com.telnonix.ants.NetworkResponse;
import com.telnonix.ants.Request;
import com.telnonix.ants.RetryPolicy;
import com.telnonix.ants.TimeoutError;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 描述：HttpURLConnection 网络实现，保存并回传 cookie（会话）
 * 
 */
public class UrlNetwork implements Network {

	/**
	 * A null store makes CookieManager use its default in-memory store. ACCEPT_ALL keeps every
	 * cookie the server sets.
	 */
	private static final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public UrlNetwork() {
	}

	@Override
	public void performRequest(Request request) throws AntsException {
		RetryPolicy policy = request.getRetryPolicy();
		if (policy != null) {
			// Reset before the loop so that retry counts and grown timeouts from an earlier call
			// don't carry over.
			policy.reset();
		}
		while (true) {
			HttpURLConnection connection = null;
			try {
				String url = request.getUrl();
				URI uri = URI.create(url);
				connection = (HttpURLConnection) new URL(url).openConnection();
				// One value bounds both connecting and reading. With no policy it is 15000 ms and
				// a timeout is not retried.
				int timeout = policy == null ? 15000 : policy.getCurrentTimeout();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				connection.setUseCaches(false);
				for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
					connection.setRequestProperty(e.getKey(), e.getValue());
				}
				// addRequestProperty is used rather than set, so several cookie values under one
				// header name are all sent.
				for (Map.Entry<String, List<String>> e : cookies.get(uri, new HashMap<String, List<String>>()).entrySet()) {
					for (String value : e.getValue()) {
						connection.addRequestProperty(e.getKey(), value);
					}
				}
				if (request.getMethod() == 1) {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					// The body is written before getResponseCode, which is the call that sends the
					// request and reads the reply.
					request.writeBody(connection);
				}
				int status = connection.getResponseCode();
				// Cookies are stored before the body is handed on, so they apply to the next
				// request even if onNetResponse throws.
				cookies.put(uri, connection.getHeaderFields());
				Map<String, String> headers = new HashMap<String, String>();
				for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
					// The null key holds the status line. Only the first value of each header is
					// kept.
					if (e.getKey() != null && !e.getValue().isEmpty())
						headers.put(e.getKey(), e.getValue().get(0));
				}
				// getErrorStream can return null, hence the null check below. The stream is closed
				// right after onNetResponse, so it must be read inside that call.
				InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				NetworkResponse response = new NetworkResponse(status, is, headers);
				response.contentLengh = connection.getContentLength();
				try {
					request.onNetResponse(response);
				} finally {
					if (is != null)
						is.close();
				}
				return;
			} catch (SocketTimeoutException e) {
				if (policy == null)
					throw new TimeoutError();
				// With VoidRetryPolicy(2500, 1, 1f), the first timeout raises the timeout to 5000
				// and the loop runs again. The second timeout throws the TimeoutError and ends the
				// call.
				policy.retry(new TimeoutError());
			} catch (IOException e) {
				// Other I/O failures are not retried.
				throw new NetworkError(e);
			} finally {
				// Runs after every attempt, including the one that returns.
				if (connection != null)
					connection.disconnect();
			}
		}
	}
}
