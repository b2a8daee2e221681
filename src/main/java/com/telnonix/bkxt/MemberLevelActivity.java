package com.telnonix.bkxt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.TelnonixDetailActivity;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.cell.LevelTopCell;
import com.telnonix.bkxt.cell.PointsLogCell;

/**
 * Level page: LevelTopCell in the collapsing header and the member's points log below it. The
 * member record comes as JSON in _DATA; the header is drawn once the first page of the log
 * arrives, which carries lvname, nptnl, nlvname and the current info.
 */
public class MemberLevelActivity extends TelnonixDetailActivity {

    LevelTopCell levelTopCell;

    @Override
    protected void initcoordinatorLayout() {
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.Telnonix_TextAppearance_None);
        collapsingToolbarLayout.setTitle("等级");
        // With attachToRoot true, inflate returns telnonixCollapsing itself, so LevelTopCell gets
        // the collapsing layout and finds its views inside it.
        View view = getLayoutInflater().inflate(R.layout.cell_member_level_top, telnonixCollapsing, true);
        levelTopCell = new LevelTopCell(view);
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new PointsLogAdapter(this, antsQueue(), this);
    }

    public class PointsLogAdapter extends GetPagerAdapter {

        public PointsLogAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void adapterData(Record record) {
            super.adapterData(record);
            // Only the first page rebuilds the header. Later pages only append log rows and leave
            // it as it is.
            if (isFirstPage()) {
                // The member record from the caller, overlaid with the level keys of the answer.
                Record head = new Record();
                head.getMap().putAll(getDataFromStr().getMap());
                // Order matters. On a shared key the answer's value replaces the caller's, so an
                // lvname in _DATA gives way to the one just loaded.
                head.getMap().putAll(record.getMap());
                levelTopCell.setRecord(head);
            }
        }

        @Override
        protected PagerGet newGet() {
            PagerGet pagerGet = new PagerGet();
            pagerGet.setRefresh(true);
            pagerGet.setUrl("/BookMis/app/auth/points/log");
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecordViewHolder recordViewHolder = SimpleViewHolder
                    .newViewHolder(PointsLogCell.class, parent,
                            R.layout.cell_gold_log);
            return recordViewHolder;
        }

        @Override
        protected String emptyStr() {
            return "暂无积分记录";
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
}
