/*
 * Shows one course row that waits for the teacher to confirm the start, and sends that
 * confirmation. setRecord keeps the whole record in teacherCourseRecord and fills the views. The
 * sure view's listener, attached once in the constructor, calls sureOpenCourse with the clicked
 * view's context. That method first sends the course id, and only on success builds a message from
 * the kept record and pushes it to the student, after which it posts an event and shows a toast.
 */
package com.telnonix.bkxt.cell;

import android.content.Context;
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

public class MyTeacherDskCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_my_teacher_dsk_tv_date)
    TextView date;
    @Gum(resId = R.id.cell_my_teacher_dsk_tv_state)
    TextView state;
    @Gum(resId = R.id.cell_my_teacher_dsk_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_my_teacher_dsk_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_my_teacher_dsk_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_my_teacher_dsk_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_my_teacher_dsk_tv_subGrade)
    TextView subGrade;
    @Gum(resId = R.id.cell_my_teacher_dsk_tv_studyway)
    TextView studyWay;
    @Gum(resId = R.id.cell_my_teacher_dsk_tv_request)
    TextView sure;
    
    /**
     * Last bound record; the click and both responses read it when they run, not when the row was
     * bound.
     */
    Record teacherCourseRecord;
    String student_id;

    public MyTeacherDskCell(View itemView) {
        super(itemView);
        // Attached once per holder rather than on each bind; onClickListener is already set
        // because field initialisers run before the constructor body.
        sure.setOnClickListener(onClickListener);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        
        teacherCourseRecord = record;
        
        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        injectBitmap(avatar, "touxiangurl", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectTextView(grade, "subject_grade1");
        injectTextView(subject, "subject");
        injectTextView(name, "studentname");
        injectTextView(subGrade, "grade");
        injectTextView(studyWay, "shangkeway");
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
            // Identity check against the bound view; the listener is attached only to sure.
            if (v == sure) {
                sureOpenCourse(v.getContext());
            }
		}
	};
	
	// 确认开课操作
	private void sureOpenCourse(final Context context) {
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/teacherstutasdianji.ohtml");
		antsGet.param("id", teacherCourseRecord.getString("id"));
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				String dateString = teacherCourseRecord.getString("subject_time");// 时间
                // Month and day are taken by position, characters 5 to 6 and 8 to 9 of
                // subject_time; a value shorter than ten characters throws
                // StringIndexOutOfBoundsException and no push is sent.
                String yueDateString = dateString.substring(5, 7);
                String riDateString = dateString.substring(8, 10);
                String courseNameString = teacherCourseRecord.getString("grade") + "•" + teacherCourseRecord.getString("subject");// 课程名称
                
				// Teacher name, month, day and the grade•subject name fill the four placeholders
				// in that order.
				String studentMessage = String.format("%s老师确认了%s月%s日\"%s\"课程，请做好上课准备准时上课哦", teacherCourseRecord.getString("teachername"), yueDateString, riDateString, courseNameString);
				AntsGet antsGet = new AntsGet();
                antsGet.setUrl("/BookMis/app/pusher/confirm");
                antsGet.param("member_id", teacherCourseRecord.getString("studentid"));
                antsGet.param("data", studentMessage);
                antsGet.setResponse(new BurroPostResponse() {
                	@Override
                	public void process(boolean success, String msg, Record data, Record bodyRecord) {
                		if (success) {
                			// 课程开始EventBus
							EventBus.getDefault().post(BurroEvent.event(4015));
							// The toast uses the context captured from the clicked view.
							Toast.makeText(context, "课程开始，请去上课", Toast.LENGTH_SHORT).show();
                		}
                	}
                });
                antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
                antsGet.request();
			}
			// A failed first request sends no push and shows nothing.
			@Override
			public void onRequestFailure(Request request, Throwable t) {
				
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
	}

}
