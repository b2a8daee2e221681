/*
 * Lists either the members the current user follows or the user's followers, chosen by the
 * _FOLLOW_TYPE intent extra: "fing" selects the following endpoint and any other value the
 * follower endpoint. Each load adds the current member id as member_id. Each page received is
 * merged, and then the whole list is re-sorted by member_name with a Chinese collator. For the
 * following list, every received member id is also marked in CacheService under _fm_ plus the id.
 * A tap opens the member's detail, and FOLLOW_CHANGE or LOG_IN_OUT events reload the list.
 */
package com.telnonix.bkxt.fragment;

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
import com.telnonix.bkxt.cell.FollowCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.nutz.lang.Lang;

/**
 * 我的关注/粉丝
 **/
public class MemberFollowFragment extends TelnonixListFragment {

	/**
	 * Cached follow type. It stays null until type() first reads the intent extra, and it is read
	 * again on each call while the extra is absent.
	 */
	private String type = null;

	@Override
	protected RecordAdapter newAdapter() {
		return new FollowAdapter(this, antsQueue(), this);
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		FollowAdapter phbAdapter = (FollowAdapter) getAdapterOf();
		Record record = phbAdapter.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openMemberDetail(this.getContext(), record);
	}

	/**
	 * 对RecyclerView 进行区域显示设置. 显示间隔线!
	 */
	protected void decorationRecyclerView() {
		// The 58dp inset is converted to pixels once and used as the left offset of every row's
		// separator.
		final int ext = AppUtils.dip2px(getContext(), 58);
		getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {

			@Override
			protected int extLeft(IndexPath indexPath) {
				return ext;
			}
		});
	}

	public class FollowAdapter extends GetPagerAdapter {

		public FollowAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent,int viewType) {
			FollowCell phbCell = SimpleViewHolder.newViewHolder(FollowCell.class, parent,
					R.layout.cell_follow);
			return phbCell;
		}

		@Override
		protected AntsGet newGet() {
			PagerGet antsGet = new PagerGet();
			// type() is resolved when the request object is created; a missing extra leaves it
			// null and selects the follower URL.
			if ("fing".equals(type())) {
				antsGet.setUrl("/BookMis/app/member/following");
			} else {
				antsGet.setUrl("/BookMis/app/member/follower");
			}
			return antsGet;
		}

		@Override
		protected void _loadDatas() {
			AntsGet antsGet = getAntsGet();
			// The member id is set on each load rather than once in newGet, so every load sends
			// the id current at that moment.
			antsGet.param("member_id",UserService.service(MemberFollowFragment.this.getContext()).getMemberId());
			super._loadDatas();
		}

		public String type() {
			if (MemberFollowFragment.this.getType() == null) {
				MemberFollowFragment.this.setType(MemberFollowFragment.this.getActivity().getIntent().getStringExtra("_FOLLOW_TYPE"));
			}
			return MemberFollowFragment.this.getType();
		}

		/**
		 * Cache key prefix; for member id 42 the key is _fm_42.
		 */
		public static final String GUANZHUMEM = "_fm_";

		@Override
		protected void addDatas(List<Record> records) {
			super.addDatas(records);
			// Only the following list records ids. Ids already cached are left alone, and each new
			// one is stored as true and committed on its own.
			if (!Lang.isEmpty(records) && "fing".equals(type())) {
				CacheService boolCacheService =CacheService.service(MemberFollowFragment.this.getActivity());
				for (Record record : records) {
					String memberId = record.getString("member_id");
					boolean flag = boolCacheService.hasBool(GUANZHUMEM	+ memberId);
					if (!flag) {// 如果不存在
						boolCacheService.putKey(GUANZHUMEM + memberId, true).commit();
					}
				}
			}
			// Sorting getDatas() after super.addDatas reorders every row loaded so far, not only
			// the new page, so rows from earlier pages can move when a page arrives.
			final Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
			Collections.sort(getDatas(), new Comparator<Record>() {

				@Override
				public int compare(Record lhs, Record rhs) {
					String lname = lhs.getString("member_name");
					String rname = rhs.getString("member_name");
					return cmp.compare(lname, rname);
				}

			});
		}

		protected String emptyStr() {
			// The empty-state text depends on which list is shown.
			if ("fing".equals(type())) {
				return "您还没有关注任何人";
			} else {
				return "快去展现魅力收获粉丝吧";
			}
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

	/**
	 * Either event reloads the list through onRefreshBegin.
	 */
	public void onEventMainThread(BurroEvent event) {
		if (event.getCode() == BurroEvent.FOLLOW_CHANGE
				|| event.getCode() == BurroEvent.LOG_IN_OUT) {
			onRefreshBegin();
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
