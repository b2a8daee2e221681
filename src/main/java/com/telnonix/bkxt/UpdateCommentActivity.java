/*
 * Edits a student's existing evaluation of a teacher. onCreate binds the views, then fills in the
 * old text, the teacher's name and the avatar from the intent extras. The rating group stores the
 * chosen grade label in commentString. Submitting checks the text and the grade, then sends an
 * update keyed by pingjia_id. On success it shows the server message, posts CANCEL_COURSE and
 * closes. injectBitmapWithUrl loads the avatar and keeps the in-flight BitmapGet in the view's
 * tag.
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

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MyRadioGroup;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 修改对老师的评价
 */
public class UpdateCommentActivity extends TelnonixToolbarActivityTwo{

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
	 * Set only by the rating group listener; it stays null until a rating is picked, and
	 * checkAndSubmit refuses to send while it is blank.
	 */
	private String commentString;
	private String nimingString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_comment);
		setToolBarText("修改评价");
		initView();
		setCommentContent();
	}

	private void setCommentContent() {
		// This local shadows the grade field of the same name. The fills are nested: the name is
		// set only when the old text is present, and the avatar only when the name is also
		// present.
		String commentString = getIntent().getExtras().getString("commentContent");
		if(!Strings.isBlank(commentString)){
			commentContent.setText(commentString);
			String teacherNameStr = getIntent().getExtras().getString("teacher_name");
			if(!Strings.isBlank(teacherNameStr)){
				teacherName.setText(teacherNameStr);
				String avatarString = getIntent().getExtras().getString("teacher_avatar");
				if(!Strings.isBlank(avatarString)){
					injectBitmapWithUrl(teacherAvatar, avatarString, R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
				}
			}
		}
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
		String commentStr = commentContent.getEditableText().toString().trim();
		// The anonymity box is sent as "1" (checked) or "0" under the stutas parameter.
		if(niming.isChecked()){
			nimingString="1";
		}else{
			nimingString="0";
		}
		// The text is checked before the grade, so with both missing only the text tip is shown.
		if(Strings.isBlank(commentStr)){
			tips("请输入评价内容");
		}else if(Strings.isBlank(commentString)){
			tips("请选择评价的等级");
		}else{
			AntsGet get = new AntsGet();
			get.setUrl("/Seqi/updatestudentpingjia.ohtml");
			get.param("pingjia", commentStr);
			get.param("pingjiagrade", commentString);
			get.param("stutas", nimingString);
			// pingjia_id from the extras identifies which stored evaluation the server updates.
			get.param("id", getIntent().getExtras().getString("pingjia_id"));
			get.setProgress(new PostProgress(this, null));
			get.setResponse(new  BurroPostResponse(){

				@Override
				public void process(boolean success, String msg, Record data, Record bodyRecord) {
					if(success){
						tips(msg);
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_COURSE));
						finish();
					}
				}
				
			});
			get.setAntsQueue(antsQueue());
			get.request();
		}
		
	}
	@SuppressWarnings("deprecation")
	public  void injectBitmapWithUrl(ImageView view, String url,
			int defaultImage,int loadAnim) {
		// A placeholder is shown at once; a non-positive id clears the image instead.
		if(defaultImage>0){
			view.setImageResource(defaultImage);
		}else{
			view.setImageResource(0);
		}
		// Any earlier request attached to this view is destroyed before a new one starts, so two
		// loads do not race for the same ImageView.
		BitmapGet get = (BitmapGet) view.getTag();
		if (get != null) {
			get.destroy();
		}
		// A blank URL leaves only the placeholder set in the steps above.
		if (!Strings.isBlank(url)) {
			// Loading requires the activity's request queue; without it an exception is thrown
			// rather than failing silently.
			if (antsQueue() == null)
				throw new RuntimeException("!!!! injectbitmap kid");
			BitmapResponse response = new BitmapResponse();
			response.setDefaultImage(defaultImage);
			response.setView(view);
			response.setLoadAnim(loadAnim);
			
			get = new BitmapGet(response);
			get.setDelayLoad(100);
			get.setAntsQueue(antsQueue());
			get.setUrl(url);
			// The request is stored in the tag before loading, so the next call for this view can
			// find it and destroy it.
			view.setTag(get);
			// A memory-cache hit is shown immediately; otherwise a request is queued with a 100 ms
			// delayed load.
			Bitmap bitmap = get.memeryGet();
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				get.request();
			}
		}
	}
}
