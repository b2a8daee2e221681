/*
 * Settings screen with one clickable row that opens BindZFBActiivty. onCreate binds the row and
 * registers this activity as its listener, and onClick ignores every other id.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnonix.app.TelnonixToolbarActivityTwo;

/**
 * 现金账户设置界面
 */
public class PersonalCashSetActivity extends TelnonixToolbarActivityTwo {
   private RelativeLayout mRelativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_cash_set);
        setToolBarText("设置");
        mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_personal_cash_set_ll);
        mRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_personal_cash_set_ll:
                // No finish() follows, so this settings screen stays on the back stack under the
                // new one.
                startActivity(BindZFBActiivty.class);
                break;
            default:
                break;
        }
    }
}
