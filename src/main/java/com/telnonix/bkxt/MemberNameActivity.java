package com.telnonix.bkxt;

import android.os.Bundle;

/**
 * Edits the member's nickname. It starts from the V_KEY extra, saves through
 * /BookMis/app/auth/update and posts event 200 so the profile screens reload.
 */
public class MemberNameActivity extends MemberSignActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarText("昵称");
    }

    @Override
    protected String column() {
        // The column name sent with the update. Everything else about the save comes from
        // MemberSignActivity.
        return "member_name";
    }

    @Override
    protected String emptyTip() {
        return "昵称不能为空";
    }

}
