/*
 * Shows the detail of one comment as a two-section list, with an info row first and a gift row
 * under a gift-count header, and puts a MessageFragment input panel over it for writing follow-ups
 * and sending gifts. The comment id and teacher id come from the fragment arguments, and an
 * optional topic bar record comes from the activity. When the topic bar has a non-blank id, a
 * different layout and a clickable header are used. Intent flags can open the text input or the
 * gift panel once on the first resume. Sending a gift posts to the server, appending text goes out
 * as a GET, and REPLY_CHANGE events reload the list.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.MemberPayActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.CommentDetailGiftCell;
import com.telnonix.bkxt.cell.CommentDetailInfoCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MessageFragment;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class CommentDetailFragment extends TelnonixListFragment implements
		MessageFragment.MessageListener {
	/**
	 * Created lazily by getMessageFragment, or taken back from the fragment manager after
	 * recreation, and may be null before onCreateView.
	 */
	MessageFragment messageFragment;
	Record topicBar;
	// 判断软键盘跟随状态
	private boolean isShowMessage = false;
	/**
	 * Read from the intent in onCreateView and cleared in onResume, so each acts at most once per
	 * fragment instance.
	 */
	private boolean isShowGift = false;
	/**
	 * Set only when topicBar is non-null, which is the same condition onViewCreated tests before
	 * using it.
	 */
	View top;

	public MessageFragment getMessageFragment() {
		if (messageFragment == null) {
			messageFragment = MessageFragment.newFragment(this, true, false);
		}
		return messageFragment;
	}

	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		return new CommentDetailAdapter(this, antsQueue(), this);
	}

	@Override
	protected int layoutResId() {
		// A different layout is used when a topic bar is present. It is decided by the topicBar
		// value set (and cleared for a blank id) in onCreateView, which must run before the
		// layout is chosen.
		return topicBar != null ? R.layout.fragment_cart : super
				.layoutResId();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onCreateView sets both topicBar and top under the same condition, so top is non-null
		// here.
		if (topicBar != null) {
			top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityDispatchCenter.openTopicBar(getContext(), topicBar);
				}
			});
			TextView textView = (TextView) top.findViewById(R.id.textView1);
			textView.setText(topicBar.getString("topic_bar_name"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The record is read without a null check, so the activity must always supply one under
		// this key.
		topicBar = getTelnonixActivity().getDataFromStr("_data_topic_bar");
		if (Strings.isBlank(topicBar.getString("topic_bar_id"))) {
			topicBar = null;
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// On a fresh start the input panel is placed into the list container; after recreation the
		// fragment manager already holds it, so only the reference is recovered, and adding it
		// again would create a second panel.
		if (savedInstanceState == null) {
			getTelnonixActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.telnonix__list_container, getMessageFragment())
					.commit();
		} else {
			messageFragment = MessageFragment.restoredIn(getTelnonixActivity().getSupportFragmentManager(), this);
		}
		// Dragging the list hides the keyboard. Returning false lets the RecyclerView still handle
		// the touch and scroll.
		getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE
						&& messageFragment != null) {
					messageFragment.hideInput();
				}
				return false;
			}
		});

		this.isShowMessage = getActivity().getIntent().getBooleanExtra(
				"_is_show_message", false);
		this.isShowGift = getActivity().getIntent().getBooleanExtra(
				"_is_show_gift", false);

		if (topicBar != null) {
			// Inflating with listContainer as root attaches the header and returns the container,
			// so the header is found by id. It is then moved to index 0 so it sits above the list.
			top = inflater.inflate(R.layout.cell_topic_bar_item, listContainer)
					.findViewById(R.id.relativeLayout1);
			listContainer.removeView(top);
			listContainer.addView(top, 0);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The message flag wins when both are set, and the gift panel is then never opened.
		if (isShowMessage) {
			isShowMessage = false;
			// 显示软键盘
			if (messageFragment != null)
				messageFragment.openInput();
		} else if (isShowGift) {
			isShowGift = false;
			// 赠送礼物
			if (messageFragment != null)
				messageFragment.showGift();
		}
	}

	@Override
	public void onGiftSend(Record gift) {
		UserService userService = UserService.service(getActivity());
		// requireLogin signals a logged-out user by throwing, and the gift is then dropped without
		// a request.
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}

		Bundle data = getArguments();
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/gift/add");
		antsPost.param("gift_id", gift.getString("gift_id"));
		antsPost.param("gift_name", gift.getString("gift_name"));
		// The gift is tied to this comment and goes to the teacher named in the arguments, so both
		// keys must be present.
		antsPost.param("gift_biz_id", data.getString("comment_id"));
		antsPost.param("gift_biz_type", "课程");
		antsPost.param("receive_member_id", data.getString("teacher_id"));
		// The price is prefixed with a plus sign, for example a gift_price of 10 gives "+10".
		antsPost.param("gift_biz_info",
				String.format("+%s", gift.getString("gift_price")));
		antsPost.setProgress(new PostProgress(getActivity(), "赠送中...", null));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data,
					Record bodyRecord) {
				if (success) {
					getTelnonixActivity().tips(msg);
					EventBus.getDefault().post(
							BurroEvent.event(BurroEvent.MEMBER_BASIC));
					onRefreshBegin();

				} else {
					// One specific failure text leads to a confirm dialog that opens
					// MemberPayActivity; any other failure is shown only as a tip.
					if (msg.contains("奇币不足")) {
						getTelnonixActivity().confirm("奇币不足,去充值？",
								new OnBtnClickL() {
									public void onBtnClick(BaseDialog<?> dialog) {
										dialog.superDismiss();
										startActivity(MemberPayActivity.class);
									}
								});
					} else
						getTelnonixActivity().tips(msg);
				}
			}
		});
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}

	@Override
	public void onMessageSend(String message, ArrayList<String> imagePath) {
		UserService userService = UserService.service(getActivity());
		try {
			userService.requireLogin();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A blank message is rejected locally with a tip and nothing is sent.
		if (Strings.isBlank(message)) {
			getTelnonixActivity().tips("请输入追加评价的内容");
			return;
		}

		Bundle data = getArguments();
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/studentsuperadditionpingjia.ohtml");
		antsGet.param("id", data.getString("comment_id"));
		// The appended text goes out as a query parameter of a GET request, next to the comment
		// id.
		antsGet.param("superaddition", message);
		antsGet.setProgress(new PostProgress(getActivity(), null));
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				getTelnonixActivity().tips(t.getString("msg"));
				CommentDetailAdapter adapter = (CommentDetailAdapter) getAdapterOf();
				adapter.onRefresh();
				// Clearing the panel only after the server answers keeps the typed text if the
				// request fails.
				messageFragment.clearConent();
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		if (event.getCode() == BurroEvent.REPLY_CHANGE) {
			onRefreshBegin();
		}
	}

	public boolean isMessagePanalOpen() {
		// Reports closed when no input panel has been created yet.
		return messageFragment != null ? messageFragment.isPanelShowing()
				: false;
	}

	public void hideMessagePanal() {
		if (messageFragment != null)
			messageFragment.hideInput();
	}

	public class CommentDetailAdapter extends GetPagerAdapter {
		/**
		 * Section 0 holds the comment info row.
		 */
		private static final int COMMENT_DETAIL_INFO = 1;
		/**
		 * Section 1 holds the single gift row.
		 */
		private static final int COMMENT_DETAIL_DASHANG = 2;
		/**
		 * Gift records from the first page's "gift" list, shared by the gift row's binding and the
		 * section header count.
		 */
		private List<Record> gifts; // 制作打赏的用户

		public CommentDetailAdapter(
				RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			return "";
		}

		@Override
		protected int emptyInt() {
			return 0;
		}

		@Override
		protected boolean emptyButton() {
			return false;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			RecyclerView.ViewHolder viewHolder = null;
			if (type == COMMENT_DETAIL_INFO) {
				viewHolder = SimpleViewHolder.newViewHolder(
						CommentDetailInfoCell.class, parent,
						R.layout.cell_comment_detail_info);
			} else if (type == COMMENT_DETAIL_DASHANG) {
				viewHolder = SimpleViewHolder.newViewHolder(
						CommentDetailGiftCell.class, parent,
						R.layout.cell_comment_detail_gift);
				CommentDetailGiftCell cell = (CommentDetailGiftCell) viewHolder;
				// The gift row's button opens the same gift panel as the _is_show_gift intent
				// flag, creating the input panel first if needed.
				cell.getDashang().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getMessageFragment().showGift();
							}
						});
			}
			return viewHolder;
		}

		@Override
		protected void adapterData(Record record) {
			super.adapterData(record);
			// Only the first page replaces gifts, so loading later pages keeps the list from the
			// first response.
			if (isFirstPage()) {
				gifts = record.getRecordList("gift");
			}
		}

		@Override
		public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder,
				IndexPath indexPath) {
			// The gift row is filled from the stored gift list instead of a page record, using the
			// comment id as the business id.
			if (indexPath.isType(COMMENT_DETAIL_DASHANG)) {
				CommentDetailGiftCell cell = SimpleViewHolder
						.viewHolder(viewHolder);
				Bundle data = getArguments();
				cell.setGifts(gifts, data.getString("comment_id"), "课程");
			} else {
				super.onBindCellViewHolder(viewHolder, indexPath);
			}
		}

		@Override
		protected void initIndexPathType(IndexPath indexPath) {
			super.initIndexPathType(indexPath);
			// The section number alone decides the row type, so section 0 always uses the info
			// cell and section 1 the gift cell.
			if (indexPath.getSection() == 0) {
				indexPath.setType(COMMENT_DETAIL_INFO);
			}
			if (indexPath.getSection() == 1) {
				indexPath.setType(COMMENT_DETAIL_DASHANG);
			}
		}

		@Override
		public Record recordOfIndexPath(IndexPath indexPath) {
			// Section 1 has no page record behind it, so null is returned instead of indexing into
			// the loaded data.
			return indexPath.getSection() == 1 ? null : super
					.recordOfIndexPath(indexPath);
		}

		@Override
		public int getRowCountInSection(int sectionIndex) {
			// Both sections show exactly one row, whatever the page data holds.
			return sectionIndex == 0 || sectionIndex == 1 ? 1 : super
					.getRowCountInSection(sectionIndex);
		}

		@Override
		public int getSectionCount() {
			return 2;
		}

		@Override
		public String getHeadTextOfSection(IndexPath indexPath) {
			if (indexPath.getSection() == 1) {
				// With 3 gifts the header reads "3个礼物"; with none the parent's header text is used
				// instead.
				int dcount = Lang.length(gifts);
				if (dcount > 0) {
					return new StringBuilder(String.valueOf(dcount))
							.append("个礼物").toString();
				}
			}
			return super.getHeadTextOfSection(indexPath);
		}

		@Override
		public boolean hasHeadViewInSection(int sectionIndex) {
			// Only the gift section gets a header, so the info row sits directly under the top of
			// the list.
			return sectionIndex != 0;
		}

		@Override
		protected AntsGet newGet() {
			Bundle data = getArguments();
			PagerGet pagerGet = new PagerGet();
			pagerGet.setUrl("/Seqi/pingjia_particulars_student.ohtml");
			// Every page request carries the comment id from the arguments.
			pagerGet.param("id", data.getString("comment_id"));
			return pagerGet;
		}

	}

	@Override
	protected void decorationRecyclerView() {
		// The 50dp inset is converted to pixels once and returned for every index path, so all
		// section decorations share the same left offset.
		final int ext = AppUtils.dip2px(getContext(), 50);
		getRecyclerView().addItemDecoration(
				new com.telnonix.app.tool.SectionDecoration(getContext()) {
					@Override
					protected int extLeft(IndexPath indexPath) {
						return ext;
					}
				});
		listTopExtMarginChage(48);
	}

}
