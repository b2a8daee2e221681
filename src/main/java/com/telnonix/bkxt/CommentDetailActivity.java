/*
 * Copies the two ids from the launching intent into a fresh Bundle and gives it to a new
 * CommentDetailFragment. The fragment replaces whatever sits in activity_comment_detail_fl. The
 * back key is routed through the fragment's message panel before the screen may close.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.fragment.CommentDetailFragment;

/**
 * Hosts CommentDetailFragment (学生对老师的评价详情), handing it the comment and teacher ids from the
 * launching intent.
 */
public class CommentDetailActivity extends TelnonixToolbarActivityTwo{

    private FragmentTransaction transaction;
    private FragmentManager manager;
    private CommentDetailFragment commentDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        setToolBarText("评价详情");
        Bundle bundle=new Bundle();
        // Both ids must be present in the launching intent's extras, because getExtras() is read
        // directly; the fragment receives them under the same keys.
        bundle.putString("comment_id",getIntent().getExtras().getString("comment_id"));
        bundle.putString("teacher_id",getIntent().getExtras().getString("teacher_id"));

        commentDetailFragment=new CommentDetailFragment();
        commentDetailFragment.setArguments(bundle);
        manager=getSupportFragmentManager();
        transaction=manager.beginTransaction();
        // replace rather than add, so any fragment already in the container is swapped out instead
        // of stacked under this one.
        transaction.replace(R.id.activity_comment_detail_fl, commentDetailFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // 先关闭留言面板
        if(null!=commentDetailFragment&&commentDetailFragment.isMessagePanalOpen()){
            // With the panel open, a back press only closes the panel; the next press reaches
            // super and leaves the screen.
            commentDetailFragment.hideMessagePanal();
        }else{
            super.onBackPressed();
        }
    }
}
