/*
 * Holds a raw response's status, body stream and headers.
 */
package com.telnonix.ants;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * 
 * 描述：网络请求返回统一类
 * 
 */
public class NetworkResponse {

	public InputStream data;
	public int statusCode;
	/**
	 * No constructor sets this, so it stays 0 until assigned.
	 */
	public int contentLengh;
	public final Map<String, String> headers;
	
	public NetworkResponse(int statusCode, InputStream data, Map<String, String> headers){
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
	
	public NetworkResponse(InputStream data) {
        // Defaults to status 200 and an immutable empty header map, so putting into headers then
        // throws UnsupportedOperationException.
        this(200, data, Collections.<String, String>emptyMap());
    }

	public NetworkResponse(InputStream data, Map<String, String> headers) {
        this(200, data, headers);
    }
}
