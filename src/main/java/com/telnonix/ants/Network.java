/*
 * Sends a Request; OnNetworkResponse receives the raw response and may throw AntsException or
 * IOException.
 */
package com.telnonix.ants;

import java.io.IOException;

/**
 * 
 * 描述：网络请求接口
 * 
 */
public interface Network {

	void performRequest(Request request) throws AntsException;
	
	interface OnNetworkResponse{
		
		void onNetResponse(NetworkResponse response) throws AntsException, IOException;
		
	}
}
