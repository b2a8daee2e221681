/*
 * Shows a teacher help centre in which six rows each open a help page in a web view, and the
 * toolbar menu opens a list of online support agents. kefuInfo first requires a logged-in user and
 * then fetches the agent list. makeCsDialog turns each returned row into a dialog item and starts
 * a chat with the member id of the row tapped.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import java.util.List;

import org.nutz.lang.Lang;

public class TeacherHelpActivity extends TelnonixToolbarActivityTwo {

    private RelativeLayout myAccount, mInfomation, mCourseSet, mYueke,
            mCashComment, mShensu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_help);
        setToolBarText("帮助中心");
        initView();
    }

    private void initView() {
        // Each row routes its clicks to this activity's onClick, which picks the page by view id.
        myAccount = (RelativeLayout) findViewById(R.id.activity_help_teacher_account);// 我的账号
        myAccount.setOnClickListener(this);

        mInfomation = (RelativeLayout) findViewById(R.id.activity_help_teacher_infomation);
        // 我的信息
        mInfomation.setOnClickListener(this);

        mCourseSet = (RelativeLayout) findViewById(R.id.activity_help_teacher_courseSet);
        // 课程设置
        mCourseSet.setOnClickListener(this);

        mYueke = (RelativeLayout) findViewById(R.id.activity_help_teacher_yueke);// 约课授课
        mYueke.setOnClickListener(this);

        mCashComment = (RelativeLayout) findViewById(R.id.activity_help_teacher_cash_comment);// 资金/评价
        mCashComment.setOnClickListener(this);

        mShensu = (RelativeLayout) findViewById(R.id.activity_help_teacher_baozhang);// 申诉保障
        mShensu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every case builds the page URL from Ants.HOST() plus a fixed path and passes a toolbar
        // title; ids not listed reach default and do nothing.
        switch (v.getId()) {
            case R.id.activity_help_teacher_account:
                ActivityDispatchCenter.openWebview(this, Ants.HOST()
                        + "/Seqi/helpcentre/Myaccount.jsp", "我的账号");
                break;
            case R.id.activity_help_teacher_infomation:
                ActivityDispatchCenter.openWebview(this, Ants.HOST()
                        + "/Seqi/helpcentre/MyMessage.jsp", "我的信息");
                break;
            case R.id.activity_help_teacher_courseSet:
                ActivityDispatchCenter.openWebview(this, Ants.HOST()
                        + "/Seqi/helpcentre/SubjectSet.jsp", "课程设置");
                break;
            case R.id.activity_help_teacher_yueke:
                ActivityDispatchCenter.openWebview(this, Ants.HOST()
                        + "/Seqi/helpcentre/UpdateSubject.jsp", "约课授课");
                break;
            case R.id.activity_help_teacher_cash_comment:
                ActivityDispatchCenter.openWebview(this, Ants.HOST()
                        + "/Seqi/helpcentre/MoneyEvaluate.jsp", "资金评价");
                break;
            case R.id.activity_help_teacher_baozhang:
                ActivityDispatchCenter.openWebview(this, Ants.HOST()
                        + "/Seqi/helpcentre/ApplyProtect.jsp", "申诉保障");
                break;
            default:
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_advice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_advice) {
            kefuInfo();
        }

        // super is called even after the advice item is handled, so the base class still sees
        // every selection.
        return super.onOptionsItemSelected(item);
    }

    private void kefuInfo() {
        UserService userService = UserService.service(this);
        try {
            // If requireLogin throws, the method returns without requesting the agent list, and
            // nothing is shown from here.
            userService.requireLogin();
        } catch (Exception e) {
            return;
        }

        AntsGet antsGet = new AntsGet();
        // No parameters are sent; the response data is read for a "rows" list of agents.
        antsGet.setUrl("/BookMis/app/cs");
        antsGet.setProgress(new PostProgress(this, null));
        antsGet.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                // On failure nothing is shown here.
                if (success) {
                    List<Record> rows = data.getRecordList("rows");
                    makeCsDialog(rows);
                }

            }
        });

        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    private void makeCsDialog(final List<Record> rows) {
        // A null or empty list shows no dialog.
        if (Lang.isEmpty(rows)) return;
        String[] items;
        items = new String[rows.size()];
        // items[i] is the display name of rows[i], so a tapped position indexes straight back into
        // rows; for example, tapping the second name opens a chat with the member_id of
        // rows.get(1).
        for (int i = 0; i < items.length; i++) {
            items[i] = rows.get(i).getString("member_name");
        }
        // Declared final so the click listener can dismiss this same dialog.
        final NormalListDialog normalListDialog = new NormalListDialog(this, items);

        normalListDialog.title("在线客服(9:00-17:00)")
                .layoutAnimation(null)
                .setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog is dismissed before the conversation opens.
                        normalListDialog.dismiss();
                        String memberId = rows.get(position).getString("member_id");
                        Ims.toConversation(TeacherHelpActivity.this, memberId, null);
                    }
                });
        normalListDialog.show();
    }

}
