/*
 * Loads one course's details from the server and shows them on a detail screen. onCreate sets the
 * layout and toolbar title, then initView binds every view and ends by calling loadData, so the
 * request starts only after the fields are assigned. loadData sends a GET keyed by the "id" intent
 * extra, and its success callback hands the returned record to dumpData, which copies the fields
 * into the text views. The teacher avatar goes through injectBitmapWithUrl, which keeps the
 * current image loader in the view's tag so a later call can destroy the earlier one.
 */
package com.telnonix.bkxt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;

import org.nutz.lang.Strings;

public class StuMoreCourseDetailActivity extends TelnonixToolbarActivityTwo {
    private TextView state;
    private TextView content;
    private TextView courseStartTime;
    private ImageView avatar;
    private TextView name;
    private TextView liuyan;
    private TextView telePhone;
    private TextView cancelCourse;
    private TextView grade;
    private TextView subject;
    private TextView studyWay;
    private TextView courseTime;
    private TextView memberCount;
    private RelativeLayout mRelativeLayout;
    private TextView kefu;
    private TextView shensu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_more_course_detail);
        setToolBarText("课程详情");
        initView();
    }

    private void initView() {
        state = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_state);
        content = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_content);
        courseStartTime = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_time);
        avatar = (ImageView) findViewById(R.id.activity_stu_more_course_detail_iv_avatar);
        name = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_name);
        liuyan = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_liuyan);
        telePhone = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_dianhua);
        liuyan.setOnClickListener(this);
        telePhone.setOnClickListener(this);
        cancelCourse = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_cancel);
        cancelCourse.setOnClickListener(this);
        grade = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_grade);
        subject = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_subject);
        studyWay = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_studyWay);
        courseTime = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_timeDate);
        memberCount = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_baoming);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_stu_more_course_detail_rl_tousu);
        kefu = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_kefu);
        kefu.setOnClickListener(this);
        shensu = (TextView) findViewById(R.id.activity_stu_more_course_detail_tv_tousu);
        shensu.setOnClickListener(this);
        // Called last so that every view field is set before a response callback can write to it.
        loadData();
    }

    private void loadData() {
        String courseId = getIntent().getStringExtra("id");
        // Without an "id" extra no request is made, and the views keep whatever the layout
        // defines.
        if (courseId != null) {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/Seqi/student_yiduiduo_subject_particularsselect.ohtml?");
            // 60000L milliseconds is 60 seconds.
            antsGet.setCacheTimeMillis(60000L);
            antsGet.param("id", courseId);
            antsGet.setResponse(new JsonResponse() {
                @Override
                public void onRequestSuccess(Request request, Record t) {
                    dumpData(t);
                }

                @Override
                public void onRequestFailure(Request request, Throwable t) {
                    // On failure only a tip is shown, and every view keeps its earlier content.
                    tips("加载数据失败");
                }
            });
            antsGet.setAntsQueue(antsQueue());
            antsGet.request();

        }
    }

    /**
     * A null record is ignored. Otherwise all values come from the nested "rows" record, and each
     * is copied straight into one view without formatting.
     */
    private void dumpData(Record t) {
        if (t != null) {
            Record courseInfo = t.getRecord("rows");
            String stateString = courseInfo.getString("current");
            state.setText(stateString);
            String courseStartTiemS = courseInfo.getString("nowtime");
            courseStartTime.setText(courseStartTiemS);
            // Only this exact state string hides the complaint row and replaces the content text.
            // It uses INVISIBLE, so the row's space stays in the layout. Any other state leaves
            // both as the layout sets them.
            if (stateString.equals("待上课")) {
                mRelativeLayout.setVisibility(View.INVISIBLE);
                content.setText("老师在积极备课中");
            }
            injectBitmapWithUrl(avatar, courseInfo.getString("teacherurl"), R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

            String nameString = courseInfo.getString("teachername");
            name.setText(nameString);
            String gradeString = courseInfo.getString("grade");
            grade.setText(gradeString);
            String subjectString = courseInfo.getString("subject");
            subject.setText(subjectString);
            String studyWayString = courseInfo.getString("shangkeway");
            studyWay.setText(studyWayString);
            // The same "nowtime" value also fills courseStartTime above, so both views show one
            // string.
            String courseTimeString = courseInfo.getString("nowtime");
            courseTime.setText(courseTimeString);
            String memberCountString = courseInfo.getString("student_renshu");
            memberCount.setText(memberCountString);
        }
    }

    /**
     * Shows the default image at once, then loads url into view through the activity's queue. The
     * loader is stored as the view's tag, so a second call on the same view finds and destroys the
     * first loader before starting another.
     */
    public void injectBitmapWithUrl(ImageView view, String url, int defalut, int anim) {
        // A default of 0 or less clears the image by passing resource id 0.
        if (defalut > 0) {
            view.setImageResource(defalut);
        } else {
            view.setImageResource(0);
        }

        BitmapGet loader = (BitmapGet) view.getTag();
        if (loader != null) {
            loader.destroy();
        }

        // A blank url stops here and leaves the default image in place. The destroyed old loader
        // still sits in the tag.
        if (!Strings.isBlank(url)) {
            if (antsQueue() == null) {
                throw new RuntimeException("!!!! injectbitmap kid");
            }
            BitmapResponse response = new BitmapResponse();
            response.setDefaultImage(defalut);
            response.setView(view);
            response.setLoadAnim(anim);

            loader = new BitmapGet(response);
            loader.setDelayLoad(100);
            loader.setAntsQueue(antsQueue());
            loader.setUrl(url);
            view.setTag(loader);

            // A bitmap already in the loader's memory is set right away and no request is sent.
            // Only a miss calls request.
            Bitmap bm = loader.memeryGet();
            if (bm != null) {
                view.setImageBitmap(bm);
            } else {
                loader.request();
            }
        }
    }

}
