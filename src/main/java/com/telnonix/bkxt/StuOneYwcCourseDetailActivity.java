/*
 * Reuses the pending-review course detail screen as it is, and only hides one of its views once
 * that screen has built itself.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;

/***********************************************************************************************************************
 * 
 * 学生端一对一课程详情（已完成）：与待评价的详情相同，只是没有"去评价"
 * 
 **********************************************************************************************************************/
public class StuOneYwcCourseDetailActivity extends StuOneDpjCourseDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view belongs to the parent's layout and exists only after super.onCreate has set it
        // up, so this call must stay after that line.
        findViewById(R.id.activity_stu_one_dpj_course_detail_tv_liuyan).setVisibility(View.GONE);
    }
}
