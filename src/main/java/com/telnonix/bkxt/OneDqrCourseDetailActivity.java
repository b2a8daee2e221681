/*
 * Shows one course's details to its teacher and offers actions: message the student, dial the
 * student, chat with support, or end the course. onCreate binds the views, then setData starts an
 * asynchronous detail request and fills the start time and duration from intent extras. The cancel
 * button reads the duration band from the timeLang view. Each band's loader stores progress and
 * cost in goingString and costString, then shows its own confirm dialog. Confirming sends the
 * end-course request, and success posts COURSE_STATE_CHANGE and closes the screen. The third band
 * first sends a confirmPay push to the student.
 */
package com.telnonix.bkxt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
 * Acts as the click listener for the action views bound in initView. onClick calls super.onClick
 * first, then dispatches on the view id.
 */
public class OneDqrCourseDetailActivity extends
        TelnonixToolbarActivityTwo {


    //课程状态
    private TextView courseState;
    //课程开始时间
    private TextView startTime;
    //课程时长
    private TextView timeLang;
    //课程提醒
    private TextView courseInfo;
    //学生头像
    private ImageView studentAvatar;
    //学生姓名
    private TextView studentName;
    //学生年级介绍
    private TextView gradeDetail;
    //学生留言
    private TextView liuyan;
    //拨打电话
    private TextView telePhone;
    //取消课程
    private TextView cancelCourse;
    //年级
    private TextView grade;
    //科目
    private TextView subject;
    //课程费用
    private TextView coursePrice;
    //预约时间
    private TextView orderTime;
    //课程时长
    private TextView courseHour;
    //上课方式
    private TextView studyWay;
    //联系客服
    private TextView contactKefu;

    /**
     * Filled only by the detail response in setData. They are read later by the dial button and by
     * finishThreeCourse's push, so they stay null until that response succeeds.
     */
    private String studentTelePhone;
    private String studentId;
    private String teacherName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_one_dqr_course_detail);
        setToolBarText("课程详情");
        // initView must run before setData, since setData writes into the bound views both
        // directly and from its response callback.
        initView();
        setData();
    }

    private void setData() {
        AntsGet ants = new AntsGet();
        ants.setUrl("/Seqi/teacher_yiduiyi_subject_particularsselect.ohtml");
        // Keyed by the course_id extra, which every request on this screen reuses.
        ants.param("id",getIntent().getExtras().getString("course_id"));
        ants.setProgress(new PostProgress(OneDqrCourseDetailActivity.this, null));
        ants.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // Every value is read from the nested rows record and shown as returned, with no
                // formatting.
                Record rows = t.getRecord("rows");
                String state = rows.getString("status1");
                courseState.setText(state);
                // Shows the default avatar at once and swaps in the downloaded image later; see
                // injectBitmapWithUrl.
                injectBitmapWithUrl(studentAvatar,rows.getString("touxiangurl"),R.drawable.ic_default_member_avatar,R.anim.telnonix_rolate_45);
                String sName = rows.getString("studentname");
                studentName.setText(sName);
                String detailGrade = rows.getString("grade");
                gradeDetail.setText(detailGrade);
                String sGrade = rows.getString("subject_grade1");
                grade.setText(sGrade);
                String subject1 = rows.getString("subject");
                subject.setText(subject1);
                String price = rows.getString("cost");
                coursePrice.setText(price);
                String time = rows.getString("subject_time");
                orderTime.setText(time);
                String hour = rows.getString("hour");
                courseHour.setText(hour);
                String way = rows.getString("shangkeway");
                studyWay.setText(way);
                // These three are kept rather than displayed, for the dial intent, the confirmPay
                // target and the push message text.
                studentTelePhone = rows.getString("seqi_phone");
                studentId = rows.getString("studentid");
                teacherName = rows.getString("teachername");
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        ants.setAntsQueue(this.antsQueue());
        // The request is asynchronous, so the lines below fill the start time and duration from
        // the extras before any response arrives.
        ants.request();
        //设置开课时间
        String start = getIntent().getExtras().getString("start_time");

        // Drops the first five characters of start_time; for example "abcdefgh" shows as "fgh".
        // The extra must exist and have at least five characters, or substring throws.
        String start2 = start.substring(5,start.length());
        startTime.setText(start2);
        //下课时长
        String timeLength = getIntent().getExtras().getString("time_lang");

        // A blank or missing time_lang leaves both views empty, which also makes the cancel button
        // do nothing.
        if (!Strings.isBlank(timeLength)) {
            // The value must parse as an int; non-numeric text throws NumberFormatException here.
            int l = Integer.valueOf(timeLength);
            // There are three bands: below 5 (negatives included), 5 to 59, and 60 or more. For
            // example 75 falls in the last band and is shown as 60, so onClick later reads 60 back
            // and lands in the same band.
            if (l < 5) {
                timeLang.setText(timeLength);
                courseInfo.setText("课程前5分钟学生免费试听");
            }else if (l >= 5 && l < 60) {
                {
                    timeLang.setText(timeLength);
                    courseInfo.setText("遇到特殊情况请及时联系学生或客服");
                }
            } else if (l >= 60) {
                timeLang.setText("60");
                courseInfo.setText("请您结束课程，学生确认后可获得评价及礼物");
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.activity_teacher_one_dqr_course_detail_tv_liuyan:
                // Uses the student_id extra, not the studentId field from the detail response.
                String id = getIntent().getExtras().getString("student_id");
                Ims.toConversation(this, id, null);
                break;
            case R.id.activity_teacher_one_dqr_course_detail_tv_dianhua:
                // The number comes from the detail response and is only placed in the dialer, not
                // called directly.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + studentTelePhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.activity_teacher_one_dqr_course_detail_tv_cancel:
                // Re-reads the duration from the timeLang view rather than the extra, so the value
                // is already capped at 60.
                if (!Strings.isBlank(timeLang.getText().toString())) {
                    int l = Integer.valueOf(timeLang.getText().toString());
                    if (l < 5) {
                        // Each band fetches progress and cost, then shows its own confirm dialog;
                        // the course ends only when that dialog is confirmed.
                        loadOneData();
                    }else if (l >= 5 && l < 60) {
                        loadTwoData();
                    } else if (l >=  60) {
                        loadThreeData();
                    }
                }
                break;
            case R.id.activity_teacher_one_dqr_course_detail_tv_kefu:
                kefuInfo();
                break;
        }
    }
    private void kefuInfo() {
        //判断是否登录，未登录就登录
        UserService us = UserService.service(this);
        try {
            // requireLogin signals a missing login by throwing; the catch returns quietly, so no
            // support request is sent.
            us.requireLogin();
        } catch (Exception e) {
            return;
        }

        AntsGet ants = new AntsGet();
        ants.setUrl("/BookMis/app/cs");
        ants.setProgress(new PostProgress(this, null));
        ants.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String tips, Record data, Record body) {
                // A failed request shows nothing.
                if (success) {
                    makeCsDialog(data.getRecordList("rows"));
                }
            }
        });
        ants.setAntsQueue(antsQueue());
        ants.request();
    }
    private void makeCsDialog(final List<Record> rows) {
        // A null or empty list shows no dialog.
        if (!Lang.isEmpty(rows)) {
            String[] items = new String[rows.size()];
            for (int i = 0; i < items.length; i++) {
                // items[i] and rows.get(i) share an index, which the click handler relies on to
                // map a tapped name back to its member_id.
                items[i] = rows.get(i).getString("member_name");
            }
            final NormalListDialog normalListDialog = new NormalListDialog(this, items);
            normalListDialog.title("在线客服(9:00-17:00)").layoutAnimation(null);
            normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes the list, then opens a chat with the member at the same index as the
                    // tapped name.
                    normalListDialog.dismiss();
                    String member_id = rows.get(position).getString("member_id");
                    Ims.toConversation(OneDqrCourseDetailActivity.this,member_id, null);
                }
            });
            normalListDialog.show();
        }
    }

    /**
     * Sends the end-course request for the course_id extra; reached only from the first band's
     * confirm button.
     */
    private void finishOneCourse() {
        AntsGet ants = new AntsGet();
        ants.setUrl("/Seqi/teacherdianjidrop.ohtml");
        ants.param("id", getIntent().getExtras().getString("course_id"));
        ants.setProgress(new PostProgress(OneDqrCourseDetailActivity.this, null));
        ants.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String tips, Record data, Record body) {
                // A failure shows the server's message. Only success posts event 4002 and closes
                // the screen.
                tips(success ? "课程已结束" : tips);
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
                    finish();
                }
            }
        });
        ants.setAntsQueue(antsQueue());
        ants.request();
    }

    /**
     * Same request and handling as finishOneCourse; reached from the second band's dialog.
     */
    private void finishTwoCourse() {
        AntsGet ants = new AntsGet();
        ants.setUrl("/Seqi/teacherdianjidrop.ohtml");
        ants.param("id", getIntent().getExtras().getString("course_id"));
        ants.setProgress(new PostProgress(OneDqrCourseDetailActivity.this, null));
        ants.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String tips, Record data, Record body) {
                tips(success ? "课程已结束" : tips);
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
                    finish();
                }
            }
        });
        ants.setAntsQueue(antsQueue());
        ants.request();
    }
    /**
     * Third band: ends the course with the same request as the other bands, then chains a
     * confirmPay push to the student. The screen closes only after both requests succeed.
     */
    private void finishThreeCourse() {
        AntsGet ants = new AntsGet();
        ants.setUrl("/Seqi/teacherdianjidrop.ohtml");
        ants.param("id", getIntent().getExtras().getString("course_id"));
        ants.setProgress(new PostProgress(OneDqrCourseDetailActivity.this, null));
        ants.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String tips, Record data, Record body) {

                // If the first request fails nothing is shown, unlike the other two bands.
                if (success) {
                    // grade is the subject_grade1 value, not gradeDetail; both texts come from
                    // views filled by setData.
                    String grade = OneDqrCourseDetailActivity.this.grade.getText().toString();//年级
                    String subject = OneDqrCourseDetailActivity.this.subject.getText().toString();//科目
                    // The slots are filled in order by teacher name, grade and subject; with T, G
                    // and S the text starts T老师的"G•S"课程上完了.
                    String tip1 = "%s老师的\"%s•%s\"课程上完了，请在课程中待确认选择\"确认结课\"进行支付及评价呦，24小时后会自动打款。如课程未进行，请联系在线客服";
                    // This local shadows the outer ants; the second request is built only after
                    // the first succeeds.
                    AntsGet ants = new AntsGet();
                    ants.setUrl("/BookMis/app/pusher/confirmPay");
                    // studentId and teacherName come from the detail response; until it succeeds
                    // they are null, and String.format writes "null" for teacherName.
                    ants.param("member_id",studentId);
                    ants.param("data",String.format(tip1,teacherName,grade,subject));
                    ants.setResponse(new BurroPostResponse() {
                        @Override
                        public void process(boolean success, String tips, Record data, Record body) {
                            // The same message shows whether the push succeeded or not; only
                            // success posts the event and closes the screen.
                            tips("课程已结束");
                            if (success) {
                                EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
                                finish();
                            }
                        }
                    });
                    ants.setAntsQueue(antsQueue());
                    ants.request();
                }
            }
        });
        ants.setAntsQueue(antsQueue());
        ants.request();
    }

    /**
     * Dialog widgets are held in fields and replaced on each showOneDialog call.
     */
    private Dialog oneDialog;
    private View oneView;
    private ImageView cancelOne;
    private TextView goingOne;
    private TextView costOne;
    private TextView sureOne;
    /**
     * Progress and cost text shared by all three dialogs. The loadXData callbacks write these just
     * before building the matching dialog, so they must be set before any showXDialog runs.
     */
    String goingString;
    String costString;
    /**
     * Builds a new dialog on each call. The close icon only dismisses, while the confirm text ends
     * the course and then dismisses.
     */
    private void showOneDialog() {
        oneDialog = new Dialog(this, R.style.myDialog);
        oneView = LayoutInflater.from(this).inflate(R.layout.dialog_one_view, null);
        cancelOne = (ImageView) oneView.findViewById(R.id.dialog_one_view_iv_cancel);
        goingOne = (TextView) oneView.findViewById(R.id.dialog_one_view_tv_goingTime);
        costOne = (TextView) oneView.findViewById(R.id.dialog_one_view_tv_coursePrice);
        sureOne = (TextView) oneView.findViewById(R.id.dialog_one_view_tv_sure);
        goingOne.setText(goingString);
        costOne.setText(costString);
        cancelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneDialog.dismiss();
            }
        });
        sureOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is queued before the dismiss; its response arrives after the dialog
                // is gone and may close the activity.
                finishOneCourse();
                oneDialog.dismiss();
            }
        });

        oneDialog.setContentView(oneView);
        // Centers the window, removes the decor view's padding and sizes it to wrap its content.
        Window dialogWindow = oneDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        oneDialog.show();
    }
    private Dialog twoDialog;
    private View twoView;
    private ImageView cancelTwo;
    private TextView goingTwo;
    private TextView costTwo;
    private TextView sureTwo;
    /**
     * Same construction as showOneDialog, using the second layout and finishTwoCourse.
     */
    private void showTwoDialog() {
        twoDialog = new Dialog(this, R.style.myDialog);
        twoView = LayoutInflater.from(this).inflate(R.layout.dialog_two_view, null);
        cancelTwo = (ImageView) twoView.findViewById(R.id.dialog_two_view_iv_cancel);
        goingTwo = (TextView) twoView.findViewById(R.id.dialog_two_view_tv_goingTime);
        costTwo = (TextView) twoView.findViewById(R.id.dialog_two_view_tv_coursePrice);
        sureTwo = (TextView) twoView.findViewById(R.id.dialog_two_view_tv_sure);
        goingTwo.setText(goingString);
        costTwo.setText(costString);
        cancelTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoDialog.dismiss();
            }
        });
        sureTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTwoCourse();
                twoDialog.dismiss();
            }
        });

        twoDialog.setContentView(twoView);
        Window dialogWindow = twoDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        twoDialog.show();
    }
    private Dialog threeDialog;
    private View threeView;
    private ImageView cancelThree;
    private TextView goingThree;
    private TextView costThree;
    private TextView sureThree;
    /**
     * Same as the other dialogs, plus a cap on the progress value.
     */
    private void showThreeDialog() {
        threeDialog = new Dialog(this, R.style.myDialog);
        threeView = LayoutInflater.from(this).inflate(R.layout.dialog_three_view, null);
        cancelThree = (ImageView) threeView.findViewById(R.id.dialog_three_view_iv_cancel);
        goingThree = (TextView) threeView.findViewById(R.id.dialog_three_view_tv_goingTime);
        costThree = (TextView) threeView.findViewById(R.id.dialog_three_view_tv_coursePrice);
        sureThree = (TextView) threeView.findViewById(R.id.dialog_three_view_tv_sure);
        // goingString must be numeric here or Integer.valueOf throws. Values of 60 or more, for
        // example 90, become 60, and the shared field itself is overwritten.
        if (Integer.valueOf(goingString) >= 60){
            goingString = "60";
        }
        goingThree.setText(goingString);
        costThree.setText(costString);
        cancelThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeDialog.dismiss();
            }
        });
        sureThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThreeCourse();
                threeDialog.dismiss();
            }
        });

        threeDialog.setContentView(threeView);
        Window dialogWindow = threeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        threeDialog.show();
    }

    /**
     * Fetches current progress (subject_jinxing) and cost (subject_jifei) for the course. All
     * three loaders call the same endpoint and differ only in which dialog they open.
     */
    private void loadOneData() {
        AntsGet ants = new AntsGet();
        ants.setUrl("/Seqi/dropsubject_later_teacher.ohtml");
        ants.param("id", getIntent().getExtras().getString("course_id"));
        ants.setProgress(new PostProgress(OneDqrCourseDetailActivity.this, null));
        ants.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                Record rows = t.getRecord("rows");
                // Stored in the shared fields that the dialog reads when it is built.
                goingString = rows.getString("subject_jinxing");
                costString = rows.getString("subject_jifei");
                showOneDialog();


            }
            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        ants.setAntsQueue(antsQueue());
        ants.request();
    }

    /**
     * Same as loadOneData but opens the second dialog.
     */
    private void loadTwoData() {
        AntsGet ants = new AntsGet();
        ants.setUrl("/Seqi/dropsubject_later_teacher.ohtml");
        ants.param("id", getIntent().getExtras().getString("course_id"));
        ants.setProgress(new PostProgress(OneDqrCourseDetailActivity.this, null));
        ants.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                Record rows = t.getRecord("rows");
                goingString = rows.getString("subject_jinxing");
                costString = rows.getString("subject_jifei");
                showTwoDialog();

            }
            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        ants.setAntsQueue(antsQueue());
        ants.request();
    }

    /**
     * Same as loadOneData but opens the third dialog, which caps the progress at 60.
     */
    private void loadThreeData() {
        AntsGet ants = new AntsGet();
        ants.setUrl("/Seqi/dropsubject_later_teacher.ohtml");
        ants.param("id", getIntent().getExtras().getString("course_id"));
        ants.setProgress(new PostProgress(OneDqrCourseDetailActivity.this, null));
        ants.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                Record rows = t.getRecord("rows");
                goingString = rows.getString("subject_jinxing");
                costString = rows.getString("subject_jifei");
                showThreeDialog();
            }
            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        ants.setAntsQueue(antsQueue());
        ants.request();
    }

    /**
     * Only liuyan, telePhone, cancelCourse and contactKefu get this activity as their click
     * listener; the other views are display only.
     */
    private void initView() {
        courseState = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_state);
        startTime = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_startTime);
        timeLang = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_timeLang);
        courseInfo = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_content);
        studentAvatar = (ImageView) findViewById(R.id.activity_teacher_one_dqr_course_detail_iv_avatar);
        studentName = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_name);
        gradeDetail = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_subGrade);
        liuyan = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_liuyan);
        liuyan.setOnClickListener(this);
        telePhone = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_dianhua);
        telePhone.setOnClickListener(this);
        cancelCourse = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_cancel);
        cancelCourse.setOnClickListener(this);
        grade = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_grade);
        subject = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_subject);
        coursePrice = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_price);
        orderTime = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_orderTime);
        courseHour = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_hour);
        studyWay = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_studyWay);
        contactKefu = (TextView) findViewById(R.id.activity_teacher_one_dqr_course_detail_tv_kefu);
        contactKefu.setOnClickListener(this);
    }

    /**
     * Shows def at once and destroys any BitmapGet left in the view's tag. For a non-blank url it
     * starts a new load and stores that BitmapGet in the tag.
     */
    public void injectBitmapWithUrl(ImageView view,
                                    String url, int def, int loadAnim) {
        // A def of 0 or less clears the image instead.
        if (def > 0) {
            view.setImageResource(def);
        } else {
            view.setImageResource(0);
        }
        // The tag holds the BitmapGet from an earlier call on this view, which is destroyed before
        // a new one is made.
        BitmapGet bget = (BitmapGet) view.getTag();
        if (null != bget) {
            bget.destroy();
        }
        // A blank url leaves the placeholder set above.
        if (!Strings.isBlank(url)) {

            // The activity's queue is required; without one this throws RuntimeException instead
            // of loading.
            if (antsQueue() != null) {
                BitmapResponse res = new BitmapResponse();
                res.setDefaultImage(def);
                res.setView(view);
                res.setLoadAnim(loadAnim);
                bget = new BitmapGet(res);
                bget.setDelayLoad(100);
                bget.setAntsQueue(antsQueue());
                bget.setUrl(url);
                // Stored in the tag before loading, so the next call on this view can find and
                // destroy it.
                view.setTag(bget);

                // If memeryGet returns a bitmap it is shown at once and no request is sent;
                // otherwise request() loads it.
                Bitmap bt = bget.memeryGet();
                if (bt != null) {
                    view.setImageBitmap(bt);
                } else {
                    bget.request();
                }
            } else
                throw new RuntimeException("!!!! injectbitmap kid");
        }

    }
}
