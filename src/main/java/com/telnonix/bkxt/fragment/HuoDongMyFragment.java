/*
 * Shows one activity's details as a two-row list filled by a single GET request: an image banner
 * on top and a detail cell below. The adapter's newGet builds the request from the hosting
 * activity's "hd_id" intent extra. When the response arrives, adapterData stores its "body" record
 * in the fragment's info field and its top-level "hd_id" in HD_ID. Both rows read that one shared
 * record through recordOfIndexPath. Tapping relativeLayout6 in the detail cell opens the member
 * list for the stored id.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import com.telnonix.bkxt.SocialHdJoinMemberActivity;
import com.telnonix.bkxt.cell.HuoDongXiangQingMyCell;
import com.telnonix.bkxt.cell.ImageBannerCell;

import java.util.List;

import org.nutz.lang.Lang;

public class HuoDongMyFragment extends TelnonixSectionFragment{
	
	/**
	 * TOP and NAV are view-type codes: initIndexPathType maps section 0 to TOP and section 1 to
	 * NAV, and onCreateCellViewHolder picks the cell layout from them.
	 */
	private int TOP = 1;
	private int NAV = 2;
	/**
	 * Starts as an empty Record, so the null check in onBindCellViewHolder passes before the first
	 * response; adapterData replaces it with the "body" record.
	 */
	Record info = new Record();

	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		return new HuoDongXiangQingAdapter(this, antsQueue(), this);
	}

	@Override
	public void onClick(View v) {
		// The base fragment's click handling runs first, then the id check below.
		super.onClick(v);
		int vid = v.getId();
		if(vid == R.id.relativeLayout6){
			Intent intent = new Intent();
			intent.setClass(getActivity(), SocialHdJoinMemberActivity.class);
			// HD_ID stays null until adapterData has run, so a tap before the first response sends
			// a null extra.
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
				// Section 0 binds the banner directly from the "hd_images" list; every other
				// section goes to the base adapter's binding.
				if(indexPath.getSection()==0){
					if(info!=null){
						List<String> images = info.getAsList("hd_images", String.class);
						// With no images the banner cell is left as it was created.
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
			// Any type other than TOP or NAV leaves viewHolder null, and null is returned.
			if (type == TOP) {
				viewHolder = SimpleViewHolder.newViewHolder(ImageBannerCell.class, arg0, R.layout.cell_image_banner);
			}
			if (type == NAV)
			{
				viewHolder = SimpleViewHolder.newViewHolder(HuoDongXiangQingMyCell.class, arg0, R.layout.cell_hdxq_my);
				// Both listeners point at the outer fragment, so its onClick receives these taps.
				viewHolder.itemView.findViewById(R.id.relativeLayout3).setOnClickListener(HuoDongMyFragment.this);
				viewHolder.itemView.findViewById(R.id.relativeLayout6).setOnClickListener(HuoDongMyFragment.this);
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
			// Each of the two sections holds exactly one row, so the list has two rows in total.
			return 1;
		}

		@Override
		protected void adapterData(Record record) {
			// info takes the "body" sub-record, but the id is read from the top level of the
			// response, not from body.
			info = record.getRecord("body");
			HD_ID = record.getString("hd_id");
		}

		@Override
		protected AntsGet newGet() {
			AntsGet get = new AntsGet();
			get.setUrl("/BookMis/app/tb/hd");
			// The id comes from the launching intent, so the fetch depends on that intent carrying
			// "hd_id".
			get.param("hd_id", getActivity().getIntent().getStringExtra("hd_id"));
			return get;
		}
		@Override
		protected Record recordOfIndexPath(IndexPath indexPath) {
			// Every index path maps to the same record, the whole activity body.
			return info;
		}
	}
	/**
	 * Written by adapterData and read by onClick when starting the member screen.
	 */
	String HD_ID;
}
