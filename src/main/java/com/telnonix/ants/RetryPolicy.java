package com.telnonix.ants;

/**
 * 
 * 描述：执行重试接口类
 * 
 */
public interface RetryPolicy {

	int getCurrentTimeout();
	
	int getCurrentRetryCount();
	
	/**
	 * Throws when no retry is left, so the error reaches the caller.
	 */
	void retry(AntsException error) throws AntsException;

	/**
	 * Back to the first timeout with every retry left, as each send of the request begins.
	 */
	void reset();

}
