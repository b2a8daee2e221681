/*
 * Lets a teacher choose between two identities with a radio group and saves the choice. The
 * current value arrives as the TeacherInfoFragment.V_KEY extra. Saving sends the chosen label with
 * the member id, and on success broadcasts a MEMBER_BASIC event and closes the screen.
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

public class TeacherIdentifyActvity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.activity_teacher_identify_rg)
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_identify);
        setToolBarText("身份");

        String identify = getIntent().getStringExtra(TeacherInfoFragment.V_KEY);
        // Only the exact value "老师" preselects the first button; any other value, including a
        // missing extra, selects the second.
        if ("老师".equals(identify)) {
            radioGroup.check(R.id.activity_teacher_identify_rb1);
        } else {
            radioGroup.check(R.id.activity_teacher_identify_rb2);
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

            RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.activity_teacher_identify_rb1);
            // The saved value comes from the first button alone: checked sends "老师", and anything
            // else sends "大学生".
            String s = radioButton.isChecked() ? "老师" : "大学生";

            UserService userService = UserService.service(this);
            AntsGet antsGet = new AntsGet();
            antsGet.setRefresh(true);
            antsGet.setUrl("/Seqi/teacher_member_profession_update.ohtml");
            antsGet.param("member_profession", s);
            antsGet.param("member_id", userService.getMemberId());
            antsGet.setResponse(new JsonResponse() {
                @Override
                public void onRequestSuccess(Request request, Record t) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                    finish();
                }

                @Override
                public void onRequestFailure(Request request, Throwable t) {

                }
            });
            antsGet.setAntsQueue(antsQueue());
            antsGet.request();

        } else {
            // Items other than save go to the base class; the save path returns true itself.
            return super.onOptionsItemSelected(item);

        }

        return true;
    }

}
