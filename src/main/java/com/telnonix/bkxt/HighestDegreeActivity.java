/*
 * Preselects the radio button whose label equals the TeacherInfoFragment.V_KEY extra. On save it
 * requires a checked button and sends that button's label as "xueli" with the member id to
 * /Seqi/teacher_xueli_update.ohtml. On success it posts the profile event and finishes. Every
 * child of the radio group is cast to RadioButton, so the layout's group must hold only radio
 * buttons.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

/**
 * Lets a teacher choose the highest degree from fixed choices and saves it to the server.
 */
public class HighestDegreeActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.activity_highest_degree_rg)
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highest_degree);
        setToolBarText("最高学历");

        String degree = getIntent().getStringExtra(TeacherInfoFragment.V_KEY);
        // The choice whose text equals the current degree is preselected; a blank degree checks
        // nothing.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            // A null extra also matches nothing, since equals(null) is false. If two labels were
            // equal, the later one would end up checked.
            if (radioButton.getText().toString().equals(degree)) {
                radioGroup.check(radioButton.getId());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // RadioGroup reports -1 when no button is checked; the tip is shown and the item is
            // still consumed.
            if (radioGroup.getCheckedRadioButtonId() == -1) {
                tips("请选择最高学历");
                return true;
            }
            // The checked id is looked up inside the group itself.
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            // The button text itself is the value stored as "xueli".
            String s = radioButton.getText().toString();

            UserService userService = UserService.service(this);
            AntsGet antsGet = new AntsGet();
            antsGet.setRefresh(true);
            antsGet.setUrl("/Seqi/teacher_xueli_update.ohtml");
            antsGet.param("xueli", s);
            antsGet.param("member_id", userService.getMemberId());
            antsGet.setResponse(new JsonResponse() {
                @Override
                public void onRequestSuccess(Request request, Record t) {
                    // Event code 200 makes the profile screen reload before this one closes.
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                    finish();
                }

                // A failed request leaves the screen open without a tip.
                @Override
                public void onRequestFailure(Request request, Throwable t) {

                }
            });
            antsGet.setAntsQueue(antsQueue());
            antsGet.request();

        } else {
            // Only items other than save reach super; the save path always returns true below.
            return super.onOptionsItemSelected(item);

        }
        return true;
    }

}
