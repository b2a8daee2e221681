package com.telnonix.ants;

/**
 * 
 * 描述：请求超时 错误
 * 
 */
public class TimeoutError extends AntsException {

}
