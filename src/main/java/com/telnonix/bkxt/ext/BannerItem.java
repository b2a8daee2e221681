/*
 * Plain holder for a banner's title and image URL, with no behavior.
 */
package com.telnonix.bkxt.ext;

public class BannerItem {
	public String title, imgUrl;
}
