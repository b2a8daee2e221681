package com.telnonix.ants;

/**
 * 
 * 描述：服务器错误
 * 
 */
public class ServerError extends AntsException {

}
