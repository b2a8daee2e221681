/*
 * Shows one member's profile fields as a fixed five-row table in three sections: two rows, two
 * rows, then one. Every cell reads the same Record, and its section and row choose the label and
 * field. No request is made here; the record arrives through setRecord.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MemberInfoBaseCell;

import java.util.List;

public class MemberInfoFragment extends TelnonixSectionFragment {
	/**
	 * Starts as an empty Record, so the adapter has an object to read before setRecord is called.
	 */
	Record record = new Record();

	@Override
	protected RecordAdapter newAdapter() {
		return new MemberInfoAdapter(this, antsQueue());
	}

	/**
	 * orders is not used. Replacing the record triggers a section-level redraw once the list
	 * exists; before that, the list binds this record when it is made.
	 */
	public void setRecord(Record record, List<Record> orders) {
		this.record = record;
		// There is no RecyclerView before the view is created. In that case only the field is
		// replaced.
		if (getRecyclerView() != null) {
			MemberInfoAdapter adpt = (MemberInfoAdapter) getAdapterOf();
			adpt.notifySectionChanged();
		}
	}

	public class MemberInfoAdapter extends RecordAdapter {
		@Override
		public void onBindCellViewHolder(RecyclerView.ViewHolder vh, IndexPath indexPath) {
			// Every index path maps to the fragment's single record, so section and row alone
			// choose the field.
			Record record = recordOfIndexPath(indexPath);
			if (indexPath.getSection() == 0) {
				MemberInfoBaseCell cell = (MemberInfoBaseCell) MemberInfoBaseCell.viewHolder(vh);
				if (indexPath.getRow() == 0)
					cell.setText("姓名", record.getString("member_name"));
				else if (indexPath.getRow() == 1)
					cell.setText("奇币", record.getString("member_gold"));
			} else if (indexPath.getSection() == 1) {
				MemberInfoBaseCell cell = (MemberInfoBaseCell) MemberInfoBaseCell.viewHolder(vh);
				// Only the city row passes fallback text, for when the field is missing.
				if (indexPath.getRow() == 0)
					cell.setText("性别", record.getString("member_sex"));
				else if (indexPath.getRow() == 1)
					cell.setText("城市",
							record.getString("member_homeplace", "未填写"));
			} else if (indexPath.getSection() == 2) {
				MemberInfoBaseCell cell = (MemberInfoBaseCell) MemberInfoBaseCell.viewHolder(vh);
				if (indexPath.getRow() == 0)
					cell.setText("ID号", record.getString("member_id"));
			}
		}

		public MemberInfoAdapter(RecyclerViewListener recyclerView,
				AntsQueue antsQueue) {
			super(recyclerView, antsQueue);
		}

		@Override
		protected Record recordOfIndexPath(IndexPath indexPath) {
			return MemberInfoFragment.this.record;
		}

		@Override
		public int getSectionCount() {
			return 3;
		}

		@Override
		public int getRowCountInSection(int section) {
			// The counts 2, 2 and 1 match the rows handled in onBindCellViewHolder. Any other
			// section has no rows.
			switch (section) {
			case 0:
				return 2;
			case 1:
				return 2;
			case 2:
				return 1;
			default:
				break;
			}
			return 0;
		}

		@Override
		protected void initIndexPathType(IndexPath indexPath) {

		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent,
				int viewType) {
			return SimpleViewHolder.newViewHolder(MemberInfoBaseCell.class,
					parent, R.layout.cell_member_info_base);
		}

		@Override
		public boolean hasHeadViewInSection(int section) {
			return super.hasHeadViewInSection(section);
		}
	}

	@Override
	protected void decorationRecyclerView() {
		// 80dp is converted to pixels once and used as the left inset for every row.
		final int ext = AppUtils.dip2px(getContext(), 80);
		getRecyclerView().addItemDecoration(
				new SectionDecoration(getContext()) {
					protected int extLeft(IndexPath indexPath) {
						return ext;
					}
				});
	}
}
