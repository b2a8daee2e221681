/*
 * Shows one group course for the teacher side. onCreate inflates the layout, and initView then
 * binds the eight views, fills the state label from the intent and calls loadData. loadData
 * requests the course by id through the activity's queue. The JSON reply goes to dumpData, which
 * copies the fields of its rows record into the views. A failed request only shows a tip and
 * leaves the views as they were.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.TelnonixToolbarActivityTwo;

/**
 * Teacher-side detail of one group course, looked up by the "id" extra; the state shows the
 * "teachercurrent" extra until the server answers.
 */
public class MoreCourseDetailActivity extends TelnonixToolbarActivityTwo {
    private TextView state;
    private ImageView avatar;
    private TextView courseTime;
    private TextView grade;
    private TextView subject;
    private TextView studyWay;
    private TextView category;
    private TextView memberCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_more_course_detail);
        setToolBarText("课程详情");
        initView();
    }

    private void initView() {
        state = (TextView) findViewById(R.id.activity_teacher_more_course_detail_tv_state);
        avatar = (ImageView) findViewById(R.id.activity_teacher_more_course_detail_iv_avatar);
        courseTime = (TextView) findViewById(R.id.activity_teacher_more_course_detail_tv_time);
        grade = (TextView) findViewById(R.id.activity_teacher_more_course_detail_tv_grade);
        subject = (TextView) findViewById(R.id.activity_teacher_more_course_detail_tv_subject);
        studyWay = (TextView) findViewById(R.id.activity_teacher_more_course_detail_tv_studyWay);
        category = (TextView) findViewById(R.id.activity_teacher_more_course_detail_tv_category);
        memberCount = (TextView) findViewById(R.id.activity_teacher_more_course_detail_tv_baoming);
        // Shows the caller's state at once so the label is not empty while the request is in
        // flight; dumpData later overwrites it with the server value.
        state.setText(getIntent().getStringExtra("teachercurrent"));
        loadData();
    }

    private void loadData() {
        // Without an "id" extra nothing is requested.
        String courseId = getIntent().getStringExtra("id");
        if (courseId != null) {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/Seqi/teacher_yiduiduo_subject_particularsselect.ohtml");
            // Answers are kept for 60000 ms, so reopening the same course within a minute may be
            // served from the cache instead of the server.
            antsGet.setCacheTimeMillis(60000L);
            antsGet.param("id", courseId);
            antsGet.setResponse(new JsonResponse() {
                @Override
                public void onRequestSuccess(Request request, Record t) {
                    dumpData(t);
                }

                @Override
                public void onRequestFailure(Request request, Throwable t) {
                    tips("加载数据失败");
                }
            });
            antsGet.setAntsQueue(antsQueue());
            antsGet.request();
        }
    }

    /**
     * Expects the reply to carry a rows record and puts the string under each key into one view.
     * The avatar loader is given ic_default_member_avatar as its default image.
     */
    private void dumpData(Record t) {
        Record courseInfo = t.getRecord("rows");
        state.setText(courseInfo.getString("teachercurrent"));
        RecordViewHolder.injectGlideBitmapWithUrl(avatar, courseInfo.getString("teacherurl"), R.drawable.ic_default_member_avatar);
        courseTime.setText(courseInfo.getString("teacher_subject_time"));
        grade.setText(courseInfo.getString("grade"));
        subject.setText(courseInfo.getString("subject"));
        studyWay.setText(courseInfo.getString("shangkeway"));
        category.setText(courseInfo.getString("seqi_condition"));
        memberCount.setText(courseInfo.getString("baoming_people"));
    }

}
