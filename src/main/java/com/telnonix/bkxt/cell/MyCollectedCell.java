/*
 * Shows one followed teacher in a list row and lets the user unfollow them. setRecord fills the
 * views by record key and keeps the teacher's member_id. The unfollow button's listener is
 * attached once in the constructor; it reads that id at click time and sends a delete GET request
 * with the current student's id. On success it shows a toast and posts a FOCUS_TEACHER_CHANGE
 * event on EventBus so subscribers can react; on failure nothing is shown.
 */
package com.telnonix.bkxt.cell;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

/**
 * 收藏的老师，可取消关注
 */
public class MyCollectedCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_personal_myteacher_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_personal_myteacher_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_personal_myteacher_tv_teacherage)
    TextView teacherAge;
    @Gum(resId = R.id.cell_personal_myteacher_tv_teachtime)
    TextView teacherTime;
    @Gum(resId = R.id.cell_personal_myteacher_tv_precent)
    TextView precent;
    @Gum(resId = R.id.cell_personal_myteacher_tv_cancelFocus)
    TextView cancelFofus;

    Activity currentActivity;

    private String teacherId;


    public MyCollectedCell(View itemView) {
        super(itemView);
        // super(itemView) must already have bound the @Gum field by this point, and the row's
        // context must be an Activity, or this cast throws ClassCastException.
        currentActivity = (Activity) cancelFofus.getContext();
        // The onClickListener field initializer runs after super() returns and before this body,
        // so the listener is non-null here.
        cancelFofus.setOnClickListener(onClickListener);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectGlideBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar);
        injectTextView(name, "member_name");
        injectTextView(teacherAge, "accumulativetime");
        injectTextView(teacherTime, "rate");
        injectTextView(precent, "graduation");
        // The shared listener reads this at click time, so a recycled row unfollows the teacher it
        // was last bound to.
        teacherId = getRecord().getString("member_id");

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelFofus) {
                cancelFocusTeacher(v.getContext());

            }

        }
    };


    private void cancelFocusTeacher(Context context) {
        UserService userService = UserService.service(context);
        final AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/seqi_enshrinemyteacherdelete.ohtml");
        antsGet.param("studentid", userService.getMemberId());
        antsGet.param("teacherid", teacherId);
        antsGet.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                if (success) {
                    Toast.makeText(currentActivity, "取消成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.FOCUS_TEACHER_CHANGE));
                }
            }
        });
        antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
        antsGet.request();
    }


}
