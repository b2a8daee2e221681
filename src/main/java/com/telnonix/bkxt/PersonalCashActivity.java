/*
 * Shows the user's cash balance and links to the withdrawal and transaction-detail screens.
 * onCreate binds the views before loadData runs, so the success callback can write to
 * cashTextView. The balance comes from a GET and is shown with a yuan sign. The other two text
 * views each open their own activity on click.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;

/**
 * 我的钱包界面
 */
public class PersonalCashActivity extends TelnonixToolbarActivityTwo {
    private TextView tixianTextView,detailTextView,cashTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_cash_layout);
        setToolBarText("我的现金");
        initView();
        loadData();
    }

    /**
     * @desc 请求余额数据
     * */
    private void loadData() {
        AntsGet antsGet = new AntsGet();
        // Every time this screen loads the balance, it asks for a refresh.
        antsGet.setRefresh(true);
        antsGet.setUrl("/BookMis/app/rmb/sum");
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // The "rmbNum" string is inserted unchanged, with no number formatting, so "12.50"
                // becomes "￥12.50".
                cashTextView.setText(String.format("￥%s", t.getString("rmbNum")));
            }

            @Override
            public void onRequestFailure(Request request, Throwable throwable) {

            }
        });

        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    private void initView() {

        tixianTextView = (TextView) findViewById(R.id.activity_personal_cash_tixian);
        detailTextView = (TextView) findViewById(R.id.activity_personal_cash_mingxi);
        cashTextView = (TextView) findViewById(R.id.activity_personal_cash_count);
        // Only these two views are clickable; cashTextView just displays the balance.
        tixianTextView.setOnClickListener(this);
        detailTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_personal_cash_tixian:
                //提现
                startActivity(PostalCashActivity.class);

                break;
            case R.id.activity_personal_cash_mingxi:
                //明细
                startActivity(CashDetailActivity.class);

                break;
            default:
                break;
        }
    }
}
