/*
 * Lengthens the timeout after each timed-out attempt and rethrows the given error once the retry
 * count passes the maximum. reset restores the starting values for the next request.
 */
package com.telnonix.ants.impl;

import com.telnonix.ants.AntsException;
import com.telnonix.ants.RetryPolicy;

/**
 * 
 * 描述：重试策略，每次重试超时乘以倍数，次数用完抛出错误
 * 
 */
public class VoidRetryPolicy implements RetryPolicy {

	private int currentTimeout;
	private int currentRetryCount;
	private final int initialTimeoutMs;
	private final int maxNumRetries;
	private final float backoffMultiplier;

	public VoidRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		this.currentTimeout = initialTimeoutMs;
		this.initialTimeoutMs = initialTimeoutMs;
		this.maxNumRetries = maxNumRetries;
		this.backoffMultiplier = backoffMultiplier;
	}

	@Override
	public int getCurrentTimeout() {
		return currentTimeout;
	}

	@Override
	public int getCurrentRetryCount() {
		return currentRetryCount;
	}

	@Override
	public void retry(AntsException error) throws AntsException {
		currentRetryCount++;
		// Adds currentTimeout × multiplier, truncated: 2500 with 0.5 becomes 3750, then 5625. With
		// maxNumRetries 0, the first retry throws.
		currentTimeout += (int) (currentTimeout * backoffMultiplier);
		if (currentRetryCount > maxNumRetries) {
			throw error;
		}
	}

	@Override
	public void reset() {
		currentTimeout = initialTimeoutMs;
		currentRetryCount = 0;
	}
}
