/*
 * Reads the birthday and the age-private flag from the _DATA record into a layout shared with
 * other private-pick screens, relabelled for birthday. Tapping the row opens a date picker that
 * writes "yyyy-MM-dd" text back into the row. Save needs a birthday, posts it with the flag as
 * "1"/"0", and on success broadcasts MEMBER_BASIC and closes.
 */
package com.telnonix.bkxt;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.nutz.lang.Strings;

/**
 * Picks the member's birthday and whether the age is private. The server derives member_age and
 * member_age_constellation from the birthday. The member record comes as JSON in _DATA.
 */
public class MemberAgeActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.relativeLayout1)
    RelativeLayout relativeLayout;
    @Gum(resId = R.id.textView1)
    TextView labelTextView;
    @Gum(resId = R.id.textView2)
    TextView textView;
    @Gum(resId = R.id.switch1)
    SwitchCompat switchCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is generic, so the label is set to "生日" below.
        setContentView(R.layout.activity_member_pick_private);
        setToolBarText("年龄");

        Record data = getDataFromStr();
        labelTextView.setText("生日");
        textView.setText(data.getString("member_birthday"));
        switchCompat.setChecked(data.getBoolean("member_age_private"));

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPicker();
            }
        });
    }

    /**
     * Opens a date picker on the shown birthday ("yyyy-MM-dd"), or on today when none is set.
     */
    private void openPicker() {
        Calendar c = Calendar.getInstance();
        String str = textView.getText().toString();
        if (!Strings.isBlank(str)) {
            try {
                // If the text does not parse, the calendar stays on today.
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence +1. Month 0 and day 5 become "-01-05" in
                // the text.
                textView.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current time so a future birthday cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            String birthday = textView.getText().toString();
            if (Strings.isBlank(birthday)) {
                tips("请选择生日");
                // Returns true even when validation fails, so the menu tap counts as handled.
                return true;
            }
            AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/auth/update/age");
            antsPost.setProgress(new PostProgress(this, null));
            antsPost.param("member_birthday", birthday);
            // The switch state is sent as "1" when checked and "0" otherwise.
            antsPost.param("member_age_private", switchCompat.isChecked() ? "1" : "0");
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data, Record bodyRecord) {
                    tips(msg);
                    if (success) {
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        finish();
                    }
                }
            });

            antsPost.setAntsQueue(antsQueue());
            antsPost.request();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
