/*
 * Shows a teacher's profile as one loaded record rendered by eight cell types. A single GET to
 * /Seqi/all.ohtml, keyed by the teacher_id argument, returns a body that adapterData stores whole.
 * Every row of every section binds that same record, and each section has exactly one row with its
 * own cell type. initIndexPathType maps a section to a type, and onCreateCellViewHolder maps that
 * type to a cell class and layout.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.GraduatedSchoolCell;
import com.telnonix.bkxt.cell.TeachWayCell;
import com.telnonix.bkxt.cell.TeacherCommentCell;
import com.telnonix.bkxt.cell.TeacherCourseCell;
import com.telnonix.bkxt.cell.TeacherExperienceCell;
import com.telnonix.bkxt.cell.TeacherIdCell;
import com.telnonix.bkxt.cell.TeacherInfoShowCell;
import com.telnonix.bkxt.cell.TeacherPersonalInfoCell;

//	老师介绍	
public class TeacherDetailFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		TeacherDetailAdapter teacherDetailAdapter=new TeacherDetailAdapter(this, antsQueue());
		return teacherDetailAdapter;
	}

	
	public class TeacherDetailAdapter extends GetAdapter {
		/**
		 * Starts as an empty record, so rows bound before the load finishes still get a non-null
		 * record.
		 */
		Record teacherInfo = new Record();
		static final int TEACHER_INFO_SHOW   = 1;
		static final int TEACHER_PERSONAL_INFO  = 2;
		static final int TEACHER_COURSE         = 3;
		static final int TEACHER_STUDY_WAY      = 4;
		static final int TEACHER_EXPERIENCE     = 5;
		static final int TEACHER_SCHOOL         = 6;
		static final int TEACHER_COMMENT        = 7;
		static final int TEACHER_ID             = 8;
		
		public TeacherDetailAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue) {
		    super(onRecyclerViewListener, antsQueue);
	    }
		
		@Override
		protected Record recordOfIndexPath(IndexPath indexPath) {
			// Every row gets the whole profile, and each cell reads only the fields it needs.
			return teacherInfo;
		}

		@Override
		protected void adapterData(Record bodyRecord) {
			// Replaces the record rather than merging, so a reload shows only the latest body.
			teacherInfo = bodyRecord;
		}
		
		@Override
		public int getRowCountInSection(int section) {
			// Always one row per section, even before data arrives, so all eight cells are shown
			// at once.
			return 1;
		}
		
		@Override
		public int getSectionCount() {
			return 8;
		}
		
		
		@Override
		public boolean hasFootViewInSection(int section) {
			// Section 7, the id row, always has a footer. The other sections defer to the base
			// adapter.
			return section==7 || super.hasFootViewInSection(section);
		}
		
		@Override
		public boolean hasHeadViewInSection(int section) {
			// The top section never has a header. The others keep whatever the base adapter
			// decides.
			return !(section==0)&&super.hasHeadViewInSection(section);
		}

		@Override
		protected AntsGet newGet() {
			AntsGet get = new AntsGet();
			get.setUrl("/Seqi/all.ohtml");
						
			Bundle bundle = TeacherDetailFragment.this.getArguments();
			// Without arguments the request is sent with no member_id.
			if (bundle != null) {
				String teacher_id=bundle.getString("teacher_id");
				get.param("member_id", teacher_id);				
			}
			return get;
		}		

		@Override
		protected void initIndexPathType(IndexPath indexPath) {
			// Section n gets type n + 1, from 0 giving TEACHER_INFO_SHOW to 7 giving TEACHER_ID.
			// Sections beyond 7 get no type here.
			if(indexPath.getSection()==0)
				indexPath.setType(TEACHER_INFO_SHOW);
			else if(indexPath.getSection()==1)
				indexPath.setType(TEACHER_PERSONAL_INFO);
			else if(indexPath.getSection()==2)
				indexPath.setType(TEACHER_COURSE);
			else if(indexPath.getSection()==3)
				indexPath.setType(TEACHER_STUDY_WAY);
			else if(indexPath.getSection()==4)
				indexPath.setType(TEACHER_EXPERIENCE);
			else if(indexPath.getSection()==5)
				indexPath.setType(TEACHER_SCHOOL);
			else if(indexPath.getSection()==6)
				indexPath.setType(TEACHER_COMMENT);
			else if(indexPath.getSection()==7)
				indexPath.setType(TEACHER_ID);
		}
		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			// Covers exactly the eight types set in initIndexPathType. Any other type returns a
			// null holder.
			RecyclerView.ViewHolder holder=null;
			if (type == TEACHER_INFO_SHOW) {
				TeacherInfoShowCell teacherInfoShowCell = SimpleViewHolder.newViewHolder(TeacherInfoShowCell.class, parent, R.layout.activity_teacher_info_show);
				holder=teacherInfoShowCell;
			} else if (type == TEACHER_PERSONAL_INFO) {
				TeacherPersonalInfoCell personalInfoCell = SimpleViewHolder.newViewHolder(TeacherPersonalInfoCell.class, parent, R.layout.cell_teacher_personal_info);
				holder=personalInfoCell;
			} else if (type == TEACHER_COURSE) {
				TeacherCourseCell teacherCourseCell = SimpleViewHolder.newViewHolder(TeacherCourseCell.class, parent, R.layout.cell_teacher_course);
				holder=teacherCourseCell;
			} else if (type == TEACHER_STUDY_WAY) {
				TeachWayCell teachWayCell =  SimpleViewHolder.newViewHolder(TeachWayCell.class, parent, R.layout.cell_teach_way);
				holder=teachWayCell;
			} else if (type == TEACHER_EXPERIENCE) {
				TeacherExperienceCell teachExperienceCell =  SimpleViewHolder.newViewHolder(TeacherExperienceCell.class, parent, R.layout.cell_teacher_experience);
				holder=teachExperienceCell;
			} else if (type == TEACHER_SCHOOL) {
				GraduatedSchoolCell graduatedSchoolCell = SimpleViewHolder.newViewHolder(GraduatedSchoolCell.class, parent, R.layout.cell_graduate_school);
				holder=graduatedSchoolCell;
			} else if (type == TEACHER_COMMENT) {
				TeacherCommentCell teacherCommentCell = SimpleViewHolder.newViewHolder(TeacherCommentCell.class, parent, R.layout.cell_teacher_comment);
				holder=teacherCommentCell;
			}else if (type == TEACHER_ID) {
				TeacherIdCell teacherIdCell = SimpleViewHolder.newViewHolder(TeacherIdCell.class, parent, R.layout.cell_teacher_id);
				holder=teacherIdCell;
			}
			return holder;
		}
		
		
	}
	
};
