/*
 * Lets a teacher edit their name. The screen starts from the name passed in the intent under
 * TeacherInfoFragment.V_KEY. A clear button is shown only while the field holds text. The save
 * menu item sends the non-blank text to the name update endpoint together with the stored member
 * id. A successful reply posts a MEMBER_BASIC event on the EventBus, then closes this screen.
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
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.TeacherInfoFragment;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class TeacherNameActivity extends TelnonixToolbarActivityTwo {
    @Gum(resId = R.id.editText1)
    EditText editText;
    @Gum(resId = R.id.imageView1)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grzl_name);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        String sname = getIntent().getStringExtra(TeacherInfoFragment.V_KEY);
        // The text watcher is added after this setText, so this initial fill does not change the
        // clear icon's visibility.
        editText.setText(sname);
        setToolBarText("姓名");
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field hides the clear icon, and any text, even whitespace, shows it.
                if ("".equals(editText.getText().toString())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // 修改姓名
            String editTextname = editText.getEditableText().toString();
            // A blank name sends nothing, yet the item still counts as handled because the method
            // returns true below.
            if (!Strings.isBlank(editTextname)) {
                UserService service = UserService.service(this);
                AntsGet p = new AntsGet();
                p.setRefresh(true);
                p.setUrl("/Seqi/teacher_member_name_update.ohtml");
                p.param("member_name", editTextname);
                // The member id comes from the stored user service, not from the intent.
                p.param("member_id", service.getMemberId());
                p.setProgress(new PostProgress(TeacherNameActivity.this, null));
                p.setResponse(new JsonResponse() {

                    @Override
                    public void onRequestSuccess(Request request, Record js) {
                        // The event is posted before finish; a failed request runs the empty
                        // failure handler and leaves the screen open.
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        TeacherNameActivity.this.finish();
                    }

                    @Override
                    public void onRequestFailure(Request request, Throwable t) {
                    }
                });
                p.setAntsQueue(antsQueue());
                p.request();
            }

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
