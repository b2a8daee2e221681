/*
 * Shows the signed-in member's completed courses in which they are the teacher. newAdapter returns
 * an inner GetPagerAdapter subclass that supplies the request, the empty-state text and the row
 * view holder. The request carries the member id as teacherid and a completed status. onItemClick
 * reads the tapped record back from that adapter and opens the course detail screen for it.
 * onDetach uses reflection to null the support Fragment's private child fragment manager field.
 */
package com.telnonix.bkxt.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MyTeacherYwcCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

import java.lang.reflect.Field;

//已完成 作为老师
public class MyTeacherYwcFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment is passed twice: once as the RecyclerViewListener that receives onItemClick
        // and once as the Progress. It must implement both, through TelnonixListFragment.
        return new MyTeacherYwcAdapter(this, antsQueue(), this);
    }

    public class MyTeacherYwcAdapter extends GetPagerAdapter {

        public MyTeacherYwcAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您当前没有课程记录哦~~";
        }

        @Override
        protected int emptyInt() {
            // 0 is never a valid Android resource id, so this list names no drawable for its empty
            // state.
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {
            // getActivity() returns null once the fragment is detached, so building the request
            // assumes the fragment is still attached.
            UserService us = UserService.service(MyTeacherYwcFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/teacher_yiduiyi_subjectselect.ohtml");
            // The member id is sent under the key teacherid. status1 then limits results to
            // courses in the completed state.
            pagerGet.param("teacherid", us.getMemberId());
            pagerGet.param("status1", "已完成");
            return pagerGet;

        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int p) {
            // The view type p is not consulted, so every row is a MyTeacherYwcCell on the
            // cell_my_teacher_ywc layout.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(MyTeacherYwcCell.class, parent, R.layout.cell_my_teacher_ywc);
            return recordViewHolder;
        }
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast relies on getAdapterOf returning the adapter that newAdapter built, which is
        // always a MyTeacherYwcAdapter.
        MyTeacherYwcAdapter adapter = (MyTeacherYwcAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTeacherOneYwcCourseDetail(getActivity(), record);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the support library's child fragment manager after detaching
        Field childFragmentManager = null;
        try {
            // The lookup uses Fragment.class rather than getClass() because getDeclaredField only
            // sees fields declared on that exact class, not inherited ones. setAccessible lets the
            // following set write the private field.
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
