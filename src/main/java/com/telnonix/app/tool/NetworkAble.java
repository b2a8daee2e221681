/*
 * Lets an object hand out the AntsQueue its network requests are submitted to.
 */
package com.telnonix.app.tool;

import com.telnonix.ants.AntsQueue;

public interface NetworkAble {

	/**
	 * 获取请求队列
	 * 
	 */
	public AntsQueue getAntsQueue();
}
