/*
 * Shows a member's activity as a paged list from the member dt endpoint, keyed by the member id in
 * the host activity's intent, and opens a detail screen for a tapped record. Before each page
 * reaches the base adapter, addDatas gives the first record of each day its day and month labels;
 * index carries the last labelled date across pages, so a day split over two pages is labelled
 * once.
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
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.app.tool.Times;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MemberDtCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

import java.util.Calendar;
import java.util.List;

import org.nutz.lang.Strings;

public class SocialMemberDtFragment extends TelnonixSectionFragment {

	@Override
	protected RecordAdapter newAdapter() {
		return new SocialMemberDtAdapter(this, antsQueue(), this);
	}
	@Override
	public void onItemClick(IndexPath indexPath) {
		SocialMemberDtAdapter adapter = (SocialMemberDtAdapter) getAdapterOf();
		ActivityDispatchCenter.openDtDetail(getContext(),adapter.recordOfIndexPath(indexPath));
	}
	
	@Override
	protected void decorationRecyclerView() {
		// Separators are indented 74 dp, converted to pixels once and shared by every row.
		final int ext = AppUtils.dip2px(getContext(), 74);
		getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
			@Override
			protected int extLeft(IndexPath indexPath) {
				return ext;
			}
		});
	}

	public class SocialMemberDtAdapter extends GetPagerAdapter {

		/**
		 * Date part of the last labelled record; while it is null, the next dated record always
		 * gets a label.
		 */
		private String index = null;
		public SocialMemberDtAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected PagerGet newGet() {
			PagerGet pagerGet = new PagerGet();
			pagerGet.setUrl("/BookMis/app/member/dt");
			pagerGet.param("dt_member_id", getActivity().getIntent().getStringExtra("member_id"));
			return pagerGet;
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
			RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(MemberDtCell.class, parent, R.layout.cell_member_dt);
			return recordViewHolder;
		}

		@Override
		protected void _resetPage() {
			// Clearing index makes a refresh label the first day again instead of treating it as
			// already shown.
			index = null;super._resetPage();
		}
		@Override
		protected String emptyStr() {
			return "这个人比较懒，没有留下任何痕迹";
		}
		@Override
		protected void addDatas(List<Record> datas) {
			// Today and yesterday are formatted the same way as the date part of add_time, so
			// plain string equality matches them.
			String d0 = Times.sD(Times.now());
			Calendar c = Times.C(Times.now());
			c.add(Calendar.DAY_OF_YEAR, -1);
			String d1 = Times.sD(c.getTime());
			for (Record record : datas) {
				String datastr = record.getString("add_time");
				if(!Strings.isBlank(datastr)){
					datastr = datastr.split(" ")[0];
					if(!datastr.equals(index)){
						if(d0.equals(datastr)){
							record.getMap().put(MemberDtCell.DAY, "今");
							record.getMap().put(MemberDtCell.MONTH, "天");
						}else if(d1.equals(datastr)){
							record.getMap().put(MemberDtCell.DAY, "昨");
							record.getMap().put(MemberDtCell.MONTH, "天");
						}else{
							// The offsets assume a yyyy-MM-dd date part: characters 8–9 give the
							// day and 5–6 the month.
							record.getMap().put(MemberDtCell.DAY,datastr.substring(8,10));
							record.getMap().put(MemberDtCell.MONTH, datastr.substring(5,7)+"月");
						}
						index = datastr;
					}
				}
			}
			// Labels go into each record's map before the base class takes the list.
			super.addDatas(datas);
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
