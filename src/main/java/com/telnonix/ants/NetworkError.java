/*
 * Network-level request failure; the cause constructor keeps the underlying exception.
 */
package com.telnonix.ants;

/**
 * 
 * 描述：网络错误类
 * 
 */
public class NetworkError extends AntsException {

	public NetworkError() {
	}

	public NetworkError(Throwable cover) {
		super(cover);
	}

}
