/*
 * Lists every topic bar in one request and opens the chosen bar on tap. The adapter is a non-paged
 * list adapter: each response replaces the whole list with its bars array, so a reload never
 * duplicates rows. Separators are indented 58 dp.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.TopicClassCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

import java.util.List;

public class SocialTopicBarAllFragment extends TelnonixListFragment {
	
	@Override
	protected RecordAdapter newAdapter() {
		return new SocialTopicBarAllAdapter(this, antsQueue(), this);
	}
	
	@Override
	public void onItemClick(IndexPath indexPath) {
		SocialTopicBarAllAdapter adapter = (SocialTopicBarAllAdapter) getAdapterOf();
		ActivityDispatchCenter.openTopicBar(getContext(), adapter.recordOfIndexPath(indexPath));
	}

	@Override
	protected void decorationRecyclerView() {
		// Converted to pixels once; every row uses the same indent regardless of its index path.
		final int ext = AppUtils.dip2px(getContext(), 58);
		getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
			 protected int extLeft(IndexPath indexPath) {
				 return ext;
			};
		});
	}

	public class SocialTopicBarAllAdapter extends GetListAdapter {

		public SocialTopicBarAllAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected AntsGet newGet() {
			// A plain AntsGet with no parameters, so every load asks for the same full list.
			AntsGet	pagerGet = new AntsGet();
			pagerGet.setUrl("/BookMis/app/tb/topic/bar/list");
			return pagerGet;
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
			RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(TopicClassCell.class, parent, R.layout.cell_topic_class);
			return recordViewHolder;
		}
		
		@Override
		protected void adapterData(Record data) {
			// Clearing first makes each load a replacement rather than an append.
			clearDatas();
			// The rows come from the bars key of the response, not from the response record
			// itself.
			List<Record> recordList = data.getRecordList("bars");
			getDatas().addAll(recordList);
		}
		
		@Override
		protected String emptyStr() {
			return "网络走丢了,刷新一下呦";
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
