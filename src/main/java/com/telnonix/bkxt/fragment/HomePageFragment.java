/*
 * Shows the home screen as a one-section list: a banner row, a subject picker row and a grade
 * picker row, followed by a footer with a confirm button, all fed by one GET to /BookMis/app/home.
 * Radio-group listeners are attached when the picker rows are created, and they write the chosen
 * subject and grade label into fragment fields. The footer button reads those fields, checks login
 * and the subject/grade pair, then opens StudentSearchActivity with them and the city from
 * MainActivity. The search menu item opens the same activity with empty subject and grade. A
 * cache-clear event refreshes the adapter.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.AllSubjectActivity;
import com.telnonix.bkxt.MainActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.StudentSearchActivity;
import com.telnonix.bkxt.cell.SubjectCell;
import com.telnonix.bkxt.cell.TopicBannerCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.MyRadioGroup;
import com.telnonix.bkxt.ext.UserService;

import java.util.List;

import org.nutz.lang.Strings;

public class HomePageFragment extends TelnonixListFragment {

	Bundle bundle = getArguments();
	final String[] mStringList = { "Search" };

	private RadioButton shuxue;
	private RadioButton yuwen;
	private RadioButton yingyu;
	private RadioButton wuli;
	private RadioButton huaxue;
	private RadioButton shengwu;
	private RadioButton aoshu;
	private ImageView kouyu;
	/**
	 * Set only by the subject radio group's listener and read by the footer button; it stays null
	 * until a subject is checked, which the footer treats as blank.
	 */
	private String subjectString;

	private RadioButton primaryOne;
	private RadioButton primaryTwo;
	private RadioButton primaryThird;
	private RadioButton primaryFour;
	private RadioButton primaryFive;
	private RadioButton primarySix;
	private RadioButton middleOne;
	private RadioButton middleTwo;
	private RadioButton middleThird;
	private RadioButton highOne;
	private RadioButton highTwo;
	private RadioButton highThird;
	/**
	 * The checked grade button's own label text, not a fixed code, so the footer's "年级" checks
	 * depend on the layout's button texts.
	 */
	private String gradeDetailString;

	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		return new HomePageAdapter(this, antsQueue(), this);
	}

	/**
	 * One section of three fixed rows plus a footer; the row contents do not come from a record
	 * list.
	 */
	public class HomePageAdapter extends GetAdapter {

		private static final int HP_BANNER = 0;
		private static final int HP_SUBJECT = 1;
		private static final int HP_GRADE_SELECT = 2;
		/**
		 * The footer type is kept apart from the row types 0 to 2 so the footer is never mistaken
		 * for a row.
		 */
		private static final int HP_CLASS_FOOT = 2400;
		
		/**
		 * Stays null until the first response reaches adapterData, so the banner cell may first be
		 * bound with null.
		 */
		private List<Record> banners = null;

		public HomePageAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress antsProgress) {
			super(onRecyclerViewListener, antsQueue, antsProgress);
		}

		@Override
		protected AntsGet newGet() {
			AntsGet get = new AntsGet();
			get.setUrl("/BookMis/app/home");
			return get;
		}

		@Override
		protected void adapterData(Record result) {
			// Only the "banners" list of the home response is kept; the picker rows are built from
			// layout, not from response data.
			banners = result.getRecordList("banners");
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getRowCountInSection(int section) {

			// Row 0 is the banner, row 1 the subjects and row 2 the grades, matching
			// initIndexPathType; any other section has no rows.
			return section == 0 ? 3 : 0;
		};

		@Override
		public boolean hasFootViewInSection(int section) {
			return true;
		}

		@Override
		public void initIndexPathType(IndexPath indexPath) {
			if (indexPath.getSection() == 0) {
				if (indexPath.getRow() == 0) {
					indexPath.setType(HP_BANNER);
				} else if (indexPath.getRow() == 1) {
					indexPath.setType(HP_SUBJECT);
				} else if (indexPath.getRow() == 2) {
					indexPath.setType(HP_GRADE_SELECT);
				}
			}
		}

		@Override
		public void initIndexPathFootType(IndexPath indexPath) {
			if (indexPath.getSection() == 0) {
				// The footer of section 0, the only section, gets the confirm-button type handled
				// in onCreateFootViewHolder.
				indexPath.setType(HP_CLASS_FOOT);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateCellViewHolder(
				ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			// The checks are separate ifs, but each viewType matches at most one branch; an
			// unknown type returns a null holder.
			if (viewType == HP_BANNER)
				holder = SimpleViewHolder.newViewHolder(TopicBannerCell.class,
						parent, R.layout.cell_topic_banner);
			if (viewType == HP_SUBJECT) {
				holder = SimpleViewHolder.newViewHolder(
						SubjectCell.class, parent,
						R.layout.cell_main_subject);
				// The radio buttons are stored in fragment fields so the listener below can
				// compare their ids against checkedId.
				MyRadioGroup mRadioGroup = (MyRadioGroup) holder.itemView
						.findViewById(R.id.cell_main_subject_rg);
				shuxue = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_shuxue);
				yuwen = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_yuwen);
				yingyu = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_yingyu);
				wuli = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_wuli);
				huaxue = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_huaxue);
				shengwu = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_shengwu);
				aoshu = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_aoshu);
				kouyu = (ImageView) holder.itemView
						.findViewById(R.id.cell_main_subject_rb_kouyu);
				// The image sits outside the radio group, so tapping it opens the full subject
				// list instead of setting subjectString.
				kouyu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i = new Intent(getActivity(),
								AllSubjectActivity.class);
						// The cast assumes the host activity is MainActivity, which supplies the
						// currently chosen city.
						String city = ((MainActivity) getActivity())
								.getmCityString();
						i.putExtra("select_city", city);
						startActivity(i);

					}
				});
				mRadioGroup
						.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									MyRadioGroup nsGroup, int checkedId) {
								// Each checked button maps to a fixed subject string; these exact
								// strings are what the footer compares against and passes to the
								// search.
								if (shuxue.getId() == checkedId) {
									subjectString = "数学";
								} else if (yuwen.getId() == checkedId) {
									subjectString = "语文";
								} else if (yingyu.getId() == checkedId) {
									subjectString = "英语";
								} else if (wuli.getId() == checkedId) {
									subjectString = "物理";
								} else if (huaxue.getId() == checkedId) {
									subjectString = "化学";
								} else if (shengwu.getId() == checkedId) {
									subjectString = "生物";
								} else if (aoshu.getId() == checkedId) {
									subjectString = "作业辅导";
								}
							}
						});
			}

			if (viewType == HP_GRADE_SELECT) {
				// Built with the plain viewHolder helper, since this row needs no cell class for
				// binding.
				holder = SimpleViewHolder.viewHolder(
						parent, R.layout.cell_main_degree_selected);
				MyRadioGroup gradeRadioGroup = (MyRadioGroup) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rg);
				primaryOne = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_primaryone);
				primaryTwo = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_primarytwo);
				primaryThird = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_primarythird);
				primaryFour = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_primaryfour);
				primaryFive = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_primaryfive);
				primarySix = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_primarysix);
				middleOne = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_middleone);
				middleTwo = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_middletwo);
				middleThird = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_middlethird);
				highOne = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_highone);
				highTwo = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_hightwo);
				highThird = (RadioButton) holder.itemView
						.findViewById(R.id.cell_main_degree_selected_rb_highthird);

				gradeRadioGroup
						.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									MyRadioGroup nsGroup, int checkedId) {
								// Copies the checked button's text, e.g. checking primaryOne
								// stores whatever label that button shows in the layout.
								if (primaryOne.getId() == checkedId) {
									gradeDetailString = primaryOne.getText()
											.toString();
								} else if (primaryTwo.getId() == checkedId) {
									gradeDetailString = primaryTwo.getText()
											.toString();
								} else if (primaryThird.getId() == checkedId) {
									gradeDetailString = primaryThird.getText()
											.toString();
								} else if (primaryFour.getId() == checkedId) {
									gradeDetailString = primaryFour.getText()
											.toString();
								} else if (primaryFive.getId() == checkedId) {
									gradeDetailString = primaryFive.getText()
											.toString();
								} else if (primarySix.getId() == checkedId) {
									gradeDetailString = primarySix.getText()
											.toString();
								} else if (middleOne.getId() == checkedId) {
									gradeDetailString = middleOne.getText()
											.toString();
								} else if (middleTwo.getId() == checkedId) {
									gradeDetailString = middleTwo.getText()
											.toString();
								} else if (middleThird.getId() == checkedId) {
									gradeDetailString = middleThird.getText()
											.toString();
								} else if (highOne.getId() == checkedId) {
									gradeDetailString = highOne.getText()
											.toString();
								} else if (highTwo.getId() == checkedId) {
									gradeDetailString = highTwo.getText()
											.toString();
								} else if (highThird.getId() == checkedId) {
									gradeDetailString = highThird.getText()
											.toString();
								}

							}
						});
			}
			return holder;
		}

		@Override
		public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
			// Only the banner row needs data binding; the picker rows keep their own state from
			// the listeners set at creation.
			if (indexPath.isType(HP_BANNER)) {
				TopicBannerCell bannerCell = SimpleViewHolder
						.viewHolder(holder);
				bannerCell.setRecords(banners);
			}	else {
				super.onBindCellViewHolder(holder, indexPath);
			}
		}

		@Override
		protected Record recordOfIndexPath(IndexPath indexPath) {
			// Every path returns null, so no row here is backed by a record.
			if(indexPath.getSection() == 0) {
				switch (indexPath.getRow()) {
				case 0: return null;
				}
			}
			return null;
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int type) {
			RecyclerView.ViewHolder viewHolder;
			if (HP_CLASS_FOOT == type) {
				RecyclerView.ViewHolder holder_des = SimpleViewHolder.viewHolder(parent, R.layout.cell_topic_class_more);
				Button button = (Button) holder_des.itemView.findViewById(R.id.button1);
				// The button label is set in code, overriding any text in cell_topic_class_more.
				button.setText("确定");
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserService userServices = UserService.service(getActivity());
						// A user who is not logged in is sent to login and no search starts; an
						// exception from requireLogin is only printed.
						if(!userServices.isLogin()){
							try {
								userServices.requireLogin();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else{
							String city = ((MainActivity) getActivity()).getmCityString();
							final String cityString;
							// "城市" is treated as "no city chosen" and sent as an empty area
							// filter.
							if("城市".equals(city))
								cityString = "";
							else
								cityString = city;
							// Checks run in order and the first failing one shows its tip and
							// stops; e.g. subject "物理" with a grade label containing "年级" shows
							// the no-teacher tip.
							if (Strings.isBlank(subjectString)) {
								getTelnonixActivity().tips("请选择学科");
							} else if (Strings.isBlank(gradeDetailString)) {
								getTelnonixActivity().tips("请选择年级");
							} else if (subjectString.equals("物理") && gradeDetailString.contains("年级")) {
								getTelnonixActivity().tips("未搜索到符合条件的老师");
							} else if (subjectString.equals("化学") && gradeDetailString.contains("年级")) {
								getTelnonixActivity().tips("未搜索到符合条件的老师");
								
							} else if (subjectString.equals("生物") && gradeDetailString.contains("年级")) {
								getTelnonixActivity().tips("未搜索到符合条件的老师");
								
							} else if (subjectString.equals("作业辅导") && !gradeDetailString.contains("年级")) {
								getTelnonixActivity().tips("未搜索到符合条件的老师");
								
							} else {
								
								Intent intent = new Intent(getContext(),
										StudentSearchActivity.class);
								intent.putExtra("subject", subjectString);
								intent.putExtra("gradeDetail", gradeDetailString);
								// The footer path passes grade as a literal pair of double quotes,
								// while the menu search passes an empty string.
								intent.putExtra("grade", "\"\"");
								intent.putExtra("member_areainfo", cityString);
								startActivity(intent);
							}
						}
					}
				});
				viewHolder = holder_des;
			} else
				viewHolder = super.onCreateFootViewHolder(parent, type);
			return viewHolder;
		}
	}

	@Override
	protected void configPtr() {
		super.configPtr();
		// The pull-to-refresh frame ignores horizontal drags, so horizontal swipes inside the rows
		// are not taken as a pull.
		ptrFrameLayout.disableWhenHorizontalMove(true);
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// Any other event code is ignored.
		if (event.getCode() == BurroEvent.CACHE_CLEAR) {
			GetAdapter adapter = (GetAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		HomePageAdapter adapter = (HomePageAdapter) getAdapterOf();
		Record record = adapter.recordOfIndexPath(indexPath);
		// recordOfIndexPath always returns null here, so a row click opens nothing.
		if (record == null)
			return;
		ActivityDispatchCenter.openTopicDetail(getContext(), record,
				record.getRecord("topicBar"), false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is not invoked and the search item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Same login and city handling as the footer button, but no subject or grade is required.
		if (item.getItemId() == R.id.action_search) {

			UserService userServices = UserService.service(getActivity());
			if(!userServices.isLogin()){
				try {
					userServices.requireLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				String city = ((MainActivity) getActivity()).getmCityString();
				String cityString;
				if("城市".equals(city))
					cityString = "";
				else
					cityString = city;
				Intent intent = new Intent(getContext(), StudentSearchActivity.class);
				intent.putExtra("subject", "");
				intent.putExtra("grade", "");
				intent.putExtra("member_areainfo", cityString);
				startActivity(intent);
			}
			
		}
		// Returns the superclass result even after handling the search item.
		return super.onOptionsItemSelected(item);
	}
}
