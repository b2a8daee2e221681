/*
 * Shows one topic bar as a header row for the bar, a run of pinned rows, then its topics page by
 * page, with a menu action to publish into the bar. Sections are laid out as 0 for the bar header,
 * 1 for the pinned list, and one per topic after them, so section s maps to topic s - 2.
 * changeType stores a filter type and refreshes; _loadDatas writes that type into the request
 * before each load. A TOPIC_CHANGE event also refreshes.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialTopicPublishActivity;
import com.telnonix.bkxt.cell.TopicCell;
import com.telnonix.bkxt.cell.TopicClassCell;
import com.telnonix.bkxt.cell.TopicClassNewsCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;

import java.util.List;

import org.nutz.lang.Lang;

public class SocialTopicBarFragment extends TelnonixListFragment {

	public static final String GUANZHUBAR = "_fb_";
	
	/**
	 * Sent as the jinghua parameter on each load; the value 1 also selects a different empty-state
	 * text.
	 */
	private int type = 0;

	
	public void changeType(int index) {
		// Set before onRefresh so the reload reads the new value in _loadDatas.
		type = index;
		TopicBarAdapter adapter = (TopicBarAdapter) getAdapterOf();
		adapter.onRefresh();
	}
	@Override
	public void onEventMainThread(BurroEvent event) {
		if(event.getCode() == BurroEvent.TOPIC_CHANGE){
			GetAdapter adapter = (GetAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}
	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		  return new TopicBarAdapter(this, antsQueue(), this);
	}

	public SocialTopicBarFragment() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, Android never calls onCreateOptionsMenu for the fragment, and the publish
		// action would not appear.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onItemClick(IndexPath indexPath) {
		// Only topic and pinned rows open a detail; taps on the bar header row are ignored.
		if(indexPath.isType(TopicBarAdapter.CT_TOPIC) || indexPath.isType(TopicBarAdapter.CT_TOPIC_NEWS)){
			TopicBarAdapter adapter = (TopicBarAdapter) getAdapterOf();
			ActivityDispatchCenter.openTopicDetail(getActivity(),adapter.recordOfIndexPath(indexPath),false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.topic_class, menu);
		MenuItem publishBtn = menu.findItem(R.id.action_publish);
		View actionView = MenuItemCompat.getActionView(publishBtn);
		// A custom action view handles its own clicks rather than going through
		// onOptionsItemSelected, so the listener goes on the view.
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SocialTopicPublishActivity.class, "topic_bar_id", getActivity().getIntent().getStringExtra("topic_bar_id"));
			}
		});
	}

	public class TopicBarAdapter extends GetPagerAdapter {
		public TopicBarAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}
		
		@Override
		protected void _loadDatas() {
			PagerGet pagerGet = getPagerGet();
			// Written into the shared pager request just before the base load, so every page
			// carries the current type.
			pagerGet.cparam("jinghua", type  + "");
			super._loadDatas();
		}
		
		private static final int CT_TOPIC_CLASS 		= 0;
		private static final int CT_TOPIC_NEWS			= 1;
		private static final int CT_TOPIC 				= 2;

		private Record topicClass;
		private List<Record> news;
		

		@Override
		protected void adapterData(Record data) {
			super.adapterData(data);
			// The pinned list and bar info are taken only from the first page; later pages keep
			// the values from that response.
			if (isFirstPage()) {
				news = data.getRecordList("dingzhi");
				topicClass = data.getRecord("info");
			}
		}
		
		@Override
		protected void initIndexPathType(IndexPath indexPath) {
			super.initIndexPathType(indexPath);
			indexPath.setType(CT_TOPIC);
			if (indexPath.getSection() == 0) {
				indexPath.setType(CT_TOPIC_CLASS);
			}
			if (indexPath.getSection() == 1) {
				indexPath.setType(CT_TOPIC_NEWS);
			}
		}
		
		@Override
		public int getRowCountInSection(int section) {
			// Section 1 has one row per pinned record, and the header and each topic section have
			// one row each. For example, three pinned records and five topics give seven sections.
			return section == 1 ? Lang.length(news) : 1;
		}
		
		@Override
		public int getSectionCount() {
			return getDatas().size() + 2;
		}
		@Override
		public boolean hasHeadViewInSection(int section) {
			// The bar header and pinned sections have no section head view; each topic section has
			// one.
			return section == 0 || section == 1 ? false : true;
		}

		public Record getTopicClass() {
			if (null == topicClass) {
				// Falls back to getDataFromStr when no first page has set the bar info yet.
				topicClass = getDataFromStr();
			}
			return topicClass;
		}

		@Override
		public Record recordOfIndexPath(IndexPath indexPath) {
			// Section 0 is the bar record, section 1 indexes news by row, and section s picks
			// topic s - 2 from the loaded data.
			return indexPath.getSection() == 0 ? getTopicClass() : (indexPath.getSection() == 1 ? news.get(indexPath.getRow())
					: (Record) getDatas().get(indexPath.getSection() - 2));
		}

		@Override
		protected AntsGet newGet() {
			PagerGet pagerGet = new PagerGet();
			pagerGet.setUrl("/BookMis/app/tb/topic/bar");
			pagerGet.param("topic_bar_id", getActivity().getIntent().getStringExtra("topic_bar_id"));
			return pagerGet;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder cell = null;
			if (viewType == CT_TOPIC_CLASS) {
				cell = SimpleViewHolder.newViewHolder(TopicClassCell.class, parent, R.layout.cell_topic_class);
				TopicClassCell classCell = (TopicClassCell) cell;
				classCell.setHideButtonIfCancel(false);
			} else if (viewType == CT_TOPIC_NEWS) {
				cell = SimpleViewHolder.newViewHolder(TopicClassNewsCell.class, parent, R.layout.cell_topic_news);
			} else {
				cell = SimpleViewHolder.newViewHolder(TopicCell.class, parent, R.layout.cell_topic);
			}
			return cell;
		}

		@Override
		protected String emptyStr() {
			return 1 == type?"本吧还没有精华内容":"网络走丢了,刷新一下呦";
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
