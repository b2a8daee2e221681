/*
 * Abstract activity for a detail screen with a collapsing app bar above a RecyclerView. onCreate
 * first looks up the coordinator, app bar, collapsing toolbar, collapsing frame and list by id. It
 * then lets the subclass set up the coordinator, runs bindViews, and configures the list in a
 * fixed order: layout manager, section decoration, then the adapter. The adapter comes from
 * newAdapter, created lazily once. Progress, click and message callbacks are empty defaults for
 * subclasses to override.
 */
package com.telnonix.app;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.telnonix.ants.Progress;
import com.telnonix.ants.Request;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public abstract class TelnonixDetailActivity
        extends TelnonixToolbarActivity
        implements RecyclerViewListener, Progress {

    @Gum(resId = R.id.telnonix_coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @Gum(resId = R.id.telnonix_appBarLayout)
    protected AppBarLayout appBarLayout;
    @Gum(resId = R.id.telnonix_collapsingtToolbarLayout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @Gum(resId = R.id.telnonix_list_view)
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;

    protected FrameLayout telnonixCollapsing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
        // These lookups must come before initcoordinatorLayout and the list setup, since both use
        // these fields.
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.telnonix_coordinatorLayout);
        appBarLayout = (AppBarLayout)findViewById(R.id.telnonix_appBarLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.telnonix_collapsingtToolbarLayout);
        telnonixCollapsing = (FrameLayout)findViewById(R.id.telnonix_collapsing);
        recyclerView = (RecyclerView)findViewById(R.id.telnonix_list_view);
        initcoordinatorLayout();
        bindViews();
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        getRecyclerView().setHasFixedSize(true);
        configRecyclerView();
        decorationRecyclerView();
        // The adapter is attached last, once the layout manager and decoration are in place.
        getRecyclerView().setAdapter(getAdapter());
    }

    protected abstract void initcoordinatorLayout();

    protected void configRecyclerView(){
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
    }

    /**
     * Subclasses can override this to drop or replace the section header decoration.
     */
    protected void decorationRecyclerView(){
        //添加Section标题栏
        getRecyclerView().addItemDecoration(new SectionDecoration(this));
    }

    @Override
    protected int layoutFrameResId() {
        return R.layout.telnonix___content_coord;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
        // Built on first use so later calls return the same instance; if newAdapter returns null,
        // it is called again next time.
        if (adapter == null){
            adapter = newAdapter();
        }
        return adapter;
    }

    protected abstract RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter();


    @Override
    public void onRequestStart(Request antsRequest) {

    }

    @Override
    public void onLoading(int percent, int current, int total) {

    }

    @Override
    public void onRequestSucess(Request antsRequest) {

    }

    @Override
    public void onRequestFailure(Request antsRequest, Throwable err) {

    }

    @Override
    public void onRequestEnd(Request antsRequest) {

    }

    @Override
    public void onItemClick(IndexPath indexPath) {

    }

    @Override
    public boolean onItemLongClick(IndexPath indexPath) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void showMsg(String msg) {

    }
}
