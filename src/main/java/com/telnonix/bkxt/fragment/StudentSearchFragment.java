/*
 * Runs a filtered teacher search for the signed-in member. Each load reads the filter values from
 * the fragment's arguments and sends them as query parameters to a paged endpoint. The sort label
 * picked in the UI is mapped to a numeric code, and any filter that is empty or missing is sent as
 * a literal pair of double quotes instead of being left out. Tapping a row opens the teacher's
 * detail, rows get an 84dp left inset, and a data-change event refreshes the adapter.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.StudentSearchCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class StudentSearchFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StudentSearchAdapter(this, antsQueue(), this);
    }

    @Override
    protected void decorationRecyclerView() {
        // 84dp is converted to pixels once, and every row gets that same left inset.
        final int ext = AppUtils.dip2px(getContext(), 84);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        StudentSearchAdapter studentSearchAdapter =
                (StudentSearchAdapter) getAdapterOf();
        Record record = studentSearchAdapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTeacherDetail(
                getActivity(), record);
    }

    public class StudentSearchAdapter extends GetPagerAdapter {
        public StudentSearchAdapter(RecyclerViewListener onRecyclerViewListener,
                                    AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void _loadDatas() {
            // Parameters are set on the adapter's get before the superclass load, so each load
            // uses the arguments as they are at that moment; without arguments no parameter, not
            // even member_id, is added.
            UserService service = UserService.service(StudentSearchFragment.this.getActivity());
            AntsGet antsGet = getAntsGet();
            Bundle bundle = StudentSearchFragment.this.getArguments();
            if (bundle != null) {
                String student_subject = bundle.getString("subject_grade");
                String subjectString = bundle.getString("subject1");
                String gradeDetailString = bundle.getString("grade1");
                String pxString = bundle.getString("px");
                String sexString = bundle.getString("sex");
                String identifyString = bundle.getString("identify");
                String degreeString = bundle.getString("degree");
                String rzString = bundle.getString("rz");
                // The area value is read from the member_areainfo key and sent under that same key
                // name.
                String cityString = bundle.getString("member_areainfo");
                String pxCommitString;
                // Sort labels map to codes: highest price is 1, lowest price 2, overall ranking 3,
                // nearest to me 4 and teaching time 5; any other label gives an empty code, which
                // the di parameter then sends as the quoted placeholder.
                if (pxString.equals("价格最高")) {
                    pxCommitString = "1";
                } else if (pxString.equals("价格最低")) {
                    pxCommitString = "2";
                } else if (pxString.equals("综合排序")) {
                    pxCommitString = "3";
                } else if (pxString.equals("离我最近")) {
                    pxCommitString = "4";
                } else if (pxString.equals("教学时长")) {
                    pxCommitString = "5";
                } else {
                    pxCommitString = "";
                }
                antsGet.param("member_id", service.getMemberId());
                // A value that is empty or missing is replaced by a two-character string of two
                // double quotes, so every filter key is always sent; for example, an empty grade1
                // sends grade as that pair of quotes, while a non-empty grade1 is sent unchanged.
                antsGet.param("grade", TextUtils.isEmpty(gradeDetailString)?"\"\"":gradeDetailString);
                antsGet.param("subject", TextUtils.isEmpty(subjectString) ? "\"\"" : subjectString);
                antsGet.param("di", TextUtils.isEmpty(pxCommitString)?"\"\"":pxCommitString);
                antsGet.param("member_sex", TextUtils.isEmpty(sexString)?"\"\"":sexString);
                antsGet.param("subject_grade", TextUtils.isEmpty(subjectString) ? "\"\"" : student_subject);
                antsGet.param("member_profession",  TextUtils.isEmpty(identifyString)?"\"\"":identifyString);
                antsGet.param("bkxt_school_grade", TextUtils.isEmpty(degreeString)?"\"\"":degreeString);
                antsGet.param("renzheng", TextUtils.isEmpty(rzString)?"\"\"":rzString);
                antsGet.param("member_areainfo", TextUtils.isEmpty(cityString)?"\"\"":cityString);
            }
            super._loadDatas();
        }

        @Override
        protected AntsGet newGet() {
            PagerGet antsGet = new PagerGet();
            antsGet.setUrl("/Seqi/getsubject.ohtml");
            return antsGet;
        }

        @Override
        protected RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // Rows use the teacher search cell with its teacher class layout.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(
                    StudentSearchCell.class, parent,
                    R.layout.cell_teacher_class);
            return recordViewHolder;
        }

        @Override
        protected String emptyStr() {
            // Empty-state text reads "Can't find the teacher you're looking for"; emptyButton
            // below turns off the button.
            return "搜索不到你要找的老师";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only CHANGE_JIEKOU_DATA is handled, and it calls the adapter's onRefresh, which reruns
        // _loadDatas and so reads the arguments again.
        if (event.getCode() == BurroEvent.CHANGE_JIEKOU_DATA) {
            StudentSearchAdapter studentSearchAdapter =
                    (StudentSearchAdapter) getAdapterOf();
            studentSearchAdapter.onRefresh();
        }
    }

}
