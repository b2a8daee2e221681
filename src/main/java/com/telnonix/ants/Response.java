package com.telnonix.ants;

import java.io.IOException;

/**
 * 网络响应类
 * @param <T>
 * 
 */
public interface Response<T>{

	
	/**
	 * 数据解析
	 * @param request
	 * @param data
	 * @param isFullUrl
	 * @return
	 * @throws ParseError
	 */
	T adpter(Request request, NetworkResponse data, boolean isFullUrl) throws ParseError, IOException;
	
	/**
	 * 成功处理
	 * @param request
	 * @param result
	 */
	void onRequestSuccess(Request request, T result);
	
	/**
	 * 失败处理
	 * @param request
	 * @param error
	 */
	void onRequestFailure(Request request, Throwable error);
}
