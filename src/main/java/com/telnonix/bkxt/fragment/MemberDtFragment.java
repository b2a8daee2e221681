/*
 * Shows the current member's own posts as a paged list fetched from /BookMis/app/member/dt by
 * member id, and tags the first post of each day with day and month labels for its cell. The add
 * action opens the publish screen. A tap opens a post's detail. A long press asks for
 * confirmation, posts a delete and then refreshes the list. A DT_CHANGE event also refreshes the
 * adapter, so the list follows posts changed on other screens.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.app.tool.Times;
import com.telnonix.bkxt.MemberDtPublishActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MemberDtCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;

import java.util.Calendar;
import java.util.List;

import org.nutz.lang.Strings;

/**
 * 我的动态.
 */
public class MemberDtFragment extends TelnonixListFragment {

	/**
	 * 对RecyclerView 进行区域显示设置. 显示间隔线!
	 */
	protected void decorationRecyclerView() {
		// The 74dp inset is converted to pixels once and returned for every row, so all separator
		// lines are indented by the same amount.
		final int ext = AppUtils.dip2px(getContext(), 74);
		getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {

			@Override
			protected int extLeft(IndexPath indexPath) {
				return ext;
			}
		});
	}

	public void onCreateOptionsMenu(android.view.Menu menu,
			android.view.MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_dt_add_1, menu);
	}

	/**
	 * The add action starts the publish screen but still falls through to the superclass, whose
	 * result is returned for every item.
	 */
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			startActivity(new Intent(getActivity(),
					MemberDtPublishActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, Android does not call onCreateOptionsMenu for this fragment and the add
		// action never appears.
		setHasOptionsMenu(true);
	}

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment itself is passed both as the row listener and as the load progress.
		return new MemberDtAdapter(this, antsQueue(), this);
	}

	public void onEventMainThread(BurroEvent event) {
		if (event.getCode() == BurroEvent.DT_CHANGE) {
			GetAdapter getAdapter = (GetAdapter) this.getAdapterOf();
			getAdapter.onRefresh();
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		MemberDtAdapter kltcOneAdapter = (MemberDtAdapter) getAdapterOf();
		ActivityDispatchCenter.openDtDetail(getContext(),
				kltcOneAdapter.recordOfIndexPath(indexPath));
	}

	@Override
	public boolean onItemLongClick(IndexPath indexPath) {
		MemberDtAdapter memberDtAdapter = (MemberDtAdapter) getAdapterOf();
		// The id is captured when the row is pressed, so the dialog callback deletes that record
		// even if the list reloads meanwhile.
		final String dtId = memberDtAdapter.recordOfIndexPath(indexPath)
				.getString("dt_id");
		getTelnonixActivity().confirm("确认删除？", new OnBtnClickL() {

			@Override
			public void onBtnClick(BaseDialog<?> dialog) {
				// The confirm dialog is closed before the request, leaving only the 删除中 progress
				// on screen.
				dialog.superDismiss();
				AntsPost antsPost = new AntsPost();
				antsPost.setUrl("/BookMis/app/auth/dt/remove");
				antsPost.param("dt_id", dtId);
				antsPost.setAntsQueue(MemberDtFragment.this.antsQueue());
				antsPost.setProgress(new PostProgress(MemberDtFragment.this.getContext(), "删除中", null));
				antsPost.setResponse(new BurroPostResponse() {

					@Override
					public void process(boolean successful, String message,
							Record headerRecord, Record bodyRecord) {
						// The server message is shown whatever the outcome, but the list is
						// refreshed only after a successful delete.
						MemberDtFragment.this.getTelnonixActivity().tips(message);
						if (successful) {
							MemberDtFragment.this.onRefreshBegin();
						}
					}
				});
				antsPost.request();
			}
		});
		// Returns true at once; the delete runs later, and only if the user confirms.
		return true;
	}

	public class MemberDtAdapter extends GetPagerAdapter {

		/**
		 * Date of the last record that got a day label. It is kept across pages so a day
		 * continuing onto the next page is not labelled twice. It is cleared in _resetPage so a
		 * fresh first page labels its first record again.
		 */
		private String index = null;

		public MemberDtAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected void _resetPage() {
			index = null;
			super._resetPage();
		}

		@Override
		protected void addDatas(List<Record> records) {
			// Today and yesterday are formatted with Times.sD and compared as strings to the date
			// part of add_time, so both sides must share one format; Calendar.add carries
			// yesterday across a year boundary.
			String today = Times.sD(Times.now());
			Calendar calendar = Times.C(Times.now());
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			String yestoday = Times.sD(calendar.getTime());
			for (Record record : records) {
				String datastr = record.getString("add_time");
				if (!Strings.isBlank(datastr)) {
					// Keeps the text before the first space; for a value shaped like YYYY-MM-DD
					// hh:mm this is YYYY-MM-DD.
					datastr = datastr.split(" ")[0];
					// Only the first record of each new date gets DAY and MONTH; later records of
					// that date, and records with a blank add_time, get no label.
					if (!datastr.equals(index)) {
						if (today.equals(datastr)) {
							record.getMap().put(MemberDtCell.DAY, "今");
							record.getMap().put(MemberDtCell.MONTH, "天");
						} else if (yestoday.equals(datastr)) {
							record.getMap().put(MemberDtCell.DAY, "昨");
							record.getMap().put(MemberDtCell.MONTH, "天");
						} else {
							// Older days use characters 8–9 as the day and characters 5–6 plus 月
							// as the month, e.g. 09 and 03月.
							record.getMap().put(MemberDtCell.DAY,
									datastr.substring(8, 10));
							record.getMap().put(MemberDtCell.MONTH,
									datastr.substring(5, 7) + "月");
						}
						index = datastr;
					}
				}
			}
			// Labels are written into the record maps before the superclass stores the records.
			super.addDatas(records);
		}

		@Override
		protected PagerGet newGet() {
			PagerGet pagerGet = new PagerGet();
			pagerGet.setUrl("/BookMis/app/member/dt");
			// The member id is read each time a request object is built.
			pagerGet.param("dt_member_id", UserService.service(MemberDtFragment.this.getActivity())
					.getMemberId());
			return pagerGet;
		}

		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent,
				int viewType) {
			MemberDtCell recordViewHolder = SimpleViewHolder.newViewHolder(MemberDtCell.class,
					parent, R.layout.cell_member_dt);
			return recordViewHolder;
		}

		@Override
		protected String emptyStr() {
			// Text of the empty state when the member has posted nothing.
			return "您还没发布动态";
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
