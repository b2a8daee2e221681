/*
 * Lets the member pick a marriage status and a privacy switch, both prefilled from the record in
 * _DATA. The status value is the text of the chosen radio button. Two chained posts save the
 * values, and the second starts only after the first succeeds.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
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
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

/**
 * Chooses member_marriage and member_marriage_private. The member record comes as JSON in _DATA;
 * both columns are saved one after the other through /BookMis/app/auth/update.
 */
public class MemberMarriageActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.radioGroup1)
    RadioGroup radioGroup;
    @Gum(resId = R.id.switch1)
    SwitchCompat switchCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_marriage);
        setToolBarText("婚恋情况");
        // The stored value is matched against each button's text. The labels in the layout must
        // therefore be the exact strings the server stores, or no button is checked.
        Record data = getDataFromStr();
        String marriage = data.getString("member_marriage");
        // Checks the option whose text is the stored value, if any.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb.getText().toString().equals(marriage)) {
                radioGroup.check(rb.getId());
            }
        }
        // The switch starts from member_marriage_private as read by the record.
        switchCompat.setChecked(data.getBoolean("member_marriage_private"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            // Returns -1 when no button is checked. This happens when the stored value matched no
            // label and the user has not chosen one, so nothing is sent.
            if (checkedId == -1) {
                tips("请选择婚恋情况");
                return true;
            }
            RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
            AntsPost post = new AntsPost();
            post.setUrl("/BookMis/app/auth/update");
            post.param("col", "member_marriage");
            // The button text is sent, the same text onCreate compares against when the screen
            // opens again.
            post.param("value", rb.getText().toString());
            post.setProgress(new PostProgress(this, null));
            post.setResponse(new BurroPostResponse() {

                @Override
                public void process(boolean success, String msg, Record data,
                        Record bodyRecord) {
                    // If the status save fails, the privacy value is not sent and the screen stays
                    // open with the server message.
                    if (success) {
                        savePrivate();
                    } else {
                        tips(msg);
                    }
                }
            });
            post.setAntsQueue(antsQueue());
            post.request();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the privacy switch ("1" on, "0" off) after the marriage value was stored.
     */
    private void savePrivate() {
        AntsPost post = new AntsPost();
        post.setUrl("/BookMis/app/auth/update");
        post.param("col", "member_marriage_private");
        post.param("value", switchCompat.isChecked() ? "1" : "0");
        post.setProgress(new PostProgress(this, null));
        post.setResponse(new BurroPostResponse() {

            @Override
            public void process(boolean success, String msg, Record data,
                    Record bodyRecord) {
                // The server message is shown whatever the result. MEMBER_BASIC is posted and the
                // screen closes only on success.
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
}
