/*
 * Hosts a TeacherCommentDetailFragment for one comment. onCreate copies the comment_id and
 * student_id extras into the fragment's arguments and puts it into the activity_comment_detail_fl
 * container. The back key first closes the fragment's message panel if it is open, and leaves the
 * screen only when the panel is closed.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.fragment.TeacherCommentDetailFragment;

public class TeacherCommentDetailActivity extends TelnonixToolbarActivityTwo{

    public static final String IS_SHOW_MESSAGE = "_is_show_message";
    public static final String IS_SHOW_GIFT="_is_show_gift";
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private TeacherCommentDetailFragment teacherCommentDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        setToolBarText("评价详情");
        Bundle bundle=new Bundle();
        // Both extras are read through getExtras(), so the launching intent must carry a bundle; a
        // missing id is passed on as null.
        bundle.putString("comment_id",getIntent().getExtras().getString("comment_id"));
        bundle.putString("student_id",getIntent().getExtras().getString("student_id"));

        teacherCommentDetailFragment=new TeacherCommentDetailFragment();
        teacherCommentDetailFragment.setArguments(bundle);
        manager=getSupportFragmentManager();
        transaction=manager.beginTransaction();
        // replace swaps out whatever fragment the container held, so only this detail fragment is
        // shown there.
        transaction.replace(R.id.activity_comment_detail_fl, teacherCommentDetailFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With the panel open, one back press only hides it and a second one finishes the
        // activity.
        if(null!=teacherCommentDetailFragment&&teacherCommentDetailFragment.isMessagePanalOpen()){
            teacherCommentDetailFragment.hideMessagePanal();
        }else{
            super.onBackPressed();
        }
    }
}
