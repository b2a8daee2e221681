/*
 * Shows the signed-in member's groups in three sections: join requests (0), groups the member
 * created (1) and groups the member joined (2). One request, made with the member id, returns all
 * three lists. adapterData stores them in the adapter, and every count, record, header and footer
 * method reads them from there. A failed request clears the lists. Each loaded group id is marked
 * in the cache. Group-change, login/logout and apply-change events start a refresh, and tapping a
 * cell opens that group's info screen.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.adpter.HeadCell;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.GroupApplyCell;
import com.telnonix.bkxt.cell.GroupJoinNoneCell;
import com.telnonix.bkxt.cell.GroupMyNoneCell;
import com.telnonix.bkxt.cell.TcGroupCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.nutz.lang.Lang;

public class MemberGroupFragment extends TelnonixListFragment {
	@Override
	protected RecordAdapter newAdapter() {
		return new MemberGroupAdapter(this, antsQueue(), this);
	}

	/**
	 * Only cell rows open a group; headers and footers are ignored. In section 0 the record is a
	 * join request, so its group_id is the group that was applied to.
	 */
	public void onItemClick(IndexPath indexPath) {
		if (indexPath.isCell()) {
			MemberGroupAdapter adpt = (MemberGroupAdapter) getAdapterOf();
			Record r = adpt.recordOfIndexPath(indexPath);
			String groupId = r.getString("group_id");
			ActivityDispatchCenter.openGroupInfo(getContext(), groupId);
		}
	}

	@Override
	protected void decorationRecyclerView() {
		// 62dp is converted to pixels once, here, and the decoration returns that same left inset
		// for every index path.
		final int ext = AppUtils.dip2px(getContext(), 62);
		getRecyclerView().addItemDecoration(
				new SectionDecoration(getContext()) {
					protected int extLeft(IndexPath indexPath) {
						return ext;
					}
				});
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// Any of the three event codes triggers the same reload.
		if (event.getCode() == BurroEvent.GROUP_CHANGE
				|| event.getCode() == BurroEvent.LOG_IN_OUT)
			onRefreshBegin();
		if (event.getCode() == BurroEvent.APPLY_CHANGE)
			onRefreshBegin();
	}

	public class MemberGroupAdapter extends GetAdapter {
		/**
		 * Cell type for join-request rows, set in initIndexPathType for section 0.
		 */
		private static final int CT_GROUP_GROUP_APPLY = 4;
		/**
		 * Footer types for the empty "created" and "joined" sections. They are kept distinct so
		 * onCreateFootViewHolder can tell them apart.
		 */
		private static final int CT_GROUP_MY_FOOT = 2300;
		private static final int CT_GROUP_JION_FOOT = 2400;
		List<Record> applies;
		List<Record> owners;
		List<Record> rows;
		/**
		 * Cache key prefix. Each loaded group is stored as this prefix plus its group_id, for
		 * example "_gp_17".
		 */
		public static final String GP = "_gp_";

		/**
		 * The member id is read from UserService on every load, so after a login change the next
		 * refresh asks for the new member's groups.
		 */
		protected void _loadDatas() {
			AntsGet get = getAntsGet();
			get.param("member_id", UserService.service(MemberGroupFragment.this.getContext())
					.getMemberId());
			super._loadDatas();
		}

		public MemberGroupAdapter(RecyclerViewListener recyclerView,
				AntsQueue antsQueue, Progress progress) {
			super(recyclerView, antsQueue, progress);

		}

		@Override
		protected AntsGet newGet() {
			AntsGet pagerGet = new AntsGet();
			pagerGet.setUrl("/BookMis/app/auth/member/group");
			return pagerGet;
		}

		@Override
		protected void onRequestFailure(Throwable t) {
			// All three lists are cleared together. The row counts go through Lang.length, which
			// gives zero for null, so every section shows no rows instead of stale data.
			rows = owners = applies = null;
			super.onRequestFailure(t);
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent,
				int viewType) {
			RecordViewHolder vh = null;
			// Section 0 rows carry CT_GROUP_GROUP_APPLY. All other cells keep the default type and
			// get the group cell.
			if (viewType == CT_GROUP_GROUP_APPLY) {
				vh = SimpleViewHolder.newViewHolder(GroupApplyCell.class,
						parent, R.layout.cell_group_apply);
			} else {
				vh = SimpleViewHolder.newViewHolder(TcGroupCell.class, parent,
						R.layout.cell_kltc_qunzu);
			}
			return vh;
		}

		@Override
		protected void adapterData(Record t) {
			// The response keys "rows", "owners" and "applies" fill the joined, created and
			// request lists. The applies count is then posted as an event, for example 3 requests
			// give 3 and a missing list gives 0.
			rows = t.getRecordList("rows");
			owners = t.getRecordList("owners");
			applies = t.getRecordList("applies");
			EventBus.getDefault().post(
					BurroEvent.event(BurroEvent.APPLY_NUM_CHANGE,
							Lang.length(applies)));
			// For each joined group, true is written under "_gp_" plus its id only if no boolean
			// is stored yet. An existing value is left as it is. Each new key is committed on its
			// own.
			if (!Lang.isEmpty(rows)) {
				CacheService cacheService = CacheService
						.service(MemberGroupFragment.this.getActivity());
				for (Record r : rows) {
					String groupId = r.getString("group_id");
					boolean hasBool = cacheService.hasBool(GP + groupId);
					if (!hasBool)
						cacheService.putKey(GP + groupId, true).commit();
				}
			}
			if (!Lang.isEmpty(owners)) {
				CacheService cacheService = CacheService
						.service(MemberGroupFragment.this.getActivity());
				for (Record r : owners) {
					// The same marking is done for created groups. Despite its name, memberId
					// holds the group_id.
					String memberId = r.getString("group_id");
					boolean hasBool = cacheService.hasBool(GP + memberId);
					if (!hasBool)
						cacheService.putKey(GP + memberId, true).commit();
				}
			}
		}

		@Override
		public int getSectionCount() {
			return 3;
		}

		@Override
		public String getHeadTextOfSection(IndexPath indexPath) {
			// Section 0 is "join requests", 1 is "created by me" and 2 is "joined by me".
			return indexPath.getSection() == 1 ? "我创建的" : (indexPath
					.getSection() == 0 ? "入群申请" : "我加入的");
		}

		@Override
		public boolean hasHeadViewInSection(int section) {
			// The join-request header appears only when there are requests. Sections 1 and 2
			// always have a header.
			return section != 0 || !Lang.isEmpty(applies);
		}

		@Override
		protected Record recordOfIndexPath(IndexPath indexPath) {
			// The row indexes into the list for its section. getRowCountInSection uses the same
			// lists, which keeps rows in range.
			return indexPath.getSection() == 0 ? applies.get(indexPath.getRow())
					: (indexPath.getSection() == 1 ? owners.get(indexPath
							.getRow()) : rows.get(indexPath.getRow()));
		}

		@Override
		public int getRowCountInSection(int section) {
			return section == 0 ? Lang.length(applies)
					: (section == 1 ? Lang.length(owners) : Lang.length(rows));
		}

		@Override
		protected void initIndexPathType(IndexPath indexPath) {
			if (indexPath.getSection() == 0)
				indexPath.setType(CT_GROUP_GROUP_APPLY);
		}

		@Override
		public boolean hasFootViewInSection(int section) {
			// Footers: section 0 only when requests exist, section 1 always, section 2 only when
			// no joined groups exist.
			boolean hasFoot = true;
			if (section == 0)// 申请
				hasFoot = Lang.isEmpty(applies) ? false : true;
			else if (section == 2)// 加入的
				hasFoot = Lang.isEmpty(rows) ? true : false;
			return hasFoot;
		}

		@Override
		public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cell_head_view, parent, false);
			return new HeadCell(view);
		}

		@Override
		public void initIndexPathFootType(IndexPath indexPath) {
			// Section 1 gets the "none created" footer type only when owners is empty; otherwise
			// the footer keeps the default type. Section 2 always gets the joined type, since its
			// footer only exists when rows is empty.
			if (indexPath.getSection() == 1
					&& Lang.isEmpty(owners))// 创建的
				indexPath.setType(CT_GROUP_MY_FOOT);
			if (indexPath.getSection() == 2)// 加入的
				indexPath.setType(CT_GROUP_JION_FOOT);
		}

		public RecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
			if (viewType == CT_GROUP_MY_FOOT)
				return SimpleViewHolder.newViewHolder(GroupMyNoneCell.class,
						parent, R.layout.cell_group_ext);
			else if (viewType == CT_GROUP_JION_FOOT)
				return SimpleViewHolder.newViewHolder(GroupJoinNoneCell.class,
						parent, R.layout.cell_group_ext);
			// Other footers use the superclass holder. These are section 0's footer and section
			// 1's footer when the member owns groups.
			return super.onCreateFootViewHolder(parent, viewType);
		}
	}
}
