/*
 * Builds the teacher home screen as a three-section list: a banner, a teacher info header and a
 * grid of shortcut buttons, each typed by initIndexPathType. One request to the home endpoint
 * returns banners and info, which adapterData stores on the first page. The header's text and
 * avatar views are kept in adapter fields, so whichever comes later, the response or the header's
 * bind, fills them. Clicks on the header search view and the shortcuts go to onClick, which opens
 * the matching activity. CACHE_CLEAR and MEMBER_BASIC events reload the data.
 */
package com.telnonix.bkxt.fragment;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telnonix.ants.Ants;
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
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.CourseAdiministarActivityTwo;
import com.telnonix.bkxt.OpenCourseActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.TeacherHelpActivity;
import com.telnonix.bkxt.TeacherInfoActivity;
import com.telnonix.bkxt.TeacherOrdersActivity;
import com.telnonix.bkxt.TeacherPurseActivity;
import com.telnonix.bkxt.TeacherRZZXActivity;
import com.telnonix.bkxt.cell.TeacherHomePageCategoryCell;
import com.telnonix.bkxt.cell.TeacherHomePageInfoCell;
import com.telnonix.bkxt.cell.TopicBannerCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

import java.util.List;

import org.nutz.lang.Strings;

public class TeacherHomePageFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new TeacherHomeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the switch below adds navigation for the view ids this
        // screen wires up in onCreateCellViewHolder.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cell_teacher_home_page_category_ll_info:
                startActivity(TeacherInfoActivity.class);
                break;
            case R.id.cell_teacher_home_page_category_ll_rz:
                startActivity(TeacherRZZXActivity.class);
                break;
            case R.id.cell_teacher_home_page_category_ll_purse:
                startActivity(TeacherPurseActivity.class);
                break;
            case R.id.cell_teacher_home_page_category_ll_course:
                startActivity(CourseAdiministarActivityTwo.class);
                break;
            case R.id.cell_teacher_home_page_category_ll_orders:
                startActivity(TeacherOrdersActivity.class);
                break;
            case R.id.cell_teacher_home_page_category_ll_help:
                startActivity(TeacherHelpActivity.class);
                break;
            case R.id.cell_teacher_home_page_category_bt_startCourse:
                startActivity(OpenCourseActivity.class);
                break;
            // The header's search view opens the same screen as the start-course button.
            case R.id.cell_teacher_main_info_tv_search:
                startActivity(OpenCourseActivity.class);
                break;
        }
    }

    final String[] mStringList = {
            "Search"
    };

    @Override
    protected void configPtr() {
        super.configPtr();
        // Horizontal drags are kept from starting pull-to-refresh, so horizontal gestures inside
        // cells are not taken over by the refresh frame.
        ptrFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Both a cache clear and a member-basic change reload the whole screen.
        if (event.getCode() == BurroEvent.CACHE_CLEAR
                || event.getCode() == BurroEvent.MEMBER_BASIC) {
            TeacherHomeAdapter adapter = (TeacherHomeAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }

    public class TeacherHomeAdapter extends GetPagerAdapter {
        /**
         * The three view types map one to one onto sections 0, 1 and 2 in initIndexPathType.
         */
        private final static int THP_BANNER = 0;
        private final static int THP_TEACHER_INFO = 1;
        private final static int THP_TEACHER_CATEGRE = 2;
        private List<Record> banners = null;
        private Record teacherInfo;
        /**
         * Captured from the info cell when section 1 is bound, and null until then. adapterData
         * uses them to update an already visible header.
         */
        ImageView mImageView;
        TextView mTextView;

        public TeacherHomeAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void adapterData(Record information) {
            super.adapterData(information);
            // Banners and info are replaced only for the first page of a load.
            if (isFirstPage()) {
                banners = information.getRecordList("banners");
                teacherInfo = information.getRecord("info");
                if (mTextView != null)
                mTextView.setText(teacherInfo.getString("seqi_shimingrenzheng"));
                // If the header has not been bound yet, mImageView is null and
                // injectGlideBitmapWithUrl returns without loading anything.
                injectGlideBitmapWithUrl(mImageView,teacherInfo.getString("member_avatar"),
                        R.drawable.ic_default_member_avatar);
            }
        }


        @Override
        protected RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecordViewHolder recordViewHolder = null;
            // Any type other than the three constants leaves the holder null.
            if (type == THP_BANNER) {
                recordViewHolder = SimpleViewHolder.newViewHolder(TopicBannerCell.class, parent, R.layout.cell_topic_banner);
            } else if (type == THP_TEACHER_INFO) {
                recordViewHolder = SimpleViewHolder.newViewHolder(TeacherHomePageInfoCell.class, parent, R.layout.cell_teacher_main_info);
                // The fragment is the click listener, so the search tap ends up in onClick above.
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_main_info_tv_search).setOnClickListener(TeacherHomePageFragment.this);
            } else if (type == THP_TEACHER_CATEGRE) {
                recordViewHolder = SimpleViewHolder.newViewHolder(TeacherHomePageCategoryCell.class, parent, R.layout.cell_teacher_home_page_category);
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_home_page_category_ll_info).setOnClickListener(TeacherHomePageFragment.this);
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_home_page_category_ll_rz).setOnClickListener(TeacherHomePageFragment.this);
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_home_page_category_ll_purse).setOnClickListener(TeacherHomePageFragment.this);
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_home_page_category_ll_course).setOnClickListener(TeacherHomePageFragment.this);
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_home_page_category_ll_orders).setOnClickListener(TeacherHomePageFragment.this);
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_home_page_category_ll_help).setOnClickListener(TeacherHomePageFragment.this);
                recordViewHolder.itemView.findViewById(R.id.cell_teacher_home_page_category_bt_startCourse).setOnClickListener(TeacherHomePageFragment.this);
            }
            return recordViewHolder;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder cellViewHolder, IndexPath indexPath) {
            if (indexPath.isType(THP_BANNER)) {
                TopicBannerCell cell = SimpleViewHolder.viewHolder(cellViewHolder);
                cell.setRecords(banners);
            } else if (indexPath.isType(THP_TEACHER_INFO)) {
                TeacherHomePageInfoCell cell = SimpleViewHolder.viewHolder(cellViewHolder);
                // The views are re-captured on every bind, so recycling the header updates which
                // views adapterData writes to.
                mTextView = cell.getState();
                mImageView = cell.getAvatar();
                // The header is filled only while its text is empty. After adapterData or an
                // earlier bind has set it, rebinding does not reload the avatar.
                if (teacherInfo != null && mTextView.length() == 0) {
                    mTextView.setText(teacherInfo.getString("seqi_shimingrenzheng"));
                    injectGlideBitmapWithUrl(mImageView, teacherInfo.getString("member_avatar"), R.drawable.ic_default_member_avatar);
                }

            } else {
                super.onBindCellViewHolder(cellViewHolder, indexPath);
            }
        }

        /**
         * Falls back to data supplied by the hosting toolbar activity when no response has set
         * teacherInfo yet. The fallback is stored, so it is fetched at most once.
         */
        public Record getTeacherInfo() {
            if (teacherInfo == null) {
                teacherInfo = getTelnonixToolBarActivity().getDataFromStr();
            }
            return teacherInfo;
        }

        @Override
        public int getSectionCount() {
            // The section count is fixed at three, whatever the response contains.
            return 3;
        }


        @Override
        public Record recordOfIndexPath(IndexPath indexPath) {
            // Sections 0 and 1 have no row record and return null; only section 2 uses the paged
            // data of the base class.
            if (indexPath.getSection() != 0
                    && indexPath.getSection() != 1) {
                return super.recordOfIndexPath(indexPath);
            }
            return null;
        }

        @Override
        public int getRowCountInSection(int section) {
            // The banner and info sections have exactly one row each; section 2 takes its row
            // count from the loaded records.
            if (section != 0 && section != 1) {
                return super.getRowCountInSection(section);
            }
            return 1;
        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {
            // Separate checks rather than else-if; a section outside 0–2 keeps whatever type it
            // already had.
            if (indexPath.getSection() == 0) {
                indexPath.setType(THP_BANNER);
            }
            if (indexPath.getSection() == 1) {
                indexPath.setType(THP_TEACHER_INFO);
            }
            if (indexPath.getSection() == 2) {
                indexPath.setType(THP_TEACHER_CATEGRE);
            }
        }

        @Override
        public boolean hasFootViewInSection(int section) {
            // Only section 1 reports a footer view.
            return section == 1;
        }

        @Override
        protected AntsGet newGet() {
            UserService user = UserService.service(getActivity());
            // A PagerGet is built but held through its AntsGet type, as newGet here declares.
            AntsGet get = new PagerGet();
            get.setUrl("/BookMis/app/homeTeacher");
            get.param("member_id", user.getMemberId());
            return get;
        }

        @Override
        protected String emptyStr() {
            // Empty text with no image or button, so an empty response shows no placeholder.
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
    }

    /**
     * Loads an image into a view via Glide. A null view does nothing, and a blank url shows defId
     * directly. A path without an http or https prefix gets Ants.FILE_HOST() in front: "/a.png"
     * becomes FILE_HOST() + "/a.png". The prefix check is case-sensitive.
     */
    public static void injectGlideBitmapWithUrl(ImageView imageView, String imageUrl, int defId) {
        if (imageView == null) {
            return;
        }
        if (Strings.isBlank(imageUrl)) {
            imageView.setImageResource(defId);
            return;
        }
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = Ants.FILE_HOST() + imageUrl;
        }
        // Cached on disk with Glide's automatic strategy and shown unanimated and untransformed,
        // scaled centerInside. defId is used both as placeholder and on error.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontTransform()
                .dontAnimate()
                .centerInside()
                .placeholder(defId)
                .error(defId);
        Glide.with(imageView.getContext())
                .asDrawable()
                .apply(options)
                .load(Uri.parse(imageUrl))
                .into(imageView);

    }
}
