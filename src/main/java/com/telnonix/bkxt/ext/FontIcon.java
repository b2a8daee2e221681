/*
 * Declares no fields or methods and has no behavior.
 */
package com.telnonix.bkxt.ext;

public class FontIcon {

}
