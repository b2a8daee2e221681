/*
 * Binds a student's pending course row and lets the student ask to start the course. Tapping the
 * request text sends a GET with the course id. On success it greys and disables the button, then
 * sends a second request to a push endpoint for the teacher's member id, with a message built from
 * the teacher name, student name, grade and subject. When that push succeeds, a
 * course-state-change event is posted on the EventBus and a toast confirms. The button's original
 * colors and background are captured at construction and restored on each bind, so a recycled row
 * does not stay disabled.
 */
package com.telnonix.bkxt.cell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

public class StudentDskCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_teacher_dsk_iv_avatar)
    ImageView avatar;

    @Gum(resId = R.id.cell_teacher_dsk_tv_date)
    TextView date;

    @Gum(resId = R.id.cell_teacher_dsk_tv_request)
    TextView requestCourse;

    @Gum(resId = R.id.cell_teacher_dsk_tv_name)
    TextView name;

    @Gum(resId = R.id.cell_teacher_dsk_tv_grade)
    TextView grade;

    @Gum(resId = R.id.cell_teacher_dsk_tv_subject)
    TextView subject;

    @Gum(resId = R.id.cell_teacher_dsk_tv_studyway)
    TextView studyway;

    @Gum(resId = R.id.cell_teacher_dsk_tv_state)
    TextView state;

    /**
     * Set on each bind from studentname and inserted into the teacher's message.
     */
    String studentName;
    String courseName;

    /**
     * Responses read this field when they run, so a rebind during a request changes which record
     * they use.
     */
    Record courseRecord;

    /**
     * Captured once in the constructor, before any success can grey the button, so setRecord can
     * restore the original look.
     */
    private ColorStateList requestTextColors;
    private Drawable requestBackground;

    /**
     * A single listener acts only when the clicked view is requestCourse itself.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == requestCourse) {
                requestOpenCourse(v.getContext());
            }
        }
    };

    public StudentDskCell(View itemView) {
        super(itemView);
        // The fields are already populated when super(itemView) returns, since they are used right
        // after it.
        requestCourse.setOnClickListener(onClickListener);
        requestTextColors = requestCourse.getTextColors();
        requestBackground = requestCourse.getBackground();
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        courseRecord = record;
        // Restores the enabled look, because a holder reused after a successful request would
        // otherwise stay grey and unclickable.
        requestCourse.setTextColor(requestTextColors);
        requestCourse.setBackgroundDrawable(requestBackground);
        requestCourse.setClickable(true);
        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(name, "teachername");
        injectTextView(studyway, "shangkeway");
        studentName = getRecord().getString("studentname");
        courseName =getRecord().getString("");
    }

    private void requestOpenCourse(final Context context) {
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/studentstutasdianji.ohtml");
        // Only the course id is sent, and it is read from courseRecord when the request is built.
        antsGet.param("id",courseRecord.getString("id"));
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // The button is disabled as soon as the first request succeeds, whether or not the
                // push below succeeds.
                requestCourse.setTextColor(Color.GRAY);
                requestCourse.setBackgroundResource(R.drawable.textview_border_primary);
                requestCourse.setClickable(false);
                // The message slots are, in order: teacher name, student name, then grade and
                // subject joined with no separator.
                String teacherMessage = String.format("%s老师，您好。%s购买您的\"%s%s\"课程已请求开课，请您及时确认，并准时开课",courseRecord.getString("teachername"),studentName,courseRecord.getString("grade"),courseRecord.getString("subject"));
                // notify the teacher that the student asked to start the course
                AntsGet antsGet = new AntsGet();
                antsGet.setUrl("/BookMis/app/pusher/apply");
                antsGet.param("member_id", courseRecord.getString("teacherid"));
                antsGet.param("data", teacherMessage);
                antsGet.setResponse(new BurroPostResponse(){
                    @Override
                    public void process(boolean isSuccess, String message, Record record, Record jsonObj) {
                        if (isSuccess){
                            // Other listeners are notified only when the push request reports
                            // success.
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
                            Toast.makeText(context,"您的开课请求已经成功发送给老师，老师会尽快开始上课",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
                antsGet.request();
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        // Each request gets the holder's network queue through getNetworkAble() before request()
        // is called.
        antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
        antsGet.request();
    }
}
