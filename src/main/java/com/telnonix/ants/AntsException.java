/*
 * Checked base exception for request failures; NetworkError, ParseError, ServerError and
 * TimeoutError extend it, so one catch covers them.
 */
package com.telnonix.ants;

/**
 * asynchronous request task exception basic classes
 * 
 */
public class AntsException extends Exception {
	private static final long serialVersionUID = 1L;

	public AntsException() {
	}

	public AntsException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public AntsException(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
	}

	public AntsException(Throwable cause) {
		super(cause);
	}
}
