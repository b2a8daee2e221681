/*
 * Shows a teacher's cash balance and lets them ask for a withdrawal to an Alipay account. On
 * creation it fetches the balance and the minimum withdrawal amount from the cash info endpoint
 * and writes them into two labels. The submit button then checks the four input fields and posts
 * them to the cash endpoint. A successful reply shows the server's message and closes the screen.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

public class TeacherPostalCashActivity extends TelnonixToolbarActivityTwo {
    @Gum(resId = R.id.activity_teacher_postal_cash_tv_owncash)
    TextView ownCash;
    @Gum(resId = R.id.activity_teacher_postal_cash_et_cash)
    EditText cash;
    @Gum(resId = R.id.activity_teacher_postal_cash_tv_mincash)
    TextView minCash;
    @Gum(resId = R.id.activity_teacher_postal_cash_et_zfb_account)
    EditText account;
    @Gum(resId = R.id.activity_teacher_postal_cash_et_zfb_phone)
    EditText phone;
    @Gum(resId = R.id.activity_teacher_postal_cash_et_zfb_name)
    EditText name;
    @Gum(resId = R.id.activity_teacher_postal_cash_bt_submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_postal_cash);
        setToolBarText("提现");
        loadData();
    }

    /**
     * The reply's goldnum and cash_mini values go unchanged into the two format strings, so a
     * goldnum of 120.50 gives a balance label ending in ￥120.50元. A failed request leaves both
     * labels as laid out, since the failure callback does nothing.
     */
    private void loadData() {
        AntsGet get = new AntsGet();
        get.setRefresh(true);
        get.setUrl("/BookMis/app/cash/info");
        get.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                ownCash.setText(String.format("您拥有现金余额：￥%s元", t.getString("goldnum")));
                minCash.setText(String.format("最小提现金额：￥%s元", t.getString("cash_mini")));
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        get.setAntsQueue(antsQueue());
        get.request();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and only the submit button's id starts a withdrawal
        // here.
        super.onClick(v);
        if (v.getId() == R.id.activity_teacher_postal_cash_bt_submit) {
            tixian();
        }
    }

    /**
     * Fields are checked in the order amount, account, phone, name. The first blank one shows its
     * own tip and stops, so nothing is sent until all four have text, and a field holding only
     * spaces counts as blank under Strings.isBlank.
     */
    public void tixian() {
        String cashNum = cash.getEditableText().toString();
        if (Strings.isBlank(cashNum)) {
            tips("请输入提现金额");
            return;
        }
        String account = this.account.getEditableText().toString();
        if (Strings.isBlank(account)) {
            tips("请输入支付宝账号");
            return;
        }
        String phone = this.phone.getEditableText().toString();
        if (Strings.isBlank(phone)) {
            tips("请输入支付宝绑定的手机号");
            return;
        }
        String name = this.name.getEditableText().toString();
        if (Strings.isBlank(name)) {
            tips("请输入支付宝认证姓名");
            return;
        }
        // These parameter names are the server's. num carries the amount string exactly as typed,
        // and part is always sent as "1".
        AntsPost post = new AntsPost();
        post.setUrl("/BookMis/app/cash");
        post.param("num", cashNum);
        post.param("ali_acc", account);
        post.param("real_name", name);
        post.param("phone", phone);
        post.param("part", "1");
        // The progress indicator is bound to the submit button while the post runs.
        post.setProgress(new PostProgress(this, submit));
        post.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String remind, Record data, Record body) {
                // remind is shown whatever the outcome. Only success closes the screen, so after a
                // failure the typed values stay for another try.
                TeacherPostalCashActivity.this.tips(remind);
                if (success) {
                    TeacherPostalCashActivity.this.finish();
                }
            }
        });
        post.setAntsQueue(antsQueue());
        post.request();
    }
}
