/*
 * Lets a student rate a teacher for one course. onCreate reads the extras and binds the views.
 * When a course id is present, it also requests the teacher's name and avatar for the header.
 * Picking a grade in the radio group stores its label in commentString. Pressing submit runs
 * checkAndSubmit, which validates the text and the grade and sends the rating. On success it posts
 * a CANCEL_COURSE event so course lists reload, and the screen closes.
 */
package com.telnonix.bkxt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.telnonix.bkxt.ext.MyRadioGroup;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 评价老师，课程和老师来自"course_id"、"teacher_id"(可能没有)
 */
public class SendCommentActivity extends TelnonixToolbarActivityTwo{

	private RadioButton bestButton;
	private RadioButton goodButton;
	private RadioButton middleButton;
	private RadioButton badButton;
	private RadioButton baddestButton;
	private MyRadioGroup mRadioGroup;
	private EditText commentContent;
	private CheckBox niming;
	private TextView submitComment;
	private ImageView teacherAvatar;
	private TextView teacherName;
	
	/**
	 * Grade label sent as pingjiagrade; it stays null until a radio button is picked, and while
	 * null submitting is blocked.
	 */
	private String commentString;
	/**
	 * Anonymous flag: 1 when the box is ticked and 0 otherwise, set again at each submit attempt.
	 */
	private String nimingString;
	private String courseId;
	private String teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_comment);
		setToolBarText("发表评价");
		courseId = getIntent().getStringExtra("course_id");
		teacherId = getIntent().getStringExtra("teacher_id");
		initView();
		setTeacherInfo();
	}

	/**
	 * 老师的名字和头像
	 */
	private void setTeacherInfo() {
		// Without a course id the header keeps its layout defaults and no request is made.
		if (Strings.isBlank(courseId))
			return;
		AntsGet get = new AntsGet();
		get.setUrl("/Seqi/pingjia_berfor.ohtml");
		get.param("id", courseId);
		get.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record record = t.getRecord("rows");
				String name = record.getString("teachername");
				// A blank name from the server does not wipe what the layout already shows.
				if (!Strings.isBlank(name)) {
					teacherName.setText(name);
				}
				injectBitmapWithUrl(teacherAvatar, record.getString("teacherurl"), R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		get.setAntsQueue(antsQueue());
		get.request();
	}

	private void initView() {
		bestButton = (RadioButton) findViewById(R.id.activity_send_comment_rb_best);
		goodButton = (RadioButton) findViewById(R.id.activity_send_comment_rb_good);
		middleButton = (RadioButton) findViewById(R.id.activity_send_comment_rb_middle);
		badButton = (RadioButton) findViewById(R.id.activity_send_comment_rb_bad);
		baddestButton = (RadioButton) findViewById(R.id.activity_send_comment_rb_baddest);
		mRadioGroup = (MyRadioGroup) findViewById(R.id.activity_send_comment_rg);
		commentContent = (EditText) findViewById(R.id.activity_send_comment_et_content);
		niming = (CheckBox) findViewById(R.id.activity_send_comment_cb_niming);
		submitComment = (TextView) findViewById(R.id.activity_send_comment_tv_expressed_comment);
		submitComment.setOnClickListener(this);
		teacherAvatar = (ImageView) findViewById(R.id.activity_send_comment_iv_avatar);
		teacherName = (TextView) findViewById(R.id.activity_send_comment_tv_name);
		
		mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				// The checked id is compared with each button in turn, and an id that matches none
				// of the five leaves the previous grade unchanged. For example, checking
				// goodButton gives 好评.
				if(bestButton.getId()==checkedId){
					commentString="很好";
				}else if(goodButton.getId()==checkedId){
					commentString="好评";
				}else if(middleButton.getId()==checkedId){
					commentString="中评";
				}else if(badButton.getId()==checkedId){
					commentString="差评";
				}else if(baddestButton.getId()==checkedId){
					commentString="很差";
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_send_comment_tv_expressed_comment:
			checkAndSubmit();
			break;
		}
	}
	private void checkAndSubmit() {
		// Surrounding spaces are trimmed, so a comment made only of spaces counts as blank.
		String commentStr = commentContent.getEditableText().toString().trim();
		if(niming.isChecked()){
			nimingString="1";
		}else{
			nimingString="0";
		}
		// The text is checked before the grade, so when both are missing the user is first asked
		// for content.
		if(Strings.isBlank(commentStr)){
			tips("请输入评价内容");
		}else if(Strings.isBlank(commentString)){
			tips("请选择评价的等级");
		}else{
			AntsGet get = new AntsGet();
			get.setUrl("/Seqi/evaluateadd.ohtml");
			get.setReadCache(false);
			// Sends the course id, the teacher id (null when that extra was absent), the current
			// member as buyer, the text, the grade label and the anonymous flag under the server's
			// field names.
			get.param("id", courseId);
			get.param("idseqi_pingjia", teacherId);
			get.param("buyid", UserService.service(this).getMemberId());
			get.param("pingjia", commentStr);
			get.param("pingjiagrade", commentString);
			get.param("stutas", nimingString);
			get.setProgress(new PostProgress(this, null));
			get.setResponse(new  BurroPostResponse(){

				@Override
				public void process(boolean success, String msg, Record data, Record bodyRecord) {
					// The server message is shown on both outcomes; only success posts the refresh
					// event and closes the screen.
					tips(msg);
					if(success){
						// 课程列表刷新
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_COURSE));
						finish();
					}
				}
				
			});
			get.setAntsQueue(antsQueue());
			get.request();
		}
		
	}
	/**
	 * Shows the default image and cancels any loader already held in the view's tag. It then shows
	 * a memory-cached bitmap at once or starts a delayed request; a blank url keeps the default.
	 */
	public  void injectBitmapWithUrl(ImageView view, String url,
			int defaultImage,int loadAnim) {
		if(defaultImage>0){
			view.setImageResource(defaultImage);
		}else{
			view.setImageResource(0);
		}
		BitmapGet get = (BitmapGet) view.getTag();
		if (get != null) {
			get.destroy();
		}
		if (!Strings.isBlank(url)) {
			BitmapResponse response = new BitmapResponse();
			response.setDefaultImage(defaultImage);
			response.setView(view);
			response.setLoadAnim(loadAnim);
			
			get = new BitmapGet(response);
			get.setDelayLoad(100);
			get.setAntsQueue(antsQueue());
			get.setUrl(url);
			view.setTag(get);
			Bitmap bitmap = get.memeryGet();
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				get.request();
			}
		}
	}
}
