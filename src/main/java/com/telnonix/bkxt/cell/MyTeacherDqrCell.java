/*
 * Shows one course row for a teacher and lets the teacher end that course from it. setRecord fills
 * the views, keeps the course id, student id and teacher name in fields, and wires the end button.
 * A click reads the shown duration and calls one of three loaders. Each loader fetches the elapsed
 * time and charge into goingString and costString, then opens its matching dialog, whose confirm
 * button sends the end request. The path for 60 or more minutes also pushes a payment-confirmation
 * message to the student before posting the state-change event, so courseId and the two strings
 * must be set by the earlier steps before each later one runs.
 */
package com.telnonix.bkxt.cell;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class MyTeacherDqrCell extends RecordViewHolder{
	
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_time)
	TextView time;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_timelang)
	TextView timeLang;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_date)
	TextView date;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_state)
	TextView state;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_grade)
	TextView grade;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_subject)
	TextView subject;
	@Gum(resId=R.id.cell_my_teacher_dqr_iv_avatar)
	ImageView avatar;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_name)
	TextView name;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_subGrade)
	TextView subGrade;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_studyway)
	TextView studyWay;
	@Gum(resId=R.id.cell_my_teacher_dqr_tv_request )
	TextView finishCourse;
	
	/**
	 * Student to notify; set in setRecord and read only by finishThreeCourse as the push target
	 * member_id.
	 */
	private String studentID;

	/**
	 * Dialog widgets are looked up anew each time a show method runs, replacing the previous
	 * references.
	 */
	private ImageView cancelOne;
	private TextView  goingOne;
	private TextView  costOne;
	private TextView  sureOne;
	private ImageView cancelTwo;
	private TextView  goingTwo;
	private TextView  costTwo;
	private TextView  sureTwo;
	private ImageView cancelThree;
	private TextView  goingThree;
	private TextView  costThree;
	private TextView  sureThree;
	/**
	 * Each show method replaces its dialog field; the cancel and confirm listeners read the field
	 * when clicked, so they act on the dialog most recently shown.
	 */
	private Dialog oneDialog;
	private Dialog twoDialog;
	private Dialog threeDialog;
	private View oneView;
	private View twoView;
	private View threeView;
	
	/**
	 * Initialised once, after the superclass constructor returns and before the constructor body,
	 * so finishCourse must already hold its view by then; every dialog, inflater and progress
	 * indicator here uses this activity.
	 */
	Activity currentActivity = (Activity) finishCourse.getContext();
	
	/**
	 * Elapsed time and charge from the last successful loader response; a show method reads them,
	 * so it must run only after its loader has stored them.
	 */
	String goingString;
	String costString;
	/**
	 * Course id sent with both the detail request and the end request; null once a record with
	 * blank starttime is bound.
	 */
	String courseId;
	private String teacherName;
	
	public MyTeacherDqrCell(View itemView) {
		super(itemView);
	}
	
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		// Set before the starttime check, so the time still shows when every other field is
		// cleared.
		injectTextView(time,"nowtime");
		
		// The whole binding depends on starttime. If it is blank, the other fields, the stored
		// values and the click listener are cleared.
		String timeLangString = getRecord().getString("starttime");
		if (!Strings.isBlank(timeLangString)) {
			// A non-blank value that is not an integer makes parseInt throw NumberFormatException.
			int timeLangInt = Integer.parseInt(timeLangString);
			// Display is capped: 45 shows as 45, 75 shows as 60; a negative value takes this first
			// branch and is shown unchanged.
			if (timeLangInt < 60) {
				timeLang.setText(timeLangString);
			} else if (timeLangInt >= 60) {
				timeLang.setText("60");
			}
			
			injectTextView(date,"subject_time");
			injectTextView(state, "status1");
			injectBitmap(avatar, "touxiangurl", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
			injectTextView(grade, "subject_grade1");
			injectTextView(subject, "subject");
			injectTextView(name, "studentname");
			injectTextView(subGrade, "grade");
			injectTextView(studyWay, "shangkeway");
			
			// Kept in fields because the click and the network callbacks run later and read these
			// instead of the record.
			courseId = getRecord().getString("id");
			studentID = getRecord().getString("studentid");
			teacherName = getRecord().getString("teachername");
			
			// 结束课程显示
			finishCourse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The choice uses the shown, capped text rather than starttime, so 75 minutes
					// reads as 60 and goes to loadThreeData, while 3 goes to loadOneData and 30 to
					// loadTwoData.
					String mString = timeLang.getText().toString();// 时长
					if(!Strings.isBlank(mString)) {
						int mTimeInt = Integer.valueOf(mString);
						if (mTimeInt < 5) {// 请求5分钟以内的数据
							loadOneData();
						} else if (mTimeInt >= 5 && mTimeInt < 60) {// 请求5到60分钟之间的数据
							loadTwoData();
						} else if(mTimeInt >= 60){// 请求60分钟以上的数据
							loadThreeData();
						}
					}
				}
			});
		} else {
			// Clearing also resets the kept ids, so no value from an earlier setRecord call
			// survives into this row.
			timeLang.setText("");
			date.setText("");
			state.setText("");
			avatar.setImageResource(R.drawable.ic_default_member_avatar);
			grade.setText("");
			subject.setText("");
			name.setText("");
			subGrade.setText("");
			studyWay.setText("");
			courseId = null;
			studentID = null;
			teacherName = null;
			// With the listener removed a click does nothing, so no request goes out with the null
			// courseId.
			finishCourse.setOnClickListener(null);
		}
	}

	/**
	 * 5分钟以内结束课程还原阶段的方法
	 */
	private void showOneDialog() {
		// Builds a new dialog from dialog_one_view on every call and fills it with the stored
		// goingString and costString.
		oneDialog = new Dialog(currentActivity, R.style.myDialog);
		oneView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_one_view, null);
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
				// The end request is queued before the dialog closes; its progress indicator
				// belongs to currentActivity, not to this dialog.
				finishOneCourse();
				oneDialog.dismiss();
			}
		});
		
		// Content is set before the window attributes change; zero decor padding and WRAP_CONTENT
		// on both sides size the window to the layout, centred on screen.
		oneDialog.setContentView(oneView);
		Window dialogWindow = oneDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		
		oneDialog.show();
	}
	
	/**
	 * 5分钟以内结束课程的方法
	 */
	private void finishOneCourse() {
		// Sends the course id to the end endpoint; on success it shows a tip and posts
		// COURSE_STATE_CHANGE, and a failed result does nothing here.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/teacherdianjidrop.ohtml");
		antsGet.param("id", courseId);
		antsGet.setProgress(new PostProgress(currentActivity, null));
		antsGet.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if(success) {
					new TelnonixActivity().tips("课程已结束");
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
				}
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
	}
	
	/**
	 * 60分钟以内结束课程还原阶段的方法
	 */
	private void showTwoDialog() {
		// Same build as showOneDialog, using dialog_two_view and its own fields.
		twoDialog = new Dialog(currentActivity, R.style.myDialog);
		twoView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_two_view, null);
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
		Window twoWindow = twoDialog.getWindow();
		twoWindow.setGravity(Gravity.CENTER);
		twoWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = twoWindow.getAttributes();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		twoWindow.setAttributes(lp);
		
		twoDialog.show();
	}
	
	/**
	 * 60分钟以内结束课程的方法
	 */
	private void finishTwoCourse() {
		// Sends the same request as finishOneCourse; the two differ only in which dialog calls
		// them.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/teacherdianjidrop.ohtml");
		antsGet.param("id", courseId);
		antsGet.setProgress(new PostProgress(currentActivity, null));
		antsGet.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				// 结束课程成功EventBus
				if(success) {
					new TelnonixActivity().tips("课程已结束");
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
				}
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
	}
	
	/**
	 * 60分钟以上结束课程还原阶段的方法
	 */
	private void showThreeDialog() {
		// Same build with dialog_three_view, except that the elapsed time is capped again below.
		threeDialog = new Dialog(currentActivity, R.style.myDialog);
		threeView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_three_view, null);
		cancelThree = (ImageView) threeView.findViewById(R.id.dialog_three_view_iv_cancel);
		goingThree = (TextView) threeView.findViewById(R.id.dialog_three_view_tv_goingTime);
		costThree = (TextView) threeView.findViewById(R.id.dialog_three_view_tv_coursePrice);
		sureThree = (TextView) threeView.findViewById(R.id.dialog_three_view_tv_sure);
		
		// goingString comes from the server, not from the capped row text, so it is capped here:
		// 75 shows as 60, 42 as 42; a null or non-numeric value makes valueOf throw.
		if (Integer.valueOf(goingString) >= 60) {
			goingThree.setText("60");
		} else {
			goingThree.setText(goingString);
		}
		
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
		Window threeWindow = threeDialog.getWindow();
		threeWindow.setGravity(Gravity.CENTER);
		threeWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = threeWindow.getAttributes();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		threeWindow.setAttributes(lp);
		
		threeDialog.show();
	}
	
	/**
	 * 60分钟以上结束课程的方法
	 */
	private void finishThreeCourse() {
		// Chains two requests: the end request first, then, only when it succeeds, a push to the
		// student built from the row's text.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/teacherdianjidrop.ohtml");
		antsGet.param("id", courseId);
		antsGet.setProgress(new PostProgress(currentActivity, null));
		antsGet.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if (success) {
					// Grade and subject are read from the views when the response arrives, so they
					// hold whatever the row shows at that moment.
					String gradeString = grade.getText().toString();
					String subjectString = subject.getText().toString();
					String studentMessage = String.format("%s老师的\"%s•%s\"课程上完了，请在课程中待确认选择\"确认结课\"进行支付及评价呦，24小时后会自动打款。如课程未进行，请联系在线客服。", teacherName, gradeString, subjectString);
					// This inner request shadows the outer antsGet and sets no progress indicator.
					AntsGet antsGet = new AntsGet();
					antsGet.setUrl("/BookMis/app/pusher/confirmPay");
					antsGet.param("member_id", studentID);
					antsGet.param("data", studentMessage);
					antsGet.setResponse(new BurroPostResponse() {
						@Override
						public void process(boolean success, String msg, Record data, Record bodyRecord) {
							// The tip shows whether or not the push succeeded; only the event
							// depends on success. If the end request itself fails, neither
							// happens.
							new TelnonixActivity().tips("课程已结束");
							if(success) {
								// 60分钟以上结束课程成功EventBus
								EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
							}
						}
						
					});
					antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
					antsGet.request();
				}
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
	}

	/**
	 * 5分钟以内数据请求方法
	 */
	private void loadOneData() {
		// All three loaders send the same request with the course id; they differ only in which
		// dialog their success opens.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/dropsubject_later_teacher.ohtml");
		antsGet.param("id", courseId);
		antsGet.setProgress(new PostProgress(currentActivity, null));
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				// Elapsed time and charge sit in the rows sub-record; the dialog opens only after
				// both are stored.
				Record record = t.getRecord("rows");
				goingString = record.getString("subject_jinxing");
				costString = record.getString("subject_jifei");
				showOneDialog();
			}
			// A failed request leaves the stored strings as they were and opens no dialog.
			@Override
			public void onRequestFailure(Request request, Throwable t) {
				
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
	}
	
	/**
	 * 5分钟到59分钟以内数据请求方法
	 */
	private void loadTwoData() {
		// Same request as loadOneData; success opens the dialog for 5 to 59 minutes.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/dropsubject_later_teacher.ohtml");
		antsGet.param("id", courseId);
		antsGet.setProgress(new PostProgress(currentActivity, null));
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record record = t.getRecord("rows");
				goingString = record.getString("subject_jinxing");
				costString = record.getString("subject_jifei");
				showTwoDialog();
			}
			@Override
			public void onRequestFailure(Request request, Throwable t) {
				
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
	}

	/**
	 * 60分钟以上数据请求方法
	 */
	private void loadThreeData() {
		// Same request again; success opens the dialog for 60 or more minutes.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/dropsubject_later_teacher.ohtml");
		antsGet.param("id", courseId);
		antsGet.setProgress(new PostProgress(currentActivity, null));
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record record = t.getRecord("rows");
				goingString = record.getString("subject_jinxing");
				costString = record.getString("subject_jifei");
				showThreeDialog();
			}
			@Override
			public void onRequestFailure(Request request, Throwable t) {
				
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
	}
}
