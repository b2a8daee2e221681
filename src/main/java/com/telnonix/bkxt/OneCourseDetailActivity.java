/*
 * Shows one course order from the teacher's side and offers actions on it. onCreate binds the
 * views, and load fetches the order by the "course_id" extra, filling the text views, the student
 * avatar and studentTelePhone. Clicks open a chat with the "student_id" member, the dialer with
 * the stored phone, or a customer-service picker. They can also start deleteCourse, which on
 * success posts a COURSE_STATE_CHANGE event on the default EventBus and closes the page. Every
 * request runs on antsQueue().
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

/**
 * 老师订单详情页
 */
public class OneCourseDetailActivity extends TelnonixToolbarActivityTwo {
    private TextView courseState;
    private ImageView stuAvatar;
    private TextView stuName;
    private TextView subGrade;
    private TextView grade;
    private TextView subject;
    private TextView coursePrice;
    private TextView orderTime;
    private TextView studyWay;
    private TextView liuyan;
    private TextView telePhone;
    private TextView cancelCourse;
    private TextView kefu;
    private TextView tousu;
    /**
     * Set only by load's response and read by the dial action; it is null until that response
     * arrives.
     */
    private String studentTelePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_one_course_detail);
        setToolBarText("课程详情");
        initView();
        load();
    }

    private void initView() {
        courseState = (TextView) findViewById(R.id.activity_teacher_one_course_tv_state);
        stuAvatar = (ImageView) findViewById(R.id.activity_teacher_one_course_iv_avatar);
        stuName = (TextView) findViewById(R.id.activity_teacher_one_course_tv_name);
        subGrade = (TextView) findViewById(R.id.activity_teacher_one_course_tv_subGrade);
        grade = (TextView) findViewById(R.id.activity_teacher_one_course_tv_grade);
        subject = (TextView) findViewById(R.id.activity_teacher_one_course_tv_subject);
        coursePrice = (TextView) findViewById(R.id.activity_teacher_one_course_tv_price);
        studyWay = (TextView) findViewById(R.id.activity_teacher_one_course_tv_studyWay);
        orderTime = (TextView) findViewById(R.id.activity_teacher_one_course_tv_orderTime);
        liuyan = (TextView) findViewById(R.id.activity_teacher_one_course_tv_liuyan);
        liuyan.setOnClickListener(this);
        telePhone = (TextView) findViewById(R.id.activity_teacher_one_course_tv_dianhua);
        telePhone.setOnClickListener(this);
        cancelCourse = (TextView) findViewById(R.id.activity_teacher_one_course_tv_cancel);
        cancelCourse.setOnClickListener(this);
        kefu = (TextView) findViewById(R.id.activity_teacher_one_course_tv_kefu);
        kefu.setOnClickListener(this);
        tousu = (TextView) findViewById(R.id.activity_teacher_one_course_tv_tousu);
        tousu.setOnClickListener(this);
    }

    private void load() {
        AntsGet view1list_Task = new AntsGet();
        view1list_Task.setUrl("/Seqi/teacher_yiduiyi_subject_particularsselect.ohtml");
        // The "course_id" extra must be present; the same id is reused by deleteCourse.
        view1list_Task.param("id",getIntent().getExtras().getString("course_id"));
        view1list_Task.setResponse(new JsonResponse(){

            @Override
            public void onRequestSuccess(Request request, Record t) {
                // The payload under "rows" is a single record holding every field shown below.
                Record record = t.getRecord("rows");

                String status = record.getString("status1");
                courseState.setText(status);
                injectBitmapWithUrl(stuAvatar,record.getString("touxiangurl"),R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
                String name = record.getString("studentname");
                stuName.setText(name);
                // The server key grade fills the subGrade view, while subject_grade1 fills the
                // grade view.
                String subGrades=record.getString("grade");
                subGrade.setText(subGrades);
                String grades = record.getString("subject_grade1");
                grade.setText(grades);
                String subjects=record.getString("subject");
                subject.setText(subjects);
                String price= record.getString("cost");
                coursePrice.setText(price);
                String time=record.getString("subject_time");
                // Drops the first five characters of subject_time, so "abcdefgh" becomes "fgh"; a
                // value of exactly five characters gives an empty string and a shorter one throws.
                String tim=time.substring(5, time.length());
                orderTime.setText(tim);
                String ways=record.getString("shangkeway");
                studyWay.setText(ways);
                studentTelePhone=record.getString("seqi_phone");

            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        view1list_Task.setAntsQueue(antsQueue());
        view1list_Task.request();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click before the id is matched.
        super.onClick(v);
        Intent intent ;
        switch (v.getId()){
            case R.id.activity_teacher_one_course_tv_liuyan:
                String memberId = getIntent().getExtras().getString("student_id");
                // The chat partner comes from the intent extras, not from the loaded record.
                Ims.toConversation(this, memberId, null);
                break;
            case R.id.activity_teacher_one_course_tv_dianhua:
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and
                // places no call.
                intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+studentTelePhone));
                // NEW_TASK starts the dialer in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.activity_teacher_one_course_tv_cancel:
                deleteCourse();
                break;
            case R.id.activity_teacher_one_course_tv_kefu:
                kefuInfo();
                break;
        }
    }

    private void kefuInfo(){
        UserService us = UserService.service(this);
        try {
            // requireLogin reports a missing login by throwing; any exception ends the method
            // before a request is built.
            us.requireLogin();
        }catch (Exception e){
            return;
        }
        AntsGet view1list_Task = new AntsGet();
        view1list_Task.setUrl("/BookMis/app/cs");
        view1list_Task.setProgress(new PostProgress(this,null));
        view1list_Task.setResponse(new BurroPostResponse(){

            @Override
            public void process(boolean t, java.lang.String type_id, Record data, Record body_record) {
                // The rows reach makeCsDialog only when the flag is true.
                if (t){
                    makeCsDialog(data.getRecordList("rows"));
                }
            }
        });
        view1list_Task.setAntsQueue(antsQueue());
        view1list_Task.request();
    }

    private void makeCsDialog(final List<Record> rows) {
        // An empty or null list shows no dialog.
        if (Lang.isEmpty(rows)){
            return;
        }
        // Labels are member_name values in row order, so the clicked position picks the same row's
        // member_id.
        String[] items = new String[rows.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = rows.get(i).getString("member_name");
        }
        final NormalListDialog normalListDialog = new NormalListDialog(this, items);
        normalListDialog.title("在线客服(9:00-17:00)").layoutAnimation(null);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        normalListDialog.dismiss();
                        String memberId = rows.get(position).getString("member_id");
                        // Opens a chat with the chosen service member, the same call the message
                        // button uses for the student.
                        Ims.toConversation(OneCourseDetailActivity.this, memberId, null);
                    }
                });
        normalListDialog.show();
    }

    private void deleteCourse() {
        AntsGet view1list_Task = new AntsGet();
        view1list_Task.setUrl("/Seqi/teacher_deleteyiduiyi_dingdan.ohtml");
        view1list_Task.param("id",getIntent().getExtras().getString("course_id"));
        view1list_Task.setProgress(new PostProgress(this,null) );
        view1list_Task.setResponse(new BurroPostResponse(){

            @Override
            public void process(boolean t, java.lang.String type_id, Record data, Record body_record) {
                if(t){
                    // The event is posted before finish so listeners on the default EventBus learn
                    // of the change; a false flag posts nothing and keeps the page open.
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
                    finish();
                }
            }
        });
        view1list_Task.setAntsQueue(antsQueue());
        view1list_Task.request();
    }

    /**
     * Shows the default image, or clears it when the resource is 0 or less, then destroys and
     * replaces the view's tagged loader; a bitmap from memeryGet is shown at once, otherwise a
     * request with a delay of 100 is made, and a blank url keeps the default image.
     */
    public void injectBitmapWithUrl(ImageView iv, String url,
                                    int defaultImageResource, int loadAnim) {
        if (defaultImageResource > 0) {
            iv.setImageResource(defaultImageResource);

        } else {
            iv.setImageResource(0);
        }
        // The tag is the only handle on the previous loader and must hold a BitmapGet, or the cast
        // fails.
        BitmapGet bmpGet = (BitmapGet) iv.getTag();
        if (null != bmpGet) {
            bmpGet.destroy();
        }
        if (!Strings.isBlank(url)) {
            // Throws when there is no queue, since the loader needs one before it can request.
            if (antsQueue() == null) {
                throw new RuntimeException("!!!! injectbitmap kid");
            }
            BitmapResponse rs = new BitmapResponse();
            rs.setDefaultImage(defaultImageResource);
            rs.setView(iv);
            rs.setLoadAnim(loadAnim);
            bmpGet = new BitmapGet(rs);
            bmpGet.setDelayLoad(100);
            bmpGet.setAntsQueue(antsQueue());
            bmpGet.setUrl(url);
            iv.setTag(bmpGet);

            Bitmap memery_bmp = bmpGet.memeryGet();
            if (null != memery_bmp) {
                iv.setImageBitmap(memery_bmp );
            } else {
                bmpGet.request();
            }
        }
    }
}
