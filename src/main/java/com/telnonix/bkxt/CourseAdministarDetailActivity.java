/*
 * onCreate fills the @Gum-annotated text views from the launching extras and keeps the course id
 * and the three contact accounts in fields, because the edit and delete actions need them later.
 * 编辑 passes the texts currently shown to UpdateCourseActivity. Its update event calls load, which
 * rereads the course and rewrites the same views, but leaves comment rate and count as the extras
 * set them. 删除 waits for a confirm dialog before deleteCourse runs.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 课程管理详情: one course the teacher offers, first shown from the launching extras (course_id,
 * course_name, qq, wx, yy, course_content, course_price, grade, subject, comment_rate,
 * comment_num, course_category). 编辑 opens UpdateCourseActivity; after its event 5000 the course
 * is read again. 删除 posts 4008 so both course lists reload.
 */
public class CourseAdministarDetailActivity extends TelnonixToolbarActivityTwo {
    @Gum(resId = R.id.activity_course_administar_detail_tv_name)
    TextView courseName;
    @Gum(resId = R.id.activity_course_administar_detail_tv_category)
    TextView courseCategory;
    @Gum(resId = R.id.activity_course_administar_detail_tv_grade)
    TextView grade;
    @Gum(resId = R.id.activity_course_administar_detail_tv_subject)
    TextView subject;
    @Gum(resId = R.id.activity_course_administar_detail_tv_price)
    TextView coursePrice;
    @Gum(resId = R.id.activity_course_administar_detail_tv_studyWay)
    TextView studyWay;
    @Gum(resId = R.id.activity_course_administar_detail_tv_content)
    TextView courseContent;
    @Gum(resId = R.id.activity_course_administar_detail_tv_rate)
    TextView commentRate;
    @Gum(resId = R.id.activity_course_administar_detail_tv_commentNum)
    TextView commentNum;
    @Gum(resId = R.id.activity_course_administar_detail_tv_edit)
    TextView edit;
    @Gum(resId = R.id.activity_course_administar_detail_tv_delete)
    TextView delete;

    /**
     * Taken from the "course_id" extra; both the reload and the delete send it as "id".
     */
    private String courseId;
    /**
     * The raw accounts are kept apart from the joined studyWay text so that 编辑 can pass each one
     * on its own. Every showStudyWay call sets them.
     */
    private String qqString;
    private String wxString;
    private String yyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_administar_detail);
        setToolBarText("课程详情");
        courseId = getIntent().getStringExtra("course_id");
        courseName.setText(getIntent().getStringExtra("course_name"));
        courseCategory.setText(getIntent().getStringExtra("course_category"));
        grade.setText(getIntent().getStringExtra("grade"));
        subject.setText(getIntent().getStringExtra("subject"));
        coursePrice.setText(getIntent().getStringExtra("course_price"));
        courseContent.setText(getIntent().getStringExtra("course_content"));
        commentRate.setText(getIntent().getStringExtra("comment_rate"));
        commentNum.setText(getIntent().getStringExtra("comment_num"));
        // Besides rendering the accounts, showStudyWay also stores them in the three fields.
        showStudyWay(getIntent().getStringExtra("qq"), getIntent().getStringExtra("wx"), getIntent().getStringExtra("yy"));
        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    /**
     * Lists only the accounts that are set, e.g. "QQ：123  YY：456".
     */
    private void showStudyWay(String qq, String wx, String yy) {
        // Stored even when blank, so the edit screen always gets exactly what was last shown or
        // loaded.
        qqString = qq;
        wxString = wx;
        yyString = yy;
        String way = "";
        if (!Strings.isBlank(qq)) {
            // Each present account ends in two spaces and the final trim drops the trailing pair.
            // For example, qq "123" alone builds "QQ：123  " and shows "QQ：123"; YY is appended
            // without a tail.
            way += "QQ：" + qq + "  ";
        }
        if (!Strings.isBlank(wx)) {
            way += "微信：" + wx + "  ";
        }
        if (!Strings.isBlank(yy)) {
            way += "YY：" + yy;
        }
        studyWay.setText(way.trim());
    }

    /**
     * Rereads the course by courseId with setRefresh(true) and without a progress dialog. A
     * failure only shows a tip and leaves the texts already on screen.
     */
    private void load() {
        AntsGet antsGet = new AntsGet();
        antsGet.setRefresh(true);
        antsGet.setUrl("/Seqi/teacher_subjectxiangqing.ohtml");
        antsGet.param("id", courseId);
        antsGet.setResponse(new JsonResponse() {

            @Override
            public void onRequestSuccess(Request request, Record t) {
                Record record = t.getRecord("rows");
                courseName.setText(record.getString("teacher_subject_name"));
                // The server's seqi_condition now fills the category view that the course_category
                // extra filled in onCreate.
                courseCategory.setText(record.getString("seqi_condition"));
                grade.setText(record.getString("grade"));
                subject.setText(record.getString("subject"));
                // The price is shown exactly as the server sends it, with no currency sign or unit
                // added.
                coursePrice.setText(record.getString("price"));
                courseContent.setText(record.getString("subject_xiangxi"));
                showStudyWay(record.getString("qq"), record.getString("wx"), record.getString("yy"));
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {
                tips("加载数据失败");
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // UpdateCourseActivity posts 5000 after a successful edit.
        if (event.getCode() == BurroEvent.UPDATE_COURSE) {
            load();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_course_administar_detail_tv_edit:
                // UpdateCourseActivity reads its own key names, some of them different from the
                // extras this screen got.
                startActivity(UpdateCourseActivity.class,
                        "course_id", courseId,
                        "course_name", courseName.getText().toString(),
                        "course_grade", grade.getText().toString(),
                        "course_subject", subject.getText().toString(),
                        "course_price", coursePrice.getText().toString(),
                        "qqString", qqString,
                        "wxString", wxString,
                        "yyString", yyString,
                        "course_content", courseContent.getText().toString());
                break;
            // The dialog is dismissed first, then the delete request starts; cancelling the dialog
            // sends nothing.
            case R.id.activity_course_administar_detail_tv_delete:
                confirm("确定要删除该课程吗？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog<?> dialog) {
                        dialog.dismiss();
                        deleteCourse();
                    }
                });
                break;
        }
    }

    /**
     * Deletes the course on the server; only after the server confirms is 4008 posted and the
     * page closed.
     */
    private void deleteCourse() {
        AntsGet antsGet = new AntsGet();
        antsGet.setRefresh(true);
        antsGet.setUrl("/Seqi/delect_teacher_subject.ohtml");
        antsGet.param("id", courseId);
        antsGet.setProgress(new PostProgress(this, null));
        antsGet.setResponse(new BurroPostResponse() {

            @Override
            public void process(boolean success, String msg, Record data, Record body) {
                // The server message is shown whether or not the delete succeeded. On failure no
                // event is posted and the screen stays open.
                tips(msg);
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.DELETE_COURSE));
                    finish();
                }
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }
}
