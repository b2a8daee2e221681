/*
 * Binds one course record into a list row that shows the teacher, subject, grade, times and a
 * minute-style counter, and styles the action button by the record's "starttime" value. A click
 * parses the counter back from timeLang. Below 5 it goes through loadOneData to showOneDialog, and
 * at 60 or more through loadTwoData to showTwoDialog. Both load methods fetch the same settlement
 * figures for courseId into shared string fields that the show methods then read, so a dialog only
 * appears after its fetch succeeds. Confirming either dialog sends the same finish request and, on
 * success, posts a CANCEL_COURSE event on the EventBus.
 */
package com.telnonix.bkxt.cell;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class TeacherDqrCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teacher_dqr_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_teacher_dqr_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_teacher_dqr_tv_request)
    TextView finishCourse;
    @Gum(resId = R.id.cell_teacher_dqr_tv_studyway)
    TextView studyWay;
    @Gum(resId = R.id.cell_teacher_dqr_tv_time)
    TextView startTime;
    @Gum(resId = R.id.cell_teacher_dqr_tv_date)
    TextView date;
    @Gum(resId = R.id.cell_teacher_dqr_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_teacher_dqr_tv_grade)
    TextView grade;

    @Gum(resId = R.id.cell_teacher_dqr_tv_state)
    TextView state;

    @Gum(resId = R.id.cell_teacher_dqr_tv_timelang)
    TextView timeLang;


    /**
     * Neither the view nor the dialog is assigned or read in the shown code.
     */
    View shitingView;
    Dialog shitingdialog;

    /**
     * Raw "starttime" and "teachercurrent" values from the bound record; the state string only
     * affects the button when the counter is 60 or more.
     */
    String timeLangString,finishCourseState;
    String teacherId;
    /**
     * Sent as the "id" parameter by all four requests; it is re-read on every bind, so a recycled
     * row acts on its current record.
     */
    String courseId;

    /**
     * Needs the item view's context to be an Activity, or the cast in the constructor throws;
     * dialogs and progress indicators are built on it.
     */
    Activity currentActivity;

    private Dialog oneDialog;
    private View oneView;
    private ImageView cancelOne;
    private TextView goingOne,costOne,restOne,sureOne;
    /**
     * Written by the success callbacks of loadOneData and loadTwoData and read by the show methods
     * called from them; showTwoDialog may overwrite goingTimeString with "60".
     */
    private String goingTimeString,costString,shengyuCostString;

    private Dialog twoDialog;
    private View twoView;
    private ImageView cancelTwo;
    private TextView goingTwo,costTwo,restTwo,sureTwo;

    public TeacherDqrCell(View itemView) {
        super(itemView);
        // finishCourse has to be bound by the time super returns, since it is dereferenced here to
        // get the context.
        currentActivity = (Activity) finishCourse.getContext();
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // startTime shows "nowtime" and date shows "subject_time"; these keys do not follow the
        // view names.
        injectTextView(startTime,"nowtime");
        injectTextView(date, "subject_time");

        timeLangString = getRecord().getString("starttime");
        finishCourseState = getRecord().getString("teachercurrent");

        // With a blank "starttime", the counter is cleared and the band styling is skipped, so
        // the click listener does nothing.
        if(!Strings.isBlank(timeLangString)){
            // Integer.valueOf throws NumberFormatException for non-numeric text. A negative value
            // matches no branch, so timeLang and the button keep whatever an earlier bind set.
            int timeLangInt = Integer.valueOf(timeLangString);
            // Counter 0–4: the button is enabled with the trial-ending label. For example, "3"
            // shows 3, and a click parses 3 < 5 and calls loadOneData.
            if((timeLangInt >= 0)&&(timeLangInt < 5)){
                timeLang.setText(timeLangString);
                finishCourse.setText("结束试听");
                finishCourse.setEnabled(true);
                finishCourse.setTextColor(Color.parseColor("#24b7a1"));
                finishCourse.setBackgroundResource(R.drawable.button_course_sure);
            }else if((timeLangInt >= 5)&&(timeLangInt< 60)){
                timeLang.setText(timeLangString);
                finishCourse.setText("确认结课");
                finishCourse.setEnabled(false);
                finishCourse.setTextColor(Color.parseColor("#989898"));
                finishCourse.setBackgroundResource(R.drawable.button_course_sure_gray);
            }else if(timeLangInt >= 60){
                timeLang.setText("60");
                if ("课程已结束".equals(finishCourseState)) {
                    finishCourse.setText("确认结课");
                    finishCourse.setTextColor(Color.parseColor("#ff7100"));
                    finishCourse.setEnabled(true);
                    finishCourse.setBackgroundResource(R.drawable.button_course_sure_gold);
                }else{
                    finishCourse.setText("确认结课");
                    finishCourse.setTextColor(Color.parseColor("#989898"));
                    finishCourse.setEnabled(false);
                    finishCourse.setBackgroundResource(R.drawable.button_course_sure_gray);
                }

            }

        } else {
            timeLang.setText("");
        }
        injectTextView(state,"status1");
        injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(name, "teachername");
        injectTextView(studyWay, "shangkeway");

        // teacherId is stored here but no shown request sends it.
        courseId = getRecord().getString("id");
        teacherId = getRecord().getString("teacherid");

        // Each bind installs a new listener that replaces the previous one on this recycled
        // button.
        finishCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the displayed text rather than timeLangString, so a counter above 60
                // reaches this check as the capped "60".
                String mString = timeLang.getText().toString();
                if(!Strings.isBlank(mString)){
                    int mTimeInt = Integer.valueOf(mString);
                    if(mTimeInt < 5){
                        loadOneData();
                    }else if(mTimeInt >= 60){
                        loadTwoData();
                    }
                }

            }
        });
    }

    /**
     * Fetches the settlement figures for courseId and opens the first dialog on success. The
     * failure callback is empty, so a failed request shows nothing.
     */
    private void loadOneData() {
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/dropsubject_later_student.ohtml");
        antsGet.param("id", courseId);
        antsGet.setProgress(new PostProgress(currentActivity,null));
        antsGet.setResponse(new JsonResponse(){
            @Override
            public void onRequestFailure(Request request, Throwable e) {
            }

            @Override
            public void onRequestSuccess(Request request, Record record) {
                // The three figures come from the "rows" object of the response, not from its top
                // level.
                Record subRecord = record.getRecord("rows");
                goingTimeString = subRecord.getString("subject_jinxing");
                costString = subRecord.getString("subject_jifei");
                shengyuCostString = subRecord.getString("subject_shengyu");
                showOneDialog();
            }
        });
        antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
        antsGet.request();
    }

    /**
     * Builds a fresh dialog and inflated view on every call, so earlier dialog fields are simply
     * replaced. The view is filled from the fields set by the preceding fetch.
     */
    private void showOneDialog() {
        oneDialog = new Dialog(currentActivity, R.style.myDialog);
        oneView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_stu_one_view, null);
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
                // The dialog is dismissed right after request() returns, whatever the request's
                // outcome.
                finishOneCourse();
                oneDialog.dismiss();
            }
        });

        oneDialog.setContentView(oneView);
        Window dialogWindow = oneDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Clearing the decor view's padding together with WRAP_CONTENT sizing lets the centered
        // window hug the inflated layout.
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        oneDialog.show();
    }

    /**
     * Success shows the course-ended tip and posts CANCEL_COURSE so subscribers can react. Failure
     * is silently ignored.
     */
    private void finishOneCourse() {
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/studentdianjidrop.ohtml");
        antsGet.param("id", courseId);
        antsGet.setProgress(new PostProgress(currentActivity, null));
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record record) {
                new TelnonixActivity().tips("课程已结束");
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_COURSE));
            }

            @Override
            public void onRequestFailure(Request request, Throwable e) {

            }
        });
        antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
        antsGet.request();
    }

    /**
     * Sends the same request as loadOneData; the only difference is that success opens the second
     * dialog.
     */
    private void loadTwoData(){
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/dropsubject_later_student.ohtml");
        antsGet.param("id", courseId);
        antsGet.setProgress(new PostProgress(currentActivity,null));
        antsGet.setResponse(new JsonResponse(){
            @Override
            public void onRequestFailure(Request request, Throwable e) {
            }

            @Override
            public void onRequestSuccess(Request request, Record record) {
                Record subRecord = record.getRecord("rows");
                goingTimeString = subRecord.getString("subject_jinxing");
                costString = subRecord.getString("subject_jifei");
                shengyuCostString = subRecord.getString("subject_shengyu");
                showTwoDialog();
            }
        });
        antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
        antsGet.request();
    }

    /**
     * Mirrors showOneDialog with the second layout, plus the cap on the elapsed value below.
     */
    private void showTwoDialog(){
        twoDialog = new Dialog(currentActivity, R.style.myDialog);
        twoView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_stu_two_view, null);
        cancelTwo = (ImageView) twoView.findViewById(R.id.dialog_stu_two_view_iv_cancel);
        goingTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_goingTime);
        costTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_coursePrice);
        restTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_shengyuPrice);
        sureTwo = (TextView) twoView.findViewById(R.id.dialog_stu_two_view_tv_sure);

        // Caps the fetched elapsed value the same way the row counter is capped, so "72" is shown
        // as "60". The cap overwrites the shared field, and non-numeric or null text makes
        // Integer.valueOf throw before the dialog is shown.
        if(Integer.valueOf(goingTimeString) >= 60){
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

        twoDialog.setContentView(twoView);
        Window twoWindow = twoDialog.getWindow();
        twoWindow.setGravity(Gravity.CENTER);
        twoWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = twoWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        twoWindow.setAttributes(lp);
        twoDialog.show();
    }

    /**
     * Same endpoint and callbacks as finishOneCourse; it is reached from the second dialog's
     * confirm button.
     */
    private void finishTwoCourse(){
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/studentdianjidrop.ohtml");
        antsGet.param("id", courseId);
        antsGet.setProgress(new PostProgress(currentActivity, null));
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record record) {
                new TelnonixActivity().tips("课程已结束");
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_COURSE));
            }

            @Override
            public void onRequestFailure(Request request, Throwable e) {

            }
        });
        antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
        antsGet.request();
    }

}
