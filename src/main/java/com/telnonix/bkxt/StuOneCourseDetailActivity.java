/*
 * Shows one booked course to a student and offers actions on it: messaging the teacher, dialing
 * the teacher, picking a customer-service contact, and cancelling with a reason. onCreate binds
 * the views and then calls loadData, whose success callback fills them and stores the teacher's
 * phone for the dial action. onClick routes each tapped view to its action. Cancelling runs
 * through showCancelCourseDialog, whose radio group writes reasonString. cancelCourse then sends
 * that reason with the "course_id" extra and, on success, posts an event and closes the screen.
 */
package com.telnonix.bkxt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MyRadioGroup;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class StuOneCourseDetailActivity extends TelnonixToolbarActivityTwo {
    private TextView state;
    private ImageView avatar;
    private TextView name;
    private TextView liuyan;
    private TextView telePhone;
    private TextView cancelCourse;
    private TextView grade;
    private TextView subject;
    private TextView price;
    private TextView studyWay;
    private TextView kefu;
    private RelativeLayout mRelativeLayout;
    private TextView startTime;
    private TextView courseTime;
    private TextView contactNum;
    /**
     * Stays null until loadData succeeds, so a dial tap before then builds the URI "tel:null".
     */
    String teacherTelePhone;
    /**
     * Set by the dialog's radio group or its confirm button, and read by cancelCourse. It is never
     * cleared, so a choice made in an earlier dialog still counts when a new dialog is confirmed.
     */
    String reasonString;
    /**
     * Both are replaced each time showCancelCourseDialog runs.
     */
    View cancelView;
    Dialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_one_course_detail);
        setToolBarText("课程详情");
        initView();
        // Runs after initView, since the success callback writes to the views it binds.
        loadData();

    }

    private void initView() {
        state = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_state);
        avatar = (ImageView) findViewById(R.id.activity_stu_one_course_detail_iv_avatar);
        name = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_name);
        liuyan = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_liuyan);
        liuyan.setOnClickListener(this);
        telePhone = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_dianhua);
        telePhone.setOnClickListener(this);
        cancelCourse = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_cancel);
        cancelCourse.setOnClickListener(this);
        grade = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_grade);
        subject = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_subject);
        price = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_price);
        studyWay = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_studyWay);
        kefu = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_kefu);
        kefu.setOnClickListener(this);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_stu_one_course_detail_rl_tousu);
        startTime = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_time);
        courseTime = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_hour);
        contactNum = (TextView) findViewById(R.id.activity_stu_one_course_detail_tv_contactWay);
    }

    private void loadData() {
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/student_yiduiyi_subject_particularsselect.ohtml");
        // getExtras() is used without a check, so the screen must be started with extras. The same
        // "course_id" is sent again when cancelling.
        antsGet.param("id", getIntent().getExtras().getString("course_id"));
        antsGet.setProgress(new PostProgress(StuOneCourseDetailActivity.this, null));
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // Every displayed field comes from the nested "rows" record and is shown as
                // received.
                Record stuCourseRecord = t.getRecord("rows");
                String stateString = stuCourseRecord.getString("status1");
                state.setText(stateString);
                injectBitmapWithUrl(avatar, stuCourseRecord.getString("teacherurl"), R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
                String nameString = stuCourseRecord.getString("teachername");
                name.setText(nameString);
                String gradeString = stuCourseRecord.getString("grade");
                grade.setText(gradeString);
                String subjectString = stuCourseRecord.getString("subject");
                subject.setText(subjectString);
                String priceString = stuCourseRecord.getString("cost");
                price.setText(priceString);
                String startTimeString = stuCourseRecord.getString("subject_time");
                startTime.setText(startTimeString);
                String studyWayString = stuCourseRecord.getString("shangkeway");
                studyWay.setText(studyWayString);
                String contactWayString = stuCourseRecord.getString("accountname");
                contactNum.setText(contactWayString);
                String courseTimeString = stuCourseRecord.getString("hour");
                courseTime.setText(courseTimeString);
                // Saved rather than shown, for the dial action in onClick.
                teacherTelePhone = stuCourseRecord.getString("seqi_phone");
                // After a successful load the complaint row is removed with GONE, so it takes no
                // space.
                mRelativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. The switch then acts on the four views registered in
        // initView, and any other id does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_stu_one_course_detail_tv_liuyan:
                // The chat target comes from the "teacher_id" extra, not from the loaded record.
                String memberId = getIntent().getExtras().getString("teacher_id");
                Ims.toConversation(StuOneCourseDetailActivity.this, memberId, null);
                break;
            case R.id.activity_stu_one_course_detail_tv_dianhua:
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. The number is whatever loadData stored.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teacherTelePhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.activity_stu_one_course_detail_tv_cancel:
                showCancelCourseDialog();
                break;
            case R.id.activity_stu_one_course_detail_tv_kefu:
                kefuInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the customer-service contacts and shows them as a list. Any exception from
     * requireLogin ends the method quietly, before a request is made.
     */
    private void kefuInfo() {
        UserService userService = UserService.service(this);
        try {
            userService.requireLogin();
        } catch (Exception e) {
            return;
        }

        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/BookMis/app/cs");

        antsGet.setProgress(new PostProgress(StuOneCourseDetailActivity.this, null));
        antsGet.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record ctx) {
                // Only a successful response opens the list; otherwise nothing is shown.
                if (success) {
                    makeCsDialog(data.getRecordList("rows"));
                }
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    /**
     * A null or empty list shows nothing. Item i is the name from rows.get(i), so a tapped
     * position indexes straight back into rows. With three rows, for example, tapping position 1
     * opens a conversation with the member_id of rows.get(1).
     */
    private void makeCsDialog(final List<Record> rows) {
        if (Lang.isEmpty(rows))
            return;
        String[] mItems = new String[rows.size()];
        for (int i = 0; i < mItems.length; i++) {
            mItems[i] = rows.get(i).getString("member_name");
        }
        final NormalListDialog normalListDialog = new NormalListDialog(StuOneCourseDetailActivity.this, mItems);
        normalListDialog.title("在线客服(9:00-17:00)");
        normalListDialog.layoutAnimation(null);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                normalListDialog.dismiss();
                String memberId = rows.get(position).getString("member_id");
                Ims.toConversation(StuOneCourseDetailActivity.this, memberId, null);
            }
        });
        normalListDialog.show();
    }

    /**
     * Builds a fresh dialog and view on each call. The close icon and the cancel button only
     * dismiss, while confirm hands reasonString to cancelCourse.
     */
    private void showCancelCourseDialog() {
        cancelDialog = new Dialog(StuOneCourseDetailActivity.this, R.style.myDialog);
        cancelView = LayoutInflater.from(StuOneCourseDetailActivity.this).inflate(R.layout.dialog_cancel_course, null);
        TextView cancelButton = (TextView) cancelView.findViewById(R.id.dialog_cancel_course_tv_cancel);
        TextView sureButton = (TextView) cancelView.findViewById(R.id.dialog_cancel_course_tv_sure);
        final EditText mEditText = (EditText) cancelView.findViewById(R.id.dialog_cancel_course_et);
        final RadioButton radioButton1 = (RadioButton) cancelView.findViewById(R.id.dialog_cancel_course_rb1);
        final RadioButton radioButton2 = (RadioButton) cancelView.findViewById(R.id.dialog_cancel_course_rb2);
        final RadioButton radioButton3 = (RadioButton) cancelView.findViewById(R.id.dialog_cancel_course_rb3);
        final RadioButton radioButton4 = (RadioButton) cancelView.findViewById(R.id.dialog_cancel_course_rb4);
        ImageView mImageView = (ImageView) cancelView.findViewById(R.id.dialog_cancel_course_iv_cancel);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other three options keep the reason written by the group listener.
                // Confirming does not dismiss the dialog itself, so after a blank-reason tip the
                // user can still pick an option.
                if (radioButton4.isChecked()) {
                    reasonString = String.format("%s原因：%s", radioButton4.getText().toString(), mEditText.getEditableText().toString().trim());
                }
                cancelCourse();
            }
        });
        MyRadioGroup mGroup = (MyRadioGroup) cancelView.findViewById(R.id.dialog_cancel_course_mrg);
        // Each choice updates reasonString right away and shows the text box only for the fourth
        // option. Switching away from it hides the box and drops the typed text from the reason.
        mGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                if (checkedId == R.id.dialog_cancel_course_rb4) {
                    mEditText.setVisibility(View.VISIBLE);
                    // The typed text is read again when the dialog is confirmed, so anything typed
                    // afterwards is in the reason. With an empty box, for example, the reason
                    // is the label, then "原因：", then nothing.
                    reasonString = String.format("%s原因：%s", radioButton4.getText().toString(), mEditText.getEditableText().toString().trim());
                } else if (checkedId == R.id.dialog_cancel_course_rb1) {
                    // For the first three options, the button's own label is the whole reason.
                    mEditText.setVisibility(View.GONE);
                    reasonString = radioButton1.getText().toString();
                } else if (checkedId == R.id.dialog_cancel_course_rb2) {
                    mEditText.setVisibility(View.GONE);
                    reasonString = radioButton2.getText().toString();
                } else if (checkedId == R.id.dialog_cancel_course_rb3) {
                    mEditText.setVisibility(View.GONE);
                    reasonString = radioButton3.getText().toString();
                }
            }
        });
        cancelDialog.setContentView(cancelView);
        Window dialogWindow = cancelDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Zero decor padding and WRAP_CONTENT width and height let the dialog take the size of its
        // inflated layout, centred on screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        cancelDialog.show();
    }

    private void cancelCourse() {
        // Strings.isBlank counts null, empty and whitespace-only text as blank. So with no option
        // picked, a tip is shown and no request is sent.
        if (Strings.isBlank(reasonString)) {
            tips("请选择取消的原因！");
        } else {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/Seqi/teacher_deleteyiduiyi_dingdan.ohtml");
            antsGet.param("id", getIntent().getExtras().getString("course_id"));
            // The chosen reason goes in the "liyou" parameter beside the course id.
            antsGet.param("liyou", reasonString);
            antsGet.setProgress(new PostProgress(StuOneCourseDetailActivity.this, null));
            antsGet.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data, Record ctx) {
                    if (success) {
                        tips("亲，您的要求系统正在受理，剩余学费将在5个工作日内退回至您的钱包中，可申请提现，请关注消息提醒，谢谢您的理解！");
                        // Posts a CANCEL_COURSE event on the default EventBus before finishing, so
                        // subscribers elsewhere can react to the cancellation. On failure the
                        // screen stays open.
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.CANCEL_COURSE));
                        StuOneCourseDetailActivity.this.finish();
                    }
                }
            });
            antsGet.setAntsQueue(antsQueue());
            antsGet.request();
        }
    }

    /**
     * Sets the default image and destroys any loader left in the view's tag. For a non-blank url
     * it then attaches a new loader, using its in-memory bitmap when present and sending a request
     * otherwise.
     */
    public void injectBitmapWithUrl(ImageView view, String url, int defalut, int anim) {
        if (defalut > 0) {
            view.setImageResource(defalut);
        } else {
            view.setImageResource(0);
        }

        BitmapGet loader = (BitmapGet) view.getTag();
        if (loader != null) {
            loader.destroy();
        }

        if (!Strings.isBlank(url)) {
            // A null queue throws a RuntimeException before any loader is built.
            if (antsQueue() == null) {
                throw new RuntimeException("!!!! injectbitmap kid");
            }
            BitmapResponse response = new BitmapResponse();
            response.setDefaultImage(defalut);
            response.setView(view);
            response.setLoadAnim(anim);

            loader = new BitmapGet(response);
            // The loader gets a load delay of 100 and is stored as the view's tag for the next
            // call to find.
            loader.setDelayLoad(100);
            loader.setAntsQueue(antsQueue());
            loader.setUrl(url);
            view.setTag(loader);

            Bitmap bm = loader.memeryGet();
            if (bm != null) {
                view.setImageBitmap(bm);
            } else {
                loader.request();
            }
        }
    }

}
