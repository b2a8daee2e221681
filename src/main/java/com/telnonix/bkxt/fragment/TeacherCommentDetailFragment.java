/*
 * Shows one teacher comment in a paged list, with the comment record in section 0 and a single
 * gift row in section 1, and hosts a MessageFragment in the list container for writing replies and
 * sending gifts. This fragment is the listener for that panel. onCreateView reads the optional
 * topic bar data, attaches or restores the panel, and stores the intent flags that onResume uses
 * once to open the input or the gift picker. Bus events set the reply markers, and these markers
 * choose which endpoint onMessageSend calls. A successful gift or reply reloads the list.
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
import com.telnonix.bkxt.cell.TeacherCommentDetailGiftCell;
import com.telnonix.bkxt.cell.TeacherCommentDetailInfoCell;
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

//老师评价详情
public class TeacherCommentDetailFragment extends TelnonixListFragment implements MessageFragment.MessageListener {
	/**
	 * Created lazily by getMessageFragment, or looked up again in onCreateView after recreation.
	 * It can be null before then, so every use outside getMessageFragment checks for null.
	 */
	MessageFragment messageFragment;
	/**
	 * Read from the intent extras in onCreateView and cleared by onResume the first time they are
	 * used. If both are set, only the message input opens.
	 */
	private boolean isShowMessage = false;
	private boolean isShowGift    = false;

	//老师回复
	private String teacherReplyString;
	//学生点评
	private String stuCommentString;

	//上邦
	View    top;
	/**
	 * Null when there is no topic bar data or its id is blank. When non-null it selects the
	 * alternate layout and the header view `top`, which only onCreateView assigns.
	 */
	Record topicBar;

	@Override	
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		// The fragment is passed as both the recycler listener and the progress sink.
		TeacherCommentDetailAdapter adapter=new TeacherCommentDetailAdapter( this, antsQueue() ,this);
		return adapter;
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// Reloads from the first page, so the comment and its gift list are fetched again.
		if(event.getCode() == BurroEvent.REPLY_CHANGE){
			//评论,赠送礼物之后,刷新页面
			onRefreshBegin();
		}

		// Nothing in this class resets these markers. Once either event arrives, every later reply
		// in this fragment uses the second endpoint in onMessageSend.
		if(event.getCode() == BurroEvent.TEACHER_REPLY_NOTNULL){
			teacherReplyString = "1";
		}

		if(event.getCode() == BurroEvent.STUDENT_REPLY_NOTNULL){
			stuCommentString = "1";
		}
	};

	public MessageFragment getMessageFragment() {
		if (messageFragment == null)
			messageFragment = MessageFragment.newFragment(this, true, false);
		return messageFragment;
	}
	
	public boolean isMessagePanalOpen(){
		// Returns false until the panel fragment exists.
		return messageFragment != null ? messageFragment.isPanelShowing() : false;
	}

	public void hideMessagePanal(){
		if(messageFragment != null){
			messageFragment.hideInput();
		}
	}



	//设置分割线
	@Override
	protected void decorationRecyclerView() {
		// Every separator gets the same 50dp left inset, because extLeft ignores the index path.
		int ext = AppUtils.dip2px(getContext(),50);
		getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
			@Override
			protected int extLeft(IndexPath indexPath) {
				return ext;
			}
		});

		listTopExtMarginChage(48);
	}

	@Override
	protected int layoutResId() {
		// Depends on topicBar, which is assigned at the start of onCreateView before
		// super.onCreateView runs.
		return topicBar != null ? R.layout.fragment_cart : super.layoutResId();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// `top` is set only when topicBar is non-null, so this guard also keeps `top` from being
		// null.
		if (topicBar != null) {
			top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityDispatchCenter.openTopicBar(getContext(), topicBar);
				}
			});
			TextView tz = (TextView) top.findViewById(R.id.textView1);
			tz.setText(topicBar.getString("topic_bar_name"));
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		topicBar = getTelnonixActivity().getDataFromStr("_data_topic_bar");
		//处理上邦的数据
		if (Strings.isBlank(topicBar.getString("topic_bar_id"))) {
			// A topic bar without an id counts as absent. This skips the alternate layout, the
			// header view and the click handler in onViewCreated.
			topicBar = null;
		}


		//聊天功能
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// On a fresh start the panel is added to the list container. After recreation the fragment
		// manager already holds it, so it is fetched with restoredIn rather than added a second
		// time.
		if (savedInstanceState == null)
			getTelnonixActivity().getSupportFragmentManager().beginTransaction().replace(R.id.telnonix__list_container, getMessageFragment()).commit();
		else
			messageFragment = MessageFragment.restoredIn(getTelnonixActivity().getSupportFragmentManager(), this);

		//滑动列表时收起键盘
		getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Scrolling hides the keyboard. Returning false leaves the event for the
				// RecyclerView to scroll.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (messageFragment != null)messageFragment.hideInput();
				}
				return false;
			}
		});


		isShowMessage = getActivity().getIntent().getBooleanExtra("_is_show_message",false);
		isShowGift = getActivity().getIntent().getBooleanExtra("_is_show_gift",false);


		if (topicBar != null) {
			// inflate with a root attaches the layout to listContainer and returns that root. The
			// header is then detached and re-added at index 0 so it sits above the list.
			View v = inflater.inflate(R.layout.cell_topic_bar_item, listContainer);
			top = v.findViewById(R.id.relativeLayout1);
			listContainer.removeView(top);
			//有上绑数据做特殊处理
			listContainer.addView(top, 0);

		}

		return view;
	}




	@Override
	public void onResume() {
		super.onResume();

		// Each flag fires once, so returning to this screen does not reopen the panel.
		if (isShowMessage) {
			isShowMessage = false;

			if (messageFragment != null) {
				messageFragment.openInput();
			}
		}else if(isShowGift){
			isShowGift = false;

			if (messageFragment != null) {
				messageFragment.showGift();
			}
		}
	}




	/**
	 * Shows two sections from a paged GET. Section 0 binds the comment record. Section 1 binds a
	 * single cell built from the gift list of the first page.
	 */
	public class TeacherCommentDetailAdapter extends GetPagerAdapter {
		private static final int COMMENT_DETAIL_INFO   = 1;
		private static final int COMMENT_DETAIL_GIFT   = 2;

		private List<Record> gifts;
		
		public TeacherCommentDetailAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue,Progress progress) {
		    super(onRecyclerViewListener,antsQueue,progress);
	    }
		
		@Override
		protected void adapterData(Record bodyRecord) {
			super.adapterData(bodyRecord);
			// Gifts come only from the first page, so loading later pages does not replace the
			// list.
			if (isFirstPage())
				gifts = bodyRecord.getRecordList("gift");
		}
		
		@Override
		protected void initIndexPathType(IndexPath indexPath) {
			super.initIndexPathType(indexPath);
			if (indexPath.getSection() == 0)
				indexPath.setType(COMMENT_DETAIL_INFO);
			if (indexPath.getSection() == 1)
				indexPath.setType(COMMENT_DETAIL_GIFT);
		}
		
		@Override
		public int getRowCountInSection(int section) {
			// Sections 0 and 1 hold one row each once the comment has come (none before: no record to bind).
			if (section == 0 || section == 1)
				return super.getRowCountInSection(section) > 0 ? 1 : 0;
			return super.getRowCountInSection(section);
		}

		
		@Override
		public int getSectionCount() {
			return 2;
		}
		
		@Override
		public boolean hasHeadViewInSection(int section) {
			// Only section 1 gets a header, because getSectionCount returns 2.
			return !(section == 0);
		}
		
		@Override
		protected com.telnonix.ants.tool.AntsGet newGet() {
			Bundle bundle = TeacherCommentDetailFragment.this.getArguments();
			PagerGet get = new PagerGet();
			get.setUrl("/Seqi/pingjia_particulars_student.ohtml");
			// Requires arguments that contain comment_id. A null bundle would throw here.
			get.param("id", bundle.getString("comment_id"));
			return get;
		}
		
		@Override
		public Record recordOfIndexPath(IndexPath indexPath) {
			// Section 1 has no record of its own. Its cell is bound from `gifts` in
			// onBindCellViewHolder.
			return indexPath.getSection() == 1 ? null : super.recordOfIndexPath(indexPath);
		}
		
		@Override
		public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
			if (indexPath.isType(COMMENT_DETAIL_GIFT)) {
				TeacherCommentDetailGiftCell cell = (TeacherCommentDetailGiftCell) SimpleViewHolder.viewHolder(holder);
				Bundle bundle = TeacherCommentDetailFragment.this.getArguments();
				// Passes the same business id and type "课程" that onGiftSend posts.
				cell.setGifts(gifts,bundle.getString("comment_id"),"课程");
			} else
				super.onBindCellViewHolder(holder, indexPath);
		}

		
		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			RecyclerView.ViewHolder holder=null;
			if (type == COMMENT_DETAIL_INFO) 
				holder = SimpleViewHolder.newViewHolder(TeacherCommentDetailInfoCell.class, parent, R.layout.cell_teacher_comment_detail_info);
			else if (type == COMMENT_DETAIL_GIFT) {
				 TeacherCommentDetailGiftCell commentDetailGiftCell = SimpleViewHolder.newViewHolder(TeacherCommentDetailGiftCell.class, parent, R.layout.cell_teacher_comment_detail_gift);
				holder=commentDetailGiftCell;
				
				// The reward button opens the gift picker and creates the panel if it does not
				// exist yet.
				commentDetailGiftCell.getDashang().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getMessageFragment().showGift();
					}
				});
			}
			return holder;
		}
		
		@Override
		protected int emptyInt() {
			return 0;
		}
		
		@Override
		protected String emptyStr() {
			return "";
		}
		
		@Override
		public String getHeadTextOfSection(com.telnonix.app.tool.IndexPath indexPath) {
			// For example, 3 gifts give "3个礼物". A gift list of length zero falls back to the
			// default header text.
			if (indexPath.getSection() == 1) {
				int length = Lang.length(gifts);
				if (length > 0)
					return new StringBuilder().append(length).append("个礼物").toString();
			}
			return super.getHeadTextOfSection(indexPath);
		}
		
		@Override
		protected boolean emptyButton() {
			return false;
		}
		
	}

    /** * 送礼 */
	@Override
	public void onGiftSend(Record gift) {
		// If login is required and throws, the gift is silently not sent.
		UserService service=UserService.service(getActivity());
		try {
			service.requireLogin();
		} catch (Exception e1) {
			return;
		}
		Bundle bundle = getArguments();
		AntsPost post = new AntsPost();
		post.setUrl("/BookMis/app/auth/gift/add");
		post.param("gift_id", gift.getString("gift_id"));
		post.param("gift_name", gift.getString("gift_name"));
		// The gift is tied to this comment, and student_id from the arguments is the receiver.
		post.param("gift_biz_id", bundle.getString("comment_id"));
		post.param("gift_biz_type", "课程");
		post.param("receive_member_id", bundle.getString("student_id"));
		// For example, a gift_price of "10" is sent as "+10".
		post.param("gift_biz_info", String.format("+%s", gift.getString("gift_price")));
		post.setProgress(new PostProgress(getActivity(), "赠送中...", null));

		post.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record json, Record bodyRecord) {
				// On success the member data is refreshed through MEMBER_BASIC and the list
				// reloads, so the new gift appears.
				if(success) {
					getTelnonixActivity().tips(msg);
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
					onRefreshBegin();
				}else{
					// A failure message containing "奇币不足" offers a jump to the top-up screen. Any
					// other failure just shows the message.
					if(msg.contains("奇币不足")){
						//跳转到充值
						getTelnonixActivity().confirm("奇币不足,去充值？", new OnBtnClickL() {
							@Override
							public void onBtnClick(BaseDialog<?> dialog) {
								dialog.superDismiss();
								TeacherCommentDetailFragment.this.startActivity(MemberPayActivity.class);
							}
						});
					}else {
						getTelnonixActivity().tips(msg);
					}
				}
			}

		});
		post.setAntsQueue(antsQueue());
		post.request();
	}


    /** * 回复评价 */
	@Override
	public void onMessageSend(String ext,ArrayList<String> files) {

		UserService service=UserService.service(getActivity());
		try {
			service.requireLogin();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Blank or whitespace-only text only shows a prompt, and no request is sent.
		if(Strings.isBlank(ext)) {
			getTelnonixActivity().tips("请输入回复评价的内容");
		}else{
			Bundle bundle = getArguments();
			// With neither marker set, the text goes to teacherreturnpingjia1 as return2.
			// Otherwise it goes to teacherreturnpingjia as return1.
			if(Strings.isBlank(teacherReplyString) && Strings.isBlank(stuCommentString)) {
				AntsGet get = new AntsGet();
				get.setUrl("/Seqi/teacherreturnpingjia1.ohtml");
				get.param("id", bundle.getString("comment_id"));
				get.param("return2", ext);


				get.setProgress(new PostProgress(getActivity(), null));

				get.setResponse(new JsonResponse() {

					@Override
					public void onRequestSuccess(Request request,Record json) {
						// Shows the server's msg, reloads the list and clears the typed text.
						getTelnonixActivity().tips(json.getString("msg"));
						TeacherCommentDetailAdapter teacherCommentDetailAdapter = (TeacherCommentDetailAdapter) getAdapterOf();
						teacherCommentDetailAdapter.onRefresh();
						messageFragment.clearConent();
					}

					@Override
					public void onRequestFailure(Request request,Throwable failure) {
						
					}

				});
				get.setAntsQueue(antsQueue());
				get.request();
			}else{
				AntsGet get = new AntsGet();
				get.setUrl("/Seqi/teacherreturnpingjia.ohtml");
				get.param("id", bundle.getString("comment_id"));
				get.param("return1", ext);

				get.setProgress(new PostProgress(getActivity(), null));

				get.setResponse(new JsonResponse() {

					@Override
					public void onRequestSuccess(Request request,Record json) {
						getTelnonixActivity().tips(json.getString("msg"));
						// Unlike the first branch, this path also hides the input panel before
						// refreshing.
						hideMessagePanal();
						TeacherCommentDetailAdapter teacherCommentDetailAdapter = (TeacherCommentDetailAdapter) getAdapterOf();
						teacherCommentDetailAdapter.onRefresh();
						messageFragment.clearConent();
					}

					@Override
					public void onRequestFailure(Request request,Throwable failure) {

					}

				});
				get.setAntsQueue(antsQueue());
				get.request();
			}
		}
		
	}






}
