/*
 * Requests one course by the "course_id" extra from /Seqi/teacher_subjectxiangqing.ohtml with a
 * progress indicator, then fills the seven @Gum-annotated text views from the returned "rows"
 * record. The student sees only which contact ways exist, not the accounts themselves. The price
 * is printed with a currency sign and a per-lesson unit.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

/**
 * 老师开设的一门课程的详情（学生查看），课程由 "course_id" 指定
 */
public class CourseInfoActivity extends TelnonixToolbarActivityTwo {
    @Gum(resId = R.id.activity_course_info_tv_name)
    TextView courseName;
    @Gum(resId = R.id.activity_course_info_tv_category)
    TextView courseCategory;
    @Gum(resId = R.id.activity_course_info_tv_grade)
    TextView grade;
    @Gum(resId = R.id.activity_course_info_tv_subject)
    TextView subject;
    @Gum(resId = R.id.activity_course_info_tv_price)
    TextView coursePrice;
    @Gum(resId = R.id.activity_course_info_tv_studyWay)
    TextView studyWay;
    @Gum(resId = R.id.activity_course_info_tv_content)
    TextView courseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        setToolBarText("课程详情");
        setCourseData();
    }

    private void setCourseData() {
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/teacher_subjectxiangqing.ohtml");
        antsGet.param("id", getIntent().getStringExtra("course_id"));
        antsGet.setProgress(new PostProgress(this, null));
        antsGet.setResponse(new JsonResponse() {

            @Override
            public void onRequestSuccess(Request request, Record t) {
                Record record = t.getRecord("rows");
                courseName.setText(record.getString("teacher_subject_name"));
                courseCategory.setText(record.getString("seqi_condition"));
                grade.setText(record.getString("grade"));
                subject.setText(record.getString("subject"));
                String price = record.getString("price");
                // A blank price leaves the view empty; otherwise, for example, price "80" shows as
                // "￥80/课时".
                coursePrice.setText(Strings.isBlank(price) ? "" : String.format("￥%s/课时", price));
                courseContent.setText(record.getString("subject_xiangxi"));
                studyWay.setText(studyWayOf(record));
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {
                // On failure the views are left unchanged and only a tip is shown.
                tips("加载数据失败");
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    /**
     * 只列出老师填写了的方式，如 "QQ  微信"
     */
    private String studyWayOf(Record record) {
        String way = "";
        if (!Strings.isBlank(record.getString("qq"))) {
            way += "QQ  ";
        }
        if (!Strings.isBlank(record.getString("wx"))) {
            way += "微信  ";
        }
        if (!Strings.isBlank(record.getString("yy"))) {
            // YY is appended last without trailing spaces. The trim removes the two spaces left
            // when QQ or 微信 is the last present way, so qq and wx set gives "QQ  微信".
            way += "YY";
        }
        return way.trim();
    }
}
