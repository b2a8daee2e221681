package com.telnonix.ants;

/**
 * 
 * 描述：返回内容解析异常
 * 
 */
public class ParseError extends AntsException {

}
