/*
 * Lets the member set their sex once. The current value arrives as an intent extra under
 * MemberProfileFragment.V_KEY and preselects a radio button, and any non-blank value locks saving.
 * Saving posts member_sex with 男 or 女 to /BookMis/app/auth/update, and on success broadcasts
 * MEMBER_BASIC and closes.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class MemberSexActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.radioGroup1)
    RadioGroup radioGroup;
    /**
     * True once a sex is already stored, which makes the save action only show a tip.
     */
    boolean can = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grzl_xingbie);
        setToolBarText("性别");
        String sex = getIntent().getStringExtra(MemberProfileFragment.V_KEY);
        if (!Strings.isBlank(sex)) {
            can = true;
        }
        // 女 selects radio2. Every other value, null or blank included, selects radio1, so a member
        // with no sex set sees radio1 checked.
        if ("女".equals(sex))
            radioGroup.check(R.id.radio2);
        else
            radioGroup.check(R.id.radio1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is handled here and reported as consumed. Other items go to the
        // superclass.
        if (item.getItemId() == R.id.action_save) {
            if (can) {
                tips("性别不可更改");
            } else {
                RadioButton rb = (RadioButton) radioGroup
                        .findViewById(R.id.radio1);
                // The value depends on radio1 alone: checked gives 男, anything else gives 女.
                String value = rb.isChecked() ? "男" : "女";
                AntsPost post = new AntsPost();
                post.setUrl("/BookMis/app/auth/update");
                post.param("col", "member_sex");
                post.param("value", value);
                post.setProgress(new PostProgress(this, null));
                post.setResponse(new BurroPostResponse() {

                    @Override
                    public void process(boolean success, String msg, Record data,
                            Record bodyRecord) {
                        tips(msg);
                        if (success) {
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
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
