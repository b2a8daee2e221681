/*
 * Edits a teacher's self-description, capped at 200 characters, with a live count of the
 * characters left. The @Gum annotations name the view ids for mEditText and numTextView, which
 * initView uses without looking them up. The save menu item sends the trimmed text and the member
 * id to the server. On success it posts a MEMBER_BASIC event on EventBus and closes.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class SelfDescriptionActivity extends TelnonixToolbarActivityTwo {
	
	@Gum(resId = R.id.activity_self_description_et_content)
	private EditText mEditText;
	
	@Gum(resId = R.id.activity_self_description_tv_textCount)
	private TextView numTextView;
	
	/**
	 * Serves both as the length cap and as the base of the remaining-count display.
	 */
	private int num = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_description);
		setToolBarText("自我描述");
		initView();
	}
	
	private void initView() {
		mEditText.addTextChangedListener(new TextWatcher() {
			
			private CharSequence wordNum;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text reference so afterTextChanged can check its length against the
				// cap.
				wordNum = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is cap minus length; 195 characters shows 5.
				int number = num - s.length();
                numTextView.setText("" + number);
                selectionStart = mEditText.getSelectionStart();  
                selectionEnd = mEditText.getSelectionEnd(); 
                // Over the cap, this deletes the character before the cursor together with any
                // selected text. It then puts the text back into the field and restores the cursor
                // position saved before the delete.
                if (wordNum.length() > num) {  
                    s.delete(selectionStart - 1, selectionEnd);  
                    int tempSelection = selectionEnd;  
                    mEditText.setText(s);  
                    mEditText.setSelection(tempSelection); 
            }
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu that holds the action_save item handled below.
		getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if(item.getItemId() == R.id.action_save) {//保存自我描述
			// Trimmed before the check, so text made only of whitespace counts as empty and is not
			// sent.
			String descrition = mEditText.getEditableText().toString().trim();
			if(Strings.isBlank(descrition)) {
				tips("输入的内容不能为空");
			} else {
				UserService userService = UserService.service(this);
				
				AntsGet antsGet = new AntsGet();
				antsGet.setRefresh(true);
				antsGet.setUrl("/Seqi/teacher_teacher_describe_update.ohtml");
				antsGet.param("teacher_describe", descrition);
				antsGet.param("member_id", userService.getMemberId());
				antsGet.setResponse(new JsonResponse() {

					@Override
					public void onRequestSuccess(Request request, Record t) {
						// Notifies listeners that the member's basic data changed, then closes; a
						// failed request does nothing and the editor stays open.
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
				        finish();
					}

					@Override
					public void onRequestFailure(Request request, Throwable t) {
					}
					
				});
				antsGet.setAntsQueue(antsQueue());
				antsGet.request();
			}
		} else {
			// Any other item, such as toolbar navigation, goes to the base class, and its result
			// is returned.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
