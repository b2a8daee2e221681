/*
 * Shows one one-to-one course that a student has yet to evaluate, filling its views from a server
 * record fetched by the course_id intent extra. onCreate binds the views and registers this
 * activity as their click listener before loadData starts the request, so the success callback
 * always finds its fields set. Clicks open the comment screen, the complaint screen, or a
 * customer-service list that is fetched only after a login check; picking an entry opens a
 * conversation through Ims. The avatar loader keeps its pending BitmapGet in the ImageView tag so
 * a later load can destroy it.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

/***********************************************************************************************************************
 * 
 * 学生端一对一课程详情（待评价）
 * 
 **********************************************************************************************************************/
public class StuOneDpjCourseDetailActivity extends TelnonixToolbarActivityTwo {
    /**
     * Text views filled from the fetched record in loadData, except timeLang, which comes from the
     * time_lang intent extra.
     */
    private TextView state;
    private TextView dropTime;
    private TextView timeLang;

    private ImageView teacherAvatar;
    private TextView teacherName;
    private TextView commentCourse;
    private TextView grade;
    private TextView subject;
    private TextView coursePrice;
    private TextView orderTime;
    private TextView courseHour;
    private TextView studyWay;
    // 投诉
    private TextView tousu;

    /**
     * Starts the customer-service flow in kefuInfo when clicked.
     */
    private TextView contactKefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_one_dpj_course);
        setToolBarText("课程详情");
        // initView must run before loadData, because the response callback writes straight into
        // the view fields.
        initView();
        loadData();
    }

    private void loadData() {
        AntsGet get = new AntsGet();
        get.setUrl("/Seqi/student_yiduiyi_subject_particularsselect.ohtml");
        // getExtras() is used without a null check, so the launching intent must carry extras with
        // course_id, which is sent as the id parameter.
        get.param("id", getIntent().getExtras().getString("course_id"));
        get.setProgress(new PostProgress(this, null));
        get.setResponse(new JsonResponse() {

            @Override
            public void onRequestSuccess(Request request, Record t) {
                // Here "rows" holds a single record, unlike the customer-service response, where
                // it is read as a list.
                Record record = t.getRecord("rows");
                String courseState = record.getString("status1");
                state.setText(courseState);
                // The default avatar shows at once; the remote image replaces it when it arrives,
                // using the given load animation.
                injectBitmapWithUrl(teacherAvatar, record.getString("teacherurl"), R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
                String name = record.getString("teachername");
                teacherName.setText(name);
                String gradeText = record.getString("grade");
                grade.setText(gradeText);
                String subjectText = record.getString("subject");
                subject.setText(subjectText);
                String coursePriceText = record.getString("cost");
                coursePrice.setText(coursePriceText);
                String orderTimeText = record.getString("subject_time");
                orderTime.setText(orderTimeText);
                String studyWayText = record.getString("shangkeway");
                studyWay.setText(studyWayText);
                String courseHourText = record.getString("hour");
                courseHour.setText(courseHourText);
                String dropTimeText = record.getString("droptime");
                dropTime.setText(dropTimeText);
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {
            }
        });
        get.setAntsQueue(antsQueue());
        get.request();

        // Read from the intent right after the request is queued, without waiting for the
        // response.
        String timeLangText = getIntent().getExtras().getString("time_lang");
        // Caps the displayed value at 60: an extra of "45" shows "45", while "90" shows "60". A
        // missing or non-numeric extra makes parseInt throw a NumberFormatException.
        if (Integer.parseInt(timeLangText) < 60) {
            timeLang.setText(timeLangText);
        } else {
            timeLang.setText("60");
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; then only the three ids registered in initView
        // are acted on here.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.activity_stu_one_dpj_course_detail_tv_liuyan:
            Intent dpjIntent = new Intent();
            dpjIntent.setClass(this, SendCommentActivity.class);
            // The comment screen receives both the teacher and the course id from this activity's
            // own extras.
            dpjIntent.putExtra("teacher_id", getIntent().getExtras().getString("teacher_id"));
            dpjIntent.putExtra("course_id", getIntent().getExtras().getString("course_id"));
            startActivity(dpjIntent);
            break;
        case R.id.activity_stu_one_dpj_course_detail_tv_kefu:
            kefuInfo();
            break;
        case R.id.activity_stu_one_dpj_course_detail_tv_tousu:
            Intent tousuIntent = new Intent();
            tousuIntent.setClass(this, StudentComplainActvity.class);
            tousuIntent.putExtra("course_id", getIntent().getExtras().getString("course_id"));
            startActivity(tousuIntent);
            break;
        default:
            break;
        }
    }

    private void kefuInfo() {
        UserService features = UserService.service(this);
        try {
            // If requireLogin throws for any reason, the method returns and no request is made.
            features.requireLogin();
        } catch (Exception e) {
            return;
        }
        AntsGet get = new AntsGet();
        get.setUrl("/BookMis/app/cs");
        get.setProgress(new PostProgress(this, null));
        get.setResponse(new BurroPostResponse() {

            @Override
            public void process(boolean success, String msg, Record data, Record head) {
                // Only a successful response builds the dialog; on failure nothing is shown.
                if (success) {
                    makeCsDialog(data.getRecordList("rows"));
                }
            }
        });
        get.setAntsQueue(antsQueue());
        get.request();
    }

    /************************************************************************
     * 构建需要联系的客服的列表
     */
    private void makeCsDialog(final List<Record> rows) {
        // A null or empty list shows no dialog at all.
        if (!Lang.isEmpty(rows)) {
            // 1. setup list first
            final String[] menuitems = new String[rows.size()];
            for (int i = 0; i < menuitems.length; i++) {
                menuitems[i] = rows.get(i).getString("member_name");
            }
            final NormalListDialog normalListDialog = new NormalListDialog(this, menuitems);
            normalListDialog.title("在线客服" + "(9:00-17:00)");
            normalListDialog.layoutAnimation(null);
            normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is dismissed before the conversation opens.
                    normalListDialog.dismiss();
                    String csid = rows.get(position).getString("member_id");
                    Ims.toConversation(StuOneDpjCourseDetailActivity.this, csid, null);
                }
            });
            normalListDialog.show();
        }
    }

    /**************************************************************************************************************************
     * 初始化控件
     **************************************************************************************************************************/
    private void initView() {
        state = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_state);
        dropTime = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_droptTime);
        timeLang = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_timeLang);

        teacherAvatar = (ImageView) findViewById(R.id.activity_stu_one_dpj_course_detail_iv_avatar);
        teacherName = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_name);
        commentCourse = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_liuyan);
        commentCourse.setOnClickListener(this);

        grade = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_grade);
        subject = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_subject);
        coursePrice = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_price);
        orderTime = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_time);
        courseHour = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_hour);
        studyWay = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_studyWay);
        contactKefu = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_kefu);
        contactKefu.setOnClickListener(this);
        tousu = (TextView) findViewById(R.id.activity_stu_one_dpj_course_detail_tv_tousu);
        tousu.setOnClickListener(this);
    }

    /**
     * Shows the default image first, destroys any earlier load still stored in the view's tag,
     * then either sets a bitmap that memeryGet returns at once or starts a network request.
     */
    public void injectBitmapWithUrl(ImageView view, String url, int defalutImg, int loadrid) {
        // A default id of zero or less clears the image with resource 0 instead.
        if (defalutImg > 0)
            view.setImageResource(defalutImg);
        else
            view.setImageResource(0);
        // The tag must be null or a BitmapGet; any other tag object would make this cast throw a
        // ClassCastException.
        BitmapGet oldBitmapGet = (BitmapGet) view.getTag();
        if (oldBitmapGet != null)
            oldBitmapGet.destroy();
        // For a blank url no new load is created, so the view keeps the default image.
        if (!Strings.isBlank(url)) {
            // Throws when there is no queue to run the request on.
            if (antsQueue() == null)
                throw new RuntimeException("!!!! injectbitmap kid");
            BitmapResponse response = new BitmapResponse();
            response.setDefaultImage(defalutImg);
            response.setView(view);
            response.setLoadAnim(loadrid);
            BitmapGet newBitmapget = new BitmapGet(response);
            newBitmapget.setDelayLoad(100);
            newBitmapget.setAntsQueue(antsQueue());
            newBitmapget.setUrl(url);
            // The new request is stored in the tag before it starts, so the next call for this
            // view can destroy it.
            view.setTag(newBitmapget);
            Bitmap bitmap = newBitmapget.memeryGet();
            // When memeryGet returns a bitmap, it is set directly and no request is made.
            if (bitmap != null)
                view.setImageBitmap(bitmap);
            else {
                newBitmapget.request();
            }
        }
    }
}
