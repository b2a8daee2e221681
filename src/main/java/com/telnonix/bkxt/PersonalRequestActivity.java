/*
 * Feedback form titled "意见反馈": the save menu action checks the text and posts it to the feedback
 * endpoint. Blank text is stopped with a short message; the server's message is always shown, and
 * the screen closes only on success.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;

import org.nutz.lang.Strings;

public class PersonalRequestActivity extends TelnonixToolbarActivityTwo {
	private EditText feedbackEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_feedback);
		setToolBarText("意见反馈");
		initView();
	}
	
	private void initView() {
		feedbackEditText=(EditText)findViewById(R.id.activity_personal_feedback_et);
		// The flags set the text class with multi-line, and together with the next two
		// calls they let long input wrap.
		feedbackEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		feedbackEditText.setSingleLine(false);
		feedbackEditText.setHorizontallyScrolling(false);
	}
	
	private void checkAndSubmit() {
		String content=feedbackEditText.getEditableText().toString();
		// Whitespace-only text counts as blank, so nothing is sent.
		if (Strings.isBlank(content)) {
			showShort("请填写反馈内容");
		}else{
			AntsPost antsPost=new AntsPost();
			antsPost.setUrl("/BookMis/app/feedback");
			antsPost.setProgress(new PostProgress(this, null));
			// The text is sent as typed, without trimming.
			antsPost.param("content", content);
			antsPost.setResponse(new BurroPostResponse() {
				@Override
				public void process(boolean isOk, String message, Record result, Record bodyRecord) {
					// The server's message is shown on success and on failure; only success closes
					// the form.
					tips(message);
					if (isOk) {
						finish();
					}
				}
			});
			antsPost.setAntsQueue(antsQueue());
			antsPost.request();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.topic_publish, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_save) {
			checkAndSubmit();
		}
		// The save action still goes on to the base handler after submitting.
		return super.onOptionsItemSelected(item);
	}

}
