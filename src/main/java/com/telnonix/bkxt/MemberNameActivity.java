package com.telnonix.bkxt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.fragment.MemberProfileFragment;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * Edits the member's nickname. It starts from the V_KEY extra, saves through
 * /BookMis/app/auth/update and posts event 200 so the profile screens reload.
 */
public class MemberNameActivity extends TelnonixToolbarActivityTwo {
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
        String sname = getIntent().getStringExtra(MemberProfileFragment.V_KEY);
        editText.setText(sname);
        setToolBarText("昵称");
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button is shown only while the field has text.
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
        if (item.getItemId() == R.id.action_save) {
            String editTextname = editText.getEditableText().toString().trim();
            if (Strings.isBlank(editTextname)) {
                tips("昵称不能为空");
            } else {
                AntsPost post = new AntsPost();
                post.setUrl("/BookMis/app/auth/update");
                post.param("col", "member_name");
                post.param("value", editTextname);
                post.setProgress(new PostProgress(this, null));
                post.setResponse(new BurroPostResponse() {

                    @Override
                    public void process(boolean success, String msg, Record data,
                                        Record bodyRecord) {
                        tips(msg);
                        if (success) {
                            EventBus.getDefault().post(BurroEvent.event(200));
                            finish();
                        }
                    }
                });
                post.setAntsQueue(antsQueue());
                post.request();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
