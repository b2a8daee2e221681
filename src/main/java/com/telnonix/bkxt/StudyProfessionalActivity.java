/*
 * Lets the user edit a single "major studied" value and save it to the server. The field starts
 * with the value passed under TeacherInfoFragment.V_KEY, and a clear icon empties it and is hidden
 * whenever the text is empty. The save menu item sends the trimmed text with the member id; on
 * success it posts a MEMBER_BASIC event on the EventBus and closes.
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

public class StudyProfessionalActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.activity_study_professional_et_content)
    EditText mEditText;
    @Gum(resId = R.id.activity_study_professional_iv_clear)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_professional);
        // The Gum-annotated fields are dereferenced right after setContentView, so they must
        // already be bound at this point.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        String professionString = getIntent().getStringExtra(TeacherInfoFragment.V_KEY);
        // If the extra is missing, null comes back and setText(null) leaves the field empty.
        mEditText.setText(professionString);
        setToolBarText("所学专业");
        // The watcher is added after the initial setText, so that first value does not change the
        // icon's visibility; later edits, including the clear icon's setText(""), do.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_save){
            String professional=mEditText.getEditableText().toString().trim();
            // Input such as "   " trims to "" and counts as blank, so only the tip is shown and no
            // request is made.
            if(Strings.isBlank(professional)){
                tips("输入的专业不能为空！");
            }else{
                UserService userService=UserService.service(this);
                AntsGet antsGet=new AntsGet();
                antsGet.setRefresh(true);
                antsGet.setUrl("/Seqi/teacher_specialty_update.ohtml");
                antsGet.param("specialty",professional);
                antsGet.param("member_id",userService.getMemberId());
                antsGet.setResponse(new JsonResponse() {
                    @Override
                    public void onRequestSuccess(Request request, Record t) {
                        // EventBus subscribers are told the member data changed; the screen closes
                        // only after a successful response, while a failure leaves it open with no
                        // message.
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
        }
        // Returns true for the save item whether or not a request was sent, and hands every other
        // item to the base class.
        return item.getItemId()==R.id.action_save||super.onOptionsItemSelected(item);
    }
}
