/*
 * Shows a student the details of a one-to-one course and lets them end it. onCreate binds the
 * views first and then calls setData. setData fills most fields from a server request, and fills
 * the start time, elapsed time and end-button state from the launching Intent's extras. A click on
 * the end button branches on the button's label into one of two flows. Each flow fetches billing
 * figures into shared string fields, shows a confirm dialog, and on confirm sends the end request
 * and posts a CANCEL_COURSE event on EventBus. Other buttons open a chat with the teacher, dial
 * the teacher, pick a customer service member to chat with, or open the complaint screen.
 */
package com.telnonix.bkxt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
 * Every handler below reads the "course_id" extra through getIntent().getExtras(), so the Intent
 * must carry a Bundle with that key.
 */
public class StuOneDqrCourseDetailActivity extends TelnonixToolbarActivityTwo {
    private TextView state;
    private TextView startTime;
    private TextView timeLang;
    private ImageView teacherAvatar;
    private TextView teacherName;
    private TextView liuyan;
    private TextView telePhone;
    /**
     * Filled from "seqi_phone" only when the details request in setData succeeds; the dial click
     * reads it, so it is null if the user taps dial before that response arrives.
     */
    private String teacherTelePhone;
    private TextView cancelCourse;
    private TextView grade;
    private TextView subject;
    private TextView coursePrice;
    private TextView orderTime;
    private TextView studyWay;
    private TextView courseHour;
    private TextView contactKefu;
    /**
     * These three strings are written by the success handler of loadOneData or loadTwoData and
     * read right after by showOneDialog or showTwoDialog; each request overwrites the previous
     * values.
     */
    private String goingTimeString;//已经进行时长
    private String costString; //课程计费
    private String shengyuCostString;//剩余费用
    /**
     * Replaced by a new Dialog each time showOneDialog runs; the twoDialog group works the same
     * way for showTwoDialog.
     */
    private Dialog oneDialog;
    private View oneView;
    private ImageView cancelOne;
    private TextView goingOne;
    private TextView costOne;
    private TextView restOne;
    private TextView sureOne;
    private Dialog twoDialog;
    private View twoView;
    private ImageView cancelTwo;
    private TextView goingTwo;
    private TextView costTwo;
    private TextView restTwo;
    private TextView sureTwo;
    private TextView tousu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_one_dqr_course);
        setToolBarText("课程详情");
        initView();
        // Must follow initView: setOnClickListener in initView makes cancelCourse clickable, and
        // setData may then switch it off with setClickable(false); in the reverse order the
        // listener would turn clicking back on.
        setData();
    }

    private void setData() {
        AntsGet get = new AntsGet();
        get.setUrl("/Seqi/student_yiduiyi_subject_particularsselect.ohtml");
        // The server is queried by course id; the success handler expects the details as a single
        // record under "rows", not a list.
        get.param("id", getIntent().getExtras().getString("course_id"));
        get.setProgress(new PostProgress(this, null));
        get.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record record) {
                Record result = record.getRecord("rows");
                String stateString = result.getString("status1");
                state.setText(stateString);
                // Shows the default avatar at once and loads the teacher's picture asynchronously
                // through injectBitmapWithUrl.
                injectBitmapWithUrl(teacherAvatar, result.getString("teacherurl"), R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
                String teacherNameString = result.getString("teachername");
                teacherName.setText(teacherNameString);
                String gradeString = result.getString("grade");
                grade.setText(gradeString);
                String subjectString = result.getString("subject");
                subject.setText(subjectString);
                String coursePriceString = result.getString("cost");
                coursePrice.setText(coursePriceString);
                String orderTimeString = result.getString("subject_time");
                orderTime.setText(orderTimeString);
                String studyWayString = result.getString("shangkeway");
                studyWay.setText(studyWayString);
                String courseHourString = result.getString("hour");
                courseHour.setText(courseHourString);
                teacherTelePhone = result.getString("seqi_phone");
            }

            // A failed details request leaves the views empty and teacherTelePhone unset.
            @Override
            public void onRequestFailure(Request request, Throwable error) {

            }
        });
        get.setAntsQueue(antsQueue());
        // request() returns before the response arrives, so the lines below, which read only
        // Intent extras, run without waiting for the server.
        get.request();
        String startTimeString = getIntent().getExtras().getString("start_time");
        // Drops the first five characters of the start time; for example a 16-character value
        // keeps its last 11. A value shorter than five characters throws
        // StringIndexOutOfBoundsException.
        String mString = startTimeString.substring(5, startTimeString.length());
        String teacherState = getIntent().getExtras().getString("teacher_state");
        startTime.setText(mString);
        String timeLangString = getIntent().getExtras().getString("time_lang");
        // parseInt throws NumberFormatException if "time_lang" is missing or not an integer, which
        // would stop onCreate.
        int timeLangInt = Integer.parseInt(timeLangString);
        // Elapsed minutes pick the button state. 0 to 4 gives an enabled green "结束试听", for example
        // "3". 5 to 59 gives a disabled grey "确认结课", for example "30". Anything else, including
        // negatives and 60 or more, shows "60" and gives "确认结课", for example "75".
        if (timeLangInt >= 0 && timeLangInt < 5) {
            timeLang.setText(timeLangString);
            cancelCourse.setText("结束试听");
            cancelCourse.setClickable(true);
            cancelCourse.setTextColor(Color.parseColor("#24b7a1"));
            cancelCourse.setBackgroundResource(R.drawable.button_course_sure);
        } else if (timeLangInt >= 5 && timeLangInt < 60) {
            timeLang.setText(timeLangString);
            cancelCourse.setText("确认结课");
            cancelCourse.setClickable(false);
            cancelCourse.setTextColor(Color.parseColor("#989898"));
            cancelCourse.setBackgroundResource(R.drawable.button_course_sure_gray);
        } else {
            timeLang.setText("60");
            // With 60 or more minutes elapsed, the confirm button is enabled (orange) only when
            // the teacher state extra equals "课程已结束"; otherwise it stays grey and unclickable.
            if ("课程已结束".equals(teacherState)) {
                cancelCourse.setClickable(true);
                cancelCourse.setText("确认结课");
                cancelCourse.setTextColor(Color.parseColor("#ff7100"));
                cancelCourse.setBackgroundResource(R.drawable.button_course_sure_gold);
            } else {
                cancelCourse.setClickable(false);
                cancelCourse.setText("确认结课");
                cancelCourse.setTextColor(Color.parseColor("#989898"));
                cancelCourse.setBackgroundResource(R.drawable.button_course_sure_gray);
            }
        }

    }

    private void initView() {
        state = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_state);
        startTime = (TextView) findViewById(R.id.activity_stu_one_dqr_course_tv_startTime);
        timeLang = (TextView) findViewById(R.id.activity_stu_one_dqr_course_tv_timeLang);
        teacherAvatar = (ImageView) findViewById(R.id.activity_stu_one_dqr_course_detail_iv_avatar);
        teacherName = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_name);
        liuyan = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_liuyan);
        liuyan.setOnClickListener(this);
        telePhone = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_dianhua);
        telePhone.setOnClickListener(this);
        cancelCourse = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_cancel);
        cancelCourse.setOnClickListener(this);
        grade = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_grade);
        subject = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_subject);
        coursePrice = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_price);
        orderTime = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_time);
        courseHour = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_hour);
        studyWay = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_studyWay);
        contactKefu = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_kefu);
        contactKefu.setOnClickListener(this);
        tousu = (TextView) findViewById(R.id.activity_stu_one_dqr_course_detail_tv_tousu);
        tousu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_stu_one_dqr_course_detail_tv_liuyan:
                String memberId = getIntent().getExtras().getString("teacher_id");
                // Opens the chat with the teacher using the "teacher_id" extra, not any value from
                // the details response.
                Ims.toConversation(this, memberId, null);
                break;
            case R.id.activity_stu_one_dqr_course_detail_tv_dianhua:
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + teacherTelePhone));
                // The dial Intent only opens the dialer with the number filled in; it does not
                // place the call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.activity_stu_one_dqr_course_detail_tv_cancel:
                // The flow is chosen by the label text that setData wrote: "结束试听" leads to the
                // first dialog and "确认结课" to the second. Any other label does nothing.
                String buttonString = cancelCourse.getText().toString();
                if ("结束试听".equals(buttonString)) {
                    loadOneData();
                }
                if ("确认结课".equals(buttonString)) {
                    loadTwoData();
                }
                break;
            case R.id.activity_stu_one_dqr_course_detail_tv_kefu:
                kefuInfo();
                break;
            case R.id.activity_stu_one_dqr_course_detail_tv_tousu:
                Intent complainIntent = new Intent();
                complainIntent.setClass(StuOneDqrCourseDetailActivity.this, StudentComplainActvity.class);
                // Passes the same course id on so the complaint screen can tie the complaint to
                // this course.
                complainIntent.putExtra("course_id", getIntent().getExtras().getString("course_id"));
                startActivity(complainIntent);
                break;
            default:
                break;
        }
    }

    private void kefuInfo() {
        final UserService service = UserService.service(this);
        try {
            // requireLogin signals a missing login by throwing; the exception is swallowed and no
            // request is sent.
            service.requireLogin();
        } catch (Exception e) {
            return;
        }
        AntsGet get = new AntsGet();
        get.setUrl("/BookMis/app/cs");
        get.setProgress(new PostProgress(StuOneDqrCourseDetailActivity.this, null));
        get.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record body) {
                if (success) {
                    // Only a successful response builds the dialog; failures are ignored without
                    // any message.
                    makeCsDialog(data.getRecordList("rows"));
                }
            }
        });
        get.setAntsQueue(antsQueue());
        get.request();
    }

    private void makeCsDialog(final List<Record> rows) {
        // A null or empty list shows no dialog at all.
        if (Lang.isEmpty(rows)) {
            return;
        }
        // items is built in the same order as rows, so the click position below indexes straight
        // back into rows to get the matching member id.
        String[] items = new String[rows.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = rows.get(i).getString("member_name");
        }
        final NormalListDialog normalListDialog = new NormalListDialog(this, items);
        normalListDialog.title("在线客服(9:00-17:00)");
        normalListDialog.layoutAnimation(null);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the chat opens, so returning from the chat lands
                // on this screen, not on the list.
                normalListDialog.dismiss();
                String memberId = rows.get(position).getString("member_id");
                Ims.toConversation(StuOneDqrCourseDetailActivity.this, memberId, null);
            }
        });
        normalListDialog.show();
    }

    private void loadOneData() {
        AntsGet get = new AntsGet();
        // Uses the same endpoint and handling as loadTwoData; only the dialog shown on success
        // differs.
        get.setUrl("/Seqi/dropsubject_later_student.ohtml");
        get.param("id", getIntent().getExtras().getString("course_id"));
        get.setProgress(new PostProgress(this, null));
        get.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record record) {
                Record rows = record.getRecord("rows");
                // "subject_jinxing", "subject_jifei" and "subject_shengyu" fill the elapsed time,
                // the charge and the remaining amount shown in the dialog.
                goingTimeString = rows.getString("subject_jinxing");
                costString = rows.getString("subject_jifei");
                shengyuCostString = rows.getString("subject_shengyu");
                showOneDialog();
            }

            @Override
            public void onRequestFailure(Request request, Throwable error) {

            }
        });
        get.setAntsQueue(antsQueue());
        get.request();
    }

    private void showOneDialog() {
        //获得dialog的view:
        oneDialog = new Dialog(this, R.style.myDialog);
        // The layout is inflated with a null parent because the Dialog becomes its container
        // through setContentView below.
        oneView = LayoutInflater.from(this).inflate(R.layout.dialog_stu_one_view, null);
        cancelOne = (ImageView) oneView.findViewById(R.id.dialog_stu_one_view_iv_cancel);
        goingOne = (TextView) oneView.findViewById(R.id.dialog_stu_one_view_tv_goingTime);
        costOne = (TextView) oneView.findViewById(R.id.dialog_stu_one_view_tv_coursePrice);
        restOne = (TextView) oneView.findViewById(R.id.dialog_stu_one_view_tv_shengyuPrice);
        sureOne = (TextView) oneView.findViewById(R.id.dialog_stu_one_view_tv_sure);
        goingOne.setText(goingTimeString);
        costOne.setText(costString);
        restOne.setText(shengyuCostString);
        cancelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneDialog.dismiss();
            }
        });
        sureOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end request is sent asynchronously and the dialog closes at once; the result
                // only shows as a tip and an EventBus post once the server answers.
                finishOneCourse();
                oneDialog.dismiss();
            }
        });
        //设置Dialog的view
        oneDialog.setContentView(oneView);

        Window dialogWindow = oneDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Zero padding on the decor view together with WRAP_CONTENT size makes the window match
        // the inflated layout exactly, centred on screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        oneDialog.show();//显示对话框
    }

    private void finishOneCourse() {
        AntsGet get = new AntsGet();
        get.setUrl("/Seqi/studentdianjidrop.ohtml");
        get.param("id", getIntent().getExtras().getString("course_id"));
        get.setProgress(new PostProgress(this, null));
        get.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record record) {
                // The success handler does not inspect the response body; any successful reply
                // counts as the course having ended.
                tips(   "课程已结束");
                // Posting CANCEL_COURSE lets other components registered on the default EventBus
                // react to the ended course; this screen is not closed here.
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_COURSE));
            }

            @Override
            public void onRequestFailure(Request request, Throwable error) {

            }
        });
        get.setAntsQueue(antsQueue());
        get.request();
    }

    /**
     * Same request as loadOneData; its success handler opens the second dialog instead of the
     * first.
     */
    private void loadTwoData() {
        AntsGet get = new AntsGet();
        get.setUrl("/Seqi/dropsubject_later_student.ohtml");
        get.param("id", getIntent().getExtras().getString("course_id"));
        get.setProgress(new PostProgress(this, null));
        get.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record record) {
                Record rows = record.getRecord("rows");
                goingTimeString = rows.getString("subject_jinxing");
                costString = rows.getString("subject_jifei");
                shengyuCostString = rows.getString("subject_shengyu");
                showTwoDialog();
            }

            @Override
            public void onRequestFailure(Request request, Throwable error) {

            }
        });
        get.setAntsQueue(antsQueue());
        get.request();
    }

    private void showTwoDialog() {
        //获得dialog的view:
        twoDialog = new Dialog(this, R.style.myDialog);
        twoView = LayoutInflater.from(this).inflate(R.layout.dialog_stu_two_view, null);
        cancelTwo = (ImageView) twoView.findViewById(R.id.dialog_stu_two_view_iv_cancel);
        goingTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_goingTime);
        costTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_coursePrice);
        restTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_shengyuPrice);
        sureTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_sure);
        // Integer.valueOf throws if the elapsed value is not an integer. Values of 60 or more are
        // capped, for example 75 becomes "60", and the capped text is written back into the shared
        // field.
        if (Integer.valueOf(goingTimeString) >= 60) {
            goingTimeString = "60";
        }
        goingTwo.setText(goingTimeString);
        costTwo.setText(costString);
        restTwo.setText(shengyuCostString);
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
        //设置Dialog的view
        twoDialog.setContentView(twoView);

        Window twoWindow = twoDialog.getWindow();
        twoWindow.setGravity(Gravity.CENTER);
        twoWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = twoWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        twoWindow.setAttributes(lp);
        twoDialog.show();//显示对话框
    }

    /**
     * Sends the same end request as finishOneCourse and reacts to success the same way.
     */
    private void finishTwoCourse() {
        AntsGet get = new AntsGet();
        get.setUrl("/Seqi/studentdianjidrop.ohtml");
        get.param("id", getIntent().getExtras().getString("course_id"));
        get.setProgress(new PostProgress(this, null));
        get.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record record) {
                tips(   "课程已结束");
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_COURSE));
            }

            @Override
            public void onRequestFailure(Request request, Throwable error) {

            }
        });
        get.setAntsQueue(antsQueue());
        get.request();
    }

    /**
     * @param defalutResId 为 0就 空白
     */
    public void injectBitmapWithUrl(final ImageView iv, String url, int defalutResId, int loadAnim) {
        // A positive resource id shows that placeholder; 0 or below clears the image while the
        // download runs.
        if (defalutResId > 0) {
            iv.setImageResource(defalutResId);
        } else {
            iv.setImageResource(0);
        }

        // The view's tag holds the BitmapGet of any earlier call on this view. It is destroyed
        // before a new one starts, so when the view is reused the load for the old URL does not
        // stay active next to the new one.
        BitmapGet oldGet = (BitmapGet) iv.getTag();
        if (oldGet != null) {
            oldGet.destroy();
        }

        // A blank URL keeps the placeholder and starts no request.
        if (Strings.isBlank(url)) {
            return;
        }
        // A missing request queue is treated as a programming error and thrown instead of being
        // silently ignored.
        if (antsQueue() == null) {
            throw new RuntimeException("!!!! injectbitmap kid");
        }
        BitmapResponse response = new BitmapResponse();
        // The response object receives the placeholder, target view and animation so it can update
        // the view itself when the bitmap arrives.
        response.setDefaultImage(defalutResId);
        response.setView(iv);
        response.setLoadAnim(loadAnim);
        BitmapGet get = new BitmapGet(response);
        get.setDelayLoad(100);
        get.setAntsQueue(antsQueue());
        get.setUrl(url);
        // The request is stored on the view before loading, so a later call on the same view can
        // find and destroy it.
        iv.setTag(get);
        // A bitmap already held in memory is shown at once with no network request; only a miss
        // falls through to request().
        Bitmap bmp = get.memeryGet();
        if (bmp != null) {
            iv.setImageBitmap(bmp);
        } else {
            get.request();
        }
    }
}
