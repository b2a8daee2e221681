/*
 * Prefills the field from the extra and wires a clear icon that empties it; a text watcher shows
 * or hides the icon as the text changes. The save menu item trims the input and rejects blank text
 * with a tip. Otherwise it sends the school with the member id to
 * /Seqi/teacher_teacherschool_update.ohtml. Success posts the profile event and finishes the
 * screen; a failed request leaves the screen open with no message.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.TeacherInfoFragment;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * Edits the teacher's graduate school, prefilled from the TeacherInfoFragment.V_KEY extra, and
 * saves it to the server from the toolbar menu.
 */
public class FinishUniversityActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.activity_finish_university_et_content)
    EditText mEditText;
    @Gum(resId = R.id.activity_finish_university_iv_clear)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_university);
        // Emptying the text also fires the watcher below, which then hides this same icon.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        String schoolString = getIntent().getStringExtra(TeacherInfoFragment.V_KEY);
        // This setText runs before the watcher is registered, so it causes no visibility change;
        // the icon keeps the visibility the layout gives it.
        mEditText.setText(schoolString);
        setToolBarText("毕业院校");
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if ("".equals(mEditText.getText().toString())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only item this screen handles from this menu is action_save.
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_save){
            // Spaces at both ends are cut before the blank check and before sending, so "  北大 " is
            // checked and sent as "北大".
            String school=mEditText.getEditableText().toString().trim();
            if(Strings.isBlank(school)){
                tips("输入的院校不能为空！");
            }else{
                UserService userService=UserService.service(this);
                AntsGet antsGet=new AntsGet();
                antsGet.setRefresh(true);
                antsGet.setUrl("/Seqi/teacher_teacherschool_update.ohtml");
                antsGet.param("teacherschool",school);
                antsGet.param("member_id",userService.getMemberId());
                antsGet.setResponse(new JsonResponse() {
                    @Override
                    public void onRequestSuccess(Request request, Record t) {
                        // Event code 200 makes the profile screen reload before this one closes.
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        finish();
                    }

                    // A failed request leaves the screen open and shows nothing.
                    @Override
                    public void onRequestFailure(Request request, Throwable t) {

                    }
                });
                antsGet.setAntsQueue(antsQueue());
                antsGet.request();
            }
        }
        // Save returns true even when the input was blank, so the click is always consumed; other
        // items go to super.
        return item.getItemId()==R.id.action_save||super.onOptionsItemSelected(item);
    }
}
