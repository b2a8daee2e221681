/*
 * Shows one activity's details as a banner row and a detail row, with a fixed bottom bar that
 * holds the fee and a join button. onCreateView inflates cell_hdxq_bottom into the list container
 * of the layout returned by layoutResId. onViewCreated then wires button1 and keeps textView2 as
 * money. When the GET response arrives, adapterData writes the fee into money, stores the body
 * record in the adapter's own info field and reads HD_ID from that body. button1 opens the join
 * screen and relativeLayout6 opens the member list, both passing HD_ID.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialHdJoinActivity;
import com.telnonix.bkxt.SocialHdJoinMemberActivity;
import com.telnonix.bkxt.cell.HuoDongXiangQingCell;
import com.telnonix.bkxt.cell.ImageBannerCell;

import java.util.List;

import org.nutz.lang.Lang;

public class HuoDongXiangQingFragment extends TelnonixSectionFragment{
	
	/**
	 * View-type codes: section 0 becomes TOP (banner) and section 1 becomes NAV (detail cell).
	 */
	private int TOP = 1;
	private int NAV = 2;
	/**
	 * Assigned in onViewCreated and written by adapterData, so the view must exist before the
	 * first response is handled.
	 */
	TextView money;

	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		return new HuoDongXiangQingAdapter(this, antsQueue(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is built first so that the list container exists for the inflate below.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The bottom cell is inflated into the list container of telnonix_bottom_recycler_view, so
		// layoutResId must return a layout that has that id.
		ViewGroup p =(ViewGroup)view.findViewById(R.id.telnonix__list_container);
        // Because a parent is given, the bottom cell is attached to p as a child rather than
        // returned detached.
        inflater.inflate(R.layout.cell_hdxq_bottom, p);
        return view;
	}

	@Override
	protected int layoutResId() {
		return R.layout.telnonix_bottom_recycler_view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView, so views from the bottom cell inflated there can
        // be found here.
        view.findViewById(R.id.button1).setOnClickListener(this);
        money = (TextView)view.findViewById(R.id.textView2);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		// The two id checks are independent; a view has one id, so at most one screen is started
		// per tap.
		if(vid == R.id.button1){
			Intent intent = new Intent();
			intent.setClass(getActivity(), SocialHdJoinActivity.class);
			// HD_ID is null until adapterData has run, so a tap before the first response sends a
			// null extra.
			intent.putExtra("hd_id", HD_ID);
			startActivity(intent);
		}
		
		vid = v.getId();
		if(vid == R.id.relativeLayout6){
			Intent intent = new Intent();
			intent.setClass(getActivity(), SocialHdJoinMemberActivity.class);
			intent.putExtra("hd_id", HD_ID);
			startActivity(intent);
		}
	}
	
	public class HuoDongXiangQingAdapter extends GetAdapter {
		
		@Override
		public boolean hasFootViewInSection(int sectionIndex) {
			return super.hasFootViewInSection(sectionIndex);
		}

		public HuoDongXiangQingAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		public boolean hasHeadViewInSection(int sectionIndex) {
			return false;
		}

		@Override
		public int getSectionCount() {
			return 2;
		}
		@Override
		public void onBindCellViewHolder(RecyclerView.ViewHolder arg0,
				IndexPath indexPath) {
				// Section 0 binds the banner from the "hd_images" list of info; section 1 goes to
				// the base adapter's binding.
				if(indexPath.getSection()==0){
					if(info!=null){
						List<String> images = info.getAsList("hd_images", String.class);
						if(!Lang.isEmpty(images)){
							ImageBannerCell imageBannerCell = SimpleViewHolder.viewHolder(arg0);
							imageBannerCell.setImages(images);
						}
					}
				}else {
					super.onBindCellViewHolder(arg0, indexPath);
				}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup arg0, int type) {
			RecyclerView.ViewHolder viewHolder = null;
			// Types other than TOP or NAV leave viewHolder null, and null is returned.
			if (type == TOP) {
				viewHolder = SimpleViewHolder.newViewHolder(ImageBannerCell.class, arg0, R.layout.cell_image_banner);
			}
			if (type == NAV)
			{
				viewHolder = SimpleViewHolder.newViewHolder(HuoDongXiangQingCell.class, arg0, R.layout.cell_hdxq);
				// Both rows report taps to the outer fragment's onClick; only relativeLayout6 has
				// a branch there.
				viewHolder.itemView.findViewById(R.id.relativeLayout3).setOnClickListener(HuoDongXiangQingFragment.this);
				viewHolder.itemView.findViewById(R.id.relativeLayout6).setOnClickListener(HuoDongXiangQingFragment.this);
			}
			return viewHolder;
		}

		@Override
		public void initIndexPathType(IndexPath indexPath) {
			if (indexPath.getSection() == 0) {
				indexPath.setType(TOP);
			}
			if (indexPath.getSection() == 1) {
				indexPath.setType(NAV);
			}
		}
		
		@Override
		public int getRowCountInSection(int sectionIndex) {
			// One row per section, so two rows in total.
			return 1;
		}
		/**
		 * Unlike the other activity fragment, this record lives in the adapter; it is an empty
		 * Record until the first response.
		 */
		Record info = new Record();
		@Override
		protected void adapterData(Record record) {
			// Reads "hd_feiyong" straight from the response body before info is reassigned, and
			// needs money to be set already.
			money.setText(record.getRecord("body").getString("hd_feiyong"));
			info = record.getRecord("body");
			// Here the id comes from inside body, not from the top level of the response.
			HD_ID = info.getString("hd_id");
		}

		@Override
		protected AntsGet newGet() {
			AntsGet get = new AntsGet();
			get.setUrl("/BookMis/app/tb/hd");
			// The request id comes from the hosting activity's intent extra "hd_id".
			get.param("hd_id", getActivity().getIntent().getStringExtra("hd_id"));
			return get;
		}
		@Override
		protected Record recordOfIndexPath(IndexPath indexPath) {
			// Both sections share the single body record, whatever the index path.
			return info;
		}
	}
	String HD_ID; 
}
