/*
 * Supplies the drawable ids of the user guide images; each call builds a new list holding the
 * three ids in order 1 to 3.
 */
package com.telnonix.bkxt.ext;

import com.telnonix.bkxt.R;

import java.util.ArrayList;

public class DataProvider {

	public static ArrayList<Integer> geUsertGuides() {
		ArrayList<Integer> list = new ArrayList<>();
		list.add(R.drawable.guide_img_1);
		list.add(R.drawable.guide_img_2);
		list.add(R.drawable.guide_img_3);
		return list;
	}

}
