/*
 * Reads the subject and grade extras of the launching intent, then gets the support fragment
 * manager, begins a transaction and creates a StudentSearchFragment and a new argument bundle.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.bkxt.fragment.StudentSearchFragment;

public class StudentSearchActivityTwo extends TelnonixActivity {

    private FragmentTransaction transaction;
    private FragmentManager manager;
    private ImageView backView;
    private String subjectString;
    private String gradeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_search);
        initView();
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.activity_student_search_iv_left);
        Intent intent=getIntent();
        // getExtras() is dereferenced directly, so the starting intent must carry an extras bundle
        // or this throws a NullPointerException; a missing key just yields null.
        subjectString=intent.getExtras().getString("subject");
        gradeString=intent.getExtras().getString("grade");

        manager=getSupportFragmentManager();
        transaction=manager.beginTransaction();

        StudentSearchFragment teacherCenterFragment=new StudentSearchFragment();
        Bundle bundle=new Bundle();
    }
}
