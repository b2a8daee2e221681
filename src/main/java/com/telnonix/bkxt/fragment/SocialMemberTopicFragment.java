/*
 * Lists the topics posted by the member whose id is in the host activity's intent, one page at a
 * time from the member topic endpoint. Tapping a row opens the topic detail with the record and
 * its nested topicBar record. Unlike the activity list, records reach the base adapter unchanged.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MemberTopicCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

public class SocialMemberTopicFragment extends TelnonixSectionFragment {
	
	@Override
	protected RecordAdapter newAdapter() {
		return new SocailMemberTopicAdapter(this, antsQueue(), this);
	}
	
	@Override
	protected void decorationRecyclerView() {
		getRecyclerView().addItemDecoration(new SectionDecoration(getContext()));
	}
	@Override
	public void onItemClick(IndexPath indexPath) {
		SocailMemberTopicAdapter adapter = (SocailMemberTopicAdapter) getAdapterOf();
		Record record = adapter.recordOfIndexPath(indexPath);
		// Both the topic and its nested topicBar record come from the tapped row. A false flag is
		// passed as the last argument.
		ActivityDispatchCenter.openTopicDetail(getContext(), record,record.getRecord("topicBar"),false);
		
	}
	public class SocailMemberTopicAdapter extends GetPagerAdapter {
		/**
		 * Pages through the member's topics; only the request, the row layout and the empty-state
		 * settings differ from the base pager.
		 */
		public SocailMemberTopicAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {super(onRecyclerViewListener, antsQueue, progress);}

		@Override
		protected String emptyStr() {
			return "这个人比较懒，没有留下任何痕迹";
		}
		@Override
		protected PagerGet newGet() {
			PagerGet pagerGet = new PagerGet();
			pagerGet.setUrl("/BookMis/app/member/topic");
			// The member id is read each time a request is built, so it must stay in the host
			// activity's intent.
			pagerGet.param("topic_member_id", getActivity().getIntent().getStringExtra("member_id"));
			return pagerGet;
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
			RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(MemberTopicCell.class, parent, R.layout.cell_member_topic);
			return recordViewHolder;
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
}
