/*
 * Opens the order detail screen, which only sets its layout and toolbar title and loads no data
 * here.
 */
package com.telnonix.bkxt;

import android.os.Bundle;

import com.telnonix.app.TelnonixToolbarActivityTwo;

public class TeacherMoreOrdersDetailActivity extends TelnonixToolbarActivityTwo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_more_orders_detail);
        setToolBarText("订单详情");
    }
}
