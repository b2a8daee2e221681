/*
 * Shows one course's details to a teacher. onCreate binds the views, then setData fetches the
 * course by the course_id intent extra and fills the views when the response arrives. The
 * start_time and student_id extras are read straight from the intent, while the student's phone is
 * kept from the response for the dial button. The three clickable texts reach onClick, which opens
 * a chat with the student, the phone dialer, or a customer-service list loaded from the server and
 * shown in a dialog. injectBitmapWithUrl loads the avatar, tying each pending image request to its
 * view through the view tag.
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
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class OneYwcCourseDetailActivity extends TelnonixToolbarActivityTwo{

	private TextView	 courseState;
	private TextView  startTime;    //开课时间
	private TextView courseHour;  //课时
	private ImageView studentAvatar;
	private TextView  studentName;
	private TextView  gradeDetail;
	private TextView  liuyan;
	private TextView  telePhoen;
	private TextView grade;
	private TextView subject;
	private TextView coursePrice;
	private TextView orderTime;
	private TextView studyWay;
	private TextView kefu;
	private TextView courseHourTwo;
	private TextView dpjTextContent;
	/**
	 * Set only by the detail request's success callback, and read when the dial button is clicked.
	 */
	private String studentTelePhone; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_one_ywc_course_detail);
		setToolBarText("课程详情");
		// initView must run first: setData writes startTime right away, and the callback writes
		// the other views.
		initView();
		setData();
	}
	private void setData() {
		AntsGet get = new AntsGet();
		get.setUrl("/Seqi/teacher_yiduiyi_subject_particularsselect.ohtml");
		get.param("id", getIntent().getExtras().getString("course_id"));
		get.setProgress(new PostProgress(this, null));
		get.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request req, Record rs) {
				// Every field comes from the single nested "rows" record and is shown as the
				// server sends it, with no formatting.
				Record rows = rs.getRecord("rows");
				String state = rows.getString("status1");
				courseState.setText(state);
				// The extra message view is shown only when the status equals 待评价 exactly; any
				// other status, null included, hides it.
				if (!"待评价".equals(state)) {
					dpjTextContent.setVisibility(View.GONE);
				} else {
					dpjTextContent.setVisibility(View.VISIBLE);
				}
				injectBitmapWithUrl(studentAvatar, 
						rows.getString("touxiangurl"),
						R.drawable.ic_default_member_avatar, 
						R.anim.telnonix_rolate_45);
				String studentNameText = rows.getString("studentname");
				studentName.setText(studentNameText);
				String subBrade = rows.getString("grade");
				gradeDetail.setText(subBrade);
				String grang = rows.getString("subject_grade1");
				grade.setText(grang);
				
				String subjecttext = rows.getString("subject");
				subject.setText(subjecttext);
				String pricetext = rows.getString("cost");
				coursePrice.setText(pricetext);
				String ordertimetext = rows.getString("subject_time");
				orderTime.setText(ordertimetext);
				String hourtext = rows.getString("hour");
				courseHour.setText(hourtext);
				// The same hour value fills two views on the layout.
				courseHourTwo.setText(hourtext);
				String studyWayText = rows.getString("shangkeway");
				studyWay.setText(studyWayText);
				String phone = rows.getString("seqi_phone");
				studentTelePhone = phone;
			}
			// Failures are ignored, so the views keep their layout defaults.
			@Override
			public void onRequestFailure(Request req, Throwable exp) {
			}
		});
		get.setAntsQueue(antsQueue());
		get.request();
		// This runs right after the request is queued, not in the callback, so the start time
		// appears before the server answers.
		String startTimeText = getIntent().getExtras().getString("start_time");
		startTime.setText(startTimeText);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_teacher_one_ywc_course_detail_tv_liuyan :
				// The chat partner comes from the student_id extra, not from the server response.
				String studentId = getIntent().getExtras().getString("student_id");
				Ims.toConversation(this, studentId, null);
				break;
			case R.id.activity_teacher_one_ywc_course_detail_tv_dianhua :
				// ACTION_DIAL opens the dialer with the number filled in but places no call.
				Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + studentTelePhone));
				dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(dialIntent);
				break;
			case R.id.activity_teacher_one_ywc_course_detail_tv_kefu :
				kefuInfo();
				break;
		}
		
	}
	
	private void kefuInfo() {
		UserService service = UserService.service(this);
		try {
        	// requireLogin reports a missing login by throwing; the exception is swallowed and no
        	// request is sent.
        	service.requireLogin();
        } catch (Exception exp) {
        	return;
        }
		AntsGet ant = new AntsGet();
		ant.setUrl("/BookMis/app/cs");
		ant.setProgress(new PostProgress(this, null));
		ant.setResponse(new BurroPostResponse() {
			
			@Override
			public void process(boolean is_wait, String msg, Record params_record, Record value) {
				// The list is shown only when the response reports is_wait as true; otherwise
				// nothing happens.
				if (is_wait) {
					makeCsDialog(params_record.getRecordList("rows"));
				}
			}
		});
		ant.setAntsQueue(antsQueue());
		ant.request();
		
	}
	
    private void makeCsDialog(final List<Record> rows) {
    	// A null or empty list shows no dialog.
    	if (Lang.isEmpty(rows)) 
			return;
    	// Names keep the order of rows, so a clicked position maps straight back to its record:
    	// tapping item 2 opens a chat with the member_id of rows.get(2).
    	String[] csname = new String[rows.size()];
    	for (int i = 0; i < csname.length; i++) {
			csname[i] = rows.get(i).getString("member_name");
		}
    	final NormalListDialog normalListDialog = new NormalListDialog(this, csname);
    	normalListDialog.title("在线客服(9:00-17:00)");
    	
		normalListDialog.layoutAnimation(null);
		normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the chat screen opens.
				normalListDialog.dismiss();
				String cs_id = rows.get(position).getString("member_id");
				Ims.toConversation(OneYwcCourseDetailActivity.this, cs_id, null);
			}
		});
    	normalListDialog.show();
	}
	
	private void initView() {
		courseState = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_state);
		startTime = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_startTime);
		courseHour = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_timeLang);
		studentAvatar = (ImageView)findViewById(R.id.activity_teacher_one_ywc_course_detail_iv_avatar);
		studentName = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_name);
		gradeDetail = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_subGrade);
		liuyan = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_liuyan);
		// The activity itself is the listener; liuyan, telePhoen and kefu are registered here,
		// matching the three cases in onClick.
		liuyan.setOnClickListener(this);
		telePhoen = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_dianhua);
		telePhoen.setOnClickListener(this);
		grade = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_grade);
		subject = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_subject);
		coursePrice = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_price);
		orderTime = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_orderTime);
		studyWay = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_studyWay);
		kefu = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_kefu);
		kefu.setOnClickListener(this);
		courseHourTwo = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_hour);
		dpjTextContent = (TextView)findViewById(R.id.activity_teacher_one_ywc_course_detail_tv_message);
	}
	
	/**
	 * Shows default_image at once, then loads url into v; a blank url leaves the placeholder in
	 * place.
	 */
	public void injectBitmapWithUrl(ImageView v, String url, int default_image, int loading_anim){
		// A zero or negative resource id clears the image instead.
		if(default_image > 0){
			v.setImageResource(default_image);
		}else{
			v.setImageResource(0);
		}
		
		// cancel any load still pending for this view
		BitmapGet down = (BitmapGet)v.getTag();
		// The tag holds the BitmapGet from the previous call on this view, and it is destroyed so
		// that only the newest request stays tied to the view.
		if(down != null){
			down.destroy();
		}
		
		if(!Strings.isBlank(url)){
			// Image loads need the activity's request queue; without one the method throws.
			if(antsQueue() != null){
				BitmapResponse resp = new BitmapResponse();
				resp.setDefaultImage(default_image);
				resp.setView(v);
				resp.setLoadAnim(loading_anim);
				BitmapGet get = new BitmapGet(resp);
				get.setDelayLoad(100);
				get.setAntsQueue(antsQueue());
				get.setUrl(url);
				// The request is stored before it runs so that the next call on this view can
				// cancel it.
				v.setTag(get);
				// A memory-cache hit is shown at once; only a miss is requested, using the 100
				// delay set above.
				Bitmap bmp = get.memeryGet();
				if(bmp != null){
					v.setImageBitmap(bmp);
				}else{
					get.request();
				}
			}else{
				throw new RuntimeException("!!!! injectbitmap kid");
			}
		}
	}
	
}
